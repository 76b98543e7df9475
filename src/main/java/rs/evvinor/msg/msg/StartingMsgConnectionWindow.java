/*
 * A settings dialog with tabs for the server connection, devices, actions and text messages. The
 * status label and the prefilled address come from the current MsgProtocol: the static instance's
 * address, else the extension loader's address, else a placeholder. Connect closes any protocol
 * held by the loader, builds and runs a new one for the logged-in user, and hands it to the
 * loader. Disconnect closes the loader's protocol and clears both the loader's reference and the
 * static reference. Device, chat and action panels come from their own providers and are added
 * after the tabs are built. getAddress() shows the dialog modally and returns the field text once
 * it closes.
 */
package rs.evvinor.msg.msg;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.jms.JMSException;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import rs.evvinor.core.PzApplication;
import rs.evvinor.db.commons.PzParameter;
import rs.evvinor.msg.PzExtensionLoader;
import rs.evvinor.msg.action.ActionSetup;
import rs.evvinor.msg.chat.ChatSetupCollector;
import rs.evvinor.msg.chat.interfaces.SetupPanelInterface;
import rs.evvinor.msg.device.DeviceConfiguratorWindow;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;

public class StartingMsgConnectionWindow extends PzDialog implements ActionListener{

	private static final String ICON_SUCCESS="rs/evvinor/msg/menu/resource/img/check_small.png";
	private static final String ICON_FAIL="rs/evvinor/msg/menu/resource/img/warning_small.png";
	private PzButton pzButton1;
	private static final String ICON_DISCONNECTED="rs/evvinor/msg/menu/resource/img/forbidden_small.png";
	
	/**
	 * This is the same key string as MsgProtocol.MSG_SERVER_ADDRESS. It reads the database default
	 * and stores the last used address in local machine settings.
	 */
	private static final String MSG_SERVER_ADDRESS="MSG_SERVER_ADDRESS";
	
	private PzPanel Uredjaji;
	private PzPanel Akcije;
	private PzPanel TekstualnePoruke;
	
	private JLabel lblAdresa;
	private PzPanel pnlServer;
	private PzButton btnDisconnect;
	private JTextField textServerAddress;
	private JLabel lblConnected;
	private PzPanel Konekcija;
	private JTabbedPane tabbedPane;
	private PzPanel jPanel1;
	
	/**
	 * These hold the current status. They are reapplied to lblConnected together whenever the
	 * connection state changes.
	 */
	private String connectedIcon;
	private String connectedMessage;
	private PzButton btnConnect;
	private MsgProtocol msgProtocol;

	private PzApplication application;
	
	private DeviceConfiguratorWindow deviceConfPanel;
	
	
	public StartingMsgConnectionWindow(){
		super();
		
		initGUI();
	}
	
	
	public StartingMsgConnectionWindow(JFrame frame){
		super(frame);
		
		
this.initGUI();

	}	

	public StartingMsgConnectionWindow(PzDialog f){
		super(f);
		
initGUI();


	}

private SetupPanelInterface chatSetup;

private ActionSetup actionConfPanel;

	/**
	 * Status and address are settled before any component exists. The device, chat and action
	 * panels are added after the try block, so they are still attached if building the tabs
	 * throws.
	 */
	private void initGUI(){
		
		
		try {

			
			if(PzExtensionLoader.getInstance().getMsgProtocol()==null){
				connectedIcon=ICON_FAIL;
				connectedMessage="Konekcija se serverom nije uspostavljena.";
			}
			else{
				connectedIcon=ICON_SUCCESS;
				connectedMessage="Konekcija se serverom je uspostavljena("+PzExtensionLoader.getInstance().getMsgProtocol().getServerAddress()+").";
			}

			String adresa;
			// The static instance takes priority over the loader's stored address. After a
			// disconnect it is null, and the loader's address is used instead.
			if(MsgProtocol.getInstance()!=null)
				adresa=MsgProtocol.getInstance().getServerAddress();
			else
				adresa=PzExtensionLoader.getInstance().getServerAddress();
			
			BorderLayout thisLayout = new BorderLayout();
			getContentPane().setLayout(thisLayout);
			setPreferredSize(new Dimension(716, 552));
			setTitle("Podešavanja vezana za razmenu podataka izmedju korisnika");
			{
				jPanel1 = new PzPanel();
				jPanel1.setBorder(new EmptyBorder(10, 10, 10, 10));
				getContentPane().add(jPanel1, BorderLayout.CENTER);
				jPanel1.setPreferredSize(new java.awt.Dimension(708, 643));
				{
						jPanel1.setLayout(new BorderLayout(0, 0));
					{
						tabbedPane = new JTabbedPane();
						jPanel1.add(tabbedPane);
						{
							tabbedPane.setOpaque(true);
							Konekcija = new PzPanel();
							tabbedPane.addTab("Konekcija", null, Konekcija, null);
							Konekcija.setBounds(34, 35, 269, 154);
							{
								// Created early so the label exists, but it is filled and added to
								// pnlServer in a later block.
								lblConnected = new JLabel();

								
							}
							// The null layout means children appear only at the positions and
							// sizes given by their setBounds calls.
							Konekcija.setLayout(null);
							{
								pnlServer = new PzPanel();
								Konekcija.add(pnlServer);
								pnlServer.setBounds(12, 12, 656, 123);
								pnlServer.setBorder(BorderFactory.createTitledBorder("Server za razmenu poruka:"));
								pnlServer.setLayout(null);
								{
									btnConnect = new PzButton();
									pnlServer.add(btnConnect);
									btnConnect.setText("Poveži se");
									btnConnect.setBounds(444, 58, 92, 21);
									btnConnect.addActionListener(this);
									btnConnect.setToolTipText("Povezuje se na server na upisanoj adresi.");
								}
								{
									btnDisconnect = new PzButton();
									pnlServer.add(btnDisconnect);
									btnDisconnect.setText("Prekini vezu");
									btnDisconnect.setBounds(547, 58, 92, 21);
									btnDisconnect.addActionListener(this);
									btnDisconnect.setToolTipText("raskida vezu sa serverum na koji je trenutno povezan.");
								}
								{
									textServerAddress = new JTextField();
									pnlServer.add(textServerAddress);
									textServerAddress.setBounds(108, 31, 531, 21);
									
									if(adresa==null)
										textServerAddress.setText("protocol://ipAddress:port");
									else
										textServerAddress.setText(adresa);
									
									textServerAddress.setToolTipText("protocol://ipAddress:port");
								}
								{
									lblAdresa = new JLabel();
									pnlServer.add(lblAdresa);
									lblAdresa.setText("Adresa servera:");
									lblAdresa.setBounds(17, 34, 91, 14);
								}
								{


									
									lblConnected.setText(connectedMessage);
									lblConnected.setBounds(17, 90, 622, 19);
									// Icons are loaded by classpath resource path through the
									// class loader.
									lblConnected.setIcon(new ImageIcon(getClass().getClassLoader().getResource(connectedIcon)));
									pnlServer.add(lblConnected);
								}
								{
									pzButton1 = new PzButton();
									pnlServer.add(pzButton1);
									pzButton1.setBounds(108, 58, 93, 21);
									pzButton1.setName("pzButton1");
									pzButton1.setText("Uobičajeno");
									pzButton1.addActionListener(this);
									pzButton1.setToolTipText("Preuzimanje parametra iz tekuce baze podataka.");
								}
							}
						}
						{
							Uredjaji = new PzPanel();
							tabbedPane.addTab("Uredjaji", null, Uredjaji, null);
							Uredjaji.setBounds(62, 22, 64, 71);
						}
						{
							Akcije = new PzPanel();
							tabbedPane.addTab("Akcije", null, Akcije, null);
								Akcije.setLayout(new BorderLayout(0, 0));
							Akcije.setBounds(25, 171, 646, 268);
						}
						{
							TekstualnePoruke = new PzPanel();
							tabbedPane.addTab("TekstualnePoruke", null, TekstualnePoruke, null);
							TekstualnePoruke.setBounds(25, 171, 646, 268);
							TekstualnePoruke.setPreferredSize(new java.awt.Dimension(344, 10));
						}
					}
				}
			}

		
			// pack() lays out the components, then setSize forces 716x552 regardless of the
			// panels' preferred sizes.
			pack();
			this.setSize(716, 552);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		// Fetches and caches the device panel once. The same cached panel is used by connect and
		// disconnect.
		getDeviceConfigPanel();
		
		if(deviceConfPanel!=null)
			Uredjaji.add(deviceConfPanel);
		
		// chatSetup stays null when the chat collector is absent. The null checks in the connect
		// and disconnect handlers depend on this.
		if(ChatSetupCollector.getInstance()!=null){
		ChatSetupCollector csc=ChatSetupCollector.getInstance();
		chatSetup=csc.getChatSetup();
		
		TekstualnePoruke.add((Component)chatSetup);
		
		chatSetup.setExtensionLoader(PzExtensionLoader.getInstance());
		chatSetup.setWorkbench(PzExtensionLoader.getInstance().getApplication().getWorkbench());
		
		chatSetup.init();
		}
		else{
			JLabel lbl1=new JLabel();
			lbl1.setText("Plugin za razmenu tekstualnih poruka nije dostupan.");
			TekstualnePoruke.add(lbl1);
		}
		
		// The cast assumes the action panel uses a GridBagLayout. The columns are set to 23 and
		// 615 pixels, with a final 0.
		actionConfPanel = ActionSetup.getActionPanel();
		GridBagLayout gridBagLayout = (GridBagLayout) actionConfPanel.getLayout();
		gridBagLayout.columnWidths = new int[] {23, 615, 0};
		
		actionConfPanel.setBorder(null);
		
		Akcije.add(actionConfPanel);
		}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		
		// Dispatch is by event source, and each of the three buttons registered this window as its
		// listener. Other sources are ignored.
		if(arg0.getSource().equals(btnConnect)){
			onConnectPressed();
		}
		else if(arg0.getSource().equals(btnDisconnect)){
			onDisconnectPressed();
		}
		else if(arg0.getSource().equals(pzButton1)){
			onDefaultPressed();
		}
	}

	/**
	 * A non-null database parameter replaces the field text. A null one leaves the field unchanged
	 * and shows an error.
	 */
	private void onDefaultPressed() {
		String serverAddress=PzParameter.getParameterValue(MSG_SERVER_ADDRESS);

		if(serverAddress!=null)textServerAddress.setText(serverAddress);
		
		if(serverAddress==null)
			JOptionPane.showMessageDialog(this, "Parametar za uobicajanu adresu servera nije dostupan.", "Greska", JOptionPane.ERROR_MESSAGE);
	}
	

	/**
	 * The connection held by the extension loader is closed before a new one is opened.
	 */
	private void onConnectPressed() {
		
		if(PzExtensionLoader.getInstance().getMsgProtocol()!=null){
			onDisconnectPressed();
		}
		
		boolean connected=true;
		
		// Builds "pzusername(FirstLast)", for example "u1(AB)". This matches
		// MsgProtocol.getQueueNameFromUserName, so the reply queue becomes "queue.u1(AB)".
		String user=PzExtensionLoader.getInstance().getApplication().getSession().getLoggedUser().getPzusername()+"("+PzExtensionLoader.getInstance().getApplication().getSession().getLoggedUser().getIme()+PzExtensionLoader.getInstance().getApplication().getSession().getLoggedUser().getPrezime()+")";
		// A blank field makes the MsgProtocol constructor throw, which takes the failure branch
		// below.
		String serverAddress=textServerAddress.getText().trim();
		
		try {
			
			msgProtocol=new MsgProtocol(serverAddress, user);
			// The device manager is attached before run(), so it is set when subscriptions start
			// delivering.
			msgProtocol.setDeviceManager(PzExtensionLoader.getInstance().getDeviceManager());
			msgProtocol.run();
			
			// getControl() is valid only after run(), because the arbiter is created there.
			MsgProtocol.getInstance().getControl().addRefreshUsersListener(deviceConfPanel);
			
			// The loader receives the protocol only after run() returns without an exception. On
			// failure the loader keeps the null left by the earlier disconnect, or whatever it
			// held if no protocol was there.
			PzExtensionLoader.getInstance().setMsgProtocol(msgProtocol);
			
			deviceConfPanel=getDeviceConfigPanel();
			
			// This runs after the protocol is published to the loader.
			PzExtensionLoader.getInstance().addRegisteredActions();
			
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Povezivanje na server za razmenu poruka nemoguće.", "Greška", JOptionPane.ERROR_MESSAGE);

			
			connectedIcon=ICON_FAIL;
			connectedMessage="Konekcija se serverom nije uspostavljena.";
			lblConnected.setText(connectedMessage);
			lblConnected.setIcon(new ImageIcon(getClass().getClassLoader().getResource(connectedIcon)));
			connected=false;
		}
		
		if(connected){
			
			JOptionPane.showMessageDialog(null, "Povezivanje uspešno", "Uspešno", JOptionPane.INFORMATION_MESSAGE);

			connectedIcon=ICON_SUCCESS;
			connectedMessage="Konekcija se serverom je uspostavljena("+PzExtensionLoader.getInstance().getMsgProtocol().getServerAddress()+").";
			lblConnected.setText(connectedMessage);
			lblConnected.setIcon(new ImageIcon(getClass().getClassLoader().getResource(connectedIcon)));
			
			deviceConfPanel.setLblConnected();
			
			// The address is saved under the same key, so the successful address is stored
			// locally.
			PzApplication.getApplication().getLocalMachineUserSettings().setProperty(MSG_SERVER_ADDRESS,serverAddress);
			// The chat setup panel exists only when the chat plugin is available
			if(chatSetup!=null)
				chatSetup.init();
		}
		
	}

	/**
	 * This acts on the loader's protocol, not on the window's field. If close throws, an error is
	 * shown and the references and the status label are kept, but chat windows are closed either way.
	 */
	private void onDisconnectPressed() {
		
		MsgProtocol msgProtocol = PzExtensionLoader.getInstance().getMsgProtocol();
		
		boolean disconnected=true;
		
		// With no protocol held by the loader there is nothing to close, and the label and chat
		// windows are left as they are.
		if(msgProtocol==null) return;
		
		try {
			msgProtocol.close();
		} catch (JMSException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "Prekid veze sa serverom za razmenu poruka nije uspeo.", "Greška", JOptionPane.ERROR_MESSAGE);
			disconnected=false;
		}
		
		if(chatSetup!=null)
			chatSetup.destroyAllChatWindows();
		
		if(disconnected){
		
		connectedIcon=ICON_DISCONNECTED;
		connectedMessage="Konekcija se serverom prekinuta.";
		lblConnected.setText(connectedMessage);
		lblConnected.setIcon(new ImageIcon(getClass().getClassLoader().getResource(connectedIcon)));
		
		msgProtocol=null;
		PzExtensionLoader.getInstance().setMsgProtocol(null);
		// Clearing the static instance makes a later dialog take its address from the loader
		// rather than from the closed protocol.
		MsgProtocol.setInstance(null);
		
		deviceConfPanel.setLblDisconnected();
		}
		
	}
	
	/**
	 * Because the dialog is modal, setVisible blocks until it closes. The returned text is
	 * whatever the field held then, whether or not a connection was made.
	 */
	public static String getAddress(PzDialog parent){
		
		StartingMsgConnectionWindow w=new StartingMsgConnectionWindow(parent);
		
		w.setModal(true);
		
		w.setVisible(true);
		
		return w.getTextServerAddress().getText();
	}
	
	public JTextField getTextServerAddress(){
		return this.textServerAddress;
	}
	
/**
 * Asks DeviceConfiguratorWindow only while no panel is cached, so the provider is queried again
 * only if it returned null before.
 */
private DeviceConfiguratorWindow getDeviceConfigPanel() {
		
		if(deviceConfPanel==null){
			
			deviceConfPanel=DeviceConfiguratorWindow.getDeviceConfiguratorPanel();
			
		}
		
		return deviceConfPanel;
	}

	/**
	 * Uses the Boolean overload, so no tab, singleton or loader state is touched.
	 */
	public static Object getGUIBuilderInstance() {
		return new StartingMsgConnectionWindow(Boolean.FALSE);
	}
	
	// Builds an empty instance without initializing the GUI
	public StartingMsgConnectionWindow(Boolean b){
		
	}

}
