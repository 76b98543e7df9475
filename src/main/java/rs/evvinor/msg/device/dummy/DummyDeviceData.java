package rs.evvinor.msg.device.dummy;

import java.io.Serializable;

import rs.evvinor.msg.device.interfaces.DeviceDataInterface;

/**
 * Payload holder for DummyDeviceDriver. That driver casts getData to String and parses it as an
 * int, so data must hold text such as "42".
 */
public class DummyDeviceData implements DeviceDataInterface, Serializable {

	Object data;
	String id1;
	String type1;

	public String getDeviceId() {
		return id1;
	}

	public String getDeviceType() {
		return type1;
	}

	public void setData(Object d) {
		data = d;
	}

	public Object getData() {
		return data;
	}

	public void setDeviceId(String id) {
		this.id1 = id;
	}

	public void setDeviceType(String type) {
		this.type1 = type;
	}

}
