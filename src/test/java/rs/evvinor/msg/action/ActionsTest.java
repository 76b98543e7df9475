/*
 * Exercises the action panel end to end. A broker and a host workstation start, and a second
 * protocol client joins with an action manager that records every parameter map it runs. The
 * panel's table, parameter field and buttons are then driven to send actions to everyone or to
 * chosen recipients. The static list run is the only sign that an action arrived, so each wait
 * checks its size, and its entries build up in order across both tests. Recipients are picked in a
 * modal dialog on a helper thread, while the main thread's button click blocks until that dialog
 * closes.
 */
package rs.evvinor.msg.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SortOrder;

import org.jdesktop.swingx.JXTable;
import org.junit.Test;

import host.PorukaActions;
import rs.evvinor.msg.TestHost;
import rs.evvinor.msg.action.interfaces.ActionInterface;
import rs.evvinor.msg.msg.MsgProtocol;
import rs.evvinor.msg.msg.control.ControlMessageDecoder;
import rs.evvinor.msg.msg.control.MsgControl;
import rs.evvinor.msg.msg.control.OnlineUserData;

public class ActionsTest {

	/**
	 * Static and shared by every manager that recording() builds, so its count grows across tests;
	 * the manager test reads the size before acting instead of assuming zero. Vector synchronizes
	 * each call, so the waits' callables can read it while entries are added.
	 */
	static final Vector<HashMap<String, String>> run = new Vector<HashMap<String, String>>();

	/**
	 * Builds a manager that holds a single action with id PORUKA. Its runAction stores the
	 * received map in run and returns the result of Vector.add, which is always true, so running
	 * the action both reports success and leaves a trace.
	 */
	static ActionManager recording() {
		ActionManager manager = new ActionManager();
		manager.addAction(new PorukaActions.Akcija("PORUKA", "", "", "") {
			@Override
			public boolean runAction(HashMap<String, String> parameters) {
				return run.add(parameters);
			}
		});
		return manager;
	}

	/**
	 * The recipients dialog once it shows; the button that opens it waits until it closes.
	 */
	static PzOnlineUsersDialog usersDialog() throws Exception {
		// A one-element array lets the anonymous callable hand the dialog back, since it may only
		// capture final locals.
		final PzOnlineUsersDialog[] found = new PzOnlineUsersDialog[1];
		assertTrue(TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Every poll scans all windows and keeps the last showing dialog it meets; until
				// one shows, found stays null and the callable returns false.
				for (Window w : Window.getWindows()) {
					if (w instanceof PzOnlineUsersDialog && w.isShowing()) {
						found[0] = (PzOnlineUsersDialog) w;
					}
				}
				return found[0] != null;
			}
		}));
		return found[0];
	}

	/**
	 * Sorts the table so that no row stands where the model holds it.
	 */
	static void sortAgainstModel(JXTable table) {
		// Ascending is tried first, and descending is used if view row 0 still maps to model row
		// 0. Example with model rows b, a: ascending puts a (model 1) on top, so the order stays.
		// With model rows a, b: a (model 0) stays on top, so the order flips to descending and b
		// comes first.
		table.setSortOrder(0, SortOrder.ASCENDING);
		if (table.convertRowIndexToModel(0) == 0) {
			table.setSortOrder(0, SortOrder.DESCENDING);
		}
	}

	@Test(timeout = 120000)
	public void actionsAreSentToAllOrToChosenUsersAndRunWhereTheyArrive() throws Exception {
		String url = TestHost.startBroker();
		// The host starts against the same broker with the listed extension set, and the second
		// client joins with a user string in the name(display) form that the control messages also
		// use.
		TestHost.start("ana", url, "chat,akcije,kasa");
		MsgProtocol marko = new MsgProtocol(url, "marko(MarkoJ)");
		marko.run();
		marko.setActionManager(recording());
		// Once the second client is created and running, the static instance is set to the host's
		// protocol.
		MsgProtocol.setInstance(rs.evvinor.msg.PzExtensionLoader.getInstance().getMsgProtocol());

		ActionSetup panel = ActionSetup.getActionPanel();
		JXTable table = TestHost.find(panel, JXTable.class);
		JTextField parameters = TestHost.find(panel, JTextField.class);
		// The panel lists two actions; pressing send with nothing selected must be refused with a
		// message.
		assertEquals(2, table.getRowCount());
		TestHost.click(panel, "Pošalji");
		assertEquals("Morate selektovati akciju iz tabele!", TestHost.lastMessage());

		// With an ascending sort, view row 0 is the ISPIS action. Once the sort is reset, view row
		// 1 shows ISPIS and view row 0 shows PORUKA, so the field follows the selected view row
		// mapped to the model, not the raw index.
		table.setSortOrder(0, SortOrder.ASCENDING);
		table.setRowSelectionInterval(0, 0);
		assertEquals("ID:ISPIS;BROJ:42", parameters.getText());
		table.resetSortOrder();
		table.setRowSelectionInterval(1, 1);
		assertEquals("ID:ISPIS;BROJ:42", parameters.getText());
		table.setRowSelectionInterval(0, 0);
		assertEquals("ID:PORUKA;TEXT:Dobar dan", parameters.getText());
		// A send to everyone reaches the host itself, whose message list shows the text, and the
		// second client's recorder runs it once.
		TestHost.click(panel, "Pošalji");
		assertTrue(TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return run.size() == 1 && TestHost.messages.contains("Dobar dan");
			}
		}));
		assertEquals("Dobar dan", run.get(0).get("TEXT"));

		// With one recipient set, only the second client runs the action; after the next send the
		// test checks that the host never showed this text.
		panel.addUserRecipient("marko(MarkoJ)");
		parameters.setText("ID:PORUKA;TEXT:Samo Marko");
		TestHost.click(panel, "Pošalji");
		assertTrue(TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return run.size() == 2;
			}
		}));
		assertEquals("Samo Marko", run.get(1).get("TEXT"));

		// Clearing the recipient list makes the next send go to everyone again, the host included.
		TestHost.click(panel, "Obriši_listu");
		parameters.setText("ID:PORUKA;TEXT:Opet svima");
		TestHost.click(panel, "Pošalji");
		assertTrue(TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return run.size() == 3 && TestHost.messages.contains("Opet svima");
			}
		}));
		assertFalse(TestHost.messages.contains("Samo Marko"));

		// A value may hold colons, and a part without one is passed over.
		parameters.setText("ID:PORUKA;TEXT:Sastanak u 14:30;BEZ");
		// Only the first colon of a part separates key from value, so "14:30" survives whole; BEZ
		// has no colon and adds no key.
		TestHost.click(panel, "Pošalji");
		assertTrue(TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return run.size() == 4;
			}
		}));
		assertEquals("Sastanak u 14:30", run.get(3).get("TEXT"));

		// Recipients chosen in a sorted list are the rows the user selected.
		OnlineUserData d = new OnlineUserData();
		// Publishes a control message for the second user on the users topic, so the host's
		// control knows two users and the recipients dialog has two rows to sort.
		d.setQueue("queue.marko(MarkoJ)");
		d.setState("A");
		d.setCompany("Firma d.o.o.");
		d.setRank("");
		d.setPosition("Magacioner");
		d.setRemoteId("");
		marko.getConn().publishTextMessageTopic("topic.users", null, "CONTROL", ControlMessageDecoder.codeData(d), "topic.users");
		final MsgControl control = rs.evvinor.msg.PzExtensionLoader.getInstance().getMsgProtocol().getControl();
		assertTrue(TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return control.getUsersByDestination("topic.users").size() == 2;
			}
		}));
		final String[] chosen = new String[1];
		// The dialog is modal, so the click on Podesi blocks the main thread until the dialog
		// closes. The helper thread finds it, sorts it against the model, selects view row 0,
		// records the value shown there and presses Preuzmi. The label must then name exactly that
		// shown value, which proves that the selection is mapped through the sort.
		Thread user = new Thread() {
			public void run() {
				try {
					PzOnlineUsersDialog dialog = usersDialog();
					JXTable users = TestHost.find(dialog, JXTable.class);
					sortAgainstModel(users);
					users.setRowSelectionInterval(0, 0);
					chosen[0] = (String) users.getValueAt(0, 0);
					TestHost.click(dialog, "Preuzmi");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		user.start();
		TestHost.click(panel, "Podesi");
		user.join();
		assertEquals("Kome je namenjena: [" + chosen[0] + "]", ((JLabel) TestHost.find(panel, "Kome je namenjena")).getText());

		// A refresh that finds fewer users empties the sorted list; closing without fetching
		// chooses nobody.
		final int[] rows = new int[1];
		// Second round: after sorting, the control is reset and Osve pressed, so the refreshed
		// table has no rows; the dialog is disposed without fetching anything.
		user = new Thread() {
			public void run() {
				try {
					PzOnlineUsersDialog dialog = usersDialog();
					JXTable users = TestHost.find(dialog, JXTable.class);
					sortAgainstModel(users);
					control.resetControl();
					TestHost.click(dialog, "Osve");
					rows[0] = users.getRowCount();
					dialog.dispose();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		user.start();
		TestHost.click(panel, "Podesi");
		user.join();
		assertEquals(0, rows[0]);
		// Closing without a choice shows the default-to-everyone message, and the label falls back
		// to Svi.
		assertEquals("Niste izabrali kome je namenjena akcija, podrazumeva se svima.", TestHost.lastMessage());
		assertEquals("Kome je namenjena: Svi", ((JLabel) TestHost.find(panel, "Kome je namenjena")).getText());
	}

	@Test
	public void managerRunsOnlyTheActionNamedById() {
		ActionManager manager = recording();
		// Since run is shared, the check compares against its size before the calls.
		int before = run.size();
		HashMap<String, String> unknown = new HashMap<String, String>();
		unknown.put("ID", "NEMA");
		// An unknown id and a map with no ID key both return false and run nothing.
		assertFalse(manager.runAction(unknown));
		assertFalse(manager.runAction(new HashMap<String, String>()));
		assertEquals(before, run.size());
		// Index -1 gives null, and index 0 is the single action that recording() added.
		assertNull(manager.getGetActionAt(-1));
		ActionInterface first = manager.getGetActionAt(0);
		assertEquals("PORUKA", first.getActionId());
	}
}
