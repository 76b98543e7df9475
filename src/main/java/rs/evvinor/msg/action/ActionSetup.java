/*
 * Swing panel for sending action requests over the messaging connection. It lists the actions of
 * the loader's ActionManager in a table, shows the selected action's info and usage, and pre-fills
 * the parameter field with its usage example. The send button posts the parameter text once to the
 * shared users topic when no recipients are chosen, or once to each chosen user's queue.
 * Recipients come from the online-users dialog or addUserRecipient and can be cleared by a button.
 * One panel and one dialog are kept in static fields and reused by getActionPanel and
 * getActionDialog.
 */
package rs.evvinor.msg.action;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.jms.JMSException;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

import rs.evvinor.msg.PzExtensionLoader;
import rs.evvinor.msg.msg.MsgProtocol;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzToolBarIcon;

public class ActionSetup  extends  PzPanel implements ActionListener{
	private JXTable table;
	private JScrollPane scrollPane;
	private JLabel lblOpis;
	private JToolBar toolBar;
	private PzToolBarIcon pztlbrcnPosaljizahtev;
	private JTextPane lblInfo;
	private JLabel lbluseri;
	private JLabel lblParametri;
	private PzToolBarIcon pztlbrcnPodesiprimaoce;
	/**
	 * Chosen recipient names; null or empty means the request goes to everyone through the users
	 * topic.
	 */
	private Vector<String> usersList;
	private JTextField textParametri;
	private PzToolBarIcon pztlbrcnOsveziListuakcija;
	private PzToolBarIcon pztlbrcnObrisilistuKorisnika;
	/**
	 * Set by the constructor, so the most recently constructed ActionSetup becomes the shared
	 * panel.
	 */
	private static ActionSetup actionPanel;
	private static PzDialog dialog;
	/**
	 * Create the panel.
	 */
	public ActionSetup() {
		setBorder(new EmptyBorder(0, 10, 0, 10));
		initGUI();
		// Rows are filled while building, so the table reflects the action manager as it was at
		// construction until the refresh button is pressed.
		fillInTheInfo();
		actionPanel = this;
	}

	private void initGUI() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Only column 1 holds components, and it is the only column that grows with the panel's
		// width.
		gridBagLayout.columnWidths = new int[] { 13, 548, 10, 0 };
		gridBagLayout
				.rowHeights = new int[] { 30, 241, 14, 75, 14, 14, 33, 84, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, 0.0,
				Double.MIN_VALUE };
		// Only rows 3 (action description) and 4 (recipient label) take extra height; the table
		// row gets nothing beyond its 241-pixel minimum.
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 1.0, 0.0,
				0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 5);
		gbc_scrollPane.gridx = 1;
		gbc_scrollPane.gridy = 1;
		add(scrollPane, gbc_scrollPane);

		table = new JXTable();
		scrollPane.setViewportView(table);

		// fillInTheInfo fills row i of this model from manager index i, which lets the selection
		// listener use the model row as the manager index.
		table.setModel(new DefaultTableModel( new Object[][] {},
				new String[] {"ID",
						"Opis Akcije"}));
		table.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					@Override
					public void valueChanged(ListSelectionEvent e) {
						// The selected view row is turned into its model row, which is the manager
						// index, so sorting the table does not change which action is shown.
						if(table.getSelectedRow()!=-1){
						// The pane gets the action's info, a newline, then its usage; the next
						// line overwrites the parameter field with the usage example, replacing
						// anything typed there.
						lblInfo.setText(PzExtensionLoader.getInstance().getActionManager().getGetActionAt(table.convertRowIndexToModel(table.getSelectedRow())).getActionInfo()+"\n"+PzExtensionLoader.getInstance().getActionManager().getGetActionAt(table.convertRowIndexToModel(table.getSelectedRow())).getActionUsage());
						textParametri.setText(PzExtensionLoader.getInstance().getActionManager().getGetActionAt(table.convertRowIndexToModel(table.getSelectedRow())).getUsageExample());
						}
						
					}
				});
		

		lblOpis = new JLabel(
				"Akcije su operacije na koje će program automatski reagovati po zahtevu sa mreže.");
		GridBagConstraints gbc_lblOpis = new GridBagConstraints();
		gbc_lblOpis.anchor = GridBagConstraints.NORTH;
		gbc_lblOpis.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblOpis.insets = new Insets(0, 0, 5, 5);
		gbc_lblOpis.gridx = 1;
		gbc_lblOpis.gridy = 2;
		add(lblOpis, gbc_lblOpis);

		lblInfo = new JTextPane();
		lblInfo.setBorder(new TitledBorder(UIManager
				.getBorder("TitledBorder.border"), "Opis selktovane akcije", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 70, 213)));
		// Disabled and non-editable, so the pane only displays text.
		lblInfo.setEnabled(false);
		lblInfo.setEditable(false);
		GridBagConstraints gbc_lblInfo = new GridBagConstraints();
		gbc_lblInfo.fill = GridBagConstraints.BOTH;
		gbc_lblInfo.insets = new Insets(0, 0, 5, 5);
		gbc_lblInfo.gridx = 1;
		gbc_lblInfo.gridy = 3;
		add(lblInfo, gbc_lblInfo);

		// The initial text matches the default of sending to everyone.
		lbluseri = new JLabel("Kome je namenjena: Svi");
		GridBagConstraints gbc_lbluseri = new GridBagConstraints();
		gbc_lbluseri.anchor = GridBagConstraints.NORTHWEST;
		gbc_lbluseri.insets = new Insets(0, 0, 5, 5);
		gbc_lbluseri.gridx = 1;
		gbc_lbluseri.gridy = 4;
		add(lbluseri, gbc_lbluseri);

		lblParametri = new JLabel("Parametri akcije:");
		lblParametri.setHorizontalAlignment(SwingConstants.LEFT);
		GridBagConstraints gbc_lblParametri = new GridBagConstraints();
		gbc_lblParametri.anchor = GridBagConstraints.NORTH;
		gbc_lblParametri.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblParametri.insets = new Insets(0, 0, 5, 5);
		gbc_lblParametri.gridx = 1;
		gbc_lblParametri.gridy = 5;
		add(lblParametri, gbc_lblParametri);

		textParametri = new JTextField();
		GridBagConstraints gbc_textParametri = new GridBagConstraints();
		gbc_textParametri.anchor = GridBagConstraints.NORTH;
		gbc_textParametri.fill = GridBagConstraints.HORIZONTAL;
		gbc_textParametri.insets = new Insets(0, 0, 5, 5);
		gbc_textParametri.gridx = 1;
		gbc_textParametri.gridy = 6;
		add(textParametri, gbc_textParametri);
		textParametri.setColumns(10);

		toolBar = new JToolBar();
		toolBar.setRollover(true);
		toolBar.setFloatable(false);
		toolBar.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		GridBagConstraints gbc_toolBar = new GridBagConstraints();
		gbc_toolBar.insets = new Insets(0, 0, 0, 5);
		gbc_toolBar.anchor = GridBagConstraints.WEST;
		gbc_toolBar.gridx = 1;
		gbc_toolBar.gridy = 7;
		// The toolbar goes in column 1, row 7, anchored west and stretched vertically.
		add(toolBar,
				new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
						new Insets(0, 0, 0, 5), 0, 0));

		pztlbrcnPosaljizahtev = new PzToolBarIcon();
		pztlbrcnPosaljizahtev.setIcon(new ImageIcon(ActionSetup.class.getResource("/rs/evvinor/msg/menu/resource/img/branch_element_new.png")));
		pztlbrcnPosaljizahtev.setText("Pošalji|zahtev");
		toolBar.add(pztlbrcnPosaljizahtev);
		// All four buttons report to this panel's actionPerformed, which tells them apart by event
		// source.
		pztlbrcnPosaljizahtev.addActionListener(this);

		pztlbrcnPodesiprimaoce = new PzToolBarIcon();
		pztlbrcnPodesiprimaoce.setIcon(new ImageIcon(ActionSetup.class.getResource("/rs/evvinor/msg/menu/resource/img/businessman_add.png")));
		pztlbrcnPodesiprimaoce.setText("Podesi|primaoce");
		pztlbrcnPodesiprimaoce.addActionListener(this);
		toolBar.add(pztlbrcnPodesiprimaoce);

		pztlbrcnOsveziListuakcija = new PzToolBarIcon();
		pztlbrcnOsveziListuakcija.setVerticalAlignment(SwingConstants.BOTTOM);
		pztlbrcnOsveziListuakcija.setIcon(new ImageIcon(ActionSetup.class.getResource("/rs/evvinor/msg/menu/resource/img/table_refresh.png")));
		pztlbrcnOsveziListuakcija.setText("Osveži_listu|akcija");
		toolBar.add(pztlbrcnOsveziListuakcija);
		pztlbrcnOsveziListuakcija.addActionListener(this);

		pztlbrcnObrisilistuKorisnika = new PzToolBarIcon();
		pztlbrcnObrisilistuKorisnika.setIcon(new ImageIcon(ActionSetup.class.getResource("/rs/evvinor/msg/menu/resource/img/businessman_delete.png")));
		pztlbrcnObrisilistuKorisnika.setText("Obriši_listu|primaoca");
		pztlbrcnObrisilistuKorisnika.addActionListener(this);
		toolBar.add(pztlbrcnObrisilistuKorisnika);
	}

	private void fillInTheInfo() {
		// With no protocol instance the table is left as it was, not cleared.
		if(MsgProtocol.getInstance()==null)
			return;
		// Selection is cleared before rows are removed, so the listener sees -1 and does not look
		// up actions for rows that are going away.
		table.clearSelection();
		((DefaultTableModel) table.getModel()).setRowCount(0);
		// A null manager leaves the table empty.
		if(PzExtensionLoader.getInstance().getActionManager()==null)
		return;
		int noOfActions=PzExtensionLoader.getInstance().getActionManager().getNumerOfRegisteredActions();
		for (int i = 0; i < noOfActions; i++) {
			// Each row holds the action id and info, and inserting at i keeps the model row equal
			// to the manager index.
			String[] all = {PzExtensionLoader.getInstance().getActionManager().getGetActionAt(i).getActionId(),PzExtensionLoader.getInstance().getActionManager().getGetActionAt(i).getActionInfo()};
				((DefaultTableModel) table.getModel()).insertRow(i, all);					
		}
		// Resizes the columns to fit the new content.
		table.packAll();
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Checked before dispatch, so every button, refresh included, shows the error when there
		// is no protocol instance.
		if(MsgProtocol.getInstance()==null){
			JOptionPane.showMessageDialog(null, "Ne postoji konekcija ka serveru!", "Greška",JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (event.getSource().equals(pztlbrcnPosaljizahtev)) {// poslati zahtev
			// A selection is only required here; what is sent is the parameter field's text.
			if (table.getSelectedRow() == -1) {
				JOptionPane.showMessageDialog(ActionSetup.this,
						"Morate selektovati akciju iz tabele!",
						"Greška", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// No recipients gives one message to the users topic. Recipients [a, b] give two
			// messages, to queues QUEUE_PREFIX+"a" and QUEUE_PREFIX+"b".
			if (usersList == null||usersList.isEmpty()) {
				try {
					PzExtensionLoader
							.getInstance()
							.getMsgProtocol()
							.sendActionMessageToDestination(
									PzExtensionLoader
											.getInstance()
											.getMsgProtocol()
											.createDestinationFromTopicName(MsgProtocol.USERS_TOPIC),textParametri.getText());
				} catch (JMSException e) {
					e.printStackTrace();
				}								
				return;
			}
			for (int i = 0; i < usersList.size(); i++) {
				// Each send has its own try, so a JMSException for one recipient is printed and
				// the loop goes on to the next.
				try {
					PzExtensionLoader
							.getInstance()
							.getMsgProtocol()
							.sendActionMessageToDestination(
									PzExtensionLoader
											.getInstance()
											.getMsgProtocol()
											.createDestinationFromQueueName(
													MsgProtocol.QUEUE_PREFIX+ usersList
															.get(i)),textParametri.getText());
				} catch (JMSException e) {
					e.printStackTrace();
				}				
			}		
		}else if (event.getSource().equals(pztlbrcnPodesiprimaoce)) {
			// The cast assumes the panel's root window is a PzDialog, as when shown through
			// getActionDialog. The dialog's result replaces the whole list.
			usersList=PzOnlineUsersDialog.getActiveUsers((PzDialog)SwingUtilities.getRoot(this));
			if(usersList==null||usersList.isEmpty()){
				JOptionPane.showMessageDialog(ActionSetup.this,
						"Niste izabrali kome je namenjena akcija, podrazumeva se svima.");
				// A null result becomes an empty list, so later clear and add calls have a vector
				// to work on.
				if(usersList==null)
					usersList=new Vector<String>();
				lbluseri.setText("Kome je namenjena: Svi");
			} else {
				lbluseri.setText("Kome je namenjena: "+usersList.toString());
			}
		} else if (event.getSource().equals(pztlbrcnObrisilistuKorisnika)) {
			if(usersList!=null){
				// The vector is emptied in place, so the label then reads "Kome je namenjena: []"
				// rather than the default text. With a null list nothing happens.
				usersList.removeAllElements();
				lbluseri.setText("Kome je namenjena: "+usersList.toString());
			}
		} else if (event.getSource().equals(pztlbrcnOsveziListuakcija)) {
			fillInTheInfo();
		} 
	}
	public void addUserRecipient(String user){
		if(usersList==null)
			usersList=new Vector<String>();
		// Duplicate names are rejected with a message, and the label is refreshed in both cases:
		// list [a] plus a stays [a], while plus b becomes [a, b].
		if(usersList.contains(user)){
			JOptionPane.showMessageDialog(ActionSetup.this,
					"Korisnik je već u listi", "Info",JOptionPane.INFORMATION_MESSAGE);
		}else{
			usersList.add(user);						
		}
		lbluseri.setText("Kome je namenjena: "+usersList.toString());
	}
	public static ActionSetup getActionPanel() {
		// Lazily creates the shared panel; the constructor also stores itself here.
		if(actionPanel==null)
			actionPanel=new ActionSetup();
		return actionPanel;
	}
	public static PzDialog getActionDialog() {
		// The dialog is created once with an empty actionPerformed, so events sent to it do
		// nothing.
		if(dialog==null)
			dialog=new PzDialog() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
				}
			};
		if(actionPanel==null)
			actionPanel=new ActionSetup();
		// Layout, title, size and the panel are applied on every call, so the dialog is reset to
		// 500 by 700 each time it is fetched.
		dialog.setLayout(new BorderLayout(0,0));
		dialog.setTitle("Upravljanje akcijama");
		dialog.setSize(500,700);
		dialog.add(actionPanel,BorderLayout.CENTER);		
		return dialog;
	}
	
}
