/*
 * Parses Config.xml from the classpath with Commons Digester. The instance pushes itself as the
 * root object. Each config/netdevice element becomes a NetDeviceSettings whose name, type, id and
 * queue come from its child elements, and it is then passed to addNetDevice. Any failure is
 * printed rather than thrown.
 */
package rs.evvinor.msg.tools.xml;

import java.io.InputStream;
import java.util.Vector;

import org.apache.commons.digester.Digester;

/**
 * Korisnicki podesavanja uza pomoc Digester-a i Digested fajlom.
 * 
 */
public class SettingsDigester {

	@SuppressWarnings("unchecked")
	public void digest() {
		try {

			Digester digester = new Digester();
			digester.push(this);
			digester.addObjectCreate("config/netdevice",
					NetDeviceSettings.class);
			digester.addBeanPropertySetter("config/netdevice/name");
			digester.addBeanPropertySetter("config/netdevice/type");
			digester.addBeanPropertySetter("config/netdevice/id");
			digester.addBeanPropertySetter("config/netdevice/queue");

			// svaki procitani netdevice se dodaje preko addNetDevice
			digester.addSetNext("config/netdevice", "addNetDevice");
			ClassLoader loader = this.getClass().getClassLoader();
			// The file is looked up at the classpath root, not under rs/evvinor/msg/menu/resource.
			InputStream inputStream = loader.getResourceAsStream("Config.xml");
			// Parse returns the root object pushed above, so digested is this same instance.
			SettingsDigester digested = (SettingsDigester) digester
					.parse(inputStream);
			System.out.println("Students Vector " + digested.netDevices);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public static void main(String[] args) {

		SettingsDigester digestSettings = new SettingsDigester();
		digestSettings.digest();
	}

	public void addNetDevice(NetDeviceSettings ns) {
		netDevices.add(ns);
	}

	public Vector<NetDeviceSettings> getNetDevices() {
		return netDevices;
	}

	/**
	 * Initialized at declaration, so addNetDevice can append as soon as parsing starts.
	 */
	private Vector<NetDeviceSettings> netDevices = new Vector<NetDeviceSettings>();
}
