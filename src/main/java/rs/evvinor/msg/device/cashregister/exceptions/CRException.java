/*
 * Checked exception for cash register errors that carries two extra strings: messages, filled by
 * the message constructor or its setter, and infos, which only its setter sets.
 */
package rs.evvinor.msg.device.cashregister.exceptions;

public class CRException extends Exception {

	String messages;
	String infos;

	public CRException() {
		super();
	}

	public CRException(String message) {
		super(message);
		this.messages = message;
	}

	public void setInfos(String msg) {
		infos = msg;
	}
	public String getInfos() {
		return infos;
	}

	public void setMessages(String msg) {
		messages = msg;
	}

	public String getMessages() {
		return messages;
	}

}
