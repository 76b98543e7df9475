package rs.evvinor.swing;

import javax.swing.JPanel;

/**
 * Stand-in for the host's widget: a panel with an id, a title and a place in the main window.
 */
public abstract class PzWidget extends JPanel {

	/**
	 * Place of the widget in the host's grid.
	 */
	public static class Location {
		public Location(int x, int y, int width, int height) {
		}
	}

	private String title;
	private boolean visibleByDefault;

	public abstract void initData();

	public void setID(String id) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setDefaultLocation(Location location) {
	}

	public void setVisibleByDefault(boolean visibleByDefault) {
		this.visibleByDefault = visibleByDefault;
	}

	public boolean isVisibleByDefault() {
		return visibleByDefault;
	}
}
