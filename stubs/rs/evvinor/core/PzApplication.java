package rs.evvinor.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

import rs.evvinor.db.commons.PzFirma;
import rs.evvinor.db.commons.PzParameter;
import rs.evvinor.db.entity.Pzuser;
import rs.evvinor.db.entity.Radnomesto;
import rs.evvinor.swing.PzMenuRegistry;
import rs.evvinor.swing.PzWidgetRegistry;
import rs.evvinor.swing.PzWorkbench;

/**
 * Stand-in for the host application. Built from the settings given at start: korisnik, ime,
 * prezime, radnoMesto, firma, podaci (this user's data folder), parametri (the company's parameter
 * file, shared by all users) and any parametar.NAME=value, which sets that company parameter.
 */
public class PzApplication {

	private static PzApplication application;

	private final PzSession session;
	private final File dataFolder;
	private final PzUserSettings localMachineUserSettings;
	private final PzWorkbench workbench;
	private final PzMenuRegistry menuRegistry;
	private final PzWidgetRegistry widgetRegistry;

	public PzApplication(Properties settings) {
		session = new PzSession(new Pzuser(settings.getProperty("korisnik"), settings.getProperty("ime"),
				settings.getProperty("prezime"), new Radnomesto(settings.getProperty("radnoMesto"))));
		dataFolder = new File(settings.getProperty("podaci"));
		dataFolder.mkdirs();
		localMachineUserSettings = new PzUserSettings(new File(dataFolder, "podesavanja.properties"));
		PzFirma.setFirma(new PzFirma(settings.getProperty("firma")));
		PzParameter.setStore(new PzUserSettings(new File(settings.getProperty("parametri"))));
		for (String key : settings.stringPropertyNames()) {
			if (key.startsWith("parametar.")) {
				PzParameter.setParameter(key.substring("parametar.".length()), settings.getProperty(key));
			}
		}
		workbench = new PzWorkbench(settings.getProperty("firma") + " - " + settings.getProperty("ime") + " "
				+ settings.getProperty("prezime"));
		menuRegistry = new PzMenuRegistry(workbench);
		widgetRegistry = new PzWidgetRegistry(workbench);
		application = this;
	}

	/**
	 * Outside host.Start (a developer entry point), the application is made from the settings file
	 * that the system property pz.podesavanja names.
	 */
	public static PzApplication getApplication() {
		if (application == null && System.getProperty("pz.podesavanja") != null) {
			try {
				new PzApplication(readSettings(System.getProperty("pz.podesavanja")));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return application;
	}

	public static Properties readSettings(String file) throws IOException {
		Properties settings = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
			settings.load(in);
		}
		return settings;
	}

	public PzSession getSession() {
		return session;
	}

	public PzUserSettings getLocalMachineUserSettings() {
		return localMachineUserSettings;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public PzWorkbench getWorkbench() {
		return workbench;
	}

	public PzMenuRegistry getMenuRegistry() {
		return menuRegistry;
	}

	public PzWidgetRegistry getWidgetRegistry() {
		return widgetRegistry;
	}
}
