package rs.evvinor.swing;

import javax.swing.ImageIcon;

/**
 * Stand-in for one option of the host's choice dialog.
 */
public class PzChoice {

	private final String text;
	private final Object value;
	private final ImageIcon icon;

	public PzChoice(String text, Object value, ImageIcon icon, ImageIcon selectedIcon) {
		this.text = text;
		this.value = value;
		this.icon = icon;
	}

	public String getText() {
		return text;
	}

	public Object getValue() {
		return value;
	}

	public ImageIcon getIcon() {
		return icon;
	}
}
