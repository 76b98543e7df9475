/*
 * Runs the connection window end to end against an embedded broker. The host starts unconnected,
 * fails on a blank and on an unused address, then connects and reconnects. It sees a second
 * workstation, disconnects, and finally reads an address typed into a window opened by getAddress.
 * TestHost answers each message dialog and records its text, so steps check lastMessage. One
 * method runs the whole sequence, so each step depends on the state the previous one left.
 */
package rs.evvinor.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.concurrent.Callable;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;

import org.jdesktop.swingx.JXTable;
import org.junit.Test;

import rs.evvinor.core.PzApplication;
import rs.evvinor.db.commons.PzParameter;
import rs.evvinor.msg.msg.MsgProtocol;
import rs.evvinor.msg.msg.StartingMsgConnectionWindow;
import rs.evvinor.msg.msg.control.ControlMessageDecoder;
import rs.evvinor.msg.msg.control.OnlineUserData;
import rs.evvinor.msg.widget.panel.PnlKorisnik;

/**
 * Ana starts without a server address and connects from "Razmena podataka".
 */
public class ConnectionWindowTest {

	static PnlKorisnik header(Frame frame) {
		return TestHost.find(frame, PnlKorisnik.class);
	}

	/**
	 * The timeout allows for the many waitFor calls of up to ten seconds each.
	 */
	@Test(timeout = 120000)
	public void connectUseDefaultAndDisconnect() throws Exception {
		final String url = TestHost.startBroker();
		// A null address leaves the host without a server, so it has no protocol and its header
		// shows O.
		final PzExtensionLoader ana = TestHost.start("ana", null, "chat,akcije,kasa");
		final Frame frame = ana.getApplication().getWorkbench().getMainFrame();
		assertNull(ana.getMsgProtocol());
		assertTrue(header(frame).isHeader());
		assertTrue(TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return header(frame).getStatus().equals("O");
			}
		}));

		StartingMsgConnectionWindow window = open(ana);
		JTabbedPane tabs = TestHost.find(window.getContentPane(), JTabbedPane.class);
		assertEquals("Konekcija Uredjaji Akcije TekstualnePoruke",
				tabs.getTitleAt(0) + " " + tabs.getTitleAt(1) + " " + tabs.getTitleAt(2) + " " + tabs.getTitleAt(3));

		window.getTextServerAddress().setText(" ");
		TestHost.click(window.getContentPane(), "Poveži se");
		assertEquals("Povezivanje na server za razmenu poruka nemoguće.", TestHost.lastMessage());
		TestHost.click(window.getContentPane(), "Uobičajeno");
		assertEquals("Parametar za uobicajanu adresu servera nije dostupan.", TestHost.lastMessage());

		// Opening a server socket on port 0 and closing it yields a port with nothing listening,
		// so the connect attempt fails.
		ServerSocket free = new ServerSocket(0);
		free.close();
		window.getTextServerAddress().setText("tcp://localhost:" + free.getLocalPort());
		// Cleared because the same failure text was already recorded above; a fresh entry proves
		// that this attempt failed.
		TestHost.messages.clear();
		TestHost.click(window.getContentPane(), "Poveži se");
		assertEquals("Povezivanje na server za razmenu poruka nemoguće.", TestHost.lastMessage());
		assertNotNull(TestHost.find(window.getContentPane(), "Konekcija se serverom nije uspostavljena."));
		assertNull(ana.getMsgProtocol());

		window.getTextServerAddress().setText(url);
		TestHost.click(window.getContentPane(), "Poveži se");
		assertEquals("Povezivanje uspešno", TestHost.lastMessage());
		assertNotNull(ana.getMsgProtocol());
		assertNotNull(TestHost.find(window.getContentPane(), "uspostavljena(" + url + ")"));
		// A successful connect stores the address in the local machine settings.
		assertEquals(url, PzApplication.getApplication().getLocalMachineUserSettings().getString("MSG_SERVER_ADDRESS"));

		JXTable actions = TestHost.find(window.getContentPane(), JXTable.class);
		assertEquals(0, actions.getRowCount());
		TestHost.click(window.getContentPane(), "Osveži_listu");
		assertEquals(2, actions.getRowCount());

		window.dispose();
		window = open(ana);
		TestHost.click(window.getContentPane(), "Poveži se");
		assertEquals("Povezivanje uspešno", TestHost.lastMessage());
		actions.setRowSelectionInterval(0, 0);
		TestHost.click(window.getContentPane(), "Pošalji");
		assertTrue(TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return TestHost.messages.contains("Dobar dan");
			}
		}));
		// The extra two seconds give a second copy of the text time to arrive after the reconnect;
		// exactly one must be recorded.
		TestHost.sleep(2000);
		assertEquals(1, Collections.frequency(TestHost.messages, "Dobar dan"));

		PzParameter.setParameter("MSG_SERVER_ADDRESS", "tcp://server:61616");
		TestHost.click(window.getContentPane(), "Uobičajeno");
		assertEquals("tcp://server:61616", window.getTextServerAddress().getText());

		// A second protocol plays another workstation; the shared instance is then set back to the
		// host's protocol.
		MsgProtocol marko = new MsgProtocol(url, "marko(MarkoJ)");
		marko.run();
		MsgProtocol.setInstance(ana.getMsgProtocol());
		OnlineUserData d = new OnlineUserData();
		d.setQueue("queue.marko(MarkoJ)");
		d.setState("A");
		// With only queue and state set, the encoded text is
		// "queue=queue.marko%28MarkoJ%29;state=A;actions=;devices=".
		marko.getConn().publishTextMessageTopic("topic.users", null, "CONTROL", ControlMessageDecoder.codeData(d), "topic.users");
		final JList list = TestHost.find(frame, JList.class);
		Callable<Boolean> listed = new Callable<Boolean>() {
			public Boolean call() {
				return list.getModel().getSize() == 1 && ((PnlKorisnik) list.getModel().getElementAt(0)).getStatus().equals("A");
			}
		};
		// Two waits give up to twenty seconds, covering the widget's ten-second refresh.
		assertTrue(TestHost.waitFor(listed) || TestHost.waitFor(listed));
		ana.getMsgProtocol().getMessageReceiver().createNewMessageWindow("marko(MarkoJ)");
		assertTrue(conversations() == 1);

		// Disconnecting drops the protocol and closes every open conversation window.
		TestHost.click(window.getContentPane(), "Prekini vezu");
		assertNull(ana.getMsgProtocol());
		assertEquals("Konekcija se serverom prekinuta.", ((JLabel) TestHost.find(window.getContentPane(), "prekinuta")).getText());
		assertEquals(0, conversations());
		TestHost.click(window.getContentPane(), "Podesi");
		assertEquals("Ne postoji konekcija ka serveru!", TestHost.lastMessage());
		Callable<Boolean> offline = new Callable<Boolean>() {
			public Boolean call() {
				return ((PnlKorisnik) list.getModel().getElementAt(0)).getStatus().equals("O") && header(frame).getStatus().equals("O");
			}
		};
		// After the disconnect, the listed user and the header both show O.
		assertTrue(TestHost.waitFor(offline) || TestHost.waitFor(offline));

		// The address asked for is the one typed before the window closes.
		window.dispose();
		// getAddress blocks until its window closes, so it runs on its own thread and hands its
		// result back through this array.
		final String[] typed = new String[1];
		Thread asking = new Thread() {
			public void run() {
				typed[0] = StartingMsgConnectionWindow.getAddress(null);
			}
		};
		asking.start();
		final StartingMsgConnectionWindow[] asked = new StartingMsgConnectionWindow[1];
		assertTrue(TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (Window w : Window.getWindows()) {
					if (w instanceof StartingMsgConnectionWindow && w.isShowing()) {
						asked[0] = (StartingMsgConnectionWindow) w;
					}
				}
				return asked[0] != null;
			}
		}));
		asked[0].getTextServerAddress().setText("tcp://drugi:61616");
		asked[0].dispose();
		asking.join(5000);
		assertEquals("tcp://drugi:61616", typed[0]);
	}

	/**
	 * Opens "Razmena podataka" from the menu, as the user does.
	 */
	static StartingMsgConnectionWindow open(PzExtensionLoader ana) {
		// Clicks the first item of the PODESAVANJA menu and returns the window showing afterwards,
		// failing if there is none.
		ana.getApplication().getWorkbench().getWorkbenchMenuBar().getMenuById("PODESAVANJA").getItem(0).doClick();
		StartingMsgConnectionWindow window = null;
		for (Window w : Window.getWindows()) {
			if (w instanceof StartingMsgConnectionWindow && w.isShowing()) {
				window = (StartingMsgConnectionWindow) w;
			}
		}
		assertNotNull(window);
		return window;
	}

	static int conversations() {
		int n = 0;
		for (Frame f : Frame.getFrames()) {
			// Counts showing frames whose title starts with Razgovor, which are the conversation
			// windows.
			if (f.isShowing() && f.getTitle().startsWith("Razgovor")) {
				n++;
			}
		}
		return n;
	}
}
