/*
 * Contract for a receiver that is told of new messages and of the available users per topic, and
 * is asked to open message windows.
 */
package rs.evvinor.msg.chat.interfaces;

import java.util.Vector;

public interface TextMessageReceiverInterface {
	void setNewMessageReceived(String fromUser, String toUser, String message,
			String timeStamp);
	void setAvailableUsers(Vector<String> available, String topicName);
	void createNewMessageWindow(String topicName);

}
