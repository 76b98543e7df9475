package host;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.swing.JFrame;

import rs.evvinor.core.PzApplication;
import rs.evvinor.msg.PzExtensionLoader;
import rs.evvinor.msg.action.ActionCollector;
import rs.evvinor.msg.chat.ChatSetupCollector;
import rs.evvinor.msg.device.DeviceDriverCollector;

/**
 * Stand-in for the host's start: makes the application for the user that the settings file (the
 * first argument) names, activates the plug-ins that the setting "dodaci" lists (chat, akcije,
 * kasa; all when it is missing), loads the extension and shows the main window. Closing the window
 * unloads the extension.
 */
public class Start {

	public static void main(String[] args) throws Exception {
		Properties settings = PzApplication.readSettings(args[0]);
		List<String> plugins = Arrays.asList(settings.getProperty("dodaci", "chat,akcije,kasa").split(","));
		final PzApplication application = new PzApplication(settings);

		new ActionCollector().startup();
		if (plugins.contains("akcije")) {
			ActionCollector.getInstance().addActionGroup(new PorukaActions());
		}
		if (plugins.contains("chat")) {
			new ChatSetupCollector().startup();
			ChatSetupCollector.getInstance().addSetupPanel(new ChatClient());
		}
		DeviceDriverCollector drivers = new DeviceDriverCollector();
		drivers.startup();
		if (plugins.contains("kasa")) {
			drivers.addDevice(new KasaDriver("KASA-" + settings.getProperty("korisnik")));
		}

		final PzExtensionLoader extension = new PzExtensionLoader();
		extension.load();
		try {
			extension.initExtension(application);
		} catch (Exception e) {
			System.out.println("Dodatak nije potpuno inicijalizovan: " + e);
		}

		JFrame frame = application.getWorkbench().getMainFrame();
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				extension.unload();
				System.exit(0);
			}
		});
		frame.setVisible(true);
	}
}
