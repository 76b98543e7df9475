package remote.appWrapper.implementations.ultravnc.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Random;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import remote.appWrapper.implementations.ultravnc.WinVncParams;

/**
 * Stand-in for the UltraVNC server window: shows the id under which this workstation is reached
 * and calls the close action when it is closed. No remote desktop is served.
 */
public class WrapperMainWin extends JFrame {

	private final String activeId;
	private AppCloseInterface closeAction;

	public WrapperMainWin(WinVncParams params) {
		super("UltraVNC server");
		int n = 100000000 + new Random().nextInt(900000000);
		activeId = String.valueOf(n).replaceAll("(\\d{3})(?=\\d)", "$1 ");
		getContentPane().add(new JLabel("ID: " + activeId + " (proxy " + params.getProxy() + ")", SwingConstants.CENTER));
		setSize(360, 120);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				if (closeAction != null) {
					closeAction.close();
				}
			}
		});
	}

	public void setCloseAction(AppCloseInterface closeAction) {
		this.closeAction = closeAction;
	}

	public String getActiveId() throws InterruptedException {
		return activeId;
	}
}
