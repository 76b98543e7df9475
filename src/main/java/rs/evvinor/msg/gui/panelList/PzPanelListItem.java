/*
 * Base for rows of PzPanelList, which matches rows by getId and calls the selection, update,
 * double-click and Enter hooks that subclasses supply.
 */
package rs.evvinor.msg.gui.panelList;

import rs.evvinor.swing.PzPanel;

public abstract class PzPanelListItem extends PzPanel {

	/**
	 * Read by isSelected; subclasses must set it in setSelected.
	 */
	protected boolean selected = false;
	String id;

	public PzPanelListItem() {
		super();
	}

	public abstract void setSelected(boolean b);

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public abstract void updateFields(PzPanelListItem obj);

	public abstract void onDoubleClicked();
	
	public abstract void onEnterAction();

	public boolean isSelected() {
		return this.selected;
	}


}
