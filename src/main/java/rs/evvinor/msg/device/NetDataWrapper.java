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
	Object d;
	
	/*
	 * Adresa na koju se salje odgovor
	 */
	Destination f;

	/**
	 * False by default, so a wrapper counts as a network job answered through getReplyTo unless
	 * setLocalDevice(true) is called.
	 */
	boolean localDevice = false;
	
	public Object getData() {
		return d;
	}

	public void setData(Object d) {
		this.d = d;
	}

	public Destination getReplyTo() {
		return f;
	}

	public void setReplyTo(Destination f) {
		this.f = f;
	}

	public NetDataWrapper(Object data, Destination from) {
		super();
		this.d = data;
		this.f = from;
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
