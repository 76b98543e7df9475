/*
 * Keeps the registered actions in insertion order and lets callers look them up by id or index,
 * list them, remove them, and dispatch a request to the action whose id matches the request's "ID"
 * property. In each id lookup the first action with a matching id wins.
 */
package rs.evvinor.msg.action;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import rs.evvinor.msg.action.interfaces.ActionInterface;
import rs.evvinor.msg.action.interfaces.ActionManagerInterface;

public class ActionManager implements ActionManagerInterface{
	Vector<ActionInterface> actions;
	public ActionManager(){
		actions=new Vector<ActionInterface>();
	}
	@Override
	public void addAction(ActionInterface action) {
		actions.add(action);
	}

	@Override
	public ActionInterface getAction(String id) {
		for(ActionInterface a:actions){
			if(a.getActionId().equals(id)){
				return a;
			}
		}
		return null;
	}

	@Override
	public ActionInterface getGetActionAt(int i) {
		// -1 is the index a table reports when nothing is selected, so it maps to null; any other
		// out-of-range index throws from Vector.get.
		if(i!=-1)
		return actions.get(i);
		else return null;
	}
	@Override
	public String getInfoOnSupportedActions() {
		String temp="";
		for(ActionInterface a:actions){
			// Each line looks like "ID: a1INFO: text\n", with no space before INFO.
			temp+="ID: "+a.getActionId()+"INFO: "+a.getActionInfo()+"\n";
		}
		return temp;
	}
	@Override
	public int getNumerOfRegisteredActions() {
		return actions.size();
	}
	@Override
	public void removeAction(String id) {
		// Iterator removal drops every action with that id, not just the first, without a
		// concurrent-modification error.
		Iterator<ActionInterface> iterator = actions.iterator();
		while(iterator.hasNext()){
			if(iterator.next().getActionId().equals(id)){
				iterator.remove();
			}
		}
		
	}
	@Override
	public void removeActon(ActionInterface action) {
		actions.remove(action);
	}
	/**
	 * Method that executes action properties that are set in the properties hashmap.
	 * @param properties Action properties.
	 * @return boolean true or false depending on success.
	 */
	@Override
	public boolean runAction(HashMap<String, String> properties) {
		for(ActionInterface a:actions){
			// A missing "ID" key compares as unequal to every id, so the method then returns
			// false.
			if(a.getActionId().equals(properties.get("ID"))){
				return a.runAction(properties);
			}
		}
		return false;
	}
	


}
