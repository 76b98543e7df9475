/*
 * Swing widget that shows PnlDostupniKorisnici in its center. The constructor sets its ID, title
 * and default location. The panel's data is loaded only when initData calls init.
 */
package rs.evvinor.msg.widget;

import java.awt.BorderLayout;

import rs.evvinor.msg.widget.panel.PnlDostupniKorisnici;
import rs.evvinor.swing.PzWidget;

/**
 * Widget sa listom korisnika koji su na mrezi
 * 
 */
public class Widgetmsg extends PzWidget {

	private PnlDostupniKorisnici pnl;

	public Widgetmsg() {

		setLayout(new BorderLayout());
		pnl = new PnlDostupniKorisnici();
		add(pnl, BorderLayout.CENTER);

		setID("KORISNICI");
		setTitle("Dostupni Korisnici");
		setDefaultLocation(new Location(4, 0, 1, 3));

		setVisibleByDefault(false);
	}

	@Override
	public void initData() {

		pnl.init();

	}

	/**
	 * Returns false whatever was passed to setVisibleByDefault.
	 */
	public boolean isVisibleByDefault() {
		return false;
	}
}
