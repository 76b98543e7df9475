package rs.evvinor.swing;

import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Stand-in for the host's main window: the menu bar, with the settings menu "Podešavanja", and a
 * row of widgets.
 */
public class PzWorkbench {

	private final JFrame mainFrame;
	private final PzWorkbenchMenuBar menuBar = new PzWorkbenchMenuBar();
	private final JPanel widgets = new JPanel(new GridLayout(1, 0, 4, 4));

	public PzWorkbench(String title) {
		mainFrame = new JFrame(title);
		menuBar.add(new PzMenu("PODESAVANJA", "Podešavanja"));
		mainFrame.setJMenuBar(menuBar);
		mainFrame.getContentPane().add(widgets);
		mainFrame.setSize(760, 560);
	}

	public PzWorkbenchMenuBar getWorkbenchMenuBar() {
		return menuBar;
	}

	public JFrame getMainFrame() {
		return mainFrame;
	}

	JPanel getWidgets() {
		return widgets;
	}
}
