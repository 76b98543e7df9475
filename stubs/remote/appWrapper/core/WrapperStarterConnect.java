package remote.appWrapper.core;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import remote.appWrapper.implementations.ultravnc.WinVncParams;

/**
 * Stand-in for the UltraVNC viewer starter: opens a window that names the id it connects to. No
 * remote desktop is shown.
 */
public class WrapperStarterConnect {

	public WrapperStarterConnect(WinVncParams params, String id) {
		JFrame viewer = new JFrame("UltraVNC viewer");
		viewer.getContentPane().add(new JLabel("Povezivanje na ID: " + id + " (proxy " + params.getProxy() + ")",
				SwingConstants.CENTER));
		viewer.setSize(360, 120);
		viewer.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		viewer.setVisible(true);
	}
}
