package rs.evvinor.msg;

import javax.swing.AbstractButton;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.activemq.broker.BrokerService;

import host.Start;
import rs.evvinor.msg.device.DevicePickerWindow;

/**
 * Starts an embedded message server and the stand-in host for one workstation, and answers the
 * message dialogs that the program shows, recording their texts.
 */
public class TestHost {

	/** Texts of the message dialogs answered so far. */
	public static final List<String> messages = new Vector<String>();
	/** Value given to the next dialogs: 0 is Ok or Yes, 1 is No. */
	public static volatile int answer = 0;

	private static BrokerService broker;

	static {
		Thread closer = new Thread() {
			@Override
			public void run() {
				// A dialog is answered once it was already showing on the pass before, so that the
				// thread that opened it is surely waiting in it: one closed sooner never returns.
				Set<Window> seen = new HashSet<Window>();
				while (true) {
					Set<Window> showing = new HashSet<Window>();
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing()) {
							showing.add(w);
							JOptionPane pane = find(w, JOptionPane.class);
							if (!seen.contains(w)) {
								continue;
							} else if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
								messages.add(String.valueOf(pane.getMessage()));
								pane.setValue(Integer.valueOf(answer));
							} else if (w instanceof DevicePickerWindow) {
								((AbstractButton) find((DevicePickerWindow) w, answer == 0 ? "Ok" : "Odustani")).doClick();
							}
						}
					}
					seen = showing;
					TestHost.sleep(100);
				}
			}
		};
		closer.setDaemon(true);
		closer.start();
	}

	public static String startBroker() throws Exception {
		broker = new BrokerService();
		broker.setPersistent(false);
		broker.setUseJmx(false);
		String url = broker.addConnector("tcp://localhost:0").getPublishableConnectString();
		broker.start();
		return url;
	}

	/**
	 * Starts the host for user korisnik as host.Start does; address may be null.
	 */
	public static PzExtensionLoader start(String korisnik, String address, String plugins) throws Exception {
		File folder = Files.createTempDirectory("pz").toFile();
		Properties settings = new Properties();
		settings.setProperty("korisnik", korisnik);
		settings.setProperty("ime", "Ime" + korisnik);
		settings.setProperty("prezime", "Prezime");
		settings.setProperty("radnoMesto", "Prodavac");
		settings.setProperty("firma", "Firma d.o.o.");
		settings.setProperty("podaci", new File(folder, korisnik).getPath());
		settings.setProperty("parametri", new File(folder, "firma.properties").getPath());
		settings.setProperty("dodaci", plugins);
		if (address != null) {
			settings.setProperty("parametar.MSG_SERVER_ADDRESS", address);
		}
		File file = new File(folder, korisnik + ".properties");
		try (OutputStream out = new FileOutputStream(file)) {
			settings.store(out, null);
		}
		Start.main(new String[] { file.getPath() });
		return PzExtensionLoader.getInstance();
	}

	/**
	 * Waits up to ten seconds for the condition.
	 */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100; i++) {
			if (condition.call()) {
				return true;
			}
			sleep(100);
		}
		return false;
	}

	public static <T> T find(Container root, Class<T> type) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The button or label whose text contains text.
	 */
	public static Component find(Container root, String text) {
		for (Component c : root.getComponents()) {
			String t = c instanceof AbstractButton ? ((AbstractButton) c).getText() : c instanceof JLabel ? ((JLabel) c).getText() : null;
			if (t != null && t.contains(text)) {
				return c;
			}
			if (c instanceof Container) {
				Component found = find((Container) c, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Clicks on the event thread, as the user does, and returns once the click is handled.
	 */
	public static void click(Container root, String text) throws Exception {
		final AbstractButton button = (AbstractButton) find(root, text);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	public static String lastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
