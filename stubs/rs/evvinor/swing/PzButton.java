package rs.evvinor.swing;

import javax.swing.JButton;

/**
 * Stand-in for the host's button.
 */
public class PzButton extends JButton {

	public PzButton() {
		super();
	}

	public PzButton(String text) {
		super(text);
	}
}
