package rs.evvinor.swing;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

import rs.evvinor.core.PzApplication;

/**
 * Stand-in for the host's menu item: opens the window class it names, with the main window as its
 * owner.
 */
public class PzMenuItem extends JMenuItem {

	public PzMenuItem(String text, final String windowClass, final ClassLoader loader) {
		super(text);
		addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					Window window = (Window) Class.forName(windowClass, true, loader).getConstructor(JFrame.class)
							.newInstance(PzApplication.getApplication().getWorkbench().getMainFrame());
					window.setLocationRelativeTo(window.getOwner());
					window.setVisible(true);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}
}
