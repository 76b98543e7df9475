package rs.evvinor.swing;

import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Stand-in for the host's dialog, which is its own action listener.
 */
public abstract class PzDialog extends JDialog implements ActionListener {

	public PzDialog() {
		super();
	}

	public PzDialog(PzDialog parent) {
		super(parent);
	}

	public PzDialog(JFrame parent) {
		super(parent);
	}
}
