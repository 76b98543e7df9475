/*
 * Shows the logged-in user's own card at the top and a scrolling list of other users' cards,
 * refreshed from the messaging protocol. init starts a timer whose task moves onto the Swing event
 * thread and calls refresher. refresher builds a fresh PnlKorisnik from each online-user record
 * and passes it to updateUser, which either copies its fields onto the panel already in pnlPool
 * under the same user name or adds it to both the pool and the list model. The list paints those
 * panel objects directly, and mouse clicks and Enter presses on rows are forwarded to the panels
 * themselves.
 */
package rs.evvinor.msg.widget.panel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import rs.evvinor.db.entity.Radnomesto;
import rs.evvinor.msg.PzExtensionLoader;
import rs.evvinor.msg.msg.MsgProtocol;
import rs.evvinor.msg.msg.control.OnlineUserData;
import rs.evvinor.msg.widget.panel.pnlDostupniKorisnici.PnlActionIcons;
import rs.evvinor.swing.PzPanel;

public class PnlDostupniKorisnici extends PzPanel {

	/**
	 * Refresh period in milliseconds: 10000 means one refresh every 10 seconds.
	 */
	private static final Integer REFRESH_MILLIS = 10000;
	/**
	 * Holds the header followed by every list panel, in the order first seen; updateUser searches
	 * it by name, and each list panel gets it so that a click can deselect all the others.
	 */
	private Vector<PnlKorisnik> pnlPool = new Vector<PnlKorisnik>();
	PnlKorisnik header;

	private Timer timerRefresher;
	private TimerTask timerTask;
	private JList list;

	/**
	 * Create the panel.
	 */
	public PnlDostupniKorisnici() {

		setLayout(new BorderLayout(0, 0));

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportBorder(new EmptyBorder(1, 1, 1, 1));
		add(scrollPane, BorderLayout.CENTER);

		list = new JList();
		scrollPane.setViewportView(list);

		DefaultListModel listModel = new DefaultListModel();
		list.setModel(listModel);
		list.setCellRenderer(new FocusedTitleListCellRenderer());

		// Builds the same "username(ImePrezime)" form that PnlKorisnik.setUserName parses, with no
		// space between first and last name; for example "u1" + "(" + "Ime" + "Prezime" + ")"
		// gives "u1(ImePrezime)".
		String user = PzExtensionLoader.getInstance().getApplication().getSession().getLoggedUser().getPzusername() + "(" + PzExtensionLoader.getInstance().getApplication().getSession().getLoggedUser().getIme() + PzExtensionLoader.getInstance().getApplication().getSession().getLoggedUser().getPrezime() + ")";
		String position;
		Radnomesto radnoMesto = PzExtensionLoader.getInstance().getApplication().getSession().getLoggedUser().getRadnoMesto();
		if (radnoMesto != null) {
			position = radnoMesto.getNaziv();
		} else {
			position = "";
		}

		/* Listen for events */
		list.addMouseListener(new ActionJList());
		list.addKeyListener(new EnterJLlist());

		// The header gets a null pool; its click handler skips the deselect loop for header
		// panels, so the pool is never read.
		PnlKorisnik headerPanel = new PnlKorisnik(null, true);
		headerPanel.setMinimumSize(new Dimension(10, 10));
		headerPanel.setUserName(user);
		headerPanel.setPosition(position);
		add(headerPanel, BorderLayout.NORTH);
		header = headerPanel;

		// With the header in the pool, an online record that carries the logged user's own name
		// updates the header instead of adding a row, and the offline loop in refresher covers it
		// as well.
		pnlPool.add(headerPanel);

		PnlActionIcons actionIcons = new PnlActionIcons();
		add(actionIcons, BorderLayout.SOUTH);
	}

	/**
	 * Matches on exact getUserName equality, and the first match wins; position is not copied, so
	 * an existing panel keeps the position it had when it was first added.
	 */
	public void updateUser(PnlKorisnik pnlKorisnik) {
		for (int i = 0; i < pnlPool.size(); i++) {

			if (pnlPool.get(i).getUserName().equals(pnlKorisnik.getUserName())) {
				// update status, queue, devices, actions, company and remote id
				pnlPool.get(i).setStatus(pnlKorisnik.getStatus());
				pnlPool.get(i).setUserQueue(pnlKorisnik.getUserQueue());
				pnlPool.get(i).setDevices(pnlKorisnik.getDevices());
				pnlPool.get(i).setActions(pnlKorisnik.getActions());
				pnlPool.get(i).setCompany(pnlKorisnik.getCompany());
				pnlPool.get(i).setRemoteId(pnlKorisnik.getRemoteId());
				return;
			}
		}

		// not found, add
		pnlPool.add(pnlKorisnik);
		((DefaultListModel) list.getModel()).addElement(pnlKorisnik);

	}

	public void init() {
		// Runs refresher on the Swing event thread at once and then every period, since it changes
		// the list and its panels; each call to init starts another timer.
		timerRefresher = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						refresher();
					}
				});
			}
		};
		// Zero delay, so the first refresh is queued immediately.
		timerRefresher.schedule(timerTask, 0, REFRESH_MILLIS);
	}

	/**
	 * Users missing from the latest online list keep their last shown status; only a null protocol
	 * marks panels offline.
	 */
	private void refresher() {

		Vector<OnlineUserData> onlineUsers = new Vector<OnlineUserData>();

		try {
			MsgProtocol msgProtocol = PzExtensionLoader.getInstance().getMsgProtocol();

			if (msgProtocol == null) {
				header.setStatus("O");
				for (int i = 0; i < pnlPool.size(); i++) {
					pnlPool.get(i).setStatus("O");
				}
			} else {
				// If getting the protocol or the user list throws, onlineUsers stays the empty
				// vector and the loop below changes nothing.
				onlineUsers = msgProtocol.getControl().getOnlineUsers();
			}
		} catch (Exception e) {
		}

		for (int i = 0; i < onlineUsers.size(); i++) {
			// This panel is temporary when the name already exists, because updateUser copies its
			// fields and drops it.
			PnlKorisnik korisnik = new PnlKorisnik(pnlPool, false);
			korisnik.setUserName(onlineUsers.get(i).getName());
			korisnik.setPosition(onlineUsers.get(i).getPosition());
			korisnik.setStatus(onlineUsers.get(i).getState());
			korisnik.setUserQueue(onlineUsers.get(i).getQueue());
			korisnik.setActions(onlineUsers.get(i).getActions());
			korisnik.setDevices(onlineUsers.get(i).getDevices());
			korisnik.setCompany(onlineUsers.get(i).getCompany());
			korisnik.setRemoteId(onlineUsers.get(i).getRemoteID());
			updateUser(korisnik);
		}
		// The list cells are the panel objects themselves, and editing them fires no model event,
		// so a repaint is needed to show the new values.
		repaint();
	}

	/**
	 * Returns the element itself as the cell component, and the focused cell is drawn in selected
	 * colours.
	 */
	class FocusedTitleListCellRenderer implements ListCellRenderer {

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			((PnlKorisnik) value).setSelected(cellHasFocus);
			return (JPanel) value;
		}
	}

	class ActionJList extends MouseAdapter {

		public ActionJList() {
		}

		public void mouseClicked(MouseEvent e) {
			// locationToIndex gives -1 only for an empty list; below the last row it yields the
			// last index, so a click outside that row's bounds is ignored.
			int index = list.locationToIndex(e.getPoint());
			// Ignores clicks that hit no row, as the existing comment explains for -1 and for
			// space below the last row.
			if (index == -1 || !list.getCellBounds(index, index).contains(e.getPoint())) {
				return;
			}

			// forward the click to the panel of the clicked element
			ListModel model = list.getModel();
			PnlKorisnik item = (PnlKorisnik) model.getElementAt(index);
			// Uses the panel's own adapter, so popup, selection toggle and double-click act as if
			// the panel had been clicked directly.
			item.getClickAdapter().mouseClicked(e);
		}
	}

	class EnterJLlist extends KeyAdapter {

		public EnterJLlist() {
		}

		public void keyReleased(KeyEvent ke) {
			// Enter on the selected row does the same as a double-click.
			if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
				PnlKorisnik selectedPanel = (PnlKorisnik) ((JList) ke.getSource()).getSelectedValue();
				if (selectedPanel != null) {
					selectedPanel.onDoubleClicked();
				}
			}
		}
	}
}
