/*
 * Connects one user to a JMS broker through a JMSConnection and sends the application's message
 * types over it. The constructor checks the address, wraps it in a failover URL, records the
 * company name and the user's workplace name, and makes the new object the static instance. run()
 * must be called next: it opens the connection, creates the user's own queue, and subscribes that
 * queue and the users topic to a single MsgArbiter. Every send method passes that queue as the
 * reply destination, so answers come back to this user. Control, device and action handling are
 * reached through the arbiter and through the managers set here.
 */
package rs.evvinor.msg.msg;

import java.util.HashMap;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.Topic;

import rs.evvinor.db.commons.PzFirma;
import rs.evvinor.msg.PzExtensionLoader;
import rs.evvinor.msg.action.interfaces.ActionManagerInterface;
import rs.evvinor.msg.chat.interfaces.TextMessageReceiverInterface;
import rs.evvinor.msg.device.DeviceManager;
import rs.evvinor.msg.device.cashregister.data.DeviceData;
import rs.evvinor.msg.msg.StatusManager.StatusManager;
import rs.evvinor.msg.msg.control.MsgControl;
import rs.evvinor.msg.msg.interfaces.ResponseListenerInterface;

public class MsgProtocol {
	
	/**
	 * These are plain strings passed to JMSConnection. The MSG_* values are the msgType argument
	 * of the send methods. The prefixes build destination names, so USERS_TOPIC is "topic.users".
	 */
	public static final String MSG_PROTOCOL_VERSION="1.1";

	public static final String MSG_SERVER_ADDRESS="MSG_SERVER_ADDRESS";
	
	public static final String TOPIC_PREFIX="topic.";
	public static final String QUEUE_PREFIX="queue.";
	public static final String USERS_TOPIC=TOPIC_PREFIX+"users";
	
	public static final String MSG_DISCOVERY="DISCOVERY";	
	public static final String MSG_TEXT="TEXT";
	public static final String MSG_TEXT_POPUP="TEXT_POPUP";
	public static final String MSG_DEVICE_DATA="DEVICE_DATA";
	public static final String MSG_CONTROL="CONTROL";
	public static final String MSG_ACTION="ACTION";
	public static final String MSG_RESPONSE="RESPONSE";
	public static final String MSG_REFRESH="REFRESH";
	
	/**
	 * Every constructor call that passes the address check sets this, so it holds the last such
	 * protocol. The settings window clears it with setInstance(null) on disconnect.
	 */
	private static MsgProtocol instance=null;
	
	JMSConnection conn;
	
	Topic topicDevices;
	Topic topicUsers;
	

	Queue queueReceptor;
	
	/**
	 * Stays null until run() sets it to QUEUE_PREFIX plus user.
	 */
	String queueReceptorName;
	
	MsgArbiter arbiter;
	
	TextMessageReceiverInterface msgReceiver;
	
	DeviceManager deviceManager;
	ActionManagerInterface actionManager;
	
	String serverAddress;

	String company;
	String userPosition;
	String user;
	
	StatusManager statusManager;
	
	/**
	 * Never locked in this class; it is only handed to the MsgArbiter that run() creates.
	 */
	private final Object mutex=new Object();
	
	public MsgProtocol(String brokerUrl,String userName) throws Exception{
		
		if(brokerUrl==null || brokerUrl.trim().equals("")){
			throw new Exception("Pogresan format adrese servera");
		}
		else{
			statusManager=new StatusManager();
			user=userName;
			
			conn=new JMSConnection("failover:("+brokerUrl+")?timeout=3000&startupMaxReconnectAttempts=2",userName);
			// Keeps the raw address without the failover wrapper; this is the value the settings
			// window shows.
			serverAddress=brokerUrl;
			instance=this;
			
			company=PzFirma.getFirma().getNaziv();
			// If any call in the session chain fails, userPosition becomes an empty string and
			// construction still completes.
			try{
				userPosition=PzExtensionLoader.getInstance().getApplication().getSession().getLoggedUser().getRadnoMesto().getNaziv();
			}catch(Exception ex){
				userPosition="";
			}
		}
	}
	
	/**
	 * The order matters. init() comes before any destination is created. The arbiter is created
	 * before both subscriptions because they share it. conn.run() comes last, after all consumers
	 * exist.
	 */
	public void run() throws JMSException{
		
		conn.init();
		// For user "demo_user" the queue is "queue.demo_user". Changing user after this point does
		// not rename the subscribed queue.
		queueReceptorName=QUEUE_PREFIX+user;
		
		arbiter=new MsgArbiter(mutex,this);
		
		queueReceptor=conn.createQueueAndSubscribe(queueReceptorName, arbiter);
		
		topicUsers=conn.createTopicAndSubscribe(USERS_TOPIC, arbiter);

		conn.run();
	}
	
	/**
	 * Uses the arbiter created in run(), so call this only after run(). Messages on the new topic
	 * are then dispatched like those on the built-in subscriptions.
	 */
	public Topic registerTopic(String topicName) throws JMSException{
		return conn.createTopicAndSubscribe(topicName, arbiter);
	}
	
	/**
	 * Control state is reset before the discovery goes out, so replies to it are collected from a
	 * cleared state. getControl() reads the arbiter, so run() must have been called.
	 */
	public void sendDiscoverMessage(Destination destination) throws JMSException{
		
		if(getControl()!=null){
			getControl().resetControl();
		}
		
		sendTextMessageToDestination(destination, MSG_DISCOVERY, "");
	}
	
	public void sendDiscoverMessage(String topic) throws JMSException{
		
		if(getControl()!=null){
			getControl().resetControl();
		}
		
		sendTextMessageToTopic(topic, MSG_DISCOVERY, "");
	}
	
	/**
	 * Blocks inside JMSConnection until a reply arrives and returns the reply map. The
	 * asynchronous variant below passes the reply to msgListener instead.
	 */
	public HashMap<String, String> sendDeviceDataMessageSync(Destination destination,DeviceData data) throws JMSException{
		
		return conn.createSendAndRequestSynchronius(destination, MSG_DEVICE_DATA,data);
	}
	
	public void sendDeviceDataMessageASync(Destination destination,DeviceData data,ResponseListenerInterface msgListener) throws JMSException{
		
		conn.createSendAndRequestAsynchronius(destination, MSG_DEVICE_DATA,data,msgListener);
	}
	
	public void sendReply(Destination dest,HashMap<String,String> map) throws JMSException{
		
			conn.sendReply(dest, map);
	}
	
	public void sendTextMessageToDestination(Destination destination,String msgType,String text) throws JMSException{
		// queueReceptor becomes the reply destination and is null before run(). The destination's
		// toString() is passed as the last argument.
		conn.publishTextMessage(destination, queueReceptor, msgType, text, destination.toString());
	}
	
	public void sendTextMessageToTopic(String topic,String msgType,String text) throws JMSException{
		conn.publishTextMessageTopic(topic, queueReceptor, msgType, text, topic);
	}
	
	public void sendChatTextMessageToDestination(Destination destination,String text) throws JMSException{
		conn.publishTextMessage(destination, queueReceptor, MSG_TEXT,text, destination.toString());
	}
	
	public void sendActionMessageToDestination(Destination destination,String text) throws JMSException{
		conn.publishTextMessage(destination, queueReceptor,MSG_ACTION,text, destination.toString());
	}

	public void sendChatTextMessageToTopic(String topic,String text) throws JMSException{
		conn.publishTextMessageTopic(topic, queueReceptor, MSG_TEXT,text, topic);
	}
	
	public void sendChatTextMessageToQueue(String queue,String text) throws JMSException{
		conn.publishTextMessageQueue(queue, queueReceptor, MSG_TEXT,text, queue);
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getUser() {
		return user;
	}

	public JMSConnection getConn() {
		return conn;
	}

	public Topic getTopicDevices() {
		return topicDevices;
	}
	
	public Topic getTopicUsers() {
		return topicUsers;
	}

	public Queue getQueueReceptor() {
		return queueReceptor;
	}
	
	public String getQueueReceptorName() {
		return queueReceptorName;
	}
	
	public MsgControl getControl(){
		return arbiter.getControl();
	}
	
	public Topic createDestinationFromTopicName(String topicName) throws JMSException{
		return conn.createTopic(topicName);
	}
	
	public Queue createDestinationFromQueueName(String queueName) throws JMSException{
		return conn.createQueue(queueName);
	}
	
	public void setMessageReceiver(TextMessageReceiverInterface messageReceiver){
		this.msgReceiver=messageReceiver;
	}
	
	public TextMessageReceiverInterface getMessageReceiver(){
		return this.msgReceiver;
	}
	
	public void setDeviceManager(DeviceManager devManager) throws JMSException{
		this.deviceManager=devManager;
	}
	
	public DeviceManager getDeviceManager(){
		return this.deviceManager;
	}

	public void setActionManager(ActionManagerInterface actManager) {
		this.actionManager=actManager;
	}
	
	public ActionManagerInterface getActionManager(){
		return this.actionManager;
	}
	
	public void close() throws JMSException{
		conn.close();
	}

	public String getServerAddress() {
		return serverAddress;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public String getCompany() {
		return company;
	}

	public String getPosition() {
		return userPosition;
	}

	public StatusManager getStatusManager() {
		return statusManager;
	}
	
	public static MsgProtocol getInstance(){
		return instance;
	}

	public static void setInstance(MsgProtocol instance) {
		MsgProtocol.instance = instance;
	}
	
	/**
	 * The format matches the user string built by the settings window, so pzUserName "u1", first
	 * name "A" and last name "B" give "queue.u1(AB)", which is the name run() gives that user's
	 * queue.
	 */
	public static String getQueueNameFromUserName(String pzUserName,String firstName, String lastName){
		return QUEUE_PREFIX+pzUserName+"("+firstName+lastName+")";
	}
	
	/**
	 * A manual demo: it connects to a local broker, starts the protocol and sends one discovery to
	 * the users topic.
	 */
	public static void main(String argv[]){
		
	    String user="demo_user";
	    
		try{
			MsgProtocol msgProtocol=new MsgProtocol("tcp://localhost:61616", user);
			msgProtocol.run();
			
			msgProtocol.sendDiscoverMessage(USERS_TOPIC);
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
