/*
 * Envelope for data sent to a device: the target type and id plus an untyped payload.
 */
package rs.evvinor.msg.device.interfaces;

public interface DeviceDataInterface {

	public String getDeviceType();

	public String getDeviceId();

	public void setDeviceType(String str);

	public void setDeviceId(String str);

	public void setData(Object o);

	public Object getData();

}
