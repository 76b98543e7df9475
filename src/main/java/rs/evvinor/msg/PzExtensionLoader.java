/*
 * Wires the messaging extension into the host application. load reads the menu definition, and
 * initExtension then registers that menu and two widgets, resolves the server address, connects a
 * MsgProtocol for the logged-in user, starts local devices, collects registered actions and
 * finally initialises the chat setup. The loader keeps itself in a static instance, and other
 * classes reach the protocol, device manager and action manager through getInstance. Those fields
 * are null until initExtension runs, and the protocol and action manager stay null when no
 * connection is made.
 */
package rs.evvinor.msg;

import org.w3c.dom.Document;

import rs.evvinor.core.PzApplication;
import rs.evvinor.core.PzExtension;
import rs.evvinor.core.PzUserSettings;
import rs.evvinor.db.commons.PzParameter;
import rs.evvinor.db.entity.Pzuser;
import rs.evvinor.msg.action.ActionCollector;
import rs.evvinor.msg.action.ActionManager;
import rs.evvinor.msg.chat.ChatSetupCollector;
import rs.evvinor.msg.device.DeviceManager;
import rs.evvinor.msg.msg.MsgProtocol;
import rs.evvinor.msg.widget.Widgetmsg;
import rs.evvinor.msg.widgetTopic.WidgetTopic;
import rs.evvinor.swing.PzMenu;
import rs.evvinor.swing.PzMenuItem;
import rs.evvinor.util.PzFileUtility;

public class PzExtensionLoader implements PzExtension {
	
	private MsgProtocol msgProtocol;
	private PzApplication application;
	private PzMenu menu;
	/**
	 * Set at the start of initExtension, so getInstance returns null before that call.
	 */
	private static PzExtensionLoader instance;
	private String serverAddress;
	private DeviceManager deviceManager;
	private ActionManager actionManager;
	private Widgetmsg widgetKorisnici;
	
	public void initExtension(PzApplication application) {
		try {
			instance = this;
			this.application = application;
			// this.menu is the one built by load, so load is expected to run before initExtension.
			application.getMenuRegistry().add(this.menu);
		} catch (Exception e) {
			e.printStackTrace();
		}
		widgetKorisnici=new Widgetmsg();
		widgetKorisnici.initData();
		this.application.getWidgetRegistry().add(widgetKorisnici);
		WidgetTopic widgetTopic=new WidgetTopic();
		widgetTopic.initData();
		this.application.getWidgetRegistry().add(widgetTopic);
		
		PzUserSettings settings;
		try {
			settings = PzApplication.getApplication()
					.getLocalMachineUserSettings();
			this.serverAddress = settings
					.getString(MsgProtocol.MSG_SERVER_ADDRESS);
			// Local machine settings win, and only a null or empty value falls back to the shared
			// parameter. That parameter is then written back to local settings so the next start
			// reads it locally. Any exception in this block is ignored, and serverAddress may stay
			// null.
			if(serverAddress==null || serverAddress.length()==0){
				serverAddress = PzParameter
						.getParameterValue(MsgProtocol.MSG_SERVER_ADDRESS);
				PzApplication
					.getApplication()
					.getLocalMachineUserSettings()
					.setProperty(MsgProtocol.MSG_SERVER_ADDRESS, serverAddress);
			}
		} catch (Exception e) {}
		if (serverAddress != null){
			try {		
				// The connection identity is the username followed by first and last name, joined
				// without a space, inside parentheses: username user, first name First and last
				// name Last give "user(FirstLast)".
				String user = application.getSession().getLoggedUser()
						.getPzusername()
						+ "("
						+ application.getSession().getLoggedUser().getIme()
						+ application.getSession().getLoggedUser().getPrezime()
						+ ")";
				msgProtocol = new MsgProtocol(serverAddress, user);
				deviceManager = new DeviceManager(msgProtocol);
				// The protocol and device manager refer to each other, so the manager is attached
				// before run starts the protocol.
				msgProtocol.setDeviceManager(deviceManager);
				msgProtocol.run();
			} catch (Exception e) {
				// A device manager without a protocol is still created, so getDeviceManager is set
				// after init even when connecting fails. The protocol that could not connect is
				// dropped, so nothing is registered on it.
				e.printStackTrace();
				msgProtocol = null;
				MsgProtocol.setInstance(null);
				deviceManager = new DeviceManager(null);
			}
		} else {
			// No address was found, so the device manager gets msgProtocol as it stands, which is
			// null unless setMsgProtocol was called earlier.
			deviceManager = new DeviceManager(msgProtocol);
		}
		try {
			deviceManager.addLocalDevicesAndStartThem();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the connection attempt because it only builds an action manager when
		// msgProtocol is non-null.
		addRegisteredActions();
		
		// Chat setup comes last, after the protocol, devices and actions are in place.
		ChatSetupCollector.getInstance().getChatSetup().setExtensionLoader(this);
		ChatSetupCollector.getInstance().getChatSetup().init();
	}
	
	public void load(){
		Document doc;
		try {
			doc = PzFileUtility.loadXML("rs/evvinor/msg/menu/resource/menu.xml", getClass().getClassLoader());
			this.menu = new PzMenu(doc.getDocumentElement(),getClass().getClassLoader());	 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	/**
	 * Remove custom menu item.
	 */
	public void unload(){
		// Finds the workbench menu with the same id as this extension's menu and removes only this
		// extension's items from it, leaving the menu itself in place.
		final PzMenu workbenchMenu = getApplication().getWorkbench().getWorkbenchMenuBar().getMenuById(this.menu.getId());
		for(PzMenuItem i:this.menu.getItems()){
			workbenchMenu.remove(i);
		}
	}
	
	public void addRegisteredActions(){
		// Without a connected protocol no action manager is created, so getActionManager stays
		// null and the action panel's table stays empty.
		if (msgProtocol != null){
			actionManager = new ActionManager();
			// Actions are added group by group in collector order, so each action's index in the
			// manager follows that order. This relies on ActionCollector.startup having set the
			// collector singleton.
			for (int i = 0; i < ActionCollector.getInstance().getNumberOfGroups(); i++){
				for (int j = 0; j < ActionCollector.getInstance().getActionGroup(i).getGroup().size(); j++){
					actionManager.addAction(ActionCollector.getInstance().getActionGroup(i).getGroup().get(j));
				}
			}
			msgProtocol.setActionManager(actionManager);
		}
		
	}

	public PzApplication getApplication() {
		return application;
	}
	
	/**
	 * Reaches the session's logged-in user through the static instance.
	 */
	public static Pzuser getLoggedUser() {
		return getInstance().getApplication().getSession().getLoggedUser();
	}

	public static PzExtensionLoader getInstance() {
		return instance;
	}

	public MsgProtocol getMsgProtocol() {
		return msgProtocol;
	}

	public void setMsgProtocol(MsgProtocol msgProtocol) {
		this.msgProtocol = msgProtocol;
	}

	public DeviceManager getDeviceManager() {
		return deviceManager;
	}

	public void setDeviceManager(DeviceManager deviceManager) {
		this.deviceManager = deviceManager;
	}

	public ActionManager getActionManager() {
		return actionManager;
	}

	public void setActionManager(ActionManager actionManager) {
		this.actionManager = actionManager;
	}

	public String getServerAddress() {
		return serverAddress;
	}

	
}
