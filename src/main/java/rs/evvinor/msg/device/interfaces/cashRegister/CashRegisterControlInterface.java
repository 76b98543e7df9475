/*
 * Contract for a control request to a cash register. It holds a control code that names the
 * operation, taken from the constants below, plus a string parameter map for that operation.
 */
package rs.evvinor.msg.device.interfaces.cashRegister;

import java.util.HashMap;

/**
 * Every developed CashRegisterControl class must obey this interface
 * 
 */
public interface CashRegisterControlInterface {

	final String CODE_CLOSE_THE_DAY = "CODE_CLOSE_THE_DAY";
	final String CODE_DAILY_INFO = "CODE_DAILY_INFO";
	final String CODE_DELETE_ALL_ART = "CODE_DELETE_ALL_ART";
	final String CODE_TEST = "CODE_TEST";
	final String CODE_PERIODICAL = "CODE_PERIODICAL";
	final String CODE_TO_DISPLAY = "CODE_TO_DISPLAY";
	final String CODE_DIAGNOSE = "CODE_DIAGNOSE";
	final String CODE_INFO = "CODE_INFO";
	final String CODE_INFO_ART = "CODE_INFO_ART";
	final String CODE_PRINT_TEXT = "CODE_PRINT_TEXT";
	final String CODE_LAST_BILL_NO = "CODE_LAST_BILL_NO";
	final String CODE_GET_HEADER = "CODE_GET_HEADER";
	final String CODE_GET_FOOTER = "CODE_GET_FOOTER";
	/**
	 * The value is "CODE_SELL_DISPLAY", not the constant's name, so code that compares strings
	 * must use this value.
	 */
	final String CODE_SELL_TO_DISPLAY = "CODE_SELL_DISPLAY";

	public String getControlCode();

	public void setControlCode(String controlCode);

	public HashMap<String, String> getParameters();

	public void setParameters(HashMap<String, String> parameters);
}
