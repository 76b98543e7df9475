package rs.evvinor.msg.msg;

import java.util.Timer;
import java.util.TimerTask;


import rs.evvinor.msg.PzExtensionLoader;
import rs.evvinor.msg.action.interfaces.ActionManagerInterface;
import rs.evvinor.msg.device.DeviceManager;
import rs.evvinor.msg.msg.control.ControlMessageDecoder;
import rs.evvinor.msg.msg.control.OnlineUserData;
import rs.evvinor.msg.remote.RemoteStarter;

/**
 * This class is reference on Active MQ topic to which it sends online users on various companies and users.
 *
 */
public class MsgInfoSender {
	public static final Integer REPETITION_DELAY = 15000; //Sending online users on every 15 sec.  

	Timer timer; 
	TimerTask infoSenderTask;
	Integer repetitionDelay = REPETITION_DELAY;
	
	/**
	 * Constructor that creates timer task to execute method sendInfo() regularly.
	 */
	public MsgInfoSender() {
		timer = new Timer();
		infoSenderTask = new TimerTask() {
			@Override
			public void run() {
				sendInfo();
			}
		};
		
		timer.scheduleAtFixedRate(infoSenderTask,0, repetitionDelay);
	}
	
	/**
	 * Sets delay for repeating the same sendInfo task on defined time interval.
	 *  
	 * @param repDelay - Time interval for executing method sendInfo() 
	 */
	public void setRepetitionDelay(Integer repDelay){
		repetitionDelay = repDelay;
		// The scheduled task keeps its old period, so it is replaced by one with the new delay.
		infoSenderTask.cancel();
		infoSenderTask = new TimerTask() {
			@Override
			public void run() {
				sendInfo();
			}
		};
		timer.scheduleAtFixedRate(infoSenderTask, repetitionDelay, repetitionDelay);
	}
	
	/**
	 * Stops timer task from executing on regular basis.
	 */
	public void stop(){
		infoSenderTask.cancel();
		timer.cancel();
	}
	
	/**
	 * Sends information message to broker about currently connected users on companies.
	 */
	private void sendInfo(){
		MsgProtocol msgProtocol = PzExtensionLoader.getInstance().getMsgProtocol();
		
		if(msgProtocol==null) return;
		
		try {
			OnlineUserData userData = new OnlineUserData();
		
			userData.setQueue(msgProtocol.getQueueReceptorName());
			userData.setState(msgProtocol.getStatusManager().getActiveLocalState());
			userData.setCompany(msgProtocol.getCompany());
			userData.setRank("");
			userData.setPosition(msgProtocol.getPosition()==null?"nepoznato":msgProtocol.getPosition());
			
			if(RemoteStarter.getInstance()!=null){
				try {
					String id = RemoteStarter.getInstance().getSessionId(false);
					userData.setRemoteId((id==null)?"":id);
				} catch (InterruptedException e) {
					userData.setRemoteId("");
					e.printStackTrace();
				}
			} else {
				userData.setRemoteId("");
			}
			
			ActionManagerInterface am = msgProtocol.getActionManager();
			
			if(am != null){
				for(int i=0;i<am.getNumerOfRegisteredActions();i++){
					userData.addAction(am.getGetActionAt(i).getActionId());
				}
			}
			
			DeviceManager deviceManager = msgProtocol.getDeviceManager();
			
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
			
			msgProtocol.getConn().publishTextMessageTopic(MsgProtocol.USERS_TOPIC, null, MsgProtocol.MSG_CONTROL, ControlMessageDecoder.codeData(userData) ,MsgProtocol.USERS_TOPIC);
		} catch (Exception e) {
			// Any failure is only printed: an exception leaving the task would end the timer, and
			// with it every later report.
			e.printStackTrace();
		}
	}
}
