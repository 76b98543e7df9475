/*
 * Round-trips a one-article CashRegisterBill through JAXB. It marshals the bill to formatted XML
 * in a StringWriter, then unmarshals that text with the same context and casts the result back to
 * CashRegisterBill. A marshalling failure prints the trace and returns before the unmarshal step.
 */
package rs.evvinor.msg.test;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.stream.StreamSource;

import rs.evvinor.msg.device.cashregister.data.Article;
import rs.evvinor.msg.device.cashregister.data.CashRegisterBill;

public class TestJAXB {

	public static void main(String[] args) {
		
		CashRegisterBill bill = new CashRegisterBill();
		
		Article article = new Article();
		article.setName("ime");
		article.setPLU(123142);
		article.setPrice(new BigDecimal("123.45"));
		article.setQuantity(new BigDecimal(1));
		
		bill.addArticle(article);
		JAXBContext jaxbContext = null;
		
		StringWriter sw = new StringWriter();
		Marshaller marshaller;
		try {
			// The context is built from CashRegisterBill alone, so that class must carry the JAXB
			// mapping for itself and for its articles.
			jaxbContext = JAXBContext.newInstance(CashRegisterBill.class);
			marshaller = jaxbContext.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			marshaller.marshal(bill, sw);
		} catch (JAXBException e) {
			e.printStackTrace();
			// Returning here keeps the unmarshal step from running on a null context or an empty
			// string.
			return;
		}				
				
		String output = sw.toString();
		
		Unmarshaller unmarshaller;
		try {
			unmarshaller = jaxbContext.createUnmarshaller();
			// A StreamSource over a StringReader reads back exactly the XML text produced above.
			Object obj = unmarshaller.unmarshal(new StreamSource(new StringReader(output)));
			CashRegisterBill unmarshalledBill = (CashRegisterBill)obj;
		} catch (JAXBException e) {
			e.printStackTrace();
		}				
	}
}
