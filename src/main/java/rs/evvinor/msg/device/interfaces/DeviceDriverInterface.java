package rs.evvinor.msg.device.interfaces;

import java.util.HashMap;

import javax.swing.JPanel;

/**
 * All drivers that obey this interface will be able to use RS API for sending
 * and receiving data
 * 
 */
public interface DeviceDriverInterface {

	/**
	 * Initialize driver using parameter HashMap
	 * 
	 * @param params
	 * @return status of initialization process
	 */
	public boolean initDriver(HashMap<String, String> params);

	/**
	 * Started when RS parent starts to run. Place here code that needs to be
	 * executed during job
	 * 
	 * @throws Exception
	 */
	public void runDriver() throws Exception;

	/**
	 * Code executed when stoping driver
	 */
	public void stopDriver();

	/**
	 * DummyDeviceDriver returns null here, so callers cannot assume a result text.
	 */
	public String testDriver() throws Exception;

	/**
	 * Must return device name (must be unique)
	 * 
	 * @return
	 */
	public String getDeviceName();

	/**
	 * Returns device type (must be unique)
	 * 
	 * @return
	 */
	public String getDeviceType();

	/**
	 * Returns device id
	 * 
	 * @return
	 */
	public String getDeviceId();

	/**
	 * Returns device serial number
	 * 
	 * @return
	 */
	public String getFabricatingNr();

	/**
	 * Returns device information
	 */
	public String getDeviceInfo();

	/**
	 * Returns Driver version
	 */
	public String getDriverVersion();

	/**
	 * Method (thread) called by RS manager each time a new piece of data needs
	 * to be processed needed to be executed during job
	 */
	public HashMap<String, String> runDeviceWithData(DeviceDataInterface data);

	/**
	 * Same signature as Runnable.run, but this interface does not extend Runnable.
	 */
	public void run();

	/**
	 * Get status code of last action on device. If returns other than 0 let
	 * getLastErrorText return appropriate description of problem
	 * 
	 * @return
	 */
	public byte getLastErrorCode();

	/**
	 * Should return description of error that occurred during last action
	 * according to code returned by getLastErrorCode method
	 * 
	 * @return
	 */
	public String getLastErrorText();

	public void setWorkingDirectoryPath(String workDir);

	/**
	 * DummyDeviceDriver returns null here, so callers cannot assume a map.
	 */
	public HashMap<String, String> getParams();

	/**
	 * Panel GUI where user can choose configuration parameters
	 * 
	 * @return
	 */
	public JPanel getConfPanel();

	/**
	 * @return Resource
	 */
	public Object getResource(Byte resourceCode);

}
