/*
 * Keeps one shared registry of device drivers in static fields. addDevice creates the list on
 * first use, and getDeviceDrivers returns that same list. startup records the current instance
 * and, when one exists, the application. After shutdown, getDeviceDrivers returns null until a
 * driver is added again.
 */
package rs.evvinor.msg.device;

import java.util.Vector;

import rs.evvinor.core.PzApplication;
import rs.evvinor.msg.device.interfaces.DeviceDriverInterface;

public class DeviceDriverCollector {
	static DeviceDriverCollector instance;
	static Vector<DeviceDriverInterface> devices;
	private static PzApplication application;    
	
	public void startup() {
		instance = this;
		if(PzApplication.getApplication() != null)
			application = PzApplication.getApplication();
	}
	
	public void shutdown() {
		devices = null;
	}

    public void addDevice(DeviceDriverInterface dev) {
    	if(devices == null) {
    		// The list is created lazily, so callers of getDeviceDrivers must handle null before
    		// the first add.
    		devices = new Vector<DeviceDriverInterface>();
    	}
    	devices.add(dev);
    }
    
    public static void removeDevice(DeviceDriverInterface dev) {
    	if(devices != null) {
    		devices.remove(dev);
    	}
    }
    
    public DeviceDriverCollector getInstance() {
    	return instance;
    }

	public static Vector<DeviceDriverInterface> getDeviceDrivers() {
		return devices;
	}

	public static PzApplication getApplication() {
		return application;
	}
}
