/*
 * Simulated device driver for testing the driver contract without hardware. The ID constructor
 * opens a DummyDeviceTerminal dialog. Each call to runDeviceWithData logs the payload there, waits
 * two seconds, then updates the terminal's last-message and count labels before returning a fixed
 * OK response. The error queries always report no error. The remaining lifecycle and configuration
 * methods do nothing or return null or false.
 */
package rs.evvinor.msg.device.dummy;

import java.util.HashMap;

import rs.evvinor.msg.device.interfaces.DeviceDataInterface;
import rs.evvinor.msg.device.interfaces.DeviceDriverInterface;
import rs.evvinor.swing.PzPanel;

public class DummyDeviceDriver implements DeviceDriverInterface {

	// Error codes
	private static final byte ERROR_NO_ERROR = 0;

	private static final String TYPE_DUMMY = "TYPE_DUMMY";

	private String id;

	private DummyDeviceTerminal terminal;

	public DummyDeviceDriver(String ID) {
		this.terminal = new DummyDeviceTerminal(ID);
		terminal.setVisible(true);
		this.id = ID;
	}

	public static Object getGUIBuilderInstance() {
		// Uses the Boolean constructor, so no terminal dialog is created or shown.
		return new DummyDeviceDriver(Boolean.FALSE);
	}

	public DummyDeviceDriver(Boolean initGUI) {
	}

	public String getDeviceId() {
		return id;
	}

	public String getDeviceInfo() {
		return "TestDummyDevice" + id;
	}

	public String getDeviceName() {
		return "DummyDeviceName" + id;
	}

	public String getDeviceType() {
		return TYPE_DUMMY;
	}

	public byte getLastErrorCode() {
		// always returns NO_ERROR
		return ERROR_NO_ERROR;
	}

	public String getLastErrorText() {
		// always reports no error
		return "No Error";
	}

	public void run() {
	}

	public HashMap<String, String> runDeviceWithData(DeviceDataInterface data) {
		// The payload must be a DummyDeviceData whose data is a String holding a decimal integer,
		// or the casts here or parseInt below throw. For data "7" the result is MESSAGE="RESPONSE
		// 7" and CODE="OK", and the terminal shows 7 as the last message.
		terminal.appendText("Received data:"+(String)((DummyDeviceData)data).getData());
		HashMap<String, String> temp = new HashMap<String, String>();
		temp.put("MESSAGE", "RESPONSE "+((DummyDeviceData)data).getData());
		temp.put("CODE", "OK");
		// simulate 2 seconds work
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		terminal.setZadnjaPoruka(Integer.parseInt((String)((DummyDeviceData)data).getData()));
		terminal.setBrojObradjenihPoruka();
		// Print this after actual work is done
		terminal.appendText("WORK DONE! ("+(String)((DummyDeviceData)data).getData()+")");
		return temp;
	}

	public String getDriverVersion() {
		return "1.0";
	}

	@Override
	public String getFabricatingNr() {
		return null;
	}

	@Override
	public void runDriver() {
	}

	@Override
	public void stopDriver() {
	}

	@Override
	public boolean initDriver(HashMap<String, String> params) {
		return false;
	}

	@Override
	public String testDriver() throws Exception {
		return null;
	}

	@Override
	public HashMap<String, String> getParams() {
		return null;
	}

	@Override
	public PzPanel getConfPanel() {
		return null;
	}

	@Override
	public void setWorkingDirectoryPath(String path) {
	}

	@Override
	public Object getResource(Byte resourceId) {
		return null;
	}
}
