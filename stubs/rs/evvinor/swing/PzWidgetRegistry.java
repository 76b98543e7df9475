package rs.evvinor.swing;

import javax.swing.BorderFactory;

/**
 * Stand-in for the host's widget registry: shows each widget, under its title, in the main
 * window.
 */
public class PzWidgetRegistry {

	private final PzWorkbench workbench;

	public PzWidgetRegistry(PzWorkbench workbench) {
		this.workbench = workbench;
	}

	public void add(PzWidget widget) {
		widget.setBorder(BorderFactory.createTitledBorder(widget.getTitle()));
		workbench.getWidgets().add(widget);
		workbench.getWidgets().revalidate();
	}
}
