package listeners;

import java.awt.event.ActionEvent;

import rs.evvinor.msg.chat.interfaces.TopicWindowInterface;
import rs.evvinor.msg.msg.interfaces.RefreshListenerInterface;

/**
 * Class listens for refresh of online users action.
 */
public class RefreshListener implements RefreshListenerInterface{

	
	String topicName;
	TopicWindowInterface topicWindow;
	
	/**
	 * Constructor
	 * @param win Synchronized topic window. 
	 */
	public RefreshListener(TopicWindowInterface win){
		// The topic name is read once here, so getTopicName keeps returning the name the window
		// had at construction.
		topicName=win.getTopicName();
		topicWindow=win;
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		topicWindow.setOnlineUsers();	
	}
	
	@Override
	public String getTopicName() {
		return topicName;
	}

}
