/*
 * Listener callback that receives a batch of info strings in one vector.
 */
package rs.evvinor.msg.device.interfaces;

import java.util.EventListener;
import java.util.Vector;

public interface FsmListener extends EventListener {
	
	public void onInfo(Vector<String> infos);
}
