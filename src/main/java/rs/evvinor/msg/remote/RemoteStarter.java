/*
 * Reads remote-access passwords from the local machine user settings and the proxy address and
 * port from stored parameters, then loads them into a WinVncParams object and opens a
 * WrapperMainWin that serves this machine over VNC. The constructor registers itself as the static
 * instance that getInstance returns. It also builds WinVncParams on a folder under the application
 * data folder. newServerConnection rereads the settings and refuses to start while either password
 * is missing or still a placeholder; otherwise it configures and shows one window, which later
 * calls reuse until disposeGarbage clears it. startClient opens an outgoing connection with the
 * same params.
 */
package rs.evvinor.msg.remote;

import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import remote.appWrapper.core.WrapperStarterConnect;
import remote.appWrapper.implementations.ultravnc.WinVncParams;
import remote.appWrapper.implementations.ultravnc.gui.AppCloseInterface;
import remote.appWrapper.implementations.ultravnc.gui.WrapperMainWin;

import rs.evvinor.core.PzApplication;
import rs.evvinor.db.commons.PzParameter;
import rs.evvinor.msg.widget.panel.PnlSettings;
import rs.evvinor.swing.PzPanel;

public class RemoteStarter {

	/**
	 * The password keys are read from local machine user settings, while the proxy keys are read
	 * and written through PzParameter.
	 */
	public static final String REMOTE_PASS = "MSG_REMOTE_PASS";
	public static final String REMOTE_PASS_VIEW_ONLY = "MSG_REMOTE_PASS_V";
	public static final String REMOTE_PROXY_ADDRESS = "MSG_PROXY_ADDRESS";
	public static final String REMOTE_PROXY_PORT = "MSG_PROXY_PORT";
	
	private WinVncParams vncParams;
	
	private String remotePass;
	private String remotePassViewOnly;
	private String remoteProxyAddress;
	private String remoteProxyPort;
	
	private WrapperMainWin mainWindow;
	private String id;
	
	private WrapperStarterConnect wsConnect;
	/**
	 * Set by the most recently built RemoteStarter and stays null until one is constructed.
	 */
	private static RemoteStarter instance;
	
	public RemoteStarter() throws Exception {
		
		instance = this;
		String workingFolder = PzApplication.getApplication().getDataFolder().getPath();
		workingFolder += "\\remote\\";
		// A data folder C:\app first becomes C:\app\remote\, and then every backslash is doubled
		// to give C:\\app\\remote\\.
		workingFolder = workingFolder.replace("\\", "\\\\");
		
		//read uvnc settings
		remotePass = (String) PzApplication.getApplication().getLocalMachineUserSettings().getProperty(REMOTE_PASS);
		remotePassViewOnly = (String) PzApplication.getApplication().getLocalMachineUserSettings().getProperty(REMOTE_PASS_VIEW_ONLY);
		remoteProxyAddress = PzParameter.getParameterValue(REMOTE_PROXY_ADDRESS);
		remoteProxyPort = PzParameter.getParameterValue(REMOTE_PROXY_PORT);
		
		// Missing values are replaced by placeholders in the stored parameters only, so the fields
		// stay empty; newServerConnection rereads everything before using it.
		if(remotePass == null || remotePass.length() == 0){
			PzParameter.setParameter(REMOTE_PASS, "default");
		}
		if(remotePassViewOnly == null || remotePassViewOnly.length() == 0){
			PzParameter.setParameter(REMOTE_PASS_VIEW_ONLY, "defaultV");
		}
		
		if(remoteProxyAddress == null || remoteProxyAddress.length() == 0){
			PzParameter.setParameter(REMOTE_PROXY_ADDRESS, "remote-proxy.example");
		}
		if(remoteProxyPort == null || remoteProxyPort.length() == 0){
			PzParameter.setParameter(REMOTE_PROXY_PORT, "65123");
		}
		
		vncParams = new WinVncParams(workingFolder);
	}
	
	public boolean newServerConnection(AppCloseInterface appCloseAction, PzPanel parent) throws IOException{
		
		// An open window is only shown again and false is returned, so no second wrapper is built
		// until disposeGarbage nulls the field.
		if(this.mainWindow != null){
			mainWindow.setVisible(true);
			return false;
		}		
		
		remotePass = (String) PzApplication.getApplication().getLocalMachineUserSettings().getProperty(REMOTE_PASS);
		remotePassViewOnly = (String) PzApplication.getApplication().getLocalMachineUserSettings().getProperty(REMOTE_PASS_VIEW_ONLY);
		remoteProxyAddress = PzParameter.getParameterValue(REMOTE_PROXY_ADDRESS);
		remoteProxyPort = PzParameter.getParameterValue(REMOTE_PROXY_PORT);
				
		// The placeholder passwords "default" and "defaultV" count as unset, so the user is told
		// to set them and the settings panel opens, and nothing starts.
		if(remotePass == null || remotePass.length() == 0 || remotePass.equals("default") 
				|| remotePassViewOnly == null || remotePassViewOnly.length() == 0 || remotePassViewOnly.equals("defaultV")){
			//open options
			JOptionPane.showConfirmDialog(parent, "Prvi put pokrećete opciju za daljinski pristup,\nmorate podesiti lozinke za pristup ovom računaru. "
					+ "\nUkoliko su lozinke već podešene, morate ih promeniti.", "Prvo pokretanje", JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, new ImageIcon(
					RemoteStarter.class.getResource("/rs/evvinor/msg/widget/resource/Vnc_logo_24.png")));
			
			PnlSettings.showChatSettings();
			
			return false;
		}		
		
		if(remotePass == null || remotePass.length() == 0){
			remotePass = "default";
		}
		if(remotePassViewOnly == null || remotePassViewOnly.length() == 0){
			remotePassViewOnly = "defaultV";
		}
		
		// The proxy fallbacks go into the fields only and are not stored back as parameters.
		if(remoteProxyAddress == null || remoteProxyAddress.length() == 0){
			remoteProxyAddress = "fallback-proxy.example";
		}
		if(remoteProxyPort == null || remoteProxyPort.length() == 0){
			remoteProxyPort = "65123";
		}
		
		vncParams.setPassword(remotePass);
		vncParams.setViewPassword(remotePassViewOnly);
		vncParams.setProxyAddress(remoteProxyAddress);
		// A stored port that is not a number makes parseInt throw NumberFormatException before any
		// window is created.
		vncParams.setProxyPort(Integer.parseInt(remoteProxyPort));
		
		// Runs after all four setters, so it works on the final values.
		vncParams.setParameters();
		
		mainWindow = new WrapperMainWin(vncParams);		
		
		mainWindow.setCloseAction(appCloseAction);
		
		try {
			if(mainWindow != null){
				// The session id is captured when the window is created; if the call is
				// interrupted, the trace is printed and id keeps its previous value.
				id = mainWindow.getActiveId();				
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		mainWindow.setVisible(true);
		return true;
	}
	
	/**
	 * Passing true clears the stored id and returns null; passing false returns the id captured
	 * when the window opened.
	 */
	public synchronized String getSessionId(boolean reset) throws InterruptedException{
	
		if(reset){
			id = null;
		}
		
		return id;
		
	}
	
	public void startClient(String remoteId) throws InterruptedException, IOException{
		// Spaces are removed from the id, so "123 456 789" becomes "123456789"; each call replaces
		// the previous wsConnect reference.
		wsConnect = new WrapperStarterConnect(vncParams, remoteId.replace(" ", ""));
	}	
	
	public static RemoteStarter getInstance(){
		return instance;
	}
	
	/**
	 * Clearing the reference lets the next newServerConnection build a fresh window instead of
	 * reshowing the old one.
	 */
	public void disposeGarbage(){
		mainWindow = null;
	}	
}
