package rs.evvinor.msg.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JTextField;

import org.jdesktop.swingx.JXTable;
import org.junit.Test;

import host.PorukaActions;
import rs.evvinor.msg.TestHost;
import rs.evvinor.msg.action.interfaces.ActionInterface;
import rs.evvinor.msg.msg.MsgProtocol;

public class ActionsTest {

	static final Vector<HashMap<String, String>> run = new Vector<HashMap<String, String>>();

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

	@Test
	public void actionsAreSentToAllOrToChosenUsersAndRunWhereTheyArrive() throws Exception {
		String url = TestHost.startBroker();
		TestHost.start("ana", url, "chat,akcije,kasa");
		MsgProtocol marko = new MsgProtocol(url, "marko(MarkoJ)");
		marko.run();
		marko.setActionManager(recording());
		MsgProtocol.setInstance(rs.evvinor.msg.PzExtensionLoader.getInstance().getMsgProtocol());

		ActionSetup panel = ActionSetup.getActionPanel();
		JXTable table = TestHost.find(panel, JXTable.class);
		JTextField parameters = TestHost.find(panel, JTextField.class);
		assertEquals(2, table.getRowCount());
		TestHost.click(panel, "Pošalji");
		assertEquals("Morate selektovati akciju iz tabele!", TestHost.lastMessage());

		table.setRowSelectionInterval(1, 1);
		assertEquals("ID:ISPIS;BROJ:42", parameters.getText());
		table.setRowSelectionInterval(0, 0);
		assertEquals("ID:PORUKA;TEXT:Dobar dan", parameters.getText());
		TestHost.click(panel, "Pošalji");
		assertTrue(TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return run.size() == 1 && TestHost.messages.contains("Dobar dan");
			}
		}));
		assertEquals("Dobar dan", run.get(0).get("TEXT"));

		panel.addUserRecipient("marko(MarkoJ)");
		parameters.setText("ID:PORUKA;TEXT:Samo Marko");
		TestHost.click(panel, "Pošalji");
		assertTrue(TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return run.size() == 2;
			}
		}));
		assertEquals("Samo Marko", run.get(1).get("TEXT"));

		TestHost.click(panel, "Obriši_listu");
		parameters.setText("ID:PORUKA;TEXT:Opet svima");
		TestHost.click(panel, "Pošalji");
		assertTrue(TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return run.size() == 3 && TestHost.messages.contains("Opet svima");
			}
		}));
		assertFalse(TestHost.messages.contains("Samo Marko"));
	}

	@Test
	public void managerRunsOnlyTheActionNamedById() {
		ActionManager manager = recording();
		int before = run.size();
		HashMap<String, String> unknown = new HashMap<String, String>();
		unknown.put("ID", "NEMA");
		assertFalse(manager.runAction(unknown));
		assertFalse(manager.runAction(new HashMap<String, String>()));
		assertEquals(before, run.size());
		assertNull(manager.getGetActionAt(-1));
		ActionInterface first = manager.getGetActionAt(0);
		assertEquals("PORUKA", first.getActionId());
	}
}
