/*
 * Contract for a chat window bound to a queue that receives messages and holds the local user,
 * that user's queue and the user being written to.
 */
package rs.evvinor.msg.chat.interfaces;

public interface QueueWindowInterface {
	void onNewMessage(String fromUser, String message, boolean popup);
	String getQueueName();
	String getLocalUser();
	void setLocalUser(String localUser);
	String getLocalUserQueue();
	void setLocalUserQueue(String user);
	void setQueueName(String user);
	String getWriteToUser();
	void setWriteToUser(String user);
}
