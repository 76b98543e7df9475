package rs.evvinor.msg.device.interfaces;

import java.util.HashMap;

import rs.evvinor.msg.device.LockWrapper;
import rs.evvinor.msg.device.NetDataWrapper;

/**
 * 
 * Interface that needs to be implemented in order for RS plugin business logic
 * to insert data
 * 
 * 
 */
public interface DeviceManagerInterface {

	/**
	 * Get device driver that can accept configuration and data
	 * 
	 * @param deviceType
	 * @param deviceId
	 * @return
	 */
	public LockWrapper getDevice(String deviceType, String deviceId);

	/**
	 * Devices are later found by type and id, and the driver docs require names and types to be
	 * unique.
	 */
	public void addDevice(DeviceDriverInterface newDevice);

	public void removeDevice(DeviceDriverInterface device);

	/**
	 * Removes a device by the same type and id pair that getDevice looks it up by.
	 */
	public void removeDevice(String deviceType, String deviceId);

	/**
	 * Returns text describing the registered devices.
	 */
	public String getInfoOnDevices();

	/**
	 * Returns number of controlled devices
	 * 
	 * @return
	 */
	public int getNumerOfControledDevices();

	/**
	 * Get LockWrapper that wraps a device located at location listPlace
	 * 
	 * @param listPlace
	 * @return
	 */
	public LockWrapper getDeviceAt(int listPlace);

	/**
	 * Send data to be processed by device manager
	 * 
	 * @param data
	 */
	public HashMap<String, String> pushDeviceData(NetDataWrapper data);

	/**
	 * Reports the flag last given to setSharedDevices. That flag decides whether running devices
	 * waits until all data is collected.
	 */
	public boolean isSharedDevices();

	/**
	 * If there are devices connected to the same node then setSharedDevices
	 * should be set to true in order to postpone running devices until all data
	 * is collected. Also setSharedDevice(TRUE) will affect device data collector on
	 * how to handle pushing data to device
	 * 
	 * @param isShareDevices
	 */
	public void setSharedDevices(boolean isShareDevices);

}
