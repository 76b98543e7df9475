/*
 * Contract for a group of actions that can report on, list, count and tear down its registered
 * actions.
 */
package rs.evvinor.msg.action.interfaces;

import java.util.Vector;

public interface ActionGroupInterface {
	void destroyGroup();
	String getInfoOnActionGroup();
	int getNumerOfRegisteredActions();
	Vector<ActionInterface> getGroup();
	//kljuc u hashMapi ActionManagera
	String getGroupId();
}
