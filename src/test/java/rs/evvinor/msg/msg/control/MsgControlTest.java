/*
 * Tests MsgControl's user bookkeeping and listener notification. Users are put per destination
 * from encoded control texts. A private heard map of last-seen times decides whether a user still
 * counts as online, and resetControl empties both the users list and the per-destination lists.
 * Refresh listeners are matched to a destination by their topic name.
 */
package rs.evvinor.msg.msg.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.Test;

import rs.evvinor.msg.msg.interfaces.RefreshListenerInterface;

public class MsgControlTest {

	/**
	 * Encodes a control text carrying only a state and one device string.
	 */
	private static String text(String state, String device) {
		OnlineUserData d = new OnlineUserData();
		d.setState(state);
		d.addDevice(device);
		return ControlMessageDecoder.codeData(d);
	}

	@Test
	public void userNotHeardForTwoPeriodsIsOffline() throws Exception {
		MsgControl control = new MsgControl();
		control.put("topic.users", "ana(AnaP)", text("A", "q:1:T:K"));
		control.put("topic.users", "marko(MarkoJ)", text("B", "q:1:T:K"));
		// Reflection reaches the private heard map and backdates the second user by 31 seconds,
		// which must make getOnlineUsers report him with state "O", while the first user keeps
		// "A".
		Field f = MsgControl.class.getDeclaredField("heard");
		f.setAccessible(true);
		@SuppressWarnings("unchecked")
		Map<String, Long> heard = (Map<String, Long>) f.get(control);
		heard.put("marko(MarkoJ)", System.currentTimeMillis() - 31000);

		Vector<OnlineUserData> users = control.getOnlineUsers();
		assertEquals("A", users.get(0).getState());
		assertEquals("marko(MarkoJ)", users.get(1).getName());
		assertEquals("O", users.get(1).getState());
		// Both users list the same device string, yet only one device is counted.
		assertEquals(1, control.getAllDevices().size());

		control.resetControl();
		assertEquals(0, control.getOnlineUsers().size());
		assertEquals(0, control.getUsersByDestination("topic.users").size());
	}

	@Test
	public void listenersOfTheDestinationAreToldOnceOnTheSwingThread() throws Exception {
		final Vector<String> told = new Vector<String>();
		RefreshListenerInterface users = new RefreshListenerInterface() {
			public void actionPerformed(ActionEvent e) {
				told.add("users:" + e.getActionCommand() + ":" + SwingUtilities.isEventDispatchThread());
			}

			public String getTopicName() {
				return "topic.users";
			}
		};
		RefreshListenerInterface other = new RefreshListenerInterface() {
			public void actionPerformed(ActionEvent e) {
				told.add("other");
			}

			public String getTopicName() {
				return "topic.other";
			}
		};
		MsgControl control = new MsgControl();
		control.addRefreshUsersListener(users);
		// The same listener is added twice, plus one for another topic. A single put must reach
		// the users listener exactly once, with command "refresh" and on the event thread, and
		// must never reach the other one.
		control.addRefreshUsersListener(users);
		control.addRefreshUsersListener(other);

		control.put("topic.users", "ana(AnaP)", text("A", "q:1:T:K"));
		// The empty task returns only after the notification queued before it has run.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});

		assertEquals(1, told.size());
		assertTrue(told.get(0), told.get(0).equals("users:refresh:true"));
	}
}
