package rs.evvinor.swing.fields;

import javax.swing.JTextField;

/**
 * Stand-in for the host's text field.
 */
public class PzTextField extends JTextField {
}
