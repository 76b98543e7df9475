/*
 * Contract for a window bound to one topic that receives messages and reloads its online users, as
 * the online users dialog does.
 */
package rs.evvinor.msg.chat.interfaces;

public interface TopicWindowInterface {
	void onNewMessage(String fromUser, String message, boolean popup);

	String getTopicName();

	void setOnlineUsers();

}
