/*
 * Checks that the panel list's updates stay consistent. An item removed right after being added
 * ends with no parent, and 300 items added from each of two threads all end up in one container.
 * idle() flushes the event queue by waiting on an empty task, so every update queued before it has
 * run.
 */
package rs.evvinor.msg.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.swing.SwingUtilities;

import org.junit.Test;

import rs.evvinor.msg.gui.devicePanel.PzDeviceListItem;
import rs.evvinor.msg.gui.panelList.PzPanelList;

public class PzPanelListTest {

	static PzDeviceListItem item(String id) {
		PzDeviceListItem item = new PzDeviceListItem();
		item.setId(id);
		return item;
	}

	static void idle() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	@Test
	public void anItemRemovedRightAfterItIsAddedStaysOut() throws Exception {
		PzPanelList list = new PzPanelList();
		PzDeviceListItem kasa = item("K1");
		// Adds and then removes without waiting in between; once the event queue is flushed, the
		// removal must have the last word.
		list.updatePanelList(kasa);
		list.removeFromPanelList(kasa);
		idle();
		assertNull(kasa.getParent());
	}

	@Test(timeout = 20000)
	public void addingFromTwoThreadsAtOnceGoesOn() throws Exception {
		final PzPanelList list = new PzPanelList();
		// This thread calls addToPanelList while the test thread calls updatePanelList at the same
		// time; 300 + 300 items plus one filler make the expected 601 children.
		Thread other = new Thread() {
			public void run() {
				for (int i = 0; i < 300; i++) {
					try {
						list.addToPanelList(item("B" + i));
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			}
		};
		other.start();
		PzDeviceListItem first = item("A0");
		list.updatePanelList(first);
		for (int i = 1; i < 300; i++) {
			list.updatePanelList(item("A" + i));
		}
		other.join();
		idle();
		// The 600 items and the filler below them.
		assertEquals(601, first.getParent().getComponentCount());
	}
}
