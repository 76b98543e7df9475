/*
 * Carries a till control command as a code plus a map of string parameters, which JAXB serialises
 * with the code first.
 */
package rs.evvinor.msg.device.cashregister.data;

import java.io.Serializable;
import java.util.HashMap;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import rs.evvinor.msg.device.interfaces.cashRegister.CashRegisterControlInterface;

/**
 * Klasa koja predstavlja komandu za kontrolu kase
 */
@XmlRootElement
@XmlType(propOrder = {"controlCode","parameters"})
public class CashRegisterControl implements CashRegisterControlInterface,Serializable {

	
	private String controlCode;
	// Null until setParameters is called; the map is stored by reference, so later changes made by
	// the caller show through.
	private HashMap<String, String> parameters;
	public String getControlCode() {
		return controlCode;
	}
	public HashMap<String, String> getParameters() {
		return parameters;
	}
	public void setControlCode(String code) {
		this.controlCode = code;
		
	}
	public void setParameters(HashMap<String, String> parameters) {
		this.parameters = parameters;
		
	}
	
	
}
