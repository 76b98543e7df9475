/*
 * Sends a fiscal bill or a till control command to a configured cash register and turns its reply
 * into a result map or a CRException. The payload is wrapped in DeviceData with the chosen
 * device's id and type. It is then either handed directly to the local device manager or sent
 * asynchronously to the device's queue with a response listener. Both paths reduce the reply to a
 * code, a message and an info text, and the code decides the outcome.
 */
package rs.evvinor.msg.device.cashregister;

import java.util.HashMap;
import java.util.Vector;

import javax.jms.JMSException;

import rs.evvinor.msg.PzExtensionLoader;
import rs.evvinor.msg.device.DeviceManager;
import rs.evvinor.msg.device.DevicePickerWindow;
import rs.evvinor.msg.device.NetDataWrapper;
import rs.evvinor.msg.device.cashregister.data.CashRegisterBill;
import rs.evvinor.msg.device.cashregister.data.CashRegisterControl;
import rs.evvinor.msg.device.cashregister.data.DeviceData;
import rs.evvinor.msg.device.cashregister.exceptions.CRException;
import rs.evvinor.msg.msg.MsgProtocol;
import rs.evvinor.msg.msg.ResponseListener;
import rs.evvinor.msg.tools.xml.NetDeviceSettings;

/**
 * Klasa koja sluzi za razmenu podataka izmedju desktop aplikacije, koja koristi kasu i same kase. Sa kasom se komunicira lokalno ili preko reda poruka.
 */

public class CashRegisterHandler {

	
	/**
	 * Metoda za slanje fiskalnog racuna na podrazumevanu kasu.
	 * @param cashRegisterData - objekat koji sadrzi podatke o fiskalnom racunu ili blagajnickim operacijama
	 * @return - HashMap<String,String> sa kodovima i porukama koje vraca kasa 
	 * @throws CRException - Exception ukoliko se ne uspe stampanje racuna, ili se nisu dobile povratne informacije
	 */
	
	public static HashMap<String, String> sendToDefaultCashRegister(Object cashRegisterData) throws CRException
	{
		
		CashRegisterBill bill = null;
		CashRegisterControl control = null;
		
		String code = null;
		String message = null;
		String infos = null;
		
		HashMap<String, String> result = new HashMap<String, String>();
		
		if(cashRegisterData instanceof CashRegisterBill)
		{
			bill = (CashRegisterBill) cashRegisterData;
		}
		
		
		else if(cashRegisterData instanceof CashRegisterControl)
		{
			control = (CashRegisterControl) cashRegisterData;
		}
		
		
		
		Vector<NetDeviceSettings> deviceInfos = DeviceManager.getnetDevices();
		
		// A null device list and an empty one are both rejected here, before the picker runs.
		if(deviceInfos == null || deviceInfos.size() == 0)
		{
			throw new CRException("Nije podesen ni jedan uredjaj za stampanje fiskalnih racuna,\n idite na meni za podesavanje uredjaja i podesite uredjaj koji zelite da koristite.");
		}
		
		NetDeviceSettings deviceSettings=DevicePickerWindow.getDevice(deviceInfos, "TYPE_CASHREGISTER");
		
		if(deviceSettings==null)
		{
			throw new CRException("Nije podesena ni jedna kasa za rad.\nIdite na meni za podesavanje uredjaja i podesite kasu koju zelite da koristite.");
		}
		
		DeviceData data = new DeviceData();
		
		data.setDeviceId(deviceSettings.getId());
		data.setDeviceType(deviceSettings.getType());
		
		if(bill != null)
		{
			data.setData(bill);
		}
		else
		{
			data.setData(control);
		}

		
		// Only the exact string "yes" selects the local path; any other value goes through the
		// message queue.
		if(deviceSettings.getLocal().equals("yes"))
		{
			NetDataWrapper nw = new NetDataWrapper();
			nw.setData(data);
			nw.setLocalDevice(true);
			HashMap<String, String> temp= PzExtensionLoader.getInstance().getDeviceManager().pushDeviceData(nw);
			// A null or empty reply is turned into an ERROR code, so the local path always yields
			// a code.
			if(temp!=null && temp.size()!=0)
			{
				message = temp.get("MESSAGE");
				infos = temp.get("INFO");
				code = temp.get("CODE");
			}else
			{
				message = "Uredjaj ne vraca nikakve poruke";
				code = "ERROR";
			}
			
		}
		else
		{
			MsgProtocol msgProtocol = MsgProtocol.getInstance();
			
			if(msgProtocol == null)
			{
				throw new CRException("Komunacija sa serverom za razmenu poruka nije ostvarena");
			}
			
			ResponseListener listener = new ResponseListener();
			
			try {
				msgProtocol.sendDeviceDataMessageASync(
						msgProtocol.createDestinationFromQueueName(deviceSettings.getQueue()),
						data, listener);
			} catch (JMSException e) {
				throw new CRException(e.getMessage());
			}
			// The send above is asynchronous, so the status, message and info are read only after
			// waitOnResponse returns.
			listener.waitOnResponse();
			code = listener.getStatusCode();
			message = listener.getMessageCode();
			infos = listener.getInfoMessage();
		}
		
	
		// On ERROR, the device's message and info text reach the caller only through the thrown
		// exception.
		if(code.equals("ERROR"))
		{
			CRException crEx = new CRException(message);
			crEx.setMessages(message);
			crEx.setInfos(infos);
			throw crEx;
		}
		else
		{
			// The local reply uses the key INFO, but the result uses INFOS. A code other than
			// ERROR or SUCCESS returns an empty map.
			if(code.equals("SUCCESS"))
			{
				result.put("CODE", "SUCCESS");
				result.put("MESSAGE", message);
				result.put("INFOS", infos);
			}
		}
		
		return result;
					
	}

}
