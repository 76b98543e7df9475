/*
 * Wraps the available-users panel as a hidden-by-default widget with id TOPIC_CHAT. The panel
 * loads nothing until initData() calls its init().
 */
package rs.evvinor.msg.widgetTopic;

import java.awt.BorderLayout;

import rs.evvinor.msg.widget.panel.PnlDostupniKorisnici;
import rs.evvinor.swing.PzWidget;

public class WidgetTopic extends PzWidget
{
    private PnlDostupniKorisnici pnl;
    
    public WidgetTopic() {
        setLayout(new BorderLayout());
        pnl = new PnlDostupniKorisnici();
        add(pnl, BorderLayout.CENTER);
        setID("TOPIC_CHAT");
        setTitle("Javna razmena poruka");
        setDefaultLocation(new Location(4, 0, 1, 3));
        setVisibleByDefault(false);
    }
    
    public void initData()
    {
        pnl.init();
    }
    
    /**
     * Returns false whatever setVisibleByDefault was given.
     */
    @Override
	public boolean isVisibleByDefault() {
		return false;
	}
}
