package rs.evvinor.msg.msg;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;
import javax.jms.TemporaryTopic;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.protobuf.compiler.CommandLineSupport;

import rs.evvinor.msg.device.cashregister.data.DeviceData;
import rs.evvinor.msg.msg.interfaces.ResponseListenerInterface;

/**
 * Class that creates JMS connection with the broker.
 * Message conection is broker dependent.
 * 
 * @see MsgArbiter
 * @see MsgProtocol
 *
 */
public class JMSConnection {
	public static final String RETURNMSG_MESSAGE = "MESSAGE";
	public static final String RETURNMSG_CODE = "CODE";
	public static final String RETURN_INFO = "INFO";
	
	private Connection connection = null;
	private Session session = null;
	private String user = null;
	private String url = null;

	/**
	 * This can be used to test JMSConection class.
	 * @param argv
	 * @throws Exception
	 */
	public static void main(String[] argv) throws Exception {
		JMSConnection jmsConnection = new JMSConnection("tcp://localhost:61616", "korisnik1");

		String[] unknown = CommandLineSupport.setOptions(jmsConnection, argv);

		if (unknown.length > 0) {
			System.out.println("Unknown options: " + Arrays.toString(unknown));
			System.exit(-1);
		}

		jmsConnection.run();
	}
	
	
	/**
	 * Constructor with input parameters for initializing connection to the broker. 
	 * @param brokerUrl - Broker URL address.
	 * @param userName  - User name.
	 * @throws JMSException
	 */
	public JMSConnection(String brokerUrl, String userName) throws JMSException {
		this.url = brokerUrl;
		this.user = userName;
		
		init();
	}

	/**
	 * Initializes connection to the broker.
	 * @throws JMSException
	 */
	public void init() throws JMSException {

		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory(url);
		connection = factory.createConnection();
		session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);

	}

	/**
	 * Starts connection
	 * @throws JMSException
	 */
	public void run() throws JMSException {
		connection.start();

		System.out.println("Waiting for messages...");
	}

	/**
	 * Creates topic with defined name and associates it with defined MessageListener (listener will automatically respond on messages on defined topic).
	 * @param topicName   - JMS topic name
	 * @param msgListener - Message listener that will respond on received messages on topic. 
	 * @return
	 * @throws JMSException
	 */
	public Topic createTopicAndSubscribe(String topicName, MessageListener msgListener) throws JMSException {
		Topic topic = session.createTopic(topicName);
		MessageConsumer consumer = session.createConsumer(topic);
		consumer.setMessageListener(msgListener);
		
		return topic;
	}
	
	/**
	 * Creates topic for defiend name. 
	 * @param topicName
	 * @return Topic
	 * @throws JMSException
	 */
	public Topic createTopic(String topicName) throws JMSException {
		return session.createTopic(topicName);
	}
	
	/**
	 * Creates queue with defined name and associates it with defined message listener
	 * @param queueName   - JMS queue name 
	 * @param msgListener - Message listener thet will respond on received messages on queue.
	 * @return Queue
	 * @throws JMSException
	 */
	public Queue createQueueAndSubscribe(String queueName, MessageListener msgListener) throws JMSException {
		Queue messageQueue = session.createQueue(queueName);
		MessageConsumer consumer = session.createConsumer(messageQueue);
		consumer.setMessageListener(msgListener);
		
		return messageQueue;
	}
	
	/**
	 * Creates queue for given name
	 * @param queueName
	 * @return Queue
	 * @throws JMSException
	 */
	public Queue createQueue(String queueName) throws JMSException {
		return session.createQueue(queueName);
	}
	
	/**
	 * @deprecated
	 * Sending request to defined destination with defined message type, company user name and data. 
	 * The response is then returned synchronously, while listening to replay queue after sending.
	 * @param dest    - JMS Destination
	 * @param msgType - Message type
	 * @param data    - Data that is send with the request.
	 * @return        - Returns received response
	 * @throws JMSException
	 */
	@Deprecated
	public HashMap<String, String> createSendAndRequestSynchronius(Destination dest, String msgType, DeviceData data)
			throws JMSException {
		String returnedStatus = "ERROR";
		String returnedStatusCode = "ERROR";

		TemporaryTopic topic = session.createTemporaryTopic();
		MessageConsumer receiver = session.createConsumer(topic);
		MessageProducer publisher = session.createProducer(dest);
		TextMessage textMessage = session.createTextMessage();
		textMessage.setStringProperty("DEVICEID", data.getDeviceId());
		textMessage.setStringProperty("DEVICETYPE", data.getDeviceType());
		textMessage.setStringProperty("DATA", this.convertToXmlString(data.getData()));
		textMessage.setStringProperty("DESTINATION", "");
		textMessage.setJMSReplyTo(topic);
		textMessage.setJMSCorrelationID(user);
		textMessage.setJMSType(msgType);
		publisher.setTimeToLive(Settings.DEFAULT_TTL);

		publisher.send(textMessage);

		ObjectMessage received = (ObjectMessage) receiver.receive(Settings.DEFAULT_WAIT);

		if (received != null) {
			returnedStatus = received.getStringProperty(RETURNMSG_MESSAGE);
			returnedStatusCode =  received.getStringProperty(RETURNMSG_CODE);
			HashMap<String,String> map = new HashMap<String,String>();
			map.put(RETURNMSG_MESSAGE, returnedStatus);
			map.put(RETURNMSG_CODE, returnedStatusCode);

			publisher.close();
			receiver.close();
			topic.delete();

			return map;
		}

		publisher.close();
		receiver.close();
		topic.delete();
		return null;
	}

	/**
	 * Converts Object to XML String representation. Used when sending device data requests.
	 * @param objectToConvert - Object to convert to XML. 
	 * @return XML representation as String.
	 * @throws JMSException when the object cannot be converted, so that no request goes out
	 * without its data.
	 */
	private String convertToXmlString(Object objectToConvert) throws JMSException {
		JAXBContext jaxbContext = null;
		StringWriter sw = new StringWriter();

		try {

			jaxbContext = JAXBContext.newInstance(objectToConvert.getClass());
			Marshaller marshaller = jaxbContext.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			marshaller.marshal(objectToConvert, sw);
		} catch (JAXBException e) {
			e.printStackTrace();
			throw new JMSException(e.toString());
		}

		return sw.toString();
	}

	/**
	 * Send request with data to defined queue/topic and waits to get response on defined message listener (asynchronous)
	 * In this case message listener is device manager that takes data and returns it back. 
	 * @param dest   - Topic/Queue to send request to.
	 * @param msgType - Type of JMS message
	 * @param data   - Data to send
	 * @param msgListener - Device manager that waits for response. 
	 * @throws JMSException
	 */
	public void createSendAndRequestAsynchronius(Destination dest, String msgType, DeviceData data, ResponseListenerInterface msgListener) throws JMSException {
		MessageProducer publisher;
		
		TemporaryTopic topic = session.createTemporaryTopic();
		MessageConsumer receiver = session.createConsumer(topic);
		publisher = session.createProducer(dest);
		publisher.setDeliveryMode(javax.jms.DeliveryMode.NON_PERSISTENT);
		receiver.setMessageListener(msgListener);
		
		TextMessage textMessage = session.createTextMessage();
		textMessage.setStringProperty("DEVICEID", data.getDeviceId());
		textMessage.setStringProperty("DEVICETYPE", data.getDeviceType());
		textMessage.setStringProperty("DATA", this.convertToXmlString(data.getData()));
		textMessage.setStringProperty("DESTINATION", "");
		textMessage.setStringProperty("CLASSNAME", data.getData().getClass().toString());
		textMessage.setJMSReplyTo(topic);
		textMessage.setJMSCorrelationID(user);
		textMessage.setJMSType(msgType);

		msgListener.newStart();
		publisher.send(textMessage);
		publisher.close();
		msgListener.waitToDestroyConsumer();
		receiver.close();
		topic.delete();
	}
	
	/**
	 * Creates consumer for given destination (queue/topic)
	 * @param dest  - Destination
	 * @return Returns new consumer.
	 * @throws JMSException
	 */
	public MessageConsumer createConsumer(Destination dest) throws JMSException {
		return session.createConsumer(dest);
	}
	
	/**
	 * Publishes message to defined destination. 
	 * @param dest         - Destination queue/topic
	 * @param returnDest   - Return destination queue/topic
	 * @param msgType      - Type of JMS message
	 * @param text         - Text message
	 * @param option       - Defined option that modifies message behavior
	 * @throws JMSException
	 */
	public void publishTextMessage(Destination dest, Destination returnDest, String msgType, String text, String option) throws  JMSException{
		 
		TextMessage msg = session.createTextMessage(text);
		MessageProducer publisher = session.createProducer(dest);
		publisher.setDeliveryMode(javax.jms.DeliveryMode.NON_PERSISTENT);

		if (option != null) {
			msg.setStringProperty("DESTINATION",option);
		} else {
			msg.setStringProperty("DESTINATION","");
		}
		
		if (returnDest != null){
			msg.setJMSReplyTo(returnDest);
		}
		msg.setJMSCorrelationID(user);
		msg.setJMSType(msgType);
		// The provider sets the expiration on send, from the producer's time to live.
		publisher.setTimeToLive(Settings.DEFAULT_TTL);

		publisher.send(msg);
		publisher.close();
	}
	
	/**
	 * Sends response message as reply to some destination defined by sender of request(message).
	 * @param dest         - Return destination queue/topic
	 * @param params       - Parameters to send
	 * @throws JMSException 
	 */
	public void sendReply(Destination dest, HashMap<String, String> params) throws JMSException {
		ObjectMessage msg = session.createObjectMessage();
		MessageProducer publisher = session.createProducer(dest);
		publisher.setDeliveryMode(javax.jms.DeliveryMode.NON_PERSISTENT);
		msg.setJMSCorrelationID(user);	
		
		if(params==null){
			params = new HashMap<String, String>();
			params.put(RETURNMSG_MESSAGE, "Uredjaj ne vraca nikakve poruke.");
			params.put(RETURNMSG_CODE, "ERROR");
		}
		msg.setStringProperty(RETURNMSG_MESSAGE, params.get(RETURNMSG_MESSAGE));
		msg.setStringProperty(RETURNMSG_CODE, params.get(RETURNMSG_CODE));
		msg.setStringProperty(RETURN_INFO, params.get(RETURN_INFO));
		msg.setJMSType("TEXT");
		
		publisher.send(msg);
		publisher.close();
		
	}
	
	/**
	 * Publishes message to defined topic.
	 * @param destName     - Name of topic for message (send)
	 * @param returnDest   - Name of topic or queue for response (reply to)
	 * @param msgType      - Type of JMS message
	 * @param text         - Text message to send
	 * @param option       - Defined option for message publish behavior.
	 * @throws JMSException
	 */
	public void publishTextMessageTopic(String destName, Destination returnDest, String msgType, String text, String option) throws  JMSException{
		 
		TextMessage msg = session.createTextMessage(text);
		Destination dest = session.createTopic(destName);
		MessageProducer publisher = session.createProducer(dest);
		publisher.setDeliveryMode(javax.jms.DeliveryMode.NON_PERSISTENT);

		if (option != null) {
			msg.setStringProperty("DESTINATION",option);
		} else {
			msg.setStringProperty("DESTINATION","");
		}
		
		if (returnDest != null){
			msg.setJMSReplyTo(returnDest);
		}
		msg.setJMSCorrelationID(user);
		msg.setJMSType(msgType);
		// The provider sets the expiration on send, from the producer's time to live.
		publisher.setTimeToLive(Settings.DEFAULT_TTL);

		publisher.send(msg);
		publisher.close();
	}
	
	/**
	 * Publishes message to defined queue.
	 * @param destName     - Name of queue for message (send)
	 * @param returnDest   - Name of topic or queue for response (reply to)
	 * @param msgType      - Type of JMS message
	 * @param text         - Text message to send
	 * @param option       - Defined option for message publish behavior.
	 * @throws JMSException
	 */
	public void publishTextMessageQueue(String destName, Destination returnDest, String msgType, String text, String option) throws  JMSException{
		 
		TextMessage msg = session.createTextMessage(text);
		Destination dest = session.createQueue(destName);
		MessageProducer publisher = session.createProducer(dest);
		publisher.setDeliveryMode(javax.jms.DeliveryMode.NON_PERSISTENT);

		if (option != null) {
			msg.setStringProperty("DESTINATION",option);
		} else {
			msg.setStringProperty("DESTINATION","");
		}
		
		if (returnDest != null){
			msg.setJMSReplyTo(returnDest);
		}
		msg.setJMSCorrelationID(user);
		msg.setJMSType(msgType);
		// The provider sets the expiration on send, from the producer's time to live.
		publisher.setTimeToLive(Settings.DEFAULT_TTL);

		publisher.send(msg);
		publisher.close();
	}

	/**
	 * Closes JMS connection (session)
	 * @throws JMSException
	 */
	public void close() throws JMSException {
		session.close();
		connection.stop();
		connection.close();
	}

	/**
	 * Sets URL address of broker (JMS server application) it uses to establish connection.
	 * @param url - Broker URL address
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Return user name of user logged on company.
	 * @return User name
	 */
	public String getUser() {
		return user;
	}

}
