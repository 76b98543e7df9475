package rs.evvinor.swing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

/**
 * Stand-in for the host's toolbar button: the text "a|b" shows on two lines, and setShortcut binds
 * a key such as "ctrl+R" or "enter" to a click.
 */
public class PzToolBarIcon extends JButton {

	public PzToolBarIcon() {
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
	}

	@Override
	public void setText(String text) {
		super.setText(text == null ? null : "<html><center>" + text.replace("|", "<br>") + "</center></html>");
	}

	public void setShortcut(String shortcut) {
		String[] keys = shortcut.split("\\+");
		StringBuilder stroke = new StringBuilder();
		for (int i = 0; i < keys.length - 1; i++) {
			stroke.append(keys[i].toLowerCase()).append(' ');
		}
		stroke.append(keys[keys.length - 1].toUpperCase());
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(stroke.toString()), shortcut);
		getActionMap().put(shortcut, new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				doClick();
			}
		});
	}
}
