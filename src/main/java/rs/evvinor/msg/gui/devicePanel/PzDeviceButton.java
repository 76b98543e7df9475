package rs.evvinor.msg.gui.devicePanel;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public abstract class PzDeviceButton extends JLabel {
	public PzDeviceButton() {
		super();
	}

	/*	Funkcija koja se poziva kada se klikne na dugme */
	public abstract void onPressed();

	public void setToolTipText(String string) {
		super.setToolTipText(string);
	}

	/*	Postavlja ikonicu dugmeta iz resource putanje. */
	public void setIcon(String iconFilename) {
		// Paths starting with "/" resolve from the classpath root; other paths resolve against the
		// package of PzDeviceItemButtons.
		super.setIcon(new ImageIcon(PzDeviceItemButtons.class.getResource(iconFilename)));
	}

}
