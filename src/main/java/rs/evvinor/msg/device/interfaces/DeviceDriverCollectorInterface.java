/*
 * Contract for a collection that cash register devices can be added to and removed from.
 */
package rs.evvinor.msg.device.interfaces;

import rs.evvinor.msg.device.interfaces.cashRegister.CashRegister;

public interface DeviceDriverCollectorInterface {

	public void addDevice(CashRegister device);

	public void removeDevice(CashRegister device);

}
