/*
 * Checks presence, discovery, chat and settings between the fully started host and a second
 * MsgProtocol on the same embedded broker. Everything is static and created once in start, so the
 * tests share the host, the second protocol and the list listener. A test that changes shared
 * state, such as local availability, restores it at the end. Presence is checked in MsgControl
 * through getOnlineUsers and getUsersByDestination, and in the user list widget, which refreshes
 * on its own timer.
 */
package rs.evvinor.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.TextMessage;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.BeforeClass;
import org.junit.Test;

import host.KasaDriver;
import rs.evvinor.core.PzApplication;
import rs.evvinor.msg.chat.interfaces.TextMessageReceiverInterface;
import rs.evvinor.msg.msg.MsgInfoSender;
import rs.evvinor.msg.msg.MsgProtocol;
import rs.evvinor.msg.msg.control.ControlMessageDecoder;
import rs.evvinor.msg.msg.control.MsgControl;
import rs.evvinor.msg.msg.control.OnlineUserData;
import rs.evvinor.msg.widget.panel.PnlKorisnik;
import rs.evvinor.msg.widget.panel.PnlSettings;
import rs.evvinor.swing.PzMenu;
import rs.evvinor.swing.fields.PzTextField;

/**
 * Ana runs the whole program; Marko is a second workstation on the same message server.
 */
public class PresenceTest {

	/**
	 * Name the second protocol is created with; its queue is "queue." plus this name.
	 */
	static final String MARKO = "marko(MarkoJovanovic)";
	/**
	 * Name under which the host started for user ana is seen by other workstations.
	 */
	static final String ANA = "ana(ImeanaPrezime)";
	static PzExtensionLoader ana;
	static MsgProtocol marko;
	/**
	 * One entry per intervalAdded event on the user list, true when that event ran on the Swing
	 * event thread.
	 */
	static final Vector<Boolean> rowsAddedOnEventThread = new Vector<Boolean>();

	@BeforeClass
	public static void start() throws Exception {
		String url = TestHost.startBroker();
		ana = TestHost.start("ana", url, "chat,akcije,kasa");
		marko = new MsgProtocol(url, MARKO);
		marko.run();
		// Makes the host's protocol the shared instance again once the second protocol is running.
		MsgProtocol.setInstance(ana.getMsgProtocol());
		JList list = TestHost.find(ana.getApplication().getWorkbench().getMainFrame(), JList.class);
		list.getModel().addListDataListener(new ListDataListener() {
			public void intervalAdded(ListDataEvent e) {
				rowsAddedOnEventThread.add(SwingUtilities.isEventDispatchThread());
			}

			public void intervalRemoved(ListDataEvent e) {
			}

			public void contentsChanged(ListDataEvent e) {
			}
		});
	}

	/**
	 * Publishes a CONTROL message on topic.users as the second workstation. Rank and remote ID are
	 * set to "" rather than left null, so they are written as "rank=;" and "remoteId=;" and decode
	 * to empty strings.
	 */
	static void announceMarko(String state) throws Exception {
		OnlineUserData d = new OnlineUserData();
		d.setQueue("queue." + MARKO);
		d.setState(state);
		d.setCompany("Firma d.o.o.");
		d.setRank("");
		d.setPosition("Magacioner");
		d.setRemoteId("");
		d.addDevice("queue." + MARKO + ":K1:TYPE_CASHREGISTER:Kasa (1)");
		marko.getConn().publishTextMessageTopic("topic.users", null, "CONTROL", ControlMessageDecoder.codeData(d), "topic.users");
	}

	/**
	 * Goes through getOnlineUsers, which also marks users silent for longer than twice
	 * REPETITION_DELAY as O, so a lookup can change state.
	 */
	static OnlineUserData user(MsgControl control, String name) {
		for (OnlineUserData u : control.getOnlineUsers()) {
			if (name.equals(u.getName())) {
				return u;
			}
		}
		return null;
	}

	static PnlKorisnik row(String name) {
		JList list = TestHost.find(ana.getApplication().getWorkbench().getMainFrame(), JList.class);
		for (int i = 0; i < list.getModel().getSize(); i++) {
			PnlKorisnik p = (PnlKorisnik) list.getModel().getElementAt(i);
			if (p.getUserName().equals(name)) {
				return p;
			}
		}
		return null;
	}

	@Test
	public void presenceReachesControlAndWidget() throws Exception {
		announceMarko("B");
		final MsgControl control = ana.getMsgProtocol().getControl();
		assertTrue(TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return user(control, MARKO) != null && "B".equals(user(control, MARKO).getState());
			}
		}));
		OnlineUserData m = user(control, MARKO);
		assertEquals("B", m.getState());
		assertEquals("Magacioner", m.getPosition());
		assertEquals("queue." + MARKO, m.getQueue());
		// The host's own announcement also reaches its own control, so both names are listed under
		// topic.users.
		assertTrue(control.getUsersByDestination("topic.users").contains(MARKO));
		assertTrue(control.getUsersByDestination("topic.users").contains(ANA));
		assertTrue(control.getAllDevices().contains("queue." + MARKO + ":K1:TYPE_CASHREGISTER:Kasa (1)"));
		// The host's data must have reached the second workstation as well.
		assertTrue(user(marko.getControl(), ANA) != null);

		waitRow("B");
		// Exactly one row was added to the list, and it was added on the event thread.
		assertEquals("[true]", rowsAddedOnEventThread.toString());
	}

	@Test
	public void discoveryIsAnsweredWithOwnData() throws Exception {
		// Only an answer to a DISCOVERY goes to the queue that the discovery names as its reply-to.
		final Vector<Message> answers = new Vector<Message>();
		// The reply queue has its own listener, so everything collected here came back to this
		// queue.
		Queue replies = marko.getConn().createQueueAndSubscribe("queue.otkrivanje", new MessageListener() {
			public void onMessage(Message message) {
				answers.add(message);
			}
		});
		// Sends an empty DISCOVERY with replies as its reply-to; the host must answer there with a
		// CONTROL message carrying its own data.
		marko.getConn().publishTextMessageTopic("topic.users", replies, "DISCOVERY", "", "topic.users");
		assertTrue(TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return answer(answers) != null;
			}
		}));
		TextMessage answer = answer(answers);
		assertEquals("CONTROL", answer.getJMSType());
		OnlineUserData a = ControlMessageDecoder.decodeData(answer.getText());
		assertTrue(a.getActions().contains("PORUKA"));
		assertEquals("Firma d.o.o.", a.getCompany());
	}

	static TextMessage answer(Vector<Message> answers) throws Exception {
		for (Message m : answers) {
			// Only the reply whose correlation ID is the host's name counts; other messages on the
			// queue are skipped.
			if (ANA.equals(m.getJMSCorrelationID())) {
				return (TextMessage) m;
			}
		}
		return null;
	}

	@Test
	public void chatTextReachesReceiverAndConversationWindow() throws Exception {
		final Vector<String> got = new Vector<String>();
		// Records each text as from|to|text|whether the time stamp has the form hh:mm:ss, so one
		// string checks all four parts.
		marko.setMessageReceiver(new TextMessageReceiverInterface() {
			public void setNewMessageReceived(String fromUser, String toUser, String message, String timeStamp) {
				got.add(fromUser + "|" + toUser + "|" + message + "|" + timeStamp.matches("\\d\\d:\\d\\d:\\d\\d"));
			}

			public void setAvailableUsers(Vector<String> available, String topicName) {
			}

			public void createNewMessageWindow(String topicName) {
			}
		});
		announceMarko("A");
		waitRow("A");
		// Double-clicking the row opens the conversation window titled "Razgovor: " plus the user
		// name.
		row(MARKO).onDoubleClicked();
		Frame window = conversation(MARKO);
		window.toFront();
		TestHost.find(window, JTextField.class).setText("Zdravo Marko");
		TestHost.click(window, "Pošalji");
		assertTrue(TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return got.contains(ANA + "|queue." + MARKO + "|Zdravo Marko|true");
			}
		}));

		// The reply must appear in the same conversation window as the name, a colon and the text.
		marko.sendChatTextMessageToQueue("queue." + ANA, "Zdravo Ana");
		assertTrue(TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return conversation(MARKO) != null
						&& text(conversation(MARKO)).contains(MARKO + ": Zdravo Ana");
			}
		}));
	}

	/**
	 * The widget refreshes every ten seconds.
	 */
	static void waitRow(final String state) throws Exception {
		Callable<Boolean> shown = new Callable<Boolean>() {
			public Boolean call() {
				return row(MARKO) != null && row(MARKO).getStatus().equals(state);
			}
		};
		// Two waits of up to ten seconds each let one full widget refresh pass.
		assertTrue(TestHost.waitFor(shown) || TestHost.waitFor(shown));
	}

	static Frame conversation(String user) {
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing() && f.getTitle().equals("Razgovor: " + user)) {
				return f;
			}
		}
		return null;
	}

	static String text(Frame f) {
		return TestHost.find(f, javax.swing.JTextArea.class).getText();
	}

	@Test
	public void settingsRefuseBadPasswordsAndSaveAvailability() throws Exception {
		PnlSettings settings = new PnlSettings();
		Vector<PzTextField> fields = new Vector<PzTextField>();
		// The two password fields are the text fields in the panel that holds the Lozinka label,
		// in their order there.
		for (java.awt.Component c : TestHost.find(settings.getContentPane(), "Lozinka:").getParent().getComponents()) {
			if (c instanceof PzTextField) {
				fields.add((PzTextField) c);
			}
		}
		// Each row holds the main password, the view-only password and the expected message: too
		// short, a space, and two equal passwords.
		String[][] bad = { { "abc", "efgh", "Vnc Lozinka: Polje ne sme biti manje od 4 karaktera i vece od 8 karaktera" },
				{ "abcd", "ef gh", "Vnc Lozinka(samo nadgledanje): Polje sadrzi nedozvoljeni karakter" },
				{ "abcd", "abcd", "Vnc Lozinka(samo nadgledanje) i Vnc Lozinka ne smeju biti iste" } };
		for (String[] b : bad) {
			fields.get(0).setText(b[0]);
			fields.get(1).setText(b[1]);
			TestHost.click(settings.getContentPane(), "Ok");
			assertEquals(b[2], TestHost.lastMessage());
		}
		// None of the rejected attempts saved a password.
		assertNull(PzApplication.getApplication().getLocalMachineUserSettings().getString("MSG_REMOTE_PASS"));

		fields.get(0).setText("abcd");
		fields.get(1).setText("efgh");
		TestHost.click(settings.getContentPane(), "Zauzet");
		// After this click, the saved sound setting is "false".
		TestHost.click(settings.getContentPane(), "Zvuk pri novoj poruci");
		TestHost.click(settings.getContentPane(), "Ok");
		assertEquals("abcd", PzApplication.getApplication().getLocalMachineUserSettings().getString("MSG_REMOTE_PASS"));
		assertEquals("false", PzApplication.getApplication().getLocalMachineUserSettings().getString(PnlSettings.CHAT_SOUND_ENABLED));
		assertEquals("B", ana.getMsgProtocol().getStatusManager().getActiveLocalState());

		// A new discovery makes the host answer with its current state, B.
		marko.sendDiscoverMessage("topic.users");
		assertTrue(TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				OnlineUserData a = user(marko.getControl(), ANA);
				return a != null && "B".equals(a.getState());
			}
		}));
		// Restores availability A, since the other tests share this host.
		ana.getMsgProtocol().getStatusManager().setActiveLocalState("A");
	}

	@Test
	public void aReportThatFailsDoesNotEndTheLaterOnes() throws Exception {
		// A cash register whose name lookup throws, so a report built while it is attached fails.
		KasaDriver broken = new KasaDriver("KASA-kvar") {
			@Override
			public String getDeviceName() {
				throw new IllegalStateException("Kasa nije povezana.");
			}
		};
		ana.getDeviceManager().addDevice(broken);
		// Its first report, sent at once, meets the broken register.
		MsgInfoSender sender = new MsgInfoSender();
		// The half-second sleep lets that first report run while the broken register is still
		// attached.
		TestHost.sleep(500);
		ana.getDeviceManager().removeDevice(broken);
		// Clearing the second workstation's control means only a report sent after the failure can
		// make the host appear again; the 200 ms period makes that report come quickly.
		marko.getControl().resetControl();
		sender.setRepetitionDelay(200);
		assertTrue(TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return user(marko.getControl(), ANA) != null;
			}
		}));
		sender.stop();
	}

	@Test
	public void unloadTakesTheMenuItemOut() {
		PzMenu menu = ana.getApplication().getWorkbench().getWorkbenchMenuBar().getMenuById("PODESAVANJA");
		assertEquals("Razmena podataka", menu.getItem(0).getText());
		// Unloading takes the plugin's item out, leaving the menu empty.
		ana.unload();
		assertEquals(0, menu.getItemCount());
		ana.getApplication().getMenuRegistry().add(new PzMenu("PODESAVANJA", "Podešavanja"));
	}
}
