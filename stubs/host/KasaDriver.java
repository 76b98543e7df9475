package host;

import java.math.BigDecimal;
import java.util.HashMap;

import javax.swing.JPanel;

import rs.evvinor.msg.device.cashregister.data.Article;
import rs.evvinor.msg.device.cashregister.data.CashRegisterBill;
import rs.evvinor.msg.device.cashregister.data.CashRegisterControl;
import rs.evvinor.msg.device.interfaces.DeviceDataInterface;
import rs.evvinor.msg.device.interfaces.DeviceDriverInterface;
import rs.evvinor.msg.device.interfaces.cashRegister.CashRegister;
import rs.evvinor.msg.device.interfaces.cashRegister.CashRegisterControlInterface;

/**
 * Stand-in for a cash-register driver plug-in that the host hands in. No device is attached: a bill
 * is answered with its total and the change, a control command by its code.
 */
public class KasaDriver implements DeviceDriverInterface {

	private final String id;
	private HashMap<String, String> params;

	public KasaDriver(String id) {
		this.id = id;
	}

	@Override
	public boolean initDriver(HashMap<String, String> params) {
		this.params = params;
		return true;
	}

	@Override
	public HashMap<String, String> runDeviceWithData(DeviceDataInterface data) {
		HashMap<String, String> answer = new HashMap<String, String>();
		Object o = data.getData();
		if (o instanceof CashRegisterBill) {
			CashRegisterBill bill = (CashRegisterBill) o;
			BigDecimal total = BigDecimal.ZERO;
			for (Article a : bill.getArticles()) {
				total = total.add(a.getPrice().multiply(a.getQuantity()));
			}
			BigDecimal change = bill.getPaidAmountCash().add(bill.getPaidAmountCheck()).add(bill.getPaidAmountCard()).subtract(total);
			answer.put("CODE", "SUCCESS");
			answer.put("MESSAGE", "Račun je izdat. Ukupno: " + total + ", kusur: " + change);
			answer.put("INFO", "UKUPNO:" + total + ";KUSUR:" + change);
		} else if (o instanceof CashRegisterControl
				&& CashRegisterControlInterface.CODE_TEST.equals(((CashRegisterControl) o).getControlCode())) {
			answer.put("CODE", "SUCCESS");
			answer.put("MESSAGE", "Uredjaj radi.");
			answer.put("INFO", getDeviceInfo());
		} else {
			answer.put("CODE", "ERROR");
			answer.put("MESSAGE", "Kasa ne podrzava ovu komandu.");
		}
		return answer;
	}

	@Override
	public void runDriver() {
	}

	@Override
	public void stopDriver() {
	}

	@Override
	public String testDriver() {
		return "OK";
	}

	@Override
	public String getDeviceName() {
		return "Test kasa";
	}

	@Override
	public String getDeviceType() {
		return CashRegister.TYPE_CASHREGISTER;
	}

	@Override
	public String getDeviceId() {
		return id;
	}

	@Override
	public String getFabricatingNr() {
		return id;
	}

	@Override
	public String getDeviceInfo() {
		return "Test kasa " + id;
	}

	@Override
	public String getDriverVersion() {
		return "1.0";
	}

	@Override
	public void run() {
	}

	@Override
	public byte getLastErrorCode() {
		return 0;
	}

	@Override
	public String getLastErrorText() {
		return "";
	}

	@Override
	public void setWorkingDirectoryPath(String workDir) {
	}

	@Override
	public HashMap<String, String> getParams() {
		return params;
	}

	@Override
	public JPanel getConfPanel() {
		return null;
	}

	@Override
	public Object getResource(Byte resourceCode) {
		return null;
	}
}
