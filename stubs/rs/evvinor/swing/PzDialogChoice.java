/*
 * Shows the choices as radio buttons, the first preselected, in an OK/Cancel dialog; OK returns
 * the selected choice's value.
 */
package rs.evvinor.swing;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Stand-in for the host's choice dialog: a modal list of options; returns the chosen option's
 * value, or null when cancelled.
 */
public class PzDialogChoice {

	public static final int TYPE_RADIOBUTTON = 0;

	public static Object showPzDialogChoice(PzDialog parent, PzChoice[] choices, String title, int type) {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		ButtonGroup group = new ButtonGroup();
		JRadioButton[] buttons = new JRadioButton[choices.length];
		for (int i = 0; i < choices.length; i++) {
			buttons[i] = new JRadioButton(choices[i].getText(), choices[i].getIcon(), i == 0);
			group.add(buttons[i]);
			panel.add(buttons[i]);
		}
		if (JOptionPane.showConfirmDialog(parent, panel, title, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			return null;
		}
		for (int i = 0; i < choices.length; i++) {
			if (buttons[i].isSelected()) {
				return choices[i].getValue();
			}
		}
		return null;
	}
}
