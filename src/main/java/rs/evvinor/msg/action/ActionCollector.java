package rs.evvinor.msg.action;

import java.util.Vector;

import rs.evvinor.core.PzApplication;
import rs.evvinor.msg.action.interfaces.ActionGroupInterface;

public class ActionCollector {
	Vector<ActionGroupInterface> actionGroups = new Vector<ActionGroupInterface>();
	private static ActionCollector instance;
	PzApplication application;

	/**
	 * Plugin activation method
	 */
	public void startup() {
		// getInstance returns null until startup runs, and a later startup replaces the instance.
		instance = this;
		if (PzApplication.getApplication() != null) {
			application = PzApplication.getApplication();
		}
	}

	/**
	 * Plugin deactivation method
	 */
	public void shutdown() {
		// Drops all groups but keeps the static instance.
		actionGroups.clear();
	}
	/**
	 * Vector of Action Group 
	 * @param nr ordinel number of Action Group
	 * @return Action Group from that number
	 */
	public ActionGroupInterface getActionGroup(int nr){
		return actionGroups.get(nr);
	}
	/**
	 * @return Number of Action Groups
	 */
	public int getNumberOfGroups(){
		return actionGroups.size();
	}
	public void addActionGroup(ActionGroupInterface actionGroup) {
		actionGroups.add(actionGroup);
		System.out.println(actionGroup.getInfoOnActionGroup()+" added.");
	}

	public void removeActionGroup(ActionGroupInterface actionGroup) {
		// Removes the first group equal to the argument only.
		actionGroups.remove(actionGroup);
	}
	public static ActionCollector getInstance() {
		return instance;
	}
}
