/*
 * Shows the devices this workstation can use in a Swing panel with two tables. The upper table
 * lists every device reported over the messaging layer. The lower table is the in-use list held in
 * netDevices. Toolbar buttons and the sharing checkbox reach their handlers through
 * actionPerformed; each handler edits netDevices or localDevices, rebuilds the lower table and
 * saves through DeviceManager. A refresh sends a discover message, and an action with command
 * "refresh" later runs onMessage, which refills the upper table, collects queue changes through
 * checkForChanges and applies them in reconfigure. One static instance is built on demand and
 * reused by the dialog factory.
 */
package rs.evvinor.msg.device;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Vector;

import javax.jms.JMSException;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.apache.commons.configuration.ConfigurationException;

import rs.evvinor.core.PzApplication;
import rs.evvinor.msg.PzExtensionLoader;
import rs.evvinor.msg.device.cashregister.CashRegisterHandler;
import rs.evvinor.msg.device.cashregister.data.CashRegisterControl;
import rs.evvinor.msg.device.interfaces.DeviceDriverInterface;
import rs.evvinor.msg.msg.MsgProtocol;
import rs.evvinor.msg.msg.interfaces.RefreshListenerInterface;
import rs.evvinor.msg.tools.xml.NetDeviceSettings;
import rs.evvinor.swing.PzChoice;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzDialogChoice;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzToolBarIcon;

/*
 * Prikazuje sve uredjaje na mrezi i lokalno dodate uredjaje, kao i uredjaje
 * koje ovaj racunar koristi.
 */
public class DeviceConfiguratorWindow extends PzPanel implements RefreshListenerInterface,
							ActionListener {

	/**
	 * Both icon paths are read through the class loader, so they carry no leading slash, unlike
	 * the toolbar icons read with Class.getResource.
	 */
	private static final String ICON_SUCCESS = "rs/evvinor/msg/menu/resource/img/check_small.png";
	private static final String ICON_FAIL = "rs/evvinor/msg/menu/resource/img/warning_small.png";
	
	private JLabel lblConnected;
	private PzPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JTable tableUUpotrebi;
	private PzPanel jPanel3;
	private PzPanel jPanel2;
	private JTable table;
	/**
	 * Set by loadSavedSettings at the end of construction; every in-use edit,
	 * refreshTableUUpotrebi and save goes through this vector.
	 */
	private Vector<NetDeviceSettings> netDevices; // uredjaji u upotrebi
	/**
	 * Filled only by onDodajLokalniPressed; onUpotrebaPressed copies port, baud and PARAM values
	 * from here when the chosen row has the same id and type.
	 */
	private Vector<NetDeviceSettings> localDevices; // lokalno dodati uredjaji
	/**
	 * Static, so one lock covers every instance; it guards the table rebuilds in
	 * refreshTableUUpotrebi and onMessage.
	 */
	private static final Object mutex = new Object();
	/**
	 * Column indexes shared by both tables: queue, id, type, name. refreshTableUUpotrebi writes
	 * rows in this order and onMessage splits device strings into the same order.
	 */
	private static final int COL_QUEUE = 0;
	private static final int COL_ID = 1;
	private static final int COL_TYPE = 2;
	private static final int COL_NAME = 3;
	/**
	 * Set true by each in-use edit and back to false only after a save succeeds.
	 */
	private boolean changeMade = false;
	private DeviceManager deviceManager;
	/**
	 * Filled in pairs by checkForChanges: this one gets the saved in-use entry, changedDevices the
	 * newly reported entry with a different queue; reconfigure reads both and clears them.
	 */
	Vector<NetDeviceSettings> changedSavedDevices;
	Vector<NetDeviceSettings> changedDevices;
	private JToolBar toolBar;
	private PzToolBarIcon pztlbrcnDodajlokUredjaj;
	private PzToolBarIcon pztlbrcnOsveziListuUredjaja;
	private PzToolBarIcon pztlbrcnStaviUupotrebu;
	private PzToolBarIcon pztlbrcnSkloniIzupotrebe;
	private PzToolBarIcon pztlbrcnSacuvajpodesavanja;
	private PzToolBarIcon pztlbrcnTestirajKaseuUpotrebi;
	private JCheckBox chckbxDozvoliUpotrebuUredjaja;
	/**
	 * Mirrors the checkbox after each click and is handed to the extension loader's DeviceManager.
	 */
	private boolean dozvoljenaUpotreba = false;
	
	
	/**
	 * The order of steps matters: deviceManager must exist before loadSavedSettings uses it, and
	 * initGUI must create tableUUpotrebi before loadSavedSettings rebuilds its model.
	 */
	public DeviceConfiguratorWindow() {
		MsgProtocol msgProtocol = PzExtensionLoader.getInstance().getMsgProtocol();
		if (msgProtocol != null) {
			PzExtensionLoader.getInstance().getMsgProtocol().getControl()
					.addRefreshUsersListener(this);
		}
		changedSavedDevices = new Vector<NetDeviceSettings>();
		changedDevices = new Vector<NetDeviceSettings>();
		this.deviceManager = new DeviceManager(msgProtocol);
		if (msgProtocol != null) {
			msgProtocol.getControl().addRefreshUsersListener(this);
		}
		localDevices=new Vector<NetDeviceSettings>();
		initGUI();
		loadSavedSettings();
	}

	/**
	 * The single shared panel, created lazily by getDeviceConfiguratorPanel or
	 * getDeviceConfiguratorDialog.
	 */
	private static DeviceConfiguratorWindow deviceConf;

	/** 
	 * Kreira komponente prozora.
	 */
	private void initGUI() {
		try {
			// The preferred size is what getDeviceConfiguratorDialog uses to size its window.
			this.setPreferredSize(new Dimension(691, 630));
			TableModel tableModel = new DefaultTableModel(null, new String[] { "Lokacija",
					"ID", "Tip", "Opis uredjaja" });
			TableModel tableUUpotrebiModel = new DefaultTableModel(null, new String[] { "Tip",
					"ID", "Lokacija", "Opis uredjaja" });
			// With a null layout, jPanel1, the status label and the checkbox panel are placed only
			// by their setBounds values.
			this.setLayout(null);
			{
				jPanel1 = new PzPanel();
				jPanel1.setBounds(10, 0, 681, 507);
				this.add(jPanel1);
				jPanel1.setPreferredSize(new java.awt.Dimension(684, 402));
				GridBagLayout gbl_jPanel1 = new GridBagLayout();
				// Two fixed columns, tables 552 wide and the toolbar 118, and two rows of 262 and
				// 242; the zero weights keep the cells at these sizes.
				gbl_jPanel1.columnWidths = new int[] { 552, 118, 0 };
				gbl_jPanel1.rowHeights = new int[] { 262, 242, 0 };
				gbl_jPanel1.columnWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
				gbl_jPanel1.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
				jPanel1.setLayout(gbl_jPanel1);
				{
					jPanel2 = new PzPanel();
					BorderLayout jPanel2Layout = new BorderLayout();
					GridBagConstraints gbc_jPanel2 = new GridBagConstraints();
					gbc_jPanel2.fill = GridBagConstraints.BOTH;
					gbc_jPanel2.insets = new Insets(0, 0, 5, 5);
					gbc_jPanel2.gridx = 0;
					gbc_jPanel2.gridy = 0;
					jPanel1.add(jPanel2, gbc_jPanel2);
					jPanel2.setLayout(jPanel2Layout);
					jPanel2.setBorder(BorderFactory.createTitledBorder("Svi uredjaji"));
					{
						jScrollPane1 = new JScrollPane();
						jPanel2.add(jScrollPane1, BorderLayout.CENTER);
						jScrollPane1.setBounds(22, 17, 451, 163);
						jScrollPane1.setPreferredSize(new java.awt.Dimension(451, 157));
						jScrollPane1.setToolTipText("U ovoj tabeli se nalaze svi prepoznati uredjaji sa mreže kao i lokalni uredjaji koji su dodati");
						jScrollPane1.setEnabled(false);
						{
							table = new JTable(tableModel);
							jScrollPane1.setViewportView(table);
							table.setBounds(22, 159, 609, 216);
						}
					}
					{
						toolBar = new JToolBar();
						toolBar.setOrientation(SwingConstants.VERTICAL);
						GridBagConstraints gbc_toolBar = new GridBagConstraints();
						gbc_toolBar.fill = GridBagConstraints.BOTH;
						// The toolbar spans both rows, so it runs beside both tables.
						gbc_toolBar.gridheight = 2;
						gbc_toolBar.insets = new Insets(0, 0, 5, 0);
						gbc_toolBar.gridx = 1;
						gbc_toolBar.gridy = 0;
						jPanel1.add(toolBar, gbc_toolBar);
						{
							pztlbrcnDodajlokUredjaj = new PzToolBarIcon();
							pztlbrcnDodajlokUredjaj.setIcon(new ImageIcon(DeviceConfiguratorWindow.class.getResource("/rs/evvinor/msg/menu/resource/img/cubes_add.png")));
							pztlbrcnDodajlokUredjaj.addActionListener(this);
							pztlbrcnDodajlokUredjaj.setText("Dodaj|lok. uredjaj");
							toolBar.add(pztlbrcnDodajlokUredjaj);
						}
						{
							pztlbrcnOsveziListuUredjaja = new PzToolBarIcon();
							pztlbrcnOsveziListuUredjaja.setIcon(new ImageIcon(DeviceConfiguratorWindow.class.getResource("/rs/evvinor/msg/menu/resource/img/table_refresh.png")));
							pztlbrcnOsveziListuUredjaja.addActionListener(this);
							pztlbrcnOsveziListuUredjaja.setText("Osveži|listu uredjaja");
							toolBar.add(pztlbrcnOsveziListuUredjaja);
						}
						{
							pztlbrcnStaviUupotrebu = new PzToolBarIcon();
							pztlbrcnStaviUupotrebu.setIcon(new ImageIcon(DeviceConfiguratorWindow.class.getResource("/rs/evvinor/msg/menu/resource/img/down_plus.png")));
							pztlbrcnStaviUupotrebu.addActionListener(this);
							pztlbrcnStaviUupotrebu.setText("Stavi u|upotrebu");
							toolBar.add(pztlbrcnStaviUupotrebu);
						}
						{
							pztlbrcnSkloniIzupotrebe = new PzToolBarIcon();
							pztlbrcnSkloniIzupotrebe.setIcon(new ImageIcon(DeviceConfiguratorWindow.class.getResource("/rs/evvinor/msg/menu/resource/img/up_minus.png")));
							pztlbrcnSkloniIzupotrebe.addActionListener(this);
							pztlbrcnSkloniIzupotrebe.setText("Skloni iz|upotrebe");
							toolBar.add(pztlbrcnSkloniIzupotrebe);
						}
						{
							pztlbrcnSacuvajpodesavanja = new PzToolBarIcon();
							pztlbrcnSacuvajpodesavanja.setIcon(new ImageIcon(DeviceConfiguratorWindow.class.getResource("/rs/evvinor/msg/menu/resource/img/disks.png")));
							pztlbrcnSacuvajpodesavanja.addActionListener(this);
							pztlbrcnSacuvajpodesavanja.setText("Sačuvaj |podešavanja");
							toolBar.add(pztlbrcnSacuvajpodesavanja);
						}
						{
							pztlbrcnTestirajKaseuUpotrebi = new PzToolBarIcon();
							pztlbrcnTestirajKaseuUpotrebi.setIcon(new ImageIcon(DeviceConfiguratorWindow.class.getResource("/rs/evvinor/msg/menu/resource/img/text.png")));
							pztlbrcnTestirajKaseuUpotrebi.addActionListener(this);
							pztlbrcnTestirajKaseuUpotrebi.setText("Testiraj uredjaje|u upotrebi");
							toolBar.add(pztlbrcnTestirajKaseuUpotrebi);
						}
					}
				}
				{
					jPanel3 = new PzPanel();
					BorderLayout jPanel3Layout = new BorderLayout();
					jPanel3.setLayout(jPanel3Layout);
					GridBagConstraints gbc_jPanel3 = new GridBagConstraints();
					gbc_jPanel3.fill = GridBagConstraints.BOTH;
					gbc_jPanel3.insets = new Insets(0, 0, 0, 5);
					gbc_jPanel3.gridx = 0;
					gbc_jPanel3.gridy = 1;
					jPanel1.add(jPanel3, gbc_jPanel3);
					jPanel3.setBorder(BorderFactory.createTitledBorder("Uredjaji u upotrebi"));
					jPanel3.setToolTipText("U ovoj tabeli se nalaze uredjaji koje ovaj računar koristi");
					{
						jScrollPane2 = new JScrollPane();
						jPanel3.add(jScrollPane2, BorderLayout.CENTER);
						jScrollPane2.setPreferredSize(new java.awt.Dimension(460, 157));
						{
							tableUUpotrebi = new JTable();
							jScrollPane2.setViewportView(tableUUpotrebi);
							// This starting model is replaced by refreshTableUUpotrebi, which uses
							// queue-first column order.
							tableUUpotrebi.setModel(tableUUpotrebiModel);
						}
					}
				}
			}
			{
				lblConnected = new JLabel();
				lblConnected.setBounds(10, 597, 546, 22);
				lblConnected.setHorizontalAlignment(SwingConstants.LEFT);
				this.add(lblConnected);
				
				PzPanel pzButtonPanel = new PzPanel();
				pzButtonPanel.setBorder(new TitledBorder(null, "Radni mod uredjaja", TitledBorder.LEADING, TitledBorder.TOP, null, null));
				pzButtonPanel.setBounds(10, 518, 546, 76);
				add(pzButtonPanel);
				pzButtonPanel.setLayout(null);
				{
					chckbxDozvoliUpotrebuUredjaja = new JCheckBox("Dozvoli upotrebu lokalnih uredjaja sa drugih radnih stanica");
					chckbxDozvoliUpotrebuUredjaja.setBounds(18, 30, 501, 23);
					pzButtonPanel.add(chckbxDozvoliUpotrebuUredjaja);
					chckbxDozvoliUpotrebuUredjaja.addActionListener(this);
					// The checkbox starts from the saved sharing setting, not from
					// dozvoljenaUpotreba.
					chckbxDozvoliUpotrebuUredjaja.setSelected(DeviceManager.getShared());
				}
			}
			// The status label is chosen once here; setLblConnected and setLblDisconnected change
			// it later.
			if (MsgProtocol.getInstance() == null) {
				lblConnected.setText("Konekcija sa serverom za razmenu podataka nije uspostavljena.");
				lblConnected.setIcon(new ImageIcon(this.getClass().getClassLoader().getResource(ICON_FAIL)));
			} else {
				lblConnected.setText("Konektovano na server za razmenu podataka.");
				lblConnected.setIcon(new ImageIcon(this.getClass().getClassLoader().getResource(ICON_SUCCESS)));
			}
		} catch (Exception e) {
			// Any failure while building is only printed, so the panel can be left partly built.
			e.printStackTrace();
		}

	}

	private void lastChangeNotSaved() throws ConfigurationException {
		// gives dialog asking to save changes done
		int i = JOptionPane.showConfirmDialog(this, "Zadnja izmena nije snimljena. Snimiti?", "Izmena nije snimljena", JOptionPane.YES_NO_OPTION);
		// Any answer but YES_OPTION leaves the settings file as it is.
		if (i == JOptionPane.YES_OPTION) {
			// A ConfigurationException from writing the file is passed on to the caller.
			DeviceManager.putSettingsToFile();
		} else {
			return;
		}
	}

	/**
	 * Dispatch goes by event source, except for the "refresh" command, which comes from the
	 * messaging side rather than a button. getActionCommand is read for every event that does not
	 * come from the refresh button.
	 */
	public void actionPerformed(ActionEvent event) {
		if (event.getSource().equals(pztlbrcnOsveziListuUredjaja)) {
			this.onOsveziPressed();
		} else if (event.getActionCommand().equals("refresh")) {
			this.onMessage();
		} else if (event.getSource().equals(pztlbrcnStaviUupotrebu)) {
			this.onUpotrebaPressed();
		} else if (event.getSource().equals(pztlbrcnSkloniIzupotrebe)) {
			this.onSkloniPressed();
		} else if (event.getSource().equals(pztlbrcnSacuvajpodesavanja)) {
			this.onSnimiPressed();
		} else if (event.getSource().equals(pztlbrcnDodajlokUredjaj)) {
			this.onDodajLokalniPressed();
		} else if(event.getSource().equals(pztlbrcnTestirajKaseuUpotrebi)){
			this.onTest();
		} else if(event.getSource().equals(chckbxDozvoliUpotrebuUredjaja)){
			this.onUpotrebaUredjajaDozvoljena();
		}
	}

	private void onUpotrebaUredjajaDozvoljena() {
		// Only the in-memory setting changes here; onSnimiPressed reads the checkbox again when it
		// writes the file.
		if(this.chckbxDozvoliUpotrebuUredjaja.isSelected()){
			this.dozvoljenaUpotreba=true;
		}
		else{
			this.dozvoljenaUpotreba=false;
		}
		PzExtensionLoader.getInstance().getDeviceManager().setSharedDevices(dozvoljenaUpotreba);
	}

	/**
	 * Pokušava da testira kasu u upotrebi
	 */
	private void onTest(){
		// Sends a CODE_TEST control to the default cash register, with the logged user's name
		// under USER. Any exception shows its message and stops the success dialog.
		boolean success=true;
		CashRegisterControl cntrl=new CashRegisterControl();
		cntrl.setControlCode("CODE_TEST");
		HashMap<String,String> parameters=new HashMap<String, String>();
		parameters.put("USER", PzApplication.getApplication().getSession().getLoggedUser().getPzusername());
		cntrl.setParameters(parameters);
		try {
			CashRegisterHandler.sendToDefaultCashRegister(cntrl);
		} catch (Exception e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage());
			success=false;
		}
		if(success)JOptionPane.showMessageDialog(this, "Ok, uredjaj u upotrebi radi.");
	}
	
	
	/**
	 * Prikazuje listu lokalnih drajvera i omogucava pokretanje izabranog...
	 */
	private void onDodajLokalniPressed() {
		// With no drivers collected, an error is shown and nothing else happens.
		if(DeviceDriverCollector.getDeviceDrivers()==null || DeviceDriverCollector.getDeviceDrivers().size()==0){
			JOptionPane.showMessageDialog(this, "Ne postoji ni jedan plugin rukovaoc uredjajima instaliran.", "Greška", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		Vector<DeviceDriverInterface> deviceDrivers = new Vector<DeviceDriverInterface>();
		// za svaki drajver napravi choice
		PzChoice[] nizChoiceova = new PzChoice[DeviceDriverCollector.getDeviceDrivers().size()];
		for (int i = 0; i < DeviceDriverCollector.getDeviceDrivers().size(); i++) {
			PzChoice pzChoice = new PzChoice(DeviceDriverCollector.getDeviceDrivers().get(i)
					.getDeviceName(), DeviceDriverCollector.getDeviceDrivers().get(i)
					.getDeviceName(),  (ImageIcon)DeviceDriverCollector.getDeviceDrivers().get(i).getResource((byte) 4), (ImageIcon)DeviceDriverCollector.getDeviceDrivers().get(i).getResource((byte) 14));
			nizChoiceova[i] = pzChoice;
		}
		// An empty dialog that only acts as the parent of the choice dialog.
		PzDialog temp = new PzDialog() {
			public void actionPerformed(ActionEvent e) {
			}
		};
		
		//Prikazuje dialog za izbor uredjaja
		String chosenDevice = (String) PzDialogChoice.showPzDialogChoice(temp, nizChoiceova, "Izbor uredjaja",
				PzDialogChoice.TYPE_RADIOBUTTON);
		// Stays -1 when the returned value matches no driver name. With duplicate names, the first
		// driver wins.
		int chosenIndex = -1;
		
		//Pronalazi njegovu poziciju
		for (int i = 0; i < DeviceDriverCollector.getDeviceDrivers().size(); i++) {
			if (DeviceDriverCollector.getDeviceDrivers().get(i).getDeviceName().equals(
					chosenDevice)) {
				chosenIndex = i;
				break;
			}
		}
		
		//Nijedan uredjaj nije izabran
		if (chosenIndex == -1)
			return;
		// A driver that fails initDriver or runDriver is not added.
		boolean initialized = DeviceDriverCollector.getDeviceDrivers().get(chosenIndex).initDriver(null);
		
		if (initialized) {
			// pokrece driver
			try {
				// The driver gets the application data folder as its working directory before
				// runDriver.
				DeviceDriverCollector.getDeviceDrivers().get(chosenIndex).setWorkingDirectoryPath(PzApplication.getApplication().getDataFolder().getPath());
				DeviceDriverCollector.getDeviceDrivers().get(chosenIndex).runDriver();
			} catch (Exception e2) {
				JOptionPane.showMessageDialog(this, e2.getMessage(), "Greska", JOptionPane.ERROR_MESSAGE);
				// A driver that does not run is not added either.
				return;
			}
		}
		else return;
		
		// The driver is registered with the DeviceManager only after it has started.
		PzExtensionLoader.getInstance().getDeviceManager().addDevice(
				DeviceDriverCollector.getDeviceDrivers().get(chosenIndex));
		
		// The driver's BAUD, PORT and PARAM1 to PARAM5 values are copied only when it returns a
		// parameter map; the entry is always marked local.
		NetDeviceSettings newDevice = new NetDeviceSettings();
		if(DeviceDriverCollector.getDeviceDrivers().get(chosenIndex).getParams()!=null){
			newDevice.setBaud(DeviceDriverCollector.getDeviceDrivers().get(chosenIndex).getParams().get("BAUD"));
			newDevice.setPort(DeviceDriverCollector.getDeviceDrivers().get(chosenIndex).getParams().get("PORT"));
			newDevice.setParam1(DeviceDriverCollector.getDeviceDrivers().get(chosenIndex).getParams().get("PARAM1"));
			newDevice.setParam2(DeviceDriverCollector.getDeviceDrivers().get(chosenIndex).getParams().get("PARAM2"));
			newDevice.setParam3(DeviceDriverCollector.getDeviceDrivers().get(chosenIndex).getParams().get("PARAM3"));
			newDevice.setParam4(DeviceDriverCollector.getDeviceDrivers().get(chosenIndex).getParams().get("PARAM4"));
			newDevice.setParam5(DeviceDriverCollector.getDeviceDrivers().get(chosenIndex).getParams().get("PARAM5"));
		}
		newDevice.setId(DeviceDriverCollector.getDeviceDrivers().get(chosenIndex).getDeviceId());
		newDevice.setLocal("yes");
		newDevice.setName(DeviceDriverCollector.getDeviceDrivers().get(chosenIndex).getDeviceName());
		String userQueueName;
		// Without messaging, the queue name is the user's name plus "(SAMO LOKAL)". With
		// messaging, it is the receptor queue name, so other stations see which station owns the
		// device.
		if(MsgProtocol.getInstance()==null)userQueueName=PzApplication.getApplication().getSession().getLoggedUser().getIme()+"(SAMO LOKAL)";
		else userQueueName=PzExtensionLoader.getInstance().getMsgProtocol().getQueueReceptorName();
		newDevice.setQueue(userQueueName);
		newDevice.setType(DeviceDriverCollector.getDeviceDrivers().get(chosenIndex).getDeviceType());
		localDevices.add(newDevice);
		// Without messaging there is no discovery, so the device goes straight into use. With
		// messaging, a discover message is sent and the tables are refilled when the reply
		// arrives.
		if(PzExtensionLoader.getInstance().getMsgProtocol()==null){
			this.netDevices.add(newDevice);
			this.refreshTableUUpotrebi();
		}
		else{
			this.onOsveziPressed();
		}
	}

	/**
	 * Snima podesavanja uredjaja u upotrebi
	 */
	private void onSnimiPressed() {
		// netDevices and the current checkbox state are handed over first, then the file is
		// written. On a ConfigurationException, changeMade stays as it was.
		DeviceManager.setSettings(netDevices, chckbxDozvoliUpotrebuUredjaja.isSelected());
		try {
			DeviceManager.putSettingsToFile();
		} catch (ConfigurationException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, "Podešavanja nisu snimljena: " + e.getMessage(), "Greška",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		JOptionPane.showMessageDialog(this, "Podešavanja uspešno snimljena.", "Uspešno",
				JOptionPane.INFORMATION_MESSAGE);
		changeMade = false;
	}

	/**
	 * Uklanja uredjaj iz upotrebe
	 */
	private void onSkloniPressed() {
		// A row must be selected in the in-use table, or only an error is shown.
		if (tableUUpotrebi.getSelectedRow() == -1) {
			JOptionPane.showMessageDialog(
							this,
							"Morate prvo selektovati uredjaj iz tabele 'Uredjaji u upotrebi'",
							"Greška", JOptionPane.ERROR_MESSAGE);
			return;
		}
		for (int i = 0; i < netDevices.size(); i++) {
			// The row matches on all four columns: queue, id, type and name.
			if (netDevices.get(i).getQueue().equals(tableUUpotrebi.getModel().getValueAt(
							tableUUpotrebi.getSelectedRow(), COL_QUEUE))
							&& netDevices.get(i).getId().equals(
											tableUUpotrebi.getModel().getValueAt(
															tableUUpotrebi.getSelectedRow(),
															COL_ID))
							&& netDevices.get(i).getType().equals(
											tableUUpotrebi.getModel().getValueAt(
															tableUUpotrebi.getSelectedRow(),
															COL_TYPE))
							&& netDevices.get(i).getName().equals(
											tableUUpotrebi.getModel().getValueAt(
															tableUUpotrebi.getSelectedRow(),
															COL_NAME))) {
				// The next entry moves into place i, so it is checked next.
				netDevices.remove(i--);
			}
		}
		// The lower table is rebuilt even when no entry matched.
		this.refreshTableUUpotrebi();
		changeMade = true;
	}

	/**
	 * Stavlja izabrani uredjaj iz tabele svih uredjaja u upotrebu
	 */
	private void onUpotrebaPressed() {
		// Holds the answer of the same-type confirmation.
		int p;
		if (table.getSelectedRow() == -1) {
			JOptionPane.showMessageDialog(this,
							"Morate prvo selektovati uredjaj iz tabele 'Svi uredjaji'", "Greška",
							JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The four cells of the selected upper row, kept in column order.
		String[] temp = { "", "", "", "" };
		temp[COL_QUEUE] = (String) table.getModel().getValueAt(table.getSelectedRow(), COL_QUEUE);
		temp[COL_ID] = (String) table.getModel().getValueAt(table.getSelectedRow(), COL_ID);
		temp[COL_TYPE] = (String) table.getModel().getValueAt(table.getSelectedRow(), COL_TYPE);
		temp[COL_NAME] = (String) table.getModel().getValueAt(table.getSelectedRow(), COL_NAME);
		// A device counts as already in use when type and id match, whatever its queue. For
		// example, in-use (type A, id 1) refuses another row with type A, id 1 from a different
		// queue.
		for (int i = 0; i < netDevices.size(); i++) {
			if (netDevices.get(i).getType().equals(temp[COL_TYPE])
					&& netDevices.get(i).getId().equals(temp[COL_ID])) {
				JOptionPane.showMessageDialog(this,
								"Ovaj uredjaj je već stavljen u upotrebu.", "Greška",
								JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// A second device of a type already in use needs confirmation. Any answer but YES_OPTION
		// adds nothing.
		for (int i = 0; i < netDevices.size(); i++) {
			if (netDevices.get(i).getType().equals(temp[COL_TYPE])) {
				p = JOptionPane.showConfirmDialog(this, "Uredjaj tipa " + temp[COL_TYPE]
						+ " već postoji u upotrebi. Da li ste sigurni?", "Da li ste sigurni?",
						JOptionPane.YES_NO_OPTION);
				if (p == JOptionPane.YES_OPTION) {
					NetDeviceSettings n = new NetDeviceSettings(temp[COL_NAME], temp[COL_TYPE],
							temp[COL_QUEUE], temp[COL_ID]);
					for (int j = 0; j < localDevices.size(); j++) { // ako je lokalni uredjaj, prekopira njegova podesavanja
						if (localDevices.get(j).getId().equals(temp[COL_ID])
								&& localDevices.get(j).getType().equals(temp[COL_TYPE])) {
							n.setBaud(localDevices.get(j).getBaud());
							n.setLocal("yes");
							n.setPort(localDevices.get(j).getPort());
							n.setParam1(localDevices.get(j).getParam1());
							n.setParam2(localDevices.get(j).getParam2());
							n.setParam3(localDevices.get(j).getParam3());
							n.setParam4(localDevices.get(j).getParam4());
							n.setParam5(localDevices.get(j).getParam5());
							break;
						}
					}
					netDevices.add(n);
					this.changeMade = true;
					this.refreshTableUUpotrebi();
					return;
				}
				else return;
			}
		}
		
		// No in-use device shares the type, so the row is added without a question; local settings
		// are copied as in the confirmed path.
		NetDeviceSettings n = new NetDeviceSettings(temp[COL_NAME], temp[COL_TYPE], temp[COL_QUEUE], temp[COL_ID]);
		for (int j = 0; j < localDevices.size(); j++) { // ako je lokalni uredjaj, prekopira njegova podesavanja
			if (localDevices.get(j).getId().equals(temp[COL_ID])
					&& localDevices.get(j).getType().equals(temp[COL_TYPE])) {
				n.setBaud(localDevices.get(j).getBaud());
				n.setLocal("yes");
				n.setPort(localDevices.get(j).getPort());
				n.setParam1(localDevices.get(j).getParam1());
				n.setParam2(localDevices.get(j).getParam2());
				n.setParam3(localDevices.get(j).getParam3());
				n.setParam4(localDevices.get(j).getParam4());
				n.setParam5(localDevices.get(j).getParam5());
				break;
			}
		}
		netDevices.add(n);
		changeMade = true;
		this.refreshTableUUpotrebi();
	}

	/**
	 * Konfigurisanje izabranog uredjaja iz tabele svih uredjaja
	 */
	private void onKonfigurisiPressed() {
		// Looks up the driver by the selected type and id through the messaging layer's device
		// manager.
		String id, type;
		if (table.getSelectedRow() == -1) {
			JOptionPane.showMessageDialog(this,
							"Morate prvo selektovati uredjaj iz tabele 'Svi uredjaji'", "Greška",
							JOptionPane.ERROR_MESSAGE);
			return;
		}
		id = (String) table.getModel().getValueAt(table.getSelectedRow(), COL_ID);
		type = (String) table.getModel().getValueAt(table.getSelectedRow(), COL_TYPE);
		DeviceDriverInterface device = null;
		try {
			device = PzExtensionLoader.getInstance().getMsgProtocol().getDeviceManager().getDevice(type, id).getDrvr();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, "Uredjaj nije povezan", "Greška",
					JOptionPane.ERROR_MESSAGE);
		}
		if (device == null) {
			JOptionPane
					.showMessageDialog(
							this,
							"Ne možete konfigurisati uredjaje koji se ne\nalaze fizički na ovoj maši" +
							"ni",
							"Greška", JOptionPane.ERROR_MESSAGE);
		} else {
			JOptionPane.showMessageDialog(this,
							"Ok, ovde treba da se podigne konfiguracioni dijalog, ali... " +
							"on jos nije gotov :) \n Bitno je da radi logika :)", "Gre\u00c3\u2026\u00c2\u00a1ka",
							JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Osvezavanje liste uredjaja (tabela svih uredjaja na mrezi)
	 */
	private void onOsveziPressed() {
		// Only sends a discover request on the users topic; the upper table is filled later by
		// onMessage when the reply arrives.
		if (MsgProtocol.getInstance() == null) {
			JOptionPane.showMessageDialog(this, "Morate biti konektovani na server za razmenu poruka.", "Greška", JOptionPane.ERROR_MESSAGE);
			return;
		}
		try {
			MsgProtocol.getInstance().sendDiscoverMessage(MsgProtocol.USERS_TOPIC);
		} catch (JMSException e) {
			JOptionPane.showMessageDialog(this,
							"Osvežavanje ne može biti izvedeno\n" + "Proverite da li ste povezani na server za razmenu poruka.",
							"Greška", JOptionPane.ERROR_MESSAGE);
		}

	}

	/**
	 * Reports the users topic that this refresh listener is tied to.
	 */
	public String getTopicName() {
		return MsgProtocol.USERS_TOPIC;
	}

	/**
	 * Osvezava tabelu uredjaja u upotrebi
	 */
	private void refreshTableUUpotrebi() {
		// Each call builds a fresh model from netDevices in list order, so any selection in the
		// lower table is lost.
		synchronized (mutex) {
			TableModel tableModel = new DefaultTableModel(null, new String[] { "Kod korisnika",
					"ID", "Tip", "Opis uredjaja" });
			for (int i = 0; i < netDevices.size(); i++) {
				String[] all = { netDevices.get(i).getQueue(), netDevices.get(i).getId(),
						netDevices.get(i).getType(), netDevices.get(i).getName() };
				((DefaultTableModel) tableModel).insertRow(i, all);
			}
			tableUUpotrebi.setModel(tableModel);
			tableUUpotrebi.repaint();
		}
	}

	// poziva se na akciju "refresh": puni tabelu svih uredjaja na mrezi
	public void onMessage() {
		// Each device string is split on ":" into queue, id, type and name. For example,
		// "q1:7:T:Printer" becomes that table row and a settings entry named Printer, type T,
		// queue q1, id 7.
		boolean changed = false;
		synchronized (mutex) {
			Vector<String> devices = PzExtensionLoader.getInstance().getMsgProtocol().getControl()
					.getAllDevices(); // svi uredjaji na mrezi
			// The table is told its rows are gone, so a selection of an old row is dropped with them.
			((DefaultTableModel) this.table.getModel()).setRowCount(0);
			for (int i = 0; i < devices.size(); i++) {
				String all[] = devices.get(i).split(":");
				if (checkForChanges(new NetDeviceSettings(all[3], all[2],
						all[0], all[1]))) // 0 : queue; 1 : id; 2 : type; 3 : name
					changed = true;
				((DefaultTableModel) this.table.getModel()).insertRow(i, all);
			}
		}
		// The dialog and reconfigure run after the lock is released, and reconfigure takes the
		// lock again in refreshTableUUpotrebi.
		if (changed) {
			JOptionPane
					.showMessageDialog(this,
									"Detektovana je promena uredjaja na mreži.\nAutomatska rekonfiguracija izvršena.",
									"Detektovane promene", JOptionPane.INFORMATION_MESSAGE);
			reconfigure();
			changed = false;
		}
	}

	/**
	 * Updates queues of devices in use according to detected changes and saves the settings
	 */
	private void reconfigure() {
		// Each in-use device takes the queue of every changed entry with the same id and type, and
		// later entries win. For example, (id 7, type T, queue q1) with a change (7, T, q2) ends
		// with queue q2.
		for (int i = 0; i < netDevices.size(); i++) {
			for (int j = 0; j < changedDevices.size(); j++) {
				if (netDevices.get(i).getId().equals(changedDevices.get(j).getId())
						&& netDevices.get(i).getType().equals(changedDevices.get(j).getType())
						&& !netDevices.get(i).getQueue().equals(changedDevices.get(j).getQueue())) {
					netDevices.get(i).setQueue(changedDevices.get(j).getQueue());
				}
			}
		}
		// Both change lists are cleared so the next onMessage starts empty.
		changedSavedDevices.clear();
		changedDevices.clear();
		refreshTableUUpotrebi();
		// Saves the new queues at once; onSnimiPressed shows its own success or error dialog.
		onSnimiPressed();
	}

	/**
	 * Vraca true ako je bilo promena na mreži
	 * 
	 * @param newDevice
	 */
	private boolean checkForChanges(NetDeviceSettings newDevice) {
		// Adds a pair to the change lists for every in-use device with the same id and type but a
		// different queue. It returns true if any pair was added, and false when netDevices is
		// null.
		boolean changed = false;
		if (netDevices != null) {
			for (int i = 0; i < netDevices.size(); i++) {
				if (netDevices.get(i).getId().equals(newDevice.getId())
						&& netDevices.get(i).getType().equals(newDevice.getType())
						&& !netDevices.get(i).getQueue().equals(newDevice.getQueue())) {
					changedSavedDevices.add(netDevices.get(i));
					changedDevices.add(newDevice);
					changed = true;
				}
			}
		} else
			return changed;
		return changed;
	}

	/**
	 * Učitavanje sačuvanih podešavanja uredjaja
	 */
	public void loadSavedSettings() {
		// The loaded sharing flag goes to this panel's deviceManager; the checkbox was already set
		// from the same flag in initGUI.
		netDevices = DeviceManager.getnetDevices();
		boolean shared=DeviceManager.getShared();
		deviceManager.setSharedDevices(shared);
		this.refreshTableUUpotrebi();
	}

	/**
	 * Vraca vektor uredjaja NetDeviceSettings 
	 */
	public Vector<NetDeviceSettings> getNetDevices() {
		// Returns the field itself, so callers work on the same vector as this panel.
		return netDevices;
	}

	/**
	 * Sets the same text and icon that initGUI uses when a connection exists.
	 */
	public void setLblConnected() {
		lblConnected.setText("Konektovano na server za razmenu podataka.");
		lblConnected.setIcon(new ImageIcon(this.getClass().getClassLoader().getResource(ICON_SUCCESS)));
	}

	/**
	 * Sets the same text and icon that initGUI uses when no connection exists.
	 */
	public void setLblDisconnected() {
		lblConnected.setText("Konekcija sa serverom za razmenu podataka nije uspostavljena.");
		lblConnected.setIcon(new ImageIcon(this.getClass().getClassLoader().getResource(ICON_FAIL)));
	}
	
	/**
	 * Vraca jedinstvenu instancu ovog panela, kreira je ako ne postoji
	 */
	public static DeviceConfiguratorWindow getDeviceConfiguratorPanel() {
		// The first call builds the panel, which loads the saved settings; later calls return the
		// same panel.
		if (deviceConf == null) {
			deviceConf = new DeviceConfiguratorWindow();
		}
		return deviceConf;
	}

	/**
	 * Kreira dijalog koji sadrzi panel za konfiguraciju uredjaja
	 */
	public static PzDialog getDeviceConfiguratorDialog() {
		// A new dialog on each call, holding the one shared panel; adding it moves the panel out
		// of any earlier container, since a Swing component has one parent.
		PzDialog dialog = new PzDialog() {
			public void actionPerformed(ActionEvent e) {
			}
		};
		if (deviceConf == null)
			deviceConf = new DeviceConfiguratorWindow();
		dialog.setLayout(new BorderLayout(0, 0));
		dialog.setTitle("Podešavanje uredjaja");
		// The preferred size is known before the panel has ever been shown. The extra 50 pixels are
		// added to the height.
		dialog.setSize(deviceConf.getPreferredSize().width, deviceConf.getPreferredSize().height + 50);
		dialog.add(deviceConf, BorderLayout.CENTER);
		return dialog;
	}

}
