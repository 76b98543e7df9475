package rs.evvinor.msg.device;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Semaphore;

import javax.jms.JMSException;

import rs.evvinor.msg.PzExtensionLoader;
import rs.evvinor.msg.device.interfaces.DeviceDataInterface;
import rs.evvinor.msg.device.interfaces.DeviceDriverInterface;
import rs.evvinor.msg.msg.MsgProtocol;

/**
 * One worker thread per device driver. It runs jobs one at a time, in the order they were added.
 */
public class LockWrapper extends Thread {
	
	//ovo je driver uredjaja kome treba obezbediti
	//sinhrono izvrsavanje komandi
	private DeviceDriverInterface drvr;
	
	//u redu cekaju komande za uredjaj
	private Queue<NetDataWrapper> jobs;
	
	private HashMap<String, String> returnData = null;
	
	/**
	 * oslobadja se kada je lokalni zadatak obradjen
	 */
	private Semaphore localTransactionOver;
	/**
	 * kada je prazan, thread ceka na sledeci zadatak
	 */
	private Semaphore canStartWorking;
	/**
	 * dozvoljava dodavanje sledeceg zadatka kada je prethodni obradjen
	 */
	private Semaphore canAddJob;
	
	public LockWrapper( DeviceDriverInterface driver ,MsgProtocol msgProtocol ) {
		drvr = driver;		
		jobs = new LinkedList<NetDataWrapper>();
		localTransactionOver = new Semaphore(0);
		canStartWorking = new Semaphore(0);
		// One permit means a single job can be queued or running. addJob blocks until the worker
		// has finished the previous job.
		canAddJob = new Semaphore(1);
	}
	
	public void addJob( NetDataWrapper d ) {
		try {
			// An interruption is only printed, and the job is queued anyway.
			canAddJob.acquire();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		jobs.add(d); 
		canStartWorking.release();
	}
		
	/**
	 * @return the drvr
	 */
	public synchronized DeviceDriverInterface getDrvr() {
		return drvr;
	}
	
	public synchronized NetDataWrapper getNextJob() {
		return jobs.poll();
	}

	@Override
	public void run() {
		int provera = 0;
		super.run();
			while(true) {
				
				try {
					canStartWorking.acquire();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				provera++;
				System.out.println(provera);
				NetDataWrapper n = getNextJob();
				returnData = null;
				returnData = drvr.runDeviceWithData( (DeviceDataInterface)n.getData() );
				
				if(!n.isLocalDevice()) { //ako nije lokalan uredjaj, razmena podataka se obavlja
										// posebnom redu za poruke
					try {
						PzExtensionLoader.getInstance().getMsgProtocol().sendReply( n.getReplyTo(), returnData );
					} catch (JMSException e) {
						System.out.println("Ne moze se poslati povratna poruka");
						e.printStackTrace();
					}
				} else {
					// Released only for local jobs. A network job's result is sent to its reply
					// destination instead.
					localTransactionOver.release();
				}
				provera--;
				
				// Released last, so the next job cannot replace returnData before this job's
				// result has been delivered.
				canAddJob.release();
			}
		}	

		public HashMap<String, String> getReturnData() {
			return returnData;
		}

		public Semaphore getLocalTransactionOver() {
			return localTransactionOver;
		}

}
