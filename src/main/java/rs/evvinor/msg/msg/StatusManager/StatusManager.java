package rs.evvinor.msg.msg.StatusManager;

/**
 * Dostupnost ove radne stanice: A dostupan, B zauzet, I neaktivan, W odsutan, O nedostupan.
 */
public class StatusManager {

	private volatile String activeLocalState = "A";

	public String getActiveLocalState() {
		return activeLocalState;
	}

	public void setActiveLocalState(String state) {
		this.activeLocalState = state;
	}
}
