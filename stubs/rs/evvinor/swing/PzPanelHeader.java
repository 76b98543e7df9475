package rs.evvinor.swing;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Stand-in for the host's panel header: an icon and a title.
 */
public class PzPanelHeader extends PzPanel {

	private final JLabel label = new JLabel();

	public PzPanelHeader() {
		setLayout(new BorderLayout());
		label.setFont(label.getFont().deriveFont(Font.BOLD, 16f));
		add(label, BorderLayout.CENTER);
	}

	public void setTitle(String title) {
		label.setText(title);
	}

	public void setIcon(Icon icon) {
		label.setIcon(icon);
	}
}
