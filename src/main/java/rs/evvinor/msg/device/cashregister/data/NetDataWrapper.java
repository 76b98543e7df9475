/*
 * Pairs any payload object with the JMS destination that replies should go to; the no-argument
 * constructor leaves both null until the setters are called.
 */
package rs.evvinor.msg.device.cashregister.data;

import java.io.Serializable;

import javax.jms.Destination;

public class NetDataWrapper implements Serializable {
	
	
	Object data;
	Destination replyTo;
	
	public Object getData() {
		return data;
	}
	public void setData(Object data) {
		this.data = data;
	}
	public Destination getReplyTo() {
		return replyTo;
	}
	public void setReplyTo(Destination replyTo) {
		this.replyTo = replyTo;
	}
	
	public NetDataWrapper(Object data, Destination replyTo)
	{
		this.data = data;
		this.replyTo = replyTo;
	}
	
	public NetDataWrapper()
	{
		
	}


}
