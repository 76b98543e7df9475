package rs.evvinor.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Stand-in for the host's settings store: text values kept in a properties file, so they survive
 * a restart. A null value removes the key.
 */
public class PzUserSettings {

	private final File file;
	private final Properties properties = new Properties();

	public PzUserSettings(File file) {
		this.file = file;
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized String getString(String key) {
		return properties.getProperty(key);
	}

	public synchronized Object getProperty(String key) {
		return properties.getProperty(key);
	}

	public synchronized void setProperty(String key, Object value) {
		if (value == null) {
			properties.remove(key);
		} else {
			properties.setProperty(key, value.toString());
		}
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
