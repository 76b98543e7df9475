/*
 * Parses an XML resource from a class loader into a DOM document.
 */
package rs.evvinor.util;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Stand-in for the host's file helpers.
 */
public class PzFileUtility {

	public static Document loadXML(String resourcePath, ClassLoader loader) throws Exception {
		try (InputStream in = loader.getResourceAsStream(resourcePath)) {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		}
	}
}
