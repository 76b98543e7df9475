/*
 * Drives the remote access icon on the main frame. With no saved passwords, the first click opens
 * a modal settings dialog. Once both passwords exist, a click opens the server window, whose
 * session id is broadcast as the user's remote id while it is open and becomes empty after it
 * closes. A MsgInfoSender runs around each check so that a fresh status reaches the control, and
 * is stopped afterwards. Finally, starting the client with a spaced id opens a viewer that shows
 * the id without spaces.
 */
package rs.evvinor.msg.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

import remote.appWrapper.implementations.ultravnc.gui.WrapperMainWin;
import rs.evvinor.core.PzApplication;
import rs.evvinor.msg.PzExtensionLoader;
import rs.evvinor.msg.TestHost;
import rs.evvinor.msg.msg.MsgInfoSender;
import rs.evvinor.msg.msg.control.MsgControl;
import rs.evvinor.msg.msg.control.OnlineUserData;
import rs.evvinor.msg.widget.panel.PnlSettings;
import rs.evvinor.msg.widget.panel.pnlDostupniKorisnici.PnlActionIcons;

public class RemoteStarterTest {

	/**
	 * Dispatches a synthetic left-button event of the given type at (1,1) with click count 1 on
	 * the event thread and waits for it; if the click opens a modal dialog, the call blocks here.
	 */
	static void press(final JComponent c, final int id) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), 0, 1, 1, 1, false, MouseEvent.BUTTON1));
			}
		});
	}

	/**
	 * Returns the named user's remote id, or null when the user is not in the online list.
	 */
	static String remoteId(MsgControl control, String user) {
		for (OnlineUserData u : control.getOnlineUsers()) {
			if (u.getName().equals(user)) {
				return u.getRemoteID();
			}
		}
		return null;
	}

	/**
	 * Returns the first showing window of the given type, or null.
	 */
	static <T> T showing(Class<T> type) {
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) {
				return type.cast(w);
			}
		}
		return null;
	}

	@Test
	public void remoteIdIsBroadcastWhileTheServerWindowIsOpen() throws Exception {
		// MouseEvent is loaded before any window shows: loaded first on the event thread, while the
		// toolkit thread delivers a mouse event, the two can wait on each other for good.
		Class.forName(MouseEvent.class.getName());
		PzExtensionLoader ana = TestHost.start("ana", TestHost.startBroker(), "chat");
		final MsgControl control = ana.getMsgProtocol().getControl();
		final String user = ana.getMsgProtocol().getUser();
		// The icon is found by its tooltip among the direct children of the action icons panel.
		final JComponent vnc = (JComponent) find(TestHost.find(ana.getApplication().getWorkbench().getMainFrame(), PnlActionIcons.class),
				"Omogućava daljinski pristup ka ovom računaru");

		// The settings are modal: the click that opens them returns only once they are closed.
		Thread first = new Thread() {
			public void run() {
				try {
					press(vnc, MouseEvent.MOUSE_CLICKED);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		first.start();
		Callable<Boolean> settingsShown = new Callable<Boolean>() {
			public Boolean call() {
				return showing(PnlSettings.class) != null;
			}
		};
		// Two waits in a row give the dialog twice the time to show.
		assertTrue(TestHost.waitFor(settingsShown) || TestHost.waitFor(settingsShown));
		assertTrue(TestHost.lastMessage().startsWith("Prvi put pokrećete opciju za daljinski pristup"));
		// After 300 ms the clicking thread must still be blocked by the modal dialog; disposing
		// the dialog must release it within 5 s.
		first.join(300);
		assertTrue(first.isAlive());
		showing(PnlSettings.class).dispose();
		first.join(5000);
		assertFalse(first.isAlive());

		// Setting both password properties makes the next click open the server window instead of
		// the settings.
		PzApplication.getApplication().getLocalMachineUserSettings().setProperty("MSG_REMOTE_PASS", "abcd");
		PzApplication.getApplication().getLocalMachineUserSettings().setProperty("MSG_REMOTE_PASS_V", "efgh");
		press(vnc, MouseEvent.MOUSE_CLICKED);
		WrapperMainWin server = showing(WrapperMainWin.class);
		final String id = RemoteStarter.getInstance().getSessionId(false);
		// The session id given by getSessionId(false) must equal the server window's active id.
		assertEquals(server.getActiveId(), id);
		MsgInfoSender sender = new MsgInfoSender();
		assertTrue(TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return id.equals(remoteId(control, user));
			}
		}));
		sender.stop();

		// After the window is disposed, the session id becomes null, and the broadcast remote id
		// becomes the empty string rather than null.
		server.dispose();
		assertTrue(TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return RemoteStarter.getInstance().getSessionId(false) == null;
			}
		}));
		sender = new MsgInfoSender();
		assertTrue(TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "".equals(remoteId(control, user));
			}
		}));
		sender.stop();

		// The viewer is found by its title, and its label drops the spaces: "123 456 789" becomes
		// "ID: 123456789".
		RemoteStarter.getInstance().startClient("123 456 789");
		Frame viewer = null;
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing() && f.getTitle().equals("UltraVNC viewer")) {
				viewer = f;
			}
		}
		assertTrue(TestHost.find(viewer, JLabel.class).getText().contains("ID: 123456789"));
	}

	/**
	 * Searches direct children only, with no recursion, and returns null when no tooltip matches.
	 */
	static Component find(java.awt.Container root, String tooltip) {
		for (Component c : root.getComponents()) {
			if (c instanceof JComponent && tooltip.equals(((JComponent) c).getToolTipText())) {
				return c;
			}
		}
		return null;
	}
}
