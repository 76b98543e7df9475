package rs.evvinor.swing;

/**
 * Stand-in for the host's menu registry: puts a menu's items into the workbench menu of the same
 * id, adding that menu when the workbench has none.
 */
public class PzMenuRegistry {

	private final PzWorkbench workbench;

	public PzMenuRegistry(PzWorkbench workbench) {
		this.workbench = workbench;
	}

	public void add(PzMenu menu) {
		PzMenu target = workbench.getWorkbenchMenuBar().getMenuById(menu.getId());
		if (target == null) {
			target = new PzMenu(menu.getId(), menu.getText());
			workbench.getWorkbenchMenuBar().add(target);
		}
		for (PzMenuItem item : menu.getItems()) {
			target.add(item);
		}
	}
}
