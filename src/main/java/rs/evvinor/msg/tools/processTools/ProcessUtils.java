package rs.evvinor.msg.tools.processTools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 
 * 
 * Klasa za odradjivanje raznoraznih processnih posllova.
 * 
 */
public class ProcessUtils {

	
	private static final String TASKLIST = "tasklist";
	public static final Integer RETRY_NUMBER = 5;


	/**
	 * Da li je odredjeni proc. u windowsu u listi aktivnnih
	 * 
	 * @param serviceName
	 * @return
	 */
	public static boolean isProcessRunging(String serviceName) {
		try {
			Process p = Runtime.getRuntime().exec(TASKLIST);
			BufferedReader reader = new BufferedReader(new InputStreamReader(p
					.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				// The match is a case-insensitive substring test on each tasklist line, so a name
				// that is part of a longer process name also counts as running.
				if (line.toUpperCase().contains(serviceName.toUpperCase())) {
					return true;
				}

			}
		} catch (Exception e) {
			// Any failure to start or read tasklist ends here and the method reports false.
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * 
	 * Pokticanje procesa i cekanje odredjenog vremena dok se proces pokrene
	 * 
	 * @param folder
	 * @param processName
	 * @throws IOException
	 */
	public static void runProcess(String folder, String processName)
			throws IOException {
		int i = 0;
		// At most RETRY_NUMBER (5) launches, each followed by a one-second wait before checking,
		// so failure is reported after about 5 seconds.
		for (i = 0; i < RETRY_NUMBER; i++) {
			Runtime.getRuntime().exec(folder + processName);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (isProcessRunging(processName))
				break;

		}
		// i reaches RETRY_NUMBER only when no attempt broke out of the loop.
		if (i == RETRY_NUMBER)
			throw new IOException("Nije Moguce pokrenuti aplikaciju.");
	}

	/**
	 * Ponovljeno ugasiti proces.
	 * 
	 * @param processName
	 * @throws IOException
	 */
	public static void endProcess(String processName) throws IOException {
		int i = 0;
		// Same retry scheme as runProcess: taskkill is sent again until tasklist no longer shows
		// the name.
		for (i = 0; i < RETRY_NUMBER; i++) {
			Runtime.getRuntime().exec("taskkill /IM " + processName);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (!isProcessRunging(processName))
				break;

		}
		if (i == RETRY_NUMBER)
			throw new IOException("Nije moguce ugasiti aplikaciju.");
	}



}
