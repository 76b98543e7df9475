package rs.evvinor.msg.device.cashregister.data;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import rs.evvinor.msg.device.interfaces.DeviceDataInterface;

@XmlRootElement
@XmlType(propOrder = {"data","deviceId","deviceType"})
/**
 * Klasa koja sadrzi podatke o uredjaju koji treba da primi paket sa podacima i o tipu uredjaja i podacima
 */
public class DeviceData implements DeviceDataInterface,Serializable {
	
	
	// Holds a CashRegisterBill or CashRegisterControl when built by CashRegisterHandler, or null
	// if neither was given.
	Object data;
	// Copied from the id and type of the chosen device settings.
	String deviceId;
	String deviceType;
	public String getDeviceId() {
		return deviceId;
	}
	public String getDeviceType() {
		return deviceType;
	}
	public void setData(Object data) {
		this.data = data;

	}
	public Object getData() {
		return data;
	}
	public void setDeviceId(String id) {
		this.deviceId = id;
		
	}
	public void setDeviceType(String type) {
		this.deviceType = type;
		
	}
}
