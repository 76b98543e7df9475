package rs.evvinor.msg.msg.control;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

import rs.evvinor.msg.msg.MsgInfoSender;
import rs.evvinor.msg.msg.interfaces.RefreshListenerInterface;

/**
 * Cuva poslednje kontrolne podatke svakog korisnika, po destinaciji na koju su stigli, i javlja
 * slusaocima te destinacije da osveze prikaz. put radi na JMS niti, a citaoci na Swing niti i
 * tajmerima, pa su svi podaci pod istom bravom.
 */
public class MsgControl {

	/**
	 * Korisnik od koga se nista nije culo dva puta duze od perioda slanja smatra se nedostupnim.
	 */
	private static final long OFFLINE_AFTER = 2L * MsgInfoSender.REPETITION_DELAY;

	private final Map<String, Map<String, OnlineUserData>> destinations = new LinkedHashMap<String, Map<String, OnlineUserData>>();
	private final Map<String, OnlineUserData> latest = new LinkedHashMap<String, OnlineUserData>();
	private final Map<String, Long> heard = new HashMap<String, Long>();
	private final Vector<RefreshListenerInterface> listeners = new Vector<RefreshListenerInterface>();

	/**
	 * Prima kontrolnu poruku korisnika user stiglu na destinaciju destination.
	 */
	public void put(String destination, String user, String text) {
		OnlineUserData data = ControlMessageDecoder.decodeData(text);
		data.setName(user);
		synchronized (this) {
			Map<String, OnlineUserData> users = destinations.get(destination);
			if (users == null) {
				users = new LinkedHashMap<String, OnlineUserData>();
				destinations.put(destination, users);
			}
			users.put(user, data);
			latest.put(user, data);
			heard.put(user, System.currentTimeMillis());
		}
		for (final RefreshListenerInterface listener : new Vector<RefreshListenerInterface>(listeners)) {
			if (destination != null && destination.equals(listener.getTopicName())) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						listener.actionPerformed(new ActionEvent(MsgControl.this, ActionEvent.ACTION_PERFORMED, "refresh"));
					}
				});
			}
		}
	}

	public void addRefreshUsersListener(RefreshListenerInterface listener) {
		synchronized (listeners) {
			if (listener != null && !listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	/**
	 * Zaboravlja sve primljene podatke; otkrivanje korisnika krece ispocetka.
	 */
	public synchronized void resetControl() {
		destinations.clear();
		latest.clear();
		heard.clear();
	}

	public synchronized void printInfoAll() {
		for (Map.Entry<String, Map<String, OnlineUserData>> e : destinations.entrySet()) {
			System.out.println(e.getKey() + ":");
			for (OnlineUserData data : e.getValue().values()) {
				System.out.println("  " + data);
			}
		}
	}

	public synchronized Vector<String> getUsersByDestination(String destination) throws InterruptedException {
		Map<String, OnlineUserData> users = destinations.get(destination);
		return users == null ? new Vector<String>() : new Vector<String>(users.keySet());
	}

	public synchronized Vector<String> getAllDevices() {
		LinkedHashSet<String> devices = new LinkedHashSet<String>();
		for (OnlineUserData data : latest.values()) {
			devices.addAll(data.getDevices());
		}
		return new Vector<String>(devices);
	}

	public synchronized Vector<OnlineUserData> getOnlineUsers() {
		long now = System.currentTimeMillis();
		for (Map.Entry<String, OnlineUserData> e : latest.entrySet()) {
			if (now - heard.get(e.getKey()) > OFFLINE_AFTER) {
				e.getValue().setState("O");
			}
		}
		return new Vector<OnlineUserData>(latest.values());
	}
}
