/*
 * Contract for a single command with an id, which runs on string parameters and describes its
 * usage, an example and its access level.
 */
package rs.evvinor.msg.action.interfaces;

import java.util.HashMap;

public interface ActionInterface {
	String getActionId();

	void setActionId(String id);

	boolean runAction(HashMap<String, String> parameters);

	String getActionInfo();

	String getActionUsage();

	/**
	 * koliko je visok level pristupa akciji.
	 */
	int getApprovedLevel();
	String getUsageExample();
}
