package rs.evvinor.msg.device;

import java.io.Serializable;

import javax.jms.Destination;

/**
 * Klasa koja sadrzi podatke o poslatoj poruci
 * da bi druga strana komunikacije imala informacije
 * na koju adresu da posalje eventualni odgovor
 *
 */

public class NetDataWrapper implements Serializable {
	/*
	 * Podatak namenjen jednom od uredjaja
	 */
	Object data;
	
	/*
	 * Adresa na koju se salje odgovor
	 */
	Destination replyTo;

	/**
	 * False by default, so a wrapper counts as a network job answered through getReplyTo unless
	 * setLocalDevice(true) is called.
	 */
	boolean localDevice = false;
	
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

	public NetDataWrapper(Object data, Destination from) {
		super();
		this.data = data;
		this.replyTo = from;
	}

	/**
	 * Podatak koji se razmenjuje je poslat do driver lokalno, a ne
	 * preko mreze, u tom slucaju pozivalac ceka na rezultat lokalno
	 * umesto povratne poruke.
	 * @return
	 */
	public boolean isLocalDevice() {
		return localDevice;
	}

	public void setLocalDevice(boolean localDevice) {
		this.localDevice = localDevice;
	}

	/**
	 * Leaves the data and the reply destination null. pushDeviceData answers null data with an
	 * empty map.
	 */
	public NetDataWrapper() {
	}

}
