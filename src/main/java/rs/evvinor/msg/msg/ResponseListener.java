/*
 * Waits for one reply to an asynchronous request, with a time limit. newStart() arms a Timer for
 * Settings.DEFAULT_WAIT. onMessage() then runs either with the reply or, from CheckTask on
 * timeout, with null. Under mutex it stores status, message and info, cancels the timer, and
 * releases both semaphores. Both semaphores start at zero, so waitOnResponse() and
 * waitToDestroyConsumer() block until onMessage() has run. newStart() must come first, because
 * onMessage() cancels the timer.
 */
package rs.evvinor.msg.msg;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

import javax.jms.Message;
import javax.jms.ObjectMessage;

import rs.evvinor.msg.msg.interfaces.ResponseListenerInterface;

public class ResponseListener implements ResponseListenerInterface{

	String statusCode;
	String statusMessage;
	String infoMessage;

	Timer timer=null;
	
	Object mutex=new Object();
	
	/**
	 * Each semaphore starts with no permits, so each wait blocks until onMessage() adds one.
	 */
	Semaphore semaphore=new Semaphore(0);
	Semaphore semaphoreReleaseProducer=new Semaphore(0);
	
	// Fires when no response arrives in time and reports a timeout
	class CheckTask extends TimerTask {
        public void run() {
            System.out.println("Vreme isteklo!");
            
            // Passing null selects the timeout branch of onMessage().
            onMessage(null);
            
        }
    }
	
	public void newStart(){
		timer=new Timer();
		timer.schedule(new CheckTask(), Settings.DEFAULT_WAIT);
	}
	
	public void waitOnResponse(){
		try {
			semaphore.acquire();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	
	@Override
	public void waitToDestroyConsumer() {
		try {
			semaphoreReleaseProducer.acquire();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	
	public String getMessageCode() {
		synchronized(mutex){
			return statusMessage;			
		}
	}
	
	
	public String getStatusCode(){
		synchronized(mutex){
			return statusCode;
		}
	}
	
	public String getInfoMessage(){
		synchronized(mutex){
			return infoMessage;
		}
	}
	
	/**
	 * The timeout code ERROR01 equals ERROR_PREFIX, so a timed-out request reports false here.
	 */
	public boolean isLastOperationSuccess(){
		if(statusCode.startsWith(Settings.ERROR_PREFIX))return false;
		else return true;
	}
	
	@Override
	public void onMessage(Message message) {
		
		
		// Casting null yields null without error, which is how the timer's call reaches the
		// timeout branch.
		ObjectMessage received=(ObjectMessage)message;
		
		try{
			
			synchronized (mutex) {
				
				if(received!=null){
					statusMessage=received.getStringProperty(JMSConnection.RETURNMSG_MESSAGE);
					statusCode=received.getStringProperty(JMSConnection.RETURNMSG_CODE);
					infoMessage=received.getStringProperty(JMSConnection.RETURN_INFO);
				}
				else{
					statusMessage="Isteklo vreme za odgovor, proverite podesavanja i da li je uredjaj ukljucen na mrezu.";
					statusCode=Settings.ERROR01;
				}
				
				timer.cancel();
				timer.purge();
				semaphore.release();
				semaphoreReleaseProducer.release();
	
			}

		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
