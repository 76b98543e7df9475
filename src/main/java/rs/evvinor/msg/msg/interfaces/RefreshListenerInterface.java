package rs.evvinor.msg.msg.interfaces;

import java.awt.event.ActionListener;

/**
 * Prima akciju "refresh" kada stigne kontrolna poruka na destinaciju koju getTopicName imenuje.
 */
public interface RefreshListenerInterface extends ActionListener {
	String getTopicName();
}
