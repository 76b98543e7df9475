/*
 * Shows a modal dialog that lists the users the message protocol reports for the users topic, and
 * hands back the rows the user selects. getActiveUsers checks for a connection, clears the static
 * result, builds the dialog, fills the table and shows it modally. initGUI already fills the table
 * once, so the list is fetched twice per call. The fetch button copies the selected rows into the
 * static users field and disposes the dialog, after which getActiveUsers returns that field. The
 * refresh and select-all buttons act on the open table, and all three are routed through
 * actionPerformed by event source.
 */
package rs.evvinor.msg.action;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;

import listeners.RefreshListener;

import org.jdesktop.swingx.JXTable;

import rs.evvinor.msg.PzExtensionLoader;
import rs.evvinor.msg.chat.interfaces.TopicWindowInterface;
import rs.evvinor.msg.msg.MsgProtocol;
import rs.evvinor.msg.msg.interfaces.RefreshListenerInterface;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.PzPanelHeader;
import rs.evvinor.swing.PzToolBarIcon;

public class PzOnlineUsersDialog extends PzDialog implements TopicWindowInterface, RefreshListenerInterface {
	/**
	 * Result shared by every instance and every call: null means the dialog closed without
	 * fetching, and an empty vector means fetching with nothing selected.
	 */
	private static Vector<String> users;

	private PzPanel jPanel1;
	private JXTable table;
	private JScrollPane scrollPane;
	private JToolBar toolBar;
	private PzToolBarIcon pztlbrcnOsveziListu;
	/**
	 * Destination passed to getUsersByDestination; it is fixed to the users topic and reported by
	 * getTopicName.
	 */
	private String topicName = MsgProtocol.USERS_TOPIC;
	/**
	 * Single-column model whose rows setOnlineUsers replaces on each call.
	 */
	DefaultTableModel tableModel;
	private RefreshListener listener;
	private PzToolBarIcon pztlbrcnSelektujSve;

	private PzToolBarIcon pztlbrcnPreuzmiListukorisnika;
	private PzPanelHeader pzPanelHeader;

	public PzOnlineUsersDialog() {
		initGUI();
	}

	public PzOnlineUsersDialog(PzDialog parent) {
		super(parent);
		setLocationRelativeTo(parent);
		initGUI();
	}

	/**
	 * Builds a 3x3 GridBag panel with the header across row 0, the table in the centre cell and
	 * the toolbar in row 2, then packs and loads the users. Any exception is only printed, which
	 * leaves the dialog partly built.
	 */
	private void initGUI() {
		try {
			BorderLayout thisLayout = new BorderLayout();
			getContentPane().setLayout(thisLayout);
			setTitle("Dostupni korisnici");
			{
				jPanel1 = new PzPanel();
				getContentPane().add(jPanel1, BorderLayout.CENTER);
				jPanel1.setPreferredSize(new java.awt.Dimension(385, 534));
				GridBagLayout gbl_jPanel1 = new GridBagLayout();
				gbl_jPanel1.columnWidths = new int[] { 29, 381, 29, 0 };
				gbl_jPanel1.rowHeights = new int[] { 83, 322, 100, 0 };
				// Only the middle column and row have weight 1.0, so if the dialog grows 100
				// pixels taller, the whole gain goes to the table row; the trailing 0 and
				// Double.MIN_VALUE entries close the GridBag arrays.
				gbl_jPanel1.columnWeights = new double[] { 0.0, 1.0, 0.0,
						Double.MIN_VALUE };
				gbl_jPanel1.rowWeights = new double[] { 0.0, 1.0, 0.0,
						Double.MIN_VALUE };
				jPanel1.setLayout(gbl_jPanel1);
				{
					pzPanelHeader = new PzPanelHeader();
					pzPanelHeader.setMinimumSize(new Dimension(10, 10));
					pzPanelHeader.setTitle("Dostupni korisnici");
					pzPanelHeader.setIcon(new ImageIcon(
							ActionSetup.class
									.getResource("/rs/evvinor/msg/menu/resource/img/businessmen.png")));
					GridBagConstraints gbc_pzPanelHeader = new GridBagConstraints();
					gbc_pzPanelHeader.gridwidth = 3;
					gbc_pzPanelHeader.insets = new Insets(0, 0, 5, 5);
					gbc_pzPanelHeader.fill = GridBagConstraints.BOTH;
					gbc_pzPanelHeader.gridx = 0;
					gbc_pzPanelHeader.gridy = 0;
					jPanel1.add(pzPanelHeader, gbc_pzPanelHeader);
				}
				{
					scrollPane = new JScrollPane();
					GridBagConstraints gbc_scrollPane = new GridBagConstraints();
					gbc_scrollPane.fill = GridBagConstraints.BOTH;
					gbc_scrollPane.insets = new Insets(0, 0, 5, 5);
					gbc_scrollPane.gridx = 1;
					gbc_scrollPane.gridy = 1;
					jPanel1.add(scrollPane, gbc_scrollPane);
					{
						table = new JXTable();
						// Cells are read-only, so the table serves only for selecting rows.
						table.setEditable(false);
						// A null data vector with one column name starts the model with zero rows.
						tableModel = new DefaultTableModel(null,
								new String[] { "Korisnik" });
						table.setModel(tableModel);
						scrollPane.setViewportView(table);
					}
				}
				{
					toolBar = new JToolBar();
					GridBagConstraints gbc_toolBar = new GridBagConstraints();
					gbc_toolBar.insets = new Insets(0, 0, 0, 5);
					gbc_toolBar.gridwidth = 2;
					gbc_toolBar.fill = GridBagConstraints.BOTH;
					gbc_toolBar.gridx = 0;
					gbc_toolBar.gridy = 2;
					jPanel1.add(toolBar, gbc_toolBar);
					{
						pztlbrcnOsveziListu = new PzToolBarIcon();
						pztlbrcnOsveziListu
								.setIcon(new ImageIcon(
										PzOnlineUsersDialog.class
												.getResource("/rs/evvinor/msg/menu/resource/img/table_refresh.png")));
						pztlbrcnOsveziListu.setText("Osve\u017ei listu |(CTRL+R)");
						pztlbrcnOsveziListu.setShortcut("ctrl+R");
						// The dialog listens to its own buttons, and actionPerformed tells them
						// apart by source.
						pztlbrcnOsveziListu.addActionListener(this);
						toolBar.add(pztlbrcnOsveziListu);
					}
					{
						pztlbrcnSelektujSve = new PzToolBarIcon();
						pztlbrcnSelektujSve
								.setIcon(new ImageIcon(
										PzOnlineUsersDialog.class
												.getResource("/rs/evvinor/msg/menu/resource/img/table_selection_all.png")));
						pztlbrcnSelektujSve.setText("Selektuj sve|(CTRL+A)");
						pztlbrcnSelektujSve.addActionListener(this);
						toolBar.add(pztlbrcnSelektujSve);
					}
					{
						pztlbrcnPreuzmiListukorisnika = new PzToolBarIcon();
						pztlbrcnPreuzmiListukorisnika
								.setIcon(new ImageIcon(
										PzOnlineUsersDialog.class
												.getResource("/rs/evvinor/msg/menu/resource/img/table_sql_run.png")));
						pztlbrcnPreuzmiListukorisnika
								.setText("Preuzmi listu|korisnika (ENTER)");
						pztlbrcnPreuzmiListukorisnika.addActionListener(this);
						pztlbrcnPreuzmiListukorisnika.setShortcut("enter");
						toolBar.add(pztlbrcnPreuzmiListukorisnika);
					}
				}
			}
			// pack comes after every component is added, so the size follows their preferred
			// sizes.
			pack();
			setOnlineUsers();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Events from any other source fall through all branches and are ignored.
		if (e.getSource().equals(pztlbrcnOsveziListu)) {
			setOnlineUsers();
		} else if (e.getSource().equals(pztlbrcnSelektujSve)) {
			table.selectAll();
		} else if (e.getSource().equals(pztlbrcnPreuzmiListukorisnika)) {
			onPreuzmiListuPressed();
		}
	}

	/**
	 * Selected rows become the result in model order, whatever the table's sorting, and no
	 * selection yields an empty vector rather than null. Disposing releases the blocked setVisible
	 * call in getActiveUsers.
	 */
	private void onPreuzmiListuPressed() {
		users = new Vector<String>();
		int rowCount = table.getModel().getRowCount();
		for (int i = 0; i < rowCount; i++) {
			// Selection is held in view coordinates, so each model row is mapped to its view index
			// first; with three rows sorted in reverse, model row 0 is view row 2. A row hidden by
			// a filter maps to -1, which counts as unselected.
			if (table.isRowSelected(table.convertRowIndexToView(i))) {
				users.add((String) table.getModel().getValueAt(i, 0));
			}
		}
		this.dispose();
	}

	@Override
	public void setOnlineUsers() {
		// Starts empty so that an interrupted lookup clears the table instead of keeping stale
		// rows.
		Vector<String> temp = new Vector<String>();
		try {
			temp = PzExtensionLoader.getInstance().getMsgProtocol()
					.getControl().getUsersByDestination(topicName);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Returns without change if called before the model exists.
		if (tableModel == null || tableModel.getDataVector() == null)
			return;
		// Clearing first makes a refresh replace the list rather than append to it; duplicate
		// names from the lookup become separate rows.
		tableModel.setRowCount(0);
		for (int i = 0; i < temp.size(); i++) {
			String[] row = new String[] { temp.get(i) };
			tableModel.addRow(row);
		}
	}

	@Override
	public String getTopicName() {
		return this.topicName;
	}

	/**
	 * Shows an error and returns null when there is no connection. Otherwise it blocks until the
	 * modal dialog closes and returns the shared selection, or null when the dialog was closed
	 * without fetching.
	 */
	public static Vector<String> getActiveUsers(PzDialog parent) {
		if (MsgProtocol.getInstance() == null) {
			JOptionPane.showMessageDialog(null,
					"Ne postoji konekcija ka serveru!", "Gre\u0161ka",
					JOptionPane.ERROR_MESSAGE);
			return null;
		} else {
			// Resetting stops a selection left from an earlier call from being returned when this
			// dialog closes without fetching.
			users = null;
			PzOnlineUsersDialog onlineUsers = new PzOnlineUsersDialog(parent);
			onlineUsers.setOnlineUsers();
			onlineUsers.setModal(true);
			onlineUsers.setVisible(true);
			return users;
		}
	}

	/**
	 * Incoming topic messages are ignored by this dialog.
	 */
	@Override
	public void onNewMessage(String fromUser, String message, boolean popup) {
	}

}
