package rs.evvinor.msg.msg.interfaces;

import javax.jms.MessageListener;

/**
 * Ceka odgovor na jedan zahtev. newStart se poziva pre slanja, a waitToDestroyConsumer blokira dok
 * odgovor ne stigne ili ne istekne vreme.
 */
public interface ResponseListenerInterface extends MessageListener {
	void newStart();

	void waitToDestroyConsumer();
}
