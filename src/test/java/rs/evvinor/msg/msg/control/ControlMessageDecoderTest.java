/*
 * Round-trips OnlineUserData through codeData and decodeData with values that hold semicolons,
 * colons, spaces, parentheses and commas, so the encoding must keep every field apart and intact.
 * A name that was never set decodes as null, and empty action and device lists stay empty.
 */
package rs.evvinor.msg.msg.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class ControlMessageDecoderTest {

	@Test
	public void everyFieldRoundTripsWithSeparatorsSpacesAndParentheses() {
		OnlineUserData data = new OnlineUserData();
		data.setQueue("queue.ana(Ana Petrovic)");
		data.setState("B");
		data.setCompany("Firma; d.o.o. (Beograd)");
		data.setRank("");
		data.setPosition("Sef: prodaje");
		data.setRemoteId("123 456 789");
		data.addAction("PORUKA");
		data.addAction("ID:X;Y");
		data.addDevice("queue.ana(Ana Petrovic):K-1:TYPE_CASHREGISTER:Kasa, 1 (sprat: 2)");

		// The rank was set to the empty string and must come back empty, not null; the unset name
		// must come back null.
		OnlineUserData back = ControlMessageDecoder.decodeData(ControlMessageDecoder.codeData(data));

		assertNull(back.getName());
		assertEquals("queue.ana(Ana Petrovic)", back.getQueue());
		assertEquals("B", back.getState());
		assertEquals("Firma; d.o.o. (Beograd)", back.getCompany());
		assertEquals("", back.getRank());
		assertEquals("Sef: prodaje", back.getPosition());
		assertEquals("123 456 789", back.getRemoteID());
		assertEquals(Arrays.asList("PORUKA", "ID:X;Y"), back.getActions());
		assertEquals(Arrays.asList("queue.ana(Ana Petrovic):K-1:TYPE_CASHREGISTER:Kasa, 1 (sprat: 2)"), back.getDevices());
	}

	@Test
	public void emptyListsStayEmpty() {
		// A fresh object has no actions or devices, and its encoding must not turn that into a
		// single empty entry.
		OnlineUserData back = ControlMessageDecoder.decodeData(ControlMessageDecoder.codeData(new OnlineUserData()));
		assertEquals(0, back.getActions().size());
		assertEquals(0, back.getDevices().size());
	}
}
