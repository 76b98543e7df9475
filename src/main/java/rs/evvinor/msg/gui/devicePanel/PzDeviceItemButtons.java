/*
 * Holds a row of PzDeviceButton labels that share one mouse listener. Hovering a button draws a
 * gray border. Leaving it restores the blue or white border chosen by the selected flag, and a
 * click runs the button's onPressed.
 */
package rs.evvinor.msg.gui.devicePanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.LineBorder;

import rs.evvinor.swing.PzPanel;

public class PzDeviceItemButtons extends PzPanel {
	private MouseListener ml;
	/**
	 * Set by setSelected and read by the listener on mouse exit, so a button left after hovering
	 * gets the border that matches the current selection rather than plain white.
	 */
	boolean selected = false;
	public PzDeviceItemButtons() {
		ml = new MouseListener() {

			@Override
			public void mouseReleased(MouseEvent arg0) {

			}

			@Override
			public void mousePressed(MouseEvent arg0) {

			}

			@Override
			public void mouseExited(MouseEvent arg0) {
				if(selected)
					((JLabel) arg0.getComponent()).setBorder(new LineBorder(new Color(45, 66, 255)));
				else
					((JLabel) arg0.getComponent()).setBorder(new LineBorder(Color.WHITE));
			}

			@Override
			public void mouseEntered(MouseEvent arg0) {
				((JLabel) arg0.getComponent()).setBorder(new LineBorder(Color.GRAY));
			}

			@Override
			public void mouseClicked(MouseEvent arg0) {
				((PzDeviceButton) arg0.getComponent()).onPressed();
			}
		};
	}

	public void addButton (PzDeviceButton button) {
		button.setBorder(new LineBorder(Color.WHITE));
		// The same listener instance goes on every button. Its click handler casts the source to
		// PzDeviceButton, which holds because the private listener is attached only here.
		button.addMouseListener(ml);
		this.add(button);
	}

	public void setSelected(boolean b) {
		this.selected = b;

		// The count is read once, and only JLabel children are recolored, to the same blue (45,
		// 66, 255) the row uses when selected.
		int count = this.getComponentCount();
		if(selected){
			this.setBackground(new Color(45, 66, 255));
			for (int i = 0; i < count; i++) {
				Component c = this.getComponent(i);
				if(c != null && c instanceof JLabel)
					((JComponent) c).setBorder(new LineBorder(new Color(45, 66, 255)));
			}
		} else {
			this.setBackground(Color.WHITE);
			for (int i = 0; i < count; i++) {
				Component c = this.getComponent(i);
				if(c != null && c instanceof JLabel)
					((JComponent) c).setBorder(new LineBorder(Color.WHITE));
			}
		}
	}
}
