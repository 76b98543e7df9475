/*
 * Draws one user's card, showing a status icon, a display name, a position and a strip of action
 * and device icons, and keeps a compact PnlKorisnikSmaller copy in step for name and status. Each
 * setter stores its value and updates the matching label or the icon strip at once. A click on a
 * non-header card clears the selection on every panel in the shared pool and then toggles this
 * one; a right-click also opens the popup menu, and a double-click opens a chat window for the
 * user's queue through the protocol's message receiver. The header variant adds a gradient and a
 * settings gear, has no popup menu, and ignores selection and double-clicks.
 */
package rs.evvinor.msg.widget.panel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

import org.apache.commons.lang.StringUtils;

import rs.evvinor.msg.PzExtensionLoader;
import rs.evvinor.msg.chat.interfaces.TextMessageReceiverInterface;
import rs.evvinor.msg.msg.MsgProtocol;
import rs.evvinor.msg.widget.panel.pnlKorisnik.PnlIcons;
import rs.evvinor.msg.widget.panel.pnlKorisnik.PnlKorisnikSmaller;
import rs.evvinor.msg.widget.panel.pnlKorisnik.RightClickMenu;
import rs.evvinor.swing.PzPanel;

public class PnlKorisnik extends PzPanel {

	private JLabel lblIconStatus;
	private JLabel lblUserName;
	private JLabel lblPosition;
	private boolean selected = false;
	/**
	 * Starts as "A" to match the green icon set below, so a first setStatus("A") returns early
	 * with the correct icon already showing.
	 */
	private String state = "A";
	boolean header = false;
	String queue = "";
	String userName = "";
	String company = "";
	String imePrezime = "";
	String pzUser = "";
	String remoteId = "";

	PnlKorisnikSmaller smaller;
	/**
	 * Null for the header; list panels share one vector that also contains themselves.
	 */
	Vector<PnlKorisnik> pnlPool = null;
	private JLabel settingsLabel;
	private PnlIcons pnlIcons;
	Vector<String> actions;
	Vector<String> devices;

	private MouseAdapter clickAdapter;
	RightClickMenu rightClickMenu;

	/**
	 * Create the panel.
	 * 
	 * @param pnlPool panels that get deselected when this one is clicked
	 */
	public PnlKorisnik(Vector<PnlKorisnik> pnlPool, boolean header) {
		setSize(new Dimension(0, 50));
		setMinimumSize(new Dimension(10, 50));
		setBackground(Color.WHITE);
		this.header = header;
		this.pnlPool = pnlPool;

		if (header) {
			setGradient(new Color(3, 103, 214), Color.WHITE, GRADIENT_NORTH_SOUTH);
			setPaintGradient(true);
		}
		// clickAdapter is still null here, so getClickAdapter builds a new adapter; storing it
		// makes later calls, such as the list's click forwarding, return this same instance.
		this.clickAdapter = getClickAdapter();

		addMouseListener(clickAdapter);

		// Only non-header panels get a menu, so showPopup does nothing on the header.
		if (!isHeader()) {
			rightClickMenu = new RightClickMenu(this);
		}

		setMaximumSize(new Dimension(0x7fff, 50));
		setBorder(new MatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
		GridBagLayout gridBagLayout = new GridBagLayout();
		// Three columns and two rows; only column 1 has weight, so it takes all extra width while
		// the icon column stays at 58.
		gridBagLayout.columnWidths = new int[] { 27, 10, 58, 0 };
		gridBagLayout.rowHeights = new int[] { 25, 25, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		lblIconStatus = new JLabel("");
		lblIconStatus.setHorizontalAlignment(SwingConstants.CENTER);
		lblIconStatus.setIcon(new ImageIcon(PnlKorisnik.class.getResource("/rs/evvinor/msg/widget/resource/green.png")));
		GridBagConstraints gbc_lblIconStatus = new GridBagConstraints();
		gbc_lblIconStatus.fill = GridBagConstraints.BOTH;
		gbc_lblIconStatus.insets = new Insets(0, 0, 5, 5);
		gbc_lblIconStatus.gridx = 0;
		gbc_lblIconStatus.gridy = 0;
		add(lblIconStatus, gbc_lblIconStatus);

		lblUserName = new JLabel("Korisnik Korisnikovic");
		// A zero preferred size stops long text from widening the grid, so the label just fills
		// the cell it is given.
		lblUserName.setPreferredSize(new Dimension(0, 0));
		lblUserName.setMinimumSize(new Dimension(10, 10));
		lblUserName.setFont(new Font("Tahoma", Font.BOLD, 11));
		GridBagConstraints gbc_lblUserName = new GridBagConstraints();
		gbc_lblUserName.gridwidth = 2;
		gbc_lblUserName.fill = GridBagConstraints.BOTH;
		gbc_lblUserName.insets = new Insets(0, 0, 5, 5);
		gbc_lblUserName.gridx = 1;
		gbc_lblUserName.gridy = 0;
		add(lblUserName, gbc_lblUserName);

		lblPosition = new JLabel("Glavni baja u firmi");
		lblPosition.setPreferredSize(new Dimension(0, 0));
		lblPosition.setMinimumSize(new Dimension(10, 10));
		lblPosition.setFont(new Font("Tahoma", Font.ITALIC, 11));
		GridBagConstraints gbc_lblPosition = new GridBagConstraints();
		gbc_lblPosition.fill = GridBagConstraints.BOTH;
		gbc_lblPosition.insets = new Insets(0, 0, 0, 5);
		gbc_lblPosition.gridx = 1;
		gbc_lblPosition.gridy = 1;
		add(lblPosition, gbc_lblPosition);

		pnlIcons = new PnlIcons(this);
		pnlIcons.setBorder(new EmptyBorder(0, 0, 0, 3));
		pnlIcons.setMaximumSize(new Dimension(32767, 32767));
		pnlIcons.setMinimumSize(new Dimension(10, 10));
		GridBagConstraints gbc_pnlIcons = new GridBagConstraints();
		gbc_pnlIcons.fill = GridBagConstraints.BOTH;
		gbc_pnlIcons.gridx = 2;
		gbc_pnlIcons.gridy = 1;
		add(pnlIcons, gbc_pnlIcons);

		if (header) {
			settingsLabel = new JLabel("");
			settingsLabel.setIconTextGap(10);
			settingsLabel.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					onSettingsClicked();
				}
			});
			settingsLabel.setHorizontalTextPosition(SwingConstants.CENTER);
			settingsLabel.setHorizontalAlignment(SwingConstants.CENTER);
			settingsLabel.setIcon(new ImageIcon(PnlKorisnik.class.getResource("/rs/evvinor/msg/widget/resource/gear_small.png")));
			GridBagConstraints gbc_label = new GridBagConstraints();
			gbc_label.anchor = GridBagConstraints.EAST;
			gbc_label.fill = GridBagConstraints.VERTICAL;
			gbc_label.insets = new Insets(0, 0, 5, 0);
			gbc_label.gridx = 2;
			gbc_label.gridy = 0;
			add(settingsLabel, gbc_label);
		}

		// The compact copy starts with state "A" and the placeholder name until setUserName and
		// setStatus run.
		smaller = new PnlKorisnikSmaller();

		smaller.setStatus(state);
		smaller.setText(lblUserName.getText());

	}

	/**
	 * For "u1(ImePrezime)", pzUser becomes "u1" and imePrezime "ImePrezime"; for "u1()",
	 * imePrezime is empty and becomes "[u1]"; with no "(" at all, Commons Lang gives back the
	 * whole string as pzUser and null as imePrezime, so both labels get null text.
	 */
	public void setUserName(String user) {
		userName = user; // username(Ime Prezime)
		pzUser = StringUtils.substringBefore(user, "(");
		imePrezime = StringUtils.substringBetween(user, "(", ")");

		if (imePrezime != null && imePrezime.length() == 0) {
			imePrezime = "[" + pzUser + "]";
		}

		lblUserName.setText(imePrezime);
		smaller.setText(imePrezime);
	}

	public boolean isHeader() {
		return header;
	}

	public String getUserName() {
		return userName;
	}

	public String getRemoteId() {
		return remoteId;
	}

	public void setRemoteId(String remoteId) {
		this.remoteId = remoteId;
		pnlIcons.updateRemoteId(remoteId);
	}

	private void onSettingsClicked() {
		PnlSettings.showChatSettings();
	}

	/**
	 * Null, or the state already shown, is a no-op; codes A, I, B and W keep the labels enabled
	 * with green, yellow, red and blue icons, and only O greys them out.
	 */
	public void setStatus(String status) {
		if (status == null || status.equals(state)) {
			return;
		}

		String icon = "";
		if (status.equals("A")) {
			icon = "/rs/evvinor/msg/widget/resource/green.png";
			lblPosition.setEnabled(true);
			lblUserName.setEnabled(true);
			smaller.setEnabled(true);
			pnlIcons.setEnabled(true);
			state = "A";
			lblIconStatus.setToolTipText("Dostupan");
		} else if (status.equals("I")) {
			icon = "/rs/evvinor/msg/widget/resource/yellow.png";
			lblPosition.setEnabled(true);
			lblUserName.setEnabled(true);
			smaller.setEnabled(true);
			pnlIcons.setEnabled(true);
			state = "I";
			lblIconStatus.setToolTipText("Nije pored ra\u010dunara");
		} else if (status.equals("O")) {
			icon = "/rs/evvinor/msg/widget/resource/gray.png";
			lblPosition.setEnabled(false);
			lblUserName.setEnabled(false);
			pnlIcons.setEnabled(false);
			smaller.setEnabled(false);
			state = "O";
			lblIconStatus.setToolTipText("Nedostupan");
		} else if (status.equals("B")) {
			icon = "/rs/evvinor/msg/widget/resource/red.png";
			lblPosition.setEnabled(true);
			lblUserName.setEnabled(true);
			smaller.setEnabled(true);
			pnlIcons.setEnabled(true);
			state = "B";
			lblIconStatus.setToolTipText("Zauzet");
		} else if (status.equals("W")) {
			icon = "/rs/evvinor/msg/widget/resource/blue.png";
			lblPosition.setEnabled(true);
			lblUserName.setEnabled(true);
			smaller.setEnabled(true);
			pnlIcons.setEnabled(true);
			state = "W";
			lblIconStatus.setToolTipText("Odsutan");
		}

		lblIconStatus.setIcon(new ImageIcon(PnlKorisnik.class.getResource(icon)));
		// The compact copy receives the stored state, which the branches above set only for the
		// five known codes.
		smaller.setStatus(state);
		repaint();
	}

	public void setPosition(String position) {
		lblPosition.setText(position);
	}

	public String getStatus() {
		return state;
	}

	/**
	 * After changing colours it runs setActions again with the stored actions, so pnlIcons gets
	 * updateActions each time the selection changes.
	 */
	public void setSelected(boolean selected) {

		if (selected) {
			setBackground(new Color(45, 66, 255));
			lblPosition.setForeground(Color.WHITE);
			lblUserName.setForeground(Color.WHITE);
		} else {
			setBackground(Color.WHITE);
			lblPosition.setForeground(Color.BLACK);
			lblUserName.setForeground(Color.BLACK);
		}

		setActions(actions);
		this.selected = selected;
	}

	public void setUserQueue(String queue) {
		this.queue = queue;
	}

	public void setActions(Vector<String> actions) {
		this.actions = actions;
		pnlIcons.updateActions(actions);
	}

	public void setDevices(Vector<String> devices) {
		this.devices = devices;
		pnlIcons.updateDevices(devices);
	}

	public String getUserQueue() {
		return queue;
	}

	public Vector<String> getDevices() {
		return devices;
	}

	public Vector<String> getActions() {
		return actions;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		// Always rebuilt from imePrezime, so a second call with "Firma" gives "ImePrezime @ Firma"
		// with no doubled suffix; a later setUserName removes the suffix, so company must be set
		// after the name.
		lblUserName.setText(imePrezime + " @ " + company);
		smaller.setText(lblUserName.getText());
		this.company = company;
	}

	/**
	 * Opens the window for the queue with MsgProtocol.QUEUE_PREFIX removed; without a protocol
	 * nothing happens, and without a receiver the user gets an information dialog.
	 */
	public synchronized void onDoubleClicked() {
		MsgProtocol msgProtocol = PzExtensionLoader.getInstance().getMsgProtocol();
		if (msgProtocol != null) {
			TextMessageReceiverInterface receiver = msgProtocol.getMessageReceiver();
			if (receiver != null) {
				receiver.createNewMessageWindow(queue.replace(MsgProtocol.QUEUE_PREFIX, ""));
			} else {
				JOptionPane.showMessageDialog(this, "Chat klijent nije aktivan.", "Uups", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}

	public MouseAdapter getClickAdapter() {

		if (clickAdapter != null) {
			return clickAdapter;
		}

		return new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {

				// A right-click also goes on through the selection and double-click steps below.
				if (event.getButton() == MouseEvent.BUTTON3) {
					showPopup(event);
				}

				// A list panel is itself in pnlPool, so the loop clears its selected flag first,
				// and the check below then always selects it.
				if (!header) {
					for (int i = 0; i < pnlPool.size(); i++) {
						pnlPool.get(i).setSelected(false);
					}
					if (selected) {
						setSelected(false);
					} else {
						setSelected(true);
					}
				}

				// Runs after the selection step, so a double-click both selects the card and opens
				// the chat; on the header the return skips the chat.
				if (event.getClickCount() > 1) {
					if (header) {
						return;
					}
					onDoubleClicked();
				}
			}
		};
	}

	private void showPopup(MouseEvent e) {
		if (rightClickMenu != null) {
			rightClickMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	}

	public PnlKorisnikSmaller getSmaller() {
		return smaller;
	}
}
