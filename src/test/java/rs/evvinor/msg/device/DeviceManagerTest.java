/*
 * Covers two device manager scenarios. Settings for a local cash register are written, read back
 * from the file and then picked up by a fresh extension loader that stands in for a restart. Data
 * pushed to a registered dummy driver returns its response and updates that driver's terminal
 * window. An unknown device id yields an error map. The push helper wraps a dummy payload as local
 * data and returns the manager's answer.
 */
package rs.evvinor.msg.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.Test;

import rs.evvinor.core.PzApplication;
import rs.evvinor.msg.PzExtensionLoader;
import rs.evvinor.msg.TestHost;
import rs.evvinor.msg.device.cashregister.CashRegisterHandler;
import rs.evvinor.msg.device.cashregister.data.CashRegisterControl;
import rs.evvinor.msg.device.dummy.DummyDeviceData;
import rs.evvinor.msg.device.dummy.DummyDeviceDriver;
import rs.evvinor.msg.device.dummy.DummyDeviceTerminal;
import rs.evvinor.msg.tools.xml.ConfigurationGetter;
import rs.evvinor.msg.tools.xml.NetDeviceSettings;

public class DeviceManagerTest {

	/**
	 * Wraps the id and payload in DummyDeviceData of type TYPE_DUMMY inside a NetDataWrapper
	 * marked local, then returns the map from pushDeviceData, which carries keys such as MESSAGE
	 * and CODE.
	 */
	static HashMap<String, String> push(DeviceManager manager, String id, String data) {
		DummyDeviceData d = new DummyDeviceData();
		d.setDeviceType("TYPE_DUMMY");
		d.setDeviceId(id);
		d.setData(data);
		NetDataWrapper w = new NetDataWrapper();
		w.setData(d);
		w.setLocalDevice(true);
		return manager.pushDeviceData(w);
	}

	@Test
	public void savedLocalCashRegisterIsInUseAfterRestart() throws Exception {
		PzExtensionLoader first = TestHost.start("ana", TestHost.startBroker(), "chat,kasa");
		// A register owned by the host's own queue and marked local. Its first parameter is a path
		// with backslashes, so the test also checks that backslashes survive being saved.
		NetDeviceSettings kasa = new NetDeviceSettings("Test kasa", "TYPE_CASHREGISTER", first.getMsgProtocol().getQueueReceptorName(), "KASA-ana");
		kasa.setLocal("yes");
		kasa.setParam1("\\\\kasa\\port");
		Vector<NetDeviceSettings> devices = new Vector<NetDeviceSettings>();
		devices.add(kasa);
		DeviceManager.setSettings(devices, true);
		// Written twice; the file must still yield this entry first, with id, local flag and queue
		// intact. The path must come back unchanged both from the file and in the in-memory
		// settings object.
		DeviceManager.putSettingsToFile();
		DeviceManager.putSettingsToFile();
		NetDeviceSettings back = new ConfigurationGetter("Config_ana").getnetDevices().get(0);
		assertEquals("KASA-ana yes " + kasa.getQueue(), back.getId() + " " + back.getLocal() + " " + back.getQueue());
		assertEquals("\\\\kasa\\port", back.getParam1());
		assertEquals("\\\\kasa\\port", kasa.getParam1());

		// A new loader, loaded and initialised against the same application, acts as the restart.
		// The default cash register must then answer the test control, shared devices must be on,
		// and the configurator's check box must be selected.
		PzExtensionLoader restarted = new PzExtensionLoader();
		restarted.load();
		restarted.initExtension(PzApplication.getApplication());
		CashRegisterControl test = new CashRegisterControl();
		test.setControlCode(CashRegisterControl.CODE_TEST);
		assertEquals("Uredjaj radi.", CashRegisterHandler.sendToDefaultCashRegister(test).get("MESSAGE"));
		assertTrue(restarted.getDeviceManager().isSharedDevices());
		assertTrue(TestHost.find(DeviceConfiguratorWindow.getDeviceConfiguratorPanel(), JCheckBox.class).isSelected());
	}

	@Test
	public void dummyDriverLogsAndCountsAndAnUnknownDeviceIsAnError() throws Exception {
		TestHost.start("ana", null, "");
		DeviceManager manager = PzExtensionLoader.getInstance().getDeviceManager();
		// The dummy driver D1 answers a push of "42" with "RESPONSE 42".
		manager.addDevice(new DummyDeviceDriver("D1"));

		HashMap<String, String> answer = push(manager, "D1", "42");
		assertEquals("RESPONSE 42", answer.get("MESSAGE"));
		DummyDeviceTerminal terminal = null;
		// Keeps the last terminal window found among all windows.
		for (Window w : Window.getWindows()) {
			if (w instanceof DummyDeviceTerminal) {
				terminal = (DummyDeviceTerminal) w;
			}
		}
		assertTrue(TestHost.find(terminal, JTextArea.class).getText().contains("Received data:42\nWORK DONE! (42)"));
		int counted = 0;
		// Three parents above the log area is the container that also holds the counter labels;
		// after one push, exactly one label there must read "1".
		for (Component c : TestHost.find(terminal, JTextArea.class).getParent().getParent().getParent().getComponents()) {
			if (c instanceof JLabel && "1".equals(((JLabel) c).getText())) {
				counted++;
			}
		}
		assertEquals(1, counted);

		// No driver has this id, so the answer is an ERROR code with the not-initialised message.
		answer = push(manager, "NEMA", "1");
		assertEquals("ERROR", answer.get("CODE"));
		assertEquals("Uredjaj nije dobro inicijalizovan ili nije povezan.", answer.get("MESSAGE"));
	}
}
