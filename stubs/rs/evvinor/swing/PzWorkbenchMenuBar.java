package rs.evvinor.swing;

import javax.swing.JMenuBar;

/**
 * Stand-in for the host's menu bar, whose menus are found by id.
 */
public class PzWorkbenchMenuBar extends JMenuBar {

	public PzMenu getMenuById(String id) {
		for (int i = 0; i < getMenuCount(); i++) {
			if (getMenu(i) instanceof PzMenu && ((PzMenu) getMenu(i)).getId().equals(id)) {
				return (PzMenu) getMenu(i);
			}
		}
		return null;
	}
}
