/*
 * Contract for a registry that adds, removes and looks up actions by id or index, describes them,
 * and runs an action given a parameter map.
 */
package rs.evvinor.msg.action.interfaces;

import java.util.HashMap;

public interface ActionManagerInterface {
	ActionInterface getAction(String actionId);
	void addAction(ActionInterface action);
	void removeActon(ActionInterface action);
	void removeAction(String actionId);
	String getInfoOnSupportedActions();
	int getNumerOfRegisteredActions();
	ActionInterface getGetActionAt(int i);
	boolean runAction(HashMap<String, String> parameters);
}
