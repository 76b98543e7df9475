/*
 * Serializable holder for one device message, with an id and type that name the target device and
 * an untyped payload that the receiving driver casts itself.
 */
package rs.evvinor.msg.device.dummy;

import java.io.Serializable;

import rs.evvinor.msg.device.interfaces.DeviceDataInterface;

public class DummyDeviceData implements DeviceDataInterface, Serializable {

	Object data;
	String id;
	String type;

	public String getDeviceId() {
		return id;
	}

	public String getDeviceType() {
		return type;
	}

	public void setData(Object d) {
		data = d;
	}

	public Object getData() {
		return data;
	}

	public void setDeviceId(String id) {
		this.id = id;
	}

	public void setDeviceType(String type) {
		this.type = type;
	}

}
