/*
 * Starts the host with a broker address but only the akcije plugin, so it connects. It then checks
 * where the missing chat and device plugins are reported: double-clicking the user header, a line
 * in a new connection window, and that window's Dodaj button.
 */
package rs.evvinor.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

import rs.evvinor.msg.msg.StartingMsgConnectionWindow;
import rs.evvinor.msg.widget.panel.PnlKorisnik;

public class NoPluginsTest {

	@Test
	public void withoutChatOrDriverPluginTheUserIsTold() throws Exception {
		PzExtensionLoader ana = TestHost.start("ana", TestHost.startBroker(), "akcije");
		assertNotNull(ana.getMsgProtocol());
		TestHost.find(ana.getApplication().getWorkbench().getMainFrame(), PnlKorisnik.class).onDoubleClicked();
		assertEquals("Chat klijent nije aktivan.", TestHost.lastMessage());
		StartingMsgConnectionWindow window = new StartingMsgConnectionWindow(ana.getApplication().getWorkbench().getMainFrame());
		assertNotNull(TestHost.find(window.getContentPane(), "Plugin za razmenu tekstualnih poruka nije dostupan."));
		TestHost.click(window.getContentPane(), "Dodaj");
		assertEquals("Ne postoji ni jedan plugin rukovaoc uredjajima instaliran.", TestHost.lastMessage());
	}
}
