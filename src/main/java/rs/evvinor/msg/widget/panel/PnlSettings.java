/*
 * Builds a modal settings dialog that loads chat notification flags, two remote access passwords
 * and proxy parameters, shows them in Swing controls, and writes changes back when OK is pressed.
 * The constructor reads values from the application's local machine user settings and from
 * PzParameter. It fills missing chat flags with "true" and missing proxy values with built-in
 * defaults, lays out the form, and preselects a status radio button from the status manager.
 * showChatSettings creates the dialog and shows it modally. The OK button routes through
 * actionPerformed to onOkClicked, which checks both passwords with passCheck, saves passwords,
 * chat flags and status, then disposes the dialog; the proxy address and port are only displayed
 * and never saved.
 */
package rs.evvinor.msg.widget.panel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import rs.evvinor.core.PzApplication;
import rs.evvinor.db.commons.PzParameter;
import rs.evvinor.msg.PzExtensionLoader;
import rs.evvinor.msg.remote.RemoteStarter;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;
import rs.evvinor.swing.fields.PzTextField;

/**
 * Dialog whose controls are all built in the constructor and read back only in onOkClicked; the
 * fields keep just the controls those two later steps need.
 */
public class PnlSettings extends PzDialog {
	private PzButton pzbtnOk;
	private JCheckBox chckbxProzorIskacePri;
	private JCheckBox chckbxZvukPriNovoj;
	/**
	 * Settings key for the chat sound flag; values written are the strings "true" and "false", and
	 * any other stored text reads as unchecked.
	 */
	public static String CHAT_SOUND_ENABLED = "CHAT_SOUND_ENABLED";
	/**
	 * Settings key for the popup flag, stored and read the same way as CHAT_SOUND_ENABLED.
	 */
	public static String CHAT_POPUP_ENABLED = "CHAT_POPUP_ENABLED";
	private PzPanel pzPanel;
	private PzPanel pzPanel_2;
	/**
	 * Groups the status radio buttons so that selecting one clears the others; onOkClicked reads
	 * only rdbtnDostupan and rdbtnZauzet.
	 */
	private ButtonGroup grpDostupnost;
	private JRadioButton rdbtnZauzet;
	private JRadioButton rdbtnOdsutan;
	private JRadioButton rdbtnDostupan;
	private PzTextField textPassword;
	private PzTextField textPasswordView;

	public PnlSettings() {

		setTitle("Podešavanja");
		setIconImage(Toolkit
				.getDefaultToolkit()
				.getImage(
						PnlSettings.class
								.getResource("/rs/evvinor/msg/widget/resource/gear_small.png")));
		setMaximumSize(new Dimension(9999, 9999));
		setSize(new Dimension(486, 527));
		setPreferredSize(new Dimension(359, 174));

		// The four values from local machine user settings are cast straight to String, so a
		// stored value of another type would throw ClassCastException here.
		String sChatSound = (String) PzApplication.getApplication()
				.getLocalMachineUserSettings().getProperty(CHAT_SOUND_ENABLED);
		String sPopup = (String) PzApplication.getApplication()
				.getLocalMachineUserSettings().getProperty(CHAT_POPUP_ENABLED);
		String password = (String) PzApplication.getApplication()
				.getLocalMachineUserSettings().getProperty(RemoteStarter.REMOTE_PASS);
		String passwordViewOnly = (String) PzApplication.getApplication()
				.getLocalMachineUserSettings().getProperty(RemoteStarter.REMOTE_PASS_VIEW_ONLY);
		// Proxy address and port come from PzParameter rather than user settings and are only
		// displayed below.
		String address = PzParameter.getParameterValue(RemoteStarter.REMOTE_PROXY_ADDRESS);
		String port = PzParameter.getParameterValue(RemoteStarter.REMOTE_PROXY_PORT);

		// Null and empty both fall back to the built-in address, so a blank parameter never
		// reaches the field.
		if (address == null || address.equals("")) {
			address = "msg-proxy.example";
		}

		// Same fallback for the port: a stored "" or a missing value yields "65123" in the
		// read-only port field.
		if (port == null || port.equals("")) {
			port = "65123";
		}

		// A missing flag is written back as "true" at once, so merely opening the dialog persists
		// the default even if OK is never pressed.
		if (sChatSound == null) {
			PzApplication.getApplication().getLocalMachineUserSettings()
					.setProperty(CHAT_SOUND_ENABLED, "true");
			sChatSound = "true";

		}

		if (sPopup == null) {
			PzApplication.getApplication().getLocalMachineUserSettings()
					.setProperty(CHAT_POPUP_ENABLED, "true");
			sPopup = "true";
		}

		Boolean chatSound = false;
		Boolean popup = false;

		// Comparison is exact and case-sensitive: "true" checks the box, while "TRUE", "false" or
		// any other text leaves it unchecked.
		if (sChatSound.equals("true")) {
			chatSound = true;
		} else {
			chatSound = false;
		}

		if (sPopup.equals("true")) {
			popup = true;
		} else {
			popup = false;
		}

		// The header is stacked above the form.
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

		// Header is capped at a height of 50, so the vertical BoxLayout gives the remaining height
		// to the form panel below it.
		PzPanel pzHeaderPanel = new PzPanel();
		pzHeaderPanel.setBorder(new EmptyBorder(5, 10, 5, 10));
		pzHeaderPanel.setMaximumSize(new Dimension(32767, 50));
		pzHeaderPanel.setLayout(new BorderLayout(0, 0));
		getContentPane().add(pzHeaderPanel);

		JLabel lblPodesavanja = new JLabel("Podešavanja");
		lblPodesavanja.setBorder(new EmptyBorder(3, 0, 3, 0));
		lblPodesavanja.setFont(new Font("Tahoma", Font.PLAIN, 19));
		lblPodesavanja.setHorizontalAlignment(SwingConstants.LEFT);
		lblPodesavanja.setIcon(new ImageIcon(PnlSettings.class
				.getResource("/rs/evvinor/msg/widget/resource/gear.png")));
		pzHeaderPanel.add(lblPodesavanja, BorderLayout.NORTH);

		JSeparator separator = new JSeparator();
		separator.setBorder(new EmptyBorder(4, 0, 4, 0));
		pzHeaderPanel.add(separator, BorderLayout.SOUTH);

		// Main form grid of five columns and eleven rows; column 2 and rows 3 and 9 absorb spare
		// width and height because they alone carry weight 1.0.
		PzPanel pzPanel_1 = new PzPanel();
		getContentPane().add(pzPanel_1);
		GridBagLayout gbl_pzPanel_1 = new GridBagLayout();
		gbl_pzPanel_1.columnWidths = new int[] { 40, 195, 190, 25, 0 };
		gbl_pzPanel_1.rowHeights = new int[] { 41, 0, 92, 40, 0, 51, 48, 37,
				58, 51, 0 };
		gbl_pzPanel_1.columnWeights = new double[] { 0.0, 0.0, 1.0, 0.0,
				Double.MIN_VALUE };
		gbl_pzPanel_1.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, 0.0,
				0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		pzPanel_1.setLayout(gbl_pzPanel_1);

		JLabel lblRazmenaPoruka = new JLabel("Razmena poruka");
		lblRazmenaPoruka.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblRazmenaPoruka
				.setIcon(new ImageIcon(
						PnlSettings.class
								.getResource("/rs/evvinor/msg/widget/resource/Chat_bubble_24.png")));
		GridBagConstraints gbc_lblRazmenaPoruka = new GridBagConstraints();
		gbc_lblRazmenaPoruka.anchor = GridBagConstraints.SOUTHWEST;
		gbc_lblRazmenaPoruka.gridwidth = 2;
		gbc_lblRazmenaPoruka.insets = new Insets(0, 0, 5, 5);
		gbc_lblRazmenaPoruka.gridx = 1;
		gbc_lblRazmenaPoruka.gridy = 0;
		pzPanel_1.add(lblRazmenaPoruka, gbc_lblRazmenaPoruka);

		JSeparator separator_2 = new JSeparator();
		GridBagConstraints gbc_separator_2 = new GridBagConstraints();
		gbc_separator_2.fill = GridBagConstraints.HORIZONTAL;
		gbc_separator_2.gridwidth = 2;
		gbc_separator_2.insets = new Insets(0, 0, 5, 5);
		gbc_separator_2.gridx = 1;
		gbc_separator_2.gridy = 1;
		pzPanel_1.add(separator_2, gbc_separator_2);

		// Row 2 holds two panels side by side, the checkbox panel in column 1 and the status panel
		// in column 2.
		pzPanel = new PzPanel();
		pzPanel.setBorder(new TitledBorder(null, "Opcije",
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagConstraints gbc_pzPanel = new GridBagConstraints();
		gbc_pzPanel.insets = new Insets(0, 0, 5, 5);
		gbc_pzPanel.fill = GridBagConstraints.BOTH;
		gbc_pzPanel.gridx = 1;
		gbc_pzPanel.gridy = 2;
		pzPanel_1.add(pzPanel, gbc_pzPanel);
		pzPanel.setLayout(new BoxLayout(pzPanel, BoxLayout.Y_AXIS));

		chckbxZvukPriNovoj = new JCheckBox("Zvuk pri novoj poruci");
		pzPanel.add(chckbxZvukPriNovoj);

		chckbxProzorIskacePri = new JCheckBox("Prozor iskače pri novoj poruci");
		pzPanel.add(chckbxProzorIskacePri);

		// Boxes take the values resolved above, so each shows either the stored flag or the "true"
		// default.
		chckbxZvukPriNovoj.setSelected(chatSound);

		chckbxProzorIskacePri.setSelected(popup);

		pzPanel_2 = new PzPanel();
		pzPanel_2.setBorder(new TitledBorder(null, "Dostupnost",
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		// Null layout: radio buttons and icon labels use absolute bounds, each icon placed at x
		// 106 beside the button at the same y, 16 for rdbtnDostupan and 39 for rdbtnZauzet.
		pzPanel_2.setLayout(null);
		GridBagConstraints gbc_pzPanel_2 = new GridBagConstraints();
		gbc_pzPanel_2.insets = new Insets(0, 0, 5, 5);
		gbc_pzPanel_2.fill = GridBagConstraints.BOTH;
		gbc_pzPanel_2.gridx = 2;
		gbc_pzPanel_2.gridy = 2;
		pzPanel_1.add(pzPanel_2, gbc_pzPanel_2);

		grpDostupnost = new ButtonGroup();

		rdbtnZauzet = new JRadioButton("Zauzet");
		rdbtnZauzet.setBounds(8, 39, 59, 23);
		grpDostupnost.add(rdbtnZauzet);
		pzPanel_2.add(rdbtnZauzet);

		JLabel lblDostupanIcon = new JLabel("");
		lblDostupanIcon.setIcon(new ImageIcon(PnlSettings.class
				.getResource("/rs/evvinor/msg/widget/resource/green.png")));
		lblDostupanIcon.setBounds(106, 16, 38, 23);
		pzPanel_2.add(lblDostupanIcon);

		JLabel lblZauzetIcon = new JLabel("");
		lblZauzetIcon.setIcon(new ImageIcon(PnlSettings.class
				.getResource("/rs/evvinor/msg/widget/resource/red.png")));
		lblZauzetIcon.setBounds(106, 39, 38, 23);
		pzPanel_2.add(lblZauzetIcon);

		rdbtnDostupan = new JRadioButton("Dostupan");

		grpDostupnost.add(rdbtnDostupan);
		rdbtnDostupan.setBounds(8, 16, 92, 23);
		pzPanel_2.add(rdbtnDostupan);

		grpDostupnost.add(rdbtnDostupan);

		grpDostupnost.add(rdbtnOdsutan);

		grpDostupnost.add(rdbtnZauzet);

		JLabel lblDaljinskiPristup = new JLabel("Daljinski pristup");
		lblDaljinskiPristup.setFont(new Font("Tahoma", Font.BOLD, 11));
		lblDaljinskiPristup
				.setIcon(new ImageIcon(
						PnlSettings.class
								.getResource("/rs/evvinor/msg/widget/resource/Vnc_logo_24.png")));
		GridBagConstraints gbc_lblDaljinskiPristup = new GridBagConstraints();
		gbc_lblDaljinskiPristup.anchor = GridBagConstraints.SOUTH;
		gbc_lblDaljinskiPristup.gridwidth = 2;
		gbc_lblDaljinskiPristup.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblDaljinskiPristup.insets = new Insets(0, 0, 5, 5);
		gbc_lblDaljinskiPristup.gridx = 1;
		gbc_lblDaljinskiPristup.gridy = 3;
		pzPanel_1.add(lblDaljinskiPristup, gbc_lblDaljinskiPristup);

		JSeparator separator_1 = new JSeparator();
		GridBagConstraints gbc_separator_1 = new GridBagConstraints();
		gbc_separator_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_separator_1.gridwidth = 2;
		gbc_separator_1.insets = new Insets(0, 0, 5, 5);
		gbc_separator_1.gridx = 1;
		gbc_separator_1.gridy = 4;
		pzPanel_1.add(separator_1, gbc_separator_1);

		// Password panel spans two columns and rows 5 and 6 of the main grid; its own grid puts
		// labels in column 0 and stretching text fields in column 1.
		PzPanel pzPanel_3 = new PzPanel();
		pzPanel_3.setBorder(new TitledBorder(UIManager
				.getBorder("TitledBorder.border"), "Lozinke",
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagConstraints gbc_pzPanel_3 = new GridBagConstraints();
		gbc_pzPanel_3.gridheight = 2;
		gbc_pzPanel_3.gridwidth = 2;
		gbc_pzPanel_3.insets = new Insets(0, 0, 5, 5);
		gbc_pzPanel_3.fill = GridBagConstraints.BOTH;
		gbc_pzPanel_3.gridx = 1;
		gbc_pzPanel_3.gridy = 5;
		pzPanel_1.add(pzPanel_3, gbc_pzPanel_3);
		GridBagLayout gbl_pzPanel_3 = new GridBagLayout();
		gbl_pzPanel_3.columnWidths = new int[] { 184, 234, 0 };
		gbl_pzPanel_3.rowHeights = new int[] { 27, 0, 0 };
		gbl_pzPanel_3.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gbl_pzPanel_3.rowWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		pzPanel_3.setLayout(gbl_pzPanel_3);

		JLabel lblLozinka = new JLabel("Lozinka:");
		GridBagConstraints gbc_lblLozinka = new GridBagConstraints();
		gbc_lblLozinka.anchor = GridBagConstraints.EAST;
		gbc_lblLozinka.insets = new Insets(0, 0, 5, 5);
		gbc_lblLozinka.gridx = 0;
		gbc_lblLozinka.gridy = 0;
		pzPanel_3.add(lblLozinka, gbc_lblLozinka);

		textPassword = new PzTextField();

		// Field starts with the stored value for RemoteStarter.REMOTE_PASS, and onOkClicked reads
		// its text back unchanged for validation and saving.
		textPassword.setText(password);

		GridBagConstraints gbc_textPassword = new GridBagConstraints();
		gbc_textPassword.insets = new Insets(0, 0, 5, 0);
		gbc_textPassword.fill = GridBagConstraints.HORIZONTAL;
		gbc_textPassword.gridx = 1;
		gbc_textPassword.gridy = 0;
		pzPanel_3.add(textPassword, gbc_textPassword);

		JLabel lblLozinkasamoNadgledanje = new JLabel(
				"Lozinka(samo nadgledanje):");
		GridBagConstraints gbc_lblLozinkasamoNadgledanje = new GridBagConstraints();
		gbc_lblLozinkasamoNadgledanje.anchor = GridBagConstraints.EAST;
		gbc_lblLozinkasamoNadgledanje.insets = new Insets(0, 0, 0, 5);
		gbc_lblLozinkasamoNadgledanje.gridx = 0;
		gbc_lblLozinkasamoNadgledanje.gridy = 1;
		pzPanel_3.add(lblLozinkasamoNadgledanje, gbc_lblLozinkasamoNadgledanje);

		textPasswordView = new PzTextField();
		textPasswordView.setText(passwordViewOnly);
		GridBagConstraints gbc_textPasswordView = new GridBagConstraints();
		gbc_textPasswordView.fill = GridBagConstraints.HORIZONTAL;
		gbc_textPasswordView.gridx = 1;
		gbc_textPasswordView.gridy = 1;
		pzPanel_3.add(textPasswordView, gbc_textPasswordView);

		// Proxy panel spans rows 7 and 8, directly below the password panel.
		PzPanel pzPanel_4 = new PzPanel();
		pzPanel_4.setBorder(new TitledBorder(null, "Parametri proxy servera",
				TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagConstraints gbc_pzPanel_4 = new GridBagConstraints();
		gbc_pzPanel_4.gridheight = 2;
		gbc_pzPanel_4.gridwidth = 2;
		gbc_pzPanel_4.insets = new Insets(0, 0, 5, 5);
		gbc_pzPanel_4.fill = GridBagConstraints.BOTH;
		gbc_pzPanel_4.gridx = 1;
		gbc_pzPanel_4.gridy = 7;
		pzPanel_1.add(pzPanel_4, gbc_pzPanel_4);
		GridBagLayout gbl_pzPanel_4 = new GridBagLayout();
		gbl_pzPanel_4.columnWidths = new int[] { 184, 202, 0 };
		gbl_pzPanel_4.rowHeights = new int[] { 30, 35, 0 };
		gbl_pzPanel_4.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gbl_pzPanel_4.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		pzPanel_4.setLayout(gbl_pzPanel_4);

		JLabel lblAdresa = new JLabel("Adresa:");
		GridBagConstraints gbc_lblAdresa = new GridBagConstraints();
		gbc_lblAdresa.anchor = GridBagConstraints.EAST;
		gbc_lblAdresa.insets = new Insets(0, 0, 5, 5);
		gbc_lblAdresa.gridx = 0;
		gbc_lblAdresa.gridy = 0;
		pzPanel_4.add(lblAdresa, gbc_lblAdresa);

		PzTextField textProxyAddress = new PzTextField();

		textProxyAddress.setText(address);
		// Field is both disabled and not editable, and onOkClicked never reads it, so the address
		// cannot be changed from this dialog.
		textProxyAddress.setEditable(false);
		textProxyAddress.setEnabled(false);
		GridBagConstraints gbc_textProxyAddress = new GridBagConstraints();
		gbc_textProxyAddress.insets = new Insets(0, 0, 5, 0);
		gbc_textProxyAddress.fill = GridBagConstraints.HORIZONTAL;
		gbc_textProxyAddress.gridx = 1;
		gbc_textProxyAddress.gridy = 0;
		pzPanel_4.add(textProxyAddress, gbc_textProxyAddress);

		JLabel lblPort = new JLabel("Port:");
		GridBagConstraints gbc_lblPort = new GridBagConstraints();
		gbc_lblPort.anchor = GridBagConstraints.EAST;
		gbc_lblPort.insets = new Insets(0, 0, 0, 5);
		gbc_lblPort.gridx = 0;
		gbc_lblPort.gridy = 1;
		pzPanel_4.add(lblPort, gbc_lblPort);

		PzTextField textProxyPort = new PzTextField();
		textProxyPort.setText(port);
		textProxyPort.setEnabled(false);
		textProxyPort.setEditable(false);
		GridBagConstraints gbc_textProxyPort = new GridBagConstraints();

		gbc_textProxyPort.fill = GridBagConstraints.HORIZONTAL;
		gbc_textProxyPort.gridx = 1;
		gbc_textProxyPort.gridy = 1;
		pzPanel_4.add(textProxyPort, gbc_textProxyPort);

		// OK button sits in row 9, column 2, anchored right; it is the only control registered
		// with actionPerformed.
		pzbtnOk = new PzButton();
		GridBagConstraints gbc_pzbtnOk = new GridBagConstraints();
		gbc_pzbtnOk.anchor = GridBagConstraints.EAST;
		gbc_pzbtnOk.insets = new Insets(0, 0, 0, 5);
		gbc_pzbtnOk.gridx = 2;
		gbc_pzbtnOk.gridy = 9;
		pzPanel_1.add(pzbtnOk, gbc_pzbtnOk);
		pzbtnOk.setText("Ok");
		pzbtnOk.addActionListener(this);

		// State code from the status manager picks the initial radio button: "A" selects
		// rdbtnDostupan and "B" selects rdbtnZauzet, while any other code leaves the group with no
		// selection.
		String activeState = PzExtensionLoader.getInstance().getMsgProtocol()
				.getStatusManager().getActiveLocalState();

		if (activeState.equals("A")) {
			rdbtnDostupan.setSelected(true);
		} else if (activeState.equals("B")) {
			rdbtnZauzet.setSelected(true);
		}

	}

	/**
	 * Builds a fresh dialog on each call, so current settings are reloaded every time; because the
	 * dialog is modal, setVisible returns only after it is closed or disposed.
	 */
	public static void showChatSettings() {
		PnlSettings pnlSettings = new PnlSettings();
		pnlSettings.setModal(true);
		pnlSettings.setVisible(true);
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		if (event.getSource().equals(pzbtnOk)) {
			onOkClicked();
		}
	}

	/**
	 * Validates before writing anything: first password, then the second, then that they differ;
	 * any failure shows an error and returns, leaving the dialog open with nothing saved. Example:
	 * "abcd" and "abcd" each pass passCheck but are rejected as equal.
	 */
	private void onOkClicked() {
		String newPass = textPassword.getText();
		String newPassView = textPasswordView.getText();
		String result;

		result = passCheck(newPass);
		if (result != null) {
			JOptionPane.showMessageDialog(this, "Vnc Lozinka: " + result,
					"Vnc Lozinka", JOptionPane.ERROR_MESSAGE);
			return;
		}
		result = passCheck(newPassView);
		if (result != null) {
			JOptionPane.showMessageDialog(this,
					"Vnc Lozinka(samo nadgledanje): " + result,
					"Vnc Lozinka", JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (newPass.equals(newPassView)) {

			JOptionPane
					.showMessageDialog(
							this,
							"Vnc Lozinka(samo nadgledanje) i Vnc Lozinka ne smeju biti iste",
							"Vnc Lozinke", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// Passwords are written first; if either write throws, the error is shown and the method
		// returns, so chat flags and status stay unsaved and the dialog stays open. If the second
		// write fails, the first may already be stored.
		try {
			PzApplication.getApplication().getLocalMachineUserSettings()
					.setProperty(RemoteStarter.REMOTE_PASS, newPass);
			PzApplication.getApplication().getLocalMachineUserSettings()
					.setProperty(RemoteStarter.REMOTE_PASS_VIEW_ONLY, newPassView);

		} catch (Exception e) {
			JOptionPane
					.showMessageDialog(
							this,
							"Greška prilikom upisivanja parametara u bazu: "
									+ e.getMessage(), "Greška",
							JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
			return;
		}

		Boolean chatSound = false;
		Boolean popup = false;

		// Chat flags are saved as "true" or "false" text, matching exactly what the constructor
		// compares against on the next opening.
		chatSound = chckbxZvukPriNovoj.isSelected();

		popup = chckbxProzorIskacePri.isSelected();

		if (chatSound) {
			PzApplication.getApplication().getLocalMachineUserSettings()
					.setProperty(CHAT_SOUND_ENABLED, "true");

		} else {
			PzApplication.getApplication().getLocalMachineUserSettings()
					.setProperty(CHAT_SOUND_ENABLED, "false");
		}

		if (popup) {
			PzApplication.getApplication().getLocalMachineUserSettings()
					.setProperty(CHAT_POPUP_ENABLED, "true");
		} else {
			PzApplication.getApplication().getLocalMachineUserSettings()
					.setProperty(CHAT_POPUP_ENABLED, "false");
		}

		// Status is written only for a selected button; with neither rdbtnDostupan nor rdbtnZauzet
		// selected, the manager's state is left as it was.
		if (rdbtnDostupan.isSelected()) {

			PzExtensionLoader.getInstance().getMsgProtocol()
					.getStatusManager().setActiveLocalState("A");

		}
		if (rdbtnZauzet.isSelected()) {

			PzExtensionLoader.getInstance().getMsgProtocol()
					.getStatusManager().setActiveLocalState("B");

		}

		// Disposing the dialog ends the modal wait inside showChatSettings.
		dispose();

	}

	/**
	 * Returns null when the value is acceptable, otherwise an error message. The space test runs
	 * first, so "a b" reports the forbidden character rather than its length; otherwise length
	 * must be 4 to 8 inclusive, so "abc" (3) and "abcdefghi" (9) fail while "abcd" and "abcdefgh"
	 * pass.
	 */
	private String passCheck(String pass) {
		if (pass.contains(" ")) {
			return "Polje sadrzi nedozvoljeni karakter";
		}

		if (pass.length() < 4 || pass.length() > 8) {
			return "Polje ne sme biti manje od 4 karaktera i vece od 8 karaktera";
		}

		return null;

	}
}
