package rs.evvinor.msg.msg;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import rs.evvinor.msg.action.interfaces.ActionManagerInterface;
import rs.evvinor.msg.device.DeviceManager;
import rs.evvinor.msg.device.NetDataWrapper;
import rs.evvinor.msg.device.cashregister.data.DeviceData;
import rs.evvinor.msg.msg.control.ControlMessageDecoder;
import rs.evvinor.msg.msg.control.MsgControl;
import rs.evvinor.msg.msg.control.OnlineUserData;

/**
 * Class MsgArbiter is JMS message listener for received messages on particular company user queue.
 * <p> 
 * Arbiter invokes message handlers depending on message type:
 * <p>
 * -control message
 * <p>
 * -text message
 * <p>
 * -action message
 * <p> 
 * -device data message
 * <p>
 * -etc...
 * <p>
 *
 */
public class MsgArbiter implements MessageListener {
	Object mutex; // Synchronization mutex
	MsgProtocol msgProtocol;
	MsgControl control;
	
	/**
	 * Constructor which takes current MsgProtocol as one of the parameter.
	 * @param syncMutex     - Synchronization mutex
	 * @param prot          - Current MsgProtocol
	 */
	public MsgArbiter(Object syncMutex, MsgProtocol prot) {
		this.mutex = syncMutex;
		this.msgProtocol = prot;
		control = new MsgControl();
		new MsgInfoSender();
	}

	/**
	 * Synchronized JMS message listener. 
	 * @param message - JMS message
	 */
	public void onMessage(Message message) {
		String type = null;
		String text = null;
		String fromUser = null;
		String fromDestination = null;
		Destination replyDestination = null;
		String stringData = null;
		String deviceType = null;
		String deviceId = null;
		String className = null;

		synchronized (mutex) {
			try {
				fromUser = message.getJMSCorrelationID();
				type = message.getJMSType();
				fromDestination = message.getStringProperty("DESTINATION");
				replyDestination = message.getJMSReplyTo();
				stringData = message.getStringProperty("DATA");
				deviceType = message.getStringProperty("DEVICETYPE");
				deviceId = message.getStringProperty("DEVICEID");
				className = message.getStringProperty("CLASSNAME");

				if (message instanceof TextMessage) {
					text = ((TextMessage) message).getText();
				} else if (message instanceof MapMessage) {
					text = "";// todo: need to retrieve text message from the map.
				}
					
			} catch (JMSException e) {
				e.printStackTrace();
			}
			
			if (type == null) {
				return;
			}
			
			if(type.equals(MsgProtocol.MSG_DISCOVERY)){
				invokeMsgDiscovery(replyDestination,fromDestination);
			} else if (type.equals(MsgProtocol.MSG_TEXT)) {
				invokeMessageReceiverDialog(type, fromUser, fromDestination,text);
			} else if (type.equals(MsgProtocol.MSG_DEVICE_DATA)) {
				invokeDeviceWorker(stringData, className, deviceType, deviceId, replyDestination);
			} else if (type.equals(MsgProtocol.MSG_CONTROL)){
				invokeControl(fromDestination, fromUser, text);
			} else if (type.equals(MsgProtocol.MSG_ACTION)) {
				invokeAction(fromDestination, fromUser, text);
			} 
		}
	}
	
	/**
	 * Invokes control component in message arbiter to set and handle new control message.
	 * @see MsgControl
	 * @param topicName   - Active MQ topic connection
	 * @param user        - Sender user name
	 * @param text        - Received control message
	 */
	private void invokeControl(String topicName, String user, String text) {
		if(control==null){
			control = new MsgControl();
		}
		control.put(topicName,user, text);
		
		control.printInfoAll();
	}

	/**
	 * Invokes action component of message arbiter. 
	 * @param fromDestination - Sender destination name
	 * @param user            - User name of the sender
	 * @param text            - Action parameters as key:value pairs separated by ;
	 */
	private void invokeAction(String fromDestination, String user, String text){
		ActionManagerInterface actionManager = msgProtocol.getActionManager();
		HashMap<String, String> params = formHashMap(text);
		if(actionManager!=null)
			actionManager.runAction(params);
	}
	
	/**
	 * Create list of parametars to send to action manager.
	 * @param text - String with params
	 * @return Returns list of parameters
	 */
	private HashMap<String, String> formHashMap(String text) {
		HashMap<String, String> params = new HashMap<String, String>();
		String[] paramsSplit = text.split(";");
		
		for (int i = 0; i < paramsSplit.length; i++) {
			// Only the first colon separates the key, so a value may hold colons; a part without
			// one, such as the empty text of a map message, is passed over.
			String keyValue[] = paramsSplit[i].split(":", 2);
			if (keyValue.length == 2)
				params.put(keyValue[0], keyValue[1]);
		}
		
		return params;
	}

	/**
	 * Invokes device manager when device data messages arrives.
	 * @param receivedData - Received data as String
	 * @param className    - Name of the class associated with device. 
	 * @param deviceType   - Type of the device (driver name)
	 * @param deviceId     - Internal device ID.
	 * @param replyTo      - Destination for response (reply to)
	 */
	private void invokeDeviceWorker(String receivedData, String className, String deviceType, String deviceId,
			Destination replyTo) {
		HashMap<String,String> returnFromDevice = null;
		HashMap<String,String> returnInfo = null;
		
		NetDataWrapper data = new NetDataWrapper();
		data.setReplyTo(replyTo);
		DeviceData deviceData = new DeviceData();
		deviceData.setDeviceId(deviceId);
		deviceData.setDeviceType(deviceType);
		deviceData.setData(returnFromXmlToObject(receivedData, className));
		data.setData(deviceData);
		
		// Data that could not be read back is not given to the device; the sender is told the
		// device is not set up right.
		if(msgProtocol.getDeviceManager()!=null && msgProtocol.getDeviceManager().isSharedDevices() && deviceData.getData()!=null){
			returnFromDevice = msgProtocol.getDeviceManager().pushDeviceData(data);
		}
		
		if(msgProtocol.getDeviceManager()!=null && !msgProtocol.getDeviceManager().isSharedDevices()){
			returnInfo = new HashMap<String,String>();
			returnInfo.put(JMSConnection.RETURNMSG_MESSAGE, "Korisnik je zabranio mreznu upotrebu uredjaja");
			returnInfo.put(JMSConnection.RETURNMSG_CODE,Settings.ERROR01);
			try {
				msgProtocol.sendReply(replyTo, returnInfo);
			} catch (JMSException e) {
				e.printStackTrace();
			}
			return;
		}
		
		if(returnFromDevice==null){
			returnInfo = new HashMap<String,String>();
			returnInfo.put(JMSConnection.RETURNMSG_MESSAGE, "Uredjaj nije dobro podesen na radnoj stanici na koju je povezan");
			returnInfo.put(JMSConnection.RETURNMSG_CODE,Settings.ERROR01);
			try {
				msgProtocol.sendReply(replyTo, returnInfo);
			} catch (JMSException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Invokes message manager discovery for information about users connected to particular company topic. 
	 * @param replyDest - Reply destination topic for broadcasting
	 * @param option    - Broadcasting message option.
	 */
	private void invokeMsgDiscovery(Destination replyDest, String option) {
		DeviceManager deviceManager = msgProtocol.getDeviceManager();
		
		try {
			OnlineUserData userData = new OnlineUserData();
			
			userData.setQueue(msgProtocol.getQueueReceptorName());
			userData.setState(msgProtocol.getStatusManager().getActiveLocalState());
			userData.setCompany(msgProtocol.getCompany());
			userData.setRank("");
			userData.setPosition(msgProtocol.getPosition()==null?"nepoznato":msgProtocol.getPosition());
			
			ActionManagerInterface am = msgProtocol.getActionManager();
			
			if(am != null){
				for(int i=0;i<am.getNumerOfRegisteredActions();i++){
					userData.addAction(am.getGetActionAt(i).getActionId());
				}
			}
			
			if(deviceManager!=null){
				int size = deviceManager.getNumerOfControledDevices();
				
				String deviceId;
				for(int i = 0;i<size;i++){
					try {
						deviceId = deviceManager.getDeviceAt(i).getDrvr().getDeviceId();
					} catch (Exception e) {
						deviceId = "NEAKTIVAN";
					}
					
					if(deviceId!=null && !deviceId.equals("NEAKTIVAN")){
						userData.addDevice(
									   msgProtocol.getQueueReceptorName()+":"+
									   deviceId+":"+
									   deviceManager.getDeviceAt(i).getDrvr().getDeviceType()+":"+
									   deviceManager.getDeviceAt(i).getDrvr().getDeviceName()
									  );
					}
				}
			}
			
			msgProtocol.getConn().publishTextMessage(replyDest, null, MsgProtocol.MSG_CONTROL, ControlMessageDecoder.codeData(userData) ,option);
		} catch (JMSException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Invokes message dialog.
	 * @param type       - Type of incoming message
	 * @param fromUser   - Sender user name
	 * @param fromDestination - Sender destination name
	 * @param text       - Payload of the message
	 */
	private void invokeMessageReceiverDialog(String type, String fromUser,
			String fromDestination, String text) {
		
		if(msgProtocol!=null && msgProtocol.getMessageReceiver()!=null)
			msgProtocol.getMessageReceiver().setNewMessageReceived(fromUser, fromDestination, text, new SimpleDateFormat("HH:mm:ss").format(new Date()));
		
	}
	
	/**
	 * Gets control message arbiter.
	 * @see MsgControl
	 * @return The control messag arbiter
	 */
	public MsgControl getControl() {
		return control;
	}
	
	/**
	 * Object aquired from received string.
	 * @param xmlString - XML string to convert back to java object.
	 * @param className - Name of the class for created object.
	 * @return Object created back from XML string.
	 */
	private Object returnFromXmlToObject(String xmlString, String className) {
		Object obj = null;
		JAXBContext jaxbContext = null;
		
		// className comes in Class.toString() form ("class a.b.C"), keep only the qualified name
		String qualifiedName = className.substring(className.lastIndexOf(" ")+1);

		try {
			Class<?> dataClass = Class.forName(qualifiedName, false, MsgArbiter.class.getClassLoader());
			if (!dataClass.isAnnotationPresent(XmlRootElement.class)) {
				return null;
			}
			jaxbContext = JAXBContext.newInstance(dataClass);
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
			XMLInputFactory inputFactory = XMLInputFactory.newFactory();
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			obj = unmarshaller.unmarshal(inputFactory.createXMLStreamReader(new StringReader(
					xmlString)));
		} catch (JAXBException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (XMLStreamException e) {
			e.printStackTrace();
		}
		
		return obj;
	}

}
