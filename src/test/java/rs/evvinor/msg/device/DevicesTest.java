/*
 * Walks the device configurator through a series of steps. It adds the host's cash register, puts
 * it in use and saves the settings, then sends bills to it locally and afterwards through the
 * host's own queue. A second workstation then announces another register.
 * CashRegisterHandler.sendToDefaultCashRegister is the single entry point, and failure() turns its
 * CRException into a message so that each refusal can be compared as text. The window's first
 * table lists all known devices, and its net device list holds the devices in use, which later
 * steps also edit directly.
 */
package rs.evvinor.msg.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import host.KasaDriver;
import rs.evvinor.msg.PzExtensionLoader;
import rs.evvinor.msg.TestHost;
import rs.evvinor.msg.device.cashregister.CashRegisterHandler;
import rs.evvinor.msg.device.cashregister.data.Article;
import rs.evvinor.msg.device.cashregister.data.CashRegisterBill;
import rs.evvinor.msg.device.cashregister.data.CashRegisterControl;
import rs.evvinor.msg.device.cashregister.exceptions.CRException;
import rs.evvinor.msg.device.interfaces.cashRegister.CashRegister;
import rs.evvinor.msg.msg.MsgProtocol;
import rs.evvinor.msg.msg.control.ControlMessageDecoder;
import rs.evvinor.msg.msg.control.OnlineUserData;
import rs.evvinor.msg.tools.xml.NetDeviceSettings;

/**
 * Ana adds her cash register, puts it in use and sends bills to it, locally and through her own
 * queue; Marko announces a second cash register.
 */
public class DevicesTest {

	/**
	 * Two articles at 100 and 250.50, each with quantity 2 and rate A, paid with 5000 in cash: the
	 * total is 2×100 + 2×250.50 = 701.00 and the change is 5000 − 701 = 4299.00, matching the
	 * expected INFOS.
	 */
	static CashRegisterBill bill() {
		CashRegisterBill bill = new CashRegisterBill();
		bill.setPaidAmountCash(new BigDecimal("5000"));
		for (String price : new String[] { "100", "250.50" }) {
			Article a = new Article();
			a.setName("Artikal " + price);
			a.setPrice(new BigDecimal(price));
			a.setQuantity(new BigDecimal("2"));
			a.setTaxRate('A');
			bill.addArticle(a);
		}
		return bill;
	}

	/**
	 * Scans the table's model, not its view, comparing column 1 with the id; it returns -1 when
	 * the id is absent, so the waits can test for >= 0.
	 */
	static int row(JTable table, String id) {
		for (int i = 0; i < table.getModel().getRowCount(); i++) {
			if (id.equals(table.getModel().getValueAt(i, 1))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Selects the device's row and presses "Stavi u upotrebu" in one step on the event thread, so
	 * that no refresh of the list comes between.
	 */
	static void putInUse(final DeviceConfiguratorWindow window, final JTable all, final String id) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				all.setRowSelectionInterval(row(all, id), row(all, id));
				((AbstractButton) TestHost.find(window, "Stavi u")).doClick();
			}
		});
	}

	/**
	 * Returns null when the send succeeds, so an assertEquals against an expected message also
	 * fails if a send that should be refused goes through.
	 */
	static String failure(Object data) {
		try {
			CashRegisterHandler.sendToDefaultCashRegister(data);
			return null;
		} catch (CRException e) {
			return e.getMessage();
		}
	}

	@Test
	public void cashRegisterLocallyAndOverTheNetwork() throws Exception {
		String url = TestHost.startBroker();
		PzExtensionLoader ana = TestHost.start("ana", url, "kasa");
		final DeviceConfiguratorWindow window = DeviceConfiguratorWindow.getDeviceConfiguratorPanel();
		final JTable all = tables(window).get(0);
		// Before any device is set up, a bill is refused with the no-device message.
		assertEquals("Nije podesen ni jedan uredjaj za stampanje fiskalnih racuna,\n idite na meni za podesavanje uredjaja i podesite uredjaj koji zelite da koristite.",
				failure(bill()));

		// A driver that does not run is not added.
		KasaDriver broken = new KasaDriver("KASA-kvar") {
			// This driver's runDriver throws. It is inserted at index 0 of the collector for one
			// Dodaj press and removed right after, so the next Dodaj uses the regular driver. The
			// exception text is shown, and no device with its id is registered.
			@Override
			public void runDriver() {
				throw new IllegalStateException("Kasa nije povezana.");
			}
		};
		DeviceDriverCollector.getDeviceDrivers().add(0, broken);
		TestHost.click(window, "Dodaj");
		DeviceDriverCollector.getDeviceDrivers().remove(broken);
		assertEquals("Kasa nije povezana.", TestHost.lastMessage());
		assertNull(ana.getDeviceManager().getDevice(CashRegister.TYPE_CASHREGISTER, "KASA-kvar"));

		TestHost.click(window, "Dodaj");
		assertTrue(TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(all, "KASA-ana") >= 0;
			}
		}));
		// Pressing without a selection is refused. Putting the same device in use twice reports
		// that it is already in use.
		TestHost.click(window, "Stavi u");
		assertEquals("Morate prvo selektovati uredjaj iz tabele 'Svi uredjaji'", TestHost.lastMessage());
		putInUse(window, all, "KASA-ana");
		putInUse(window, all, "KASA-ana");
		assertEquals("Ovaj uredjaj je već stavljen u upotrebu.", TestHost.lastMessage());
		// A settings file that cannot be written is not reported as saved.
		File saved = new File(ana.getApplication().getDataFolder().getPath() + "\\Config_ana");
		assertTrue(saved.delete() && saved.mkdir());
		TestHost.click(window, "Sačuvaj");
		assertTrue(TestHost.lastMessage().startsWith("Podešavanja nisu snimljena"));
		assertTrue(saved.delete());
		TestHost.click(window, "Sačuvaj");
		assertEquals("Podešavanja uspešno snimljena.", TestHost.lastMessage());
		TestHost.click(window, "Testiraj");
		assertEquals("Ok, uredjaj u upotrebi radi.", TestHost.lastMessage());

		// A local bill gives SUCCESS with the totals worked out in bill(); the close-the-day
		// control is refused as unsupported.
		HashMap<String, String> answer = CashRegisterHandler.sendToDefaultCashRegister(bill());
		assertEquals("SUCCESS", answer.get("CODE"));
		assertEquals("UKUPNO:701.00;KUSUR:4299.00", answer.get("INFOS"));
		CashRegisterControl unknown = new CashRegisterControl();
		unknown.setControlCode(CashRegisterControl.CODE_CLOSE_THE_DAY);
		assertEquals("Kasa ne podrzava ovu komandu.", failure(unknown));

		// the same register, used through Ana's own queue as another workstation would
		window.getNetDevices().get(0).setLocal("no");
		assertEquals("Korisnik je zabranio mreznu upotrebu uredjaja", failure(bill()));
		TestHost.click(window, "Dozvoli upotrebu");
		assertTrue(TestHost.find(window, JCheckBox.class).isSelected());
		answer = CashRegisterHandler.sendToDefaultCashRegister(bill());
		assertEquals("UKUPNO:701.00;KUSUR:4299.00", answer.get("INFOS"));

		MsgProtocol marko = new MsgProtocol(url, "marko(MarkoJ)");
		marko.run();
		MsgProtocol.setInstance(ana.getMsgProtocol());
		OnlineUserData d = new OnlineUserData();
		d.setQueue("queue.marko(MarkoJ)");
		// The announced device string has four colon-separated parts, queue:id:type:name, and the
		// wait lasts until the id appears in the all-devices table.
		d.addDevice("queue.marko(MarkoJ):KASA-marko:TYPE_CASHREGISTER:Test kasa");
		marko.getConn().publishTextMessageTopic("topic.users", null, "CONTROL", ControlMessageDecoder.codeData(d), "topic.users");
		assertTrue(TestHost.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return row(all, "KASA-marko") >= 0;
			}
		}));
		// With answer 1, the duplicate-type prompt appears and the list stays at one entry; with
		// answer 0, the second register is added. With two registers in use and answer 1, a bill
		// is refused with the no-register message.
		TestHost.answer = 1;
		putInUse(window, all, "KASA-marko");
		assertEquals("Uredjaj tipa TYPE_CASHREGISTER već postoji u upotrebi. Da li ste sigurni?", TestHost.lastMessage());
		assertEquals(1, window.getNetDevices().size());
		TestHost.answer = 0;
		putInUse(window, all, "KASA-marko");
		assertEquals(2, window.getNetDevices().size());
		TestHost.answer = 1;
		assertEquals("Nije podesena ni jedna kasa za rad.\nIdite na meni za podesavanje uredjaja i podesite kasu koju zelite da koristite.",
				failure(bill()));
		TestHost.answer = 0;

		// Removing view row 1 of the in-use table leaves only the local register.
		tables(window).get(1).setRowSelectionInterval(1, 1);
		TestHost.click(window, "Skloni iz");
		assertEquals(1, window.getNetDevices().size());
		assertEquals("KASA-ana", window.getNetDevices().get(0).getId());

		// Among devices of other types, only the cash registers are offered.
		window.getNetDevices().add(0, new NetDeviceSettings("Vaga", "TYPE_VAGA", "queue.marko(MarkoJ)", "VAGA-1"));
		window.getNetDevices().add(new NetDeviceSettings("Test kasa", CashRegister.TYPE_CASHREGISTER, "queue.marko(MarkoJ)", "KASA-marko"));
		answer = CashRegisterHandler.sendToDefaultCashRegister(bill());
		assertEquals("UKUPNO:701.00;KUSUR:4299.00", answer.get("INFOS"));
		assertEquals(3, TestHost.find(new DevicePickerWindow(window.getNetDevices()).getContentPane(), JComboBox.class).getItemCount());
	}

	/**
	 * Collects every JTable depth-first in component order without searching inside a table; index
	 * 0 is the all-devices table and index 1 is the in-use table.
	 */
	static List<JTable> tables(Container root) {
		List<JTable> found = new ArrayList<JTable>();
		for (Component c : root.getComponents()) {
			if (c instanceof JTable) {
				found.add((JTable) c);
			} else if (c instanceof Container) {
				found.addAll(tables((Container) c));
			}
		}
		return found;
	}
}
