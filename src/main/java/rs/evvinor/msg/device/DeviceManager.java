/*
 * Registers device drivers, each wrapped in a LockWrapper thread, and routes incoming device data
 * to the wrapper whose driver has the same type and id. Settings come from a ConfigurationGetter
 * held in a static field shared by every instance and by the static helpers. The constructor loads
 * the logged-in user's file; the other paths fall back to the base file when nothing is loaded.
 * addLocalDevicesAndStartThem matches locally flagged configured entries against the drivers in
 * DeviceDriverCollector, initialises and tests them, then registers them. pushDeviceData queues a
 * job and, for local data, blocks until the wrapper thread finishes it.
 */
package rs.evvinor.msg.device;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.commons.configuration.ConfigurationException;

import rs.evvinor.core.PzApplication;
import rs.evvinor.msg.PzExtensionLoader;
import rs.evvinor.msg.device.interfaces.DeviceDataInterface;
import rs.evvinor.msg.device.interfaces.DeviceDriverInterface;
import rs.evvinor.msg.device.interfaces.DeviceManagerInterface;
import rs.evvinor.msg.msg.MsgProtocol;
import rs.evvinor.msg.tools.xml.ConfigurationGetter;
import rs.evvinor.msg.tools.xml.NetDeviceSettings;

public class DeviceManager implements DeviceManagerInterface {
	/**
	 * Base file name; the constructor appends "_" and the user name, so user "op" gives
	 * "Config_op".
	 */
	private static String CONFIG_FILE = "Config";
	/**
	 * lista registrovanih uredjaja
	 */
	Vector<LockWrapper> devices;
		
	MsgProtocol msgProt;
	
	boolean sharedDevices;

	/**
	 * Field initialisers run before the constructor body, so the user name is ready when the
	 * per-user file name is built.
	 */
	private String user = PzExtensionLoader.getInstance().getApplication().getSession().getLoggedUser().getPzusername();

	/**
	 * Static, so a newer DeviceManager replaces the configuration seen by all instances and static
	 * helpers.
	 */
	static ConfigurationGetter conf;
	
	public DeviceManager( MsgProtocol msgProtocol ) {
		//inicijalizacija liste registrovanih uredjaja
		
		devices = new Vector<LockWrapper>();
		
		msgProt = msgProtocol;
		
		try {
			// On failure the exception is only printed and conf keeps its earlier value, which is
			// null on first construction; later calls then load the base file.
			conf = new ConfigurationGetter(CONFIG_FILE +"_"+user);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	@Override
	public synchronized void addDevice( DeviceDriverInterface device ) {
		// A driver with an already registered type and id is ignored, so no second thread is
		// started for the same device.
		if( getDevice( device.getDeviceType(), device.getDeviceId() ) != null )
			return;
				
		LockWrapper wrapper = new LockWrapper(device,msgProt); 	
		
		//Dodajemo u listu
		devices.add(wrapper);
				
		// Started after being listed; the thread waits on its semaphore until addJob supplies
		// work.
		wrapper.start();
		
	}
	
	@Override
	public synchronized LockWrapper getDevice( String type, String id ) {
		String deviceId;
		for( LockWrapper i : devices ) {
			deviceId = i.getDrvr().getDeviceId();
			
			// The first wrapper in insertion order that matches both id and type wins; id is the
			// receiver, so a driver with a null id never matches.
			if( id.equals(deviceId) && i.getDrvr().getDeviceType().equals( type ) ) {
				return i;
			}
		}
				
		return null;
	}
	
	@Override
	public synchronized String getInfoOnDevices() {
		String info = new String();
		for( LockWrapper i : devices ) {
			// Each entry is followed by "|", so two devices give "A|B|" and an empty list gives an
			// empty string.
			info += i.getDrvr().getDeviceInfo() + "|";						
		}
		return info;
	}
	
	@Override
	public synchronized void removeDevice( DeviceDriverInterface device ) {		
		Iterator<LockWrapper> it = devices.iterator();
		while( it.hasNext() ) {
			// Compares by identity, removing every wrapper around that exact driver object; the
			// wrapper's thread is not touched here.
			if( it.next().getDrvr() == device ) {
				it.remove();
			}
		}
	}
	
	@Override
	public synchronized void removeDevice( String type, String id ) {	
		String deviceId;
		
		Iterator<LockWrapper> it = devices.iterator();
		while( it.hasNext() ) {
			LockWrapper i = it.next();
			deviceId = "";
			// If reading the id throws, the loop carries on with the empty id, so such a wrapper
			// normally stays.
			try {
				deviceId = i.getDrvr().getDeviceId();
			} catch (Exception e) {
				e.printStackTrace();
			}
					
			if( deviceId.equals( id ) && i.getDrvr().getDeviceType().equals( type ) ) {
				it.remove();
			}
		}		
	}
	
	/**
	 * salje podatke uredjaju da se izvrse i vraca rezultat iskazan do sada
	 * @param data
	 * @return
	 */
	@Override
	public synchronized HashMap<String, String> pushDeviceData( NetDataWrapper data ) {
		// The payload must be a DeviceDataInterface or null; any other type fails the cast.
		DeviceDataInterface deviceData = (DeviceDataInterface)data.getData();
		if( deviceData == null ) {
			//ako u data nije poslat podatak
			return new HashMap<String, String>();
		}else {
			String type = deviceData.getDeviceType();
			String id = deviceData.getDeviceId();
					
			LockWrapper dev = getDevice( type, id );
			if( dev == null ) {
				HashMap<String, String> badResult = new HashMap<String, String>();
				// Callers detect this case by "CODE" being "ERROR".
				badResult.put("MESSAGE", "Uredjaj nije dobro inicijalizovan ili nije povezan.");
				badResult.put("CODE", "ERROR");
				return badResult;  
			}
			
			// addJob waits until the previous job on this device is done. This method holds the
			// manager's lock while it waits, so other synchronized calls on the manager wait too.
			dev.addJob(data);
			
			// For remote data the wrapper thread sends the driver's result as a reply message, and
			// this method returns an empty map at once.
			if( data.isLocalDevice() ) {
				try {
					// The wrapper releases this semaphore after running a local job; if the wait
					// is interrupted, null is returned.
					dev.getLocalTransactionOver().acquire();
				} catch (InterruptedException e) {
					e.printStackTrace();
					return null;
				}
				
				//vratice samo ako je bio lokalno, a ne preko mreze
				//samo u tom slucaju povratna vrednost ima smisla
				return dev.getReturnData();
			}
		}
		
		return new HashMap<String, String>();
	}

	@Override
	public boolean isSharedDevices() {
		return sharedDevices;
	}

	@Override
	public void setSharedDevices(boolean sharedDevices) {		
		this.sharedDevices = sharedDevices;
	}

	@Override
	public synchronized LockWrapper getDeviceAt(int i) {
		// No range check; an index outside 0..size-1 makes the Vector throw.
		return devices.get(i);		
	}

	@Override
	public synchronized int getNumerOfControledDevices() {
		return devices.size();
	}
	
	/**
	 * Pocetni kod koji inicijalizuje uredjaje sa konfig fajla
	 * i dodaje ih u listu registrovanih uredjaja
	 * @throws Exception 
	 */
	public void addLocalDevicesAndStartThem() throws Exception {
		
		// conf is null only if the constructor failed to load the user's file; the base file is
		// used instead.
		if(conf == null) {
			conf = new ConfigurationGetter(CONFIG_FILE);
		}
		
		this.setSharedDevices(conf.getShared());
		 // ucita konfiguracione podatke
		
		Vector<NetDeviceSettings> temp = conf.getnetDevices();
		for(int i = 0; i < temp.size(); i++) 
			if((temp.get(i).getLocal() != null) && temp.get(i).getLocal().equals("yes")) {
				String type = temp.get(i).getType();
				String name = temp.get(i).getName();
				
				// Every collected driver matching both type and name is set up, so one entry can
				// start several drivers. The collector's list must already exist, since it is null
				// until a driver is added.
				for(int j = 0; j < DeviceDriverCollector.getDeviceDrivers().size(); j++) {
					if((DeviceDriverCollector.getDeviceDrivers().get(j)).getDeviceType().equals(type) &&
						(DeviceDriverCollector.getDeviceDrivers().get(j)).getDeviceName().equals(name)) {	//INITIALIZACIJA
						HashMap<String, String> param = new HashMap<String, String>();
						// Only cash registers receive a PORT key; other types get baud and PARAM1
						// to PARAM5 only.
						if (temp.get(i).getType().equals("TYPE_CASHREGISTER"))
							param.put("PORT", temp.get(i).getPort());
						
						param.put("BAUD", temp.get(i).getBaud());
						param.put("PARAM1", temp.get(i).getParam1());
						param.put("PARAM2", temp.get(i).getParam2());
						param.put("PARAM3", temp.get(i).getParam3());
						param.put("PARAM4", temp.get(i).getParam4());
						param.put("PARAM5", temp.get(i).getParam5());
						
						DeviceDriverCollector.getDeviceDrivers().get(j).initDriver(param);
						// The working directory is set after initDriver and before the run and
						// test calls that follow.
						DeviceDriverCollector.getDeviceDrivers().get(j).setWorkingDirectoryPath(PzApplication.getApplication().getDataFolder().getPath());
						
						//TEST da li driver detektuje registrovani uredjaj
						try {
							// A failed run or test only shows a dialog; the driver is still
							// registered below.
							DeviceDriverCollector.getDeviceDrivers().get(j).runDriver();
						}catch(Exception e) {
							JOptionPane.showMessageDialog(null, "Driver nije detektovao registrovani uredjaj.", "Greska", JOptionPane.ERROR_MESSAGE);
						}
						
						//TEST prijave i odjave uredjaja
						//Ako lepo zavrsi, to znaci da postoji uredjaj koji je spreman za razmenu podataka
						
						try {
							DeviceDriverCollector.getDeviceDrivers().get(j).testDriver();
						}catch (Exception e) {
							JOptionPane.showMessageDialog(null, e.getMessage() + "\n" +"Jedan ili više prijavljeni uredjaja nije moguće inicijalizovati.\n" +
									"Uključite uredjaj i iskoristite opciju 'test' da bi ste detektovali kad je uredjaj povezan.\n" +
									"Opcija test:Glavni meni: A:Podešavanja -> Razmena podataka -> Uredjaji -> Testiraj kase u upotrebi", "Greška pri inicijalizaciji uredjaja", JOptionPane.ERROR_MESSAGE);
						}
						
						// addDevice skips the driver if its type and id are already registered.
						addDevice(DeviceDriverCollector.getDeviceDrivers().get(j));
					}	
				}
			}
		
	}
	
	/**
	 * Each static helper loads the base file when nothing is loaded yet; if that load fails, conf
	 * stays null and the following call on it throws.
	 */
	public static void putSettingsToFile() throws ConfigurationException {
		if(conf == null)
			try {
				conf = new ConfigurationGetter(CONFIG_FILE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		conf.putSettingstoFile();
	}

	public static boolean getShared() {

		if(conf == null)
			try {
				conf = new ConfigurationGetter(CONFIG_FILE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return conf.getShared();
	}

	public static void setSettings(Vector<NetDeviceSettings> netdevices,
			boolean shared) {
		if(conf == null)
			try {
				conf = new ConfigurationGetter(CONFIG_FILE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		conf.setSettings(netdevices, shared);
	}

	public static Vector<NetDeviceSettings> getnetDevices() {

		if(conf == null)
			try {
				conf = new ConfigurationGetter(CONFIG_FILE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return conf.getnetDevices();
	}

	/**
	 * Returns the live list itself, outside the manager's lock.
	 */
	public Vector<LockWrapper> getDevices() {
		return devices;
	}
}
