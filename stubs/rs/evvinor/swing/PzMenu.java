/*
 * Builds a menu from an XML element, turning each descendant item element into a PzMenuItem that
 * is both added and listed.
 */
package rs.evvinor.swing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the host's menu, built from an XML element:
 * &lt;menu id="..." text="..."&gt;&lt;item text="..." class="window class"/&gt;&lt;/menu&gt;.
 */
public class PzMenu extends JMenu {

	private final String id;
	private final List<PzMenuItem> items = new ArrayList<PzMenuItem>();

	public PzMenu(String id, String text) {
		super(text);
		this.id = id;
	}

	public PzMenu(Element element, ClassLoader loader) {
		this(element.getAttribute("id"), element.getAttribute("text"));
		NodeList nodes = element.getElementsByTagName("item");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element item = (Element) nodes.item(i);
			PzMenuItem menuItem = new PzMenuItem(item.getAttribute("text"), item.getAttribute("class"), loader);
			items.add(menuItem);
			add(menuItem);
		}
	}

	public String getId() {
		return id;
	}

	public List<PzMenuItem> getItems() {
		return items;
	}
}
