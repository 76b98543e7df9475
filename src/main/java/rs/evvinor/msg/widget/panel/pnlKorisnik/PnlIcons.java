/*
 * Shows up to three small icons for one user (remote ID, actions, devices), aligned right. Callers
 * pass new data through the `update` methods, which store it in fields. The methods then queue a
 * runnable on the event thread to show or hide the matching icon and rebuild the tooltip right
 * away. A null or empty list hides the actions or devices icon, and an empty remote ID hides the
 * VNC icon. Clicking the actions icon adds this user's queue name, without
 * `MsgProtocol.QUEUE_PREFIX`, as a recipient in the action panel.
 */
package rs.evvinor.msg.widget.panel.pnlKorisnik;

import com.jgoodies.forms.factories.DefaultComponentFactory;

import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import rs.evvinor.msg.action.ActionSetup;
import rs.evvinor.msg.device.DeviceConfiguratorWindow;
import rs.evvinor.msg.msg.MsgProtocol;
import rs.evvinor.msg.widget.panel.PnlKorisnik;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;

public class PnlIcons  extends PzPanel {
	private JLabel icnVnc;
	private JLabel icnActions;
	private JLabel icnDevices;
	private Vector<String> devices;
	private Vector<String> actions;
	private PnlKorisnik pnlKorisnik;
	/**
	 * Starts empty, but the VNC icon stays visible until `updateRemoteId` schedules its runnable.
	 */
	private String remoteId = "";
	public PnlIcons(PnlKorisnik pnlKorisnik) {
		this.pnlKorisnik=pnlKorisnik;
		setBorder(new EmptyBorder(0, 0, 0, 8));
		setFocusable(false);
		setRequestFocusEnabled(false);
		setOpaque(false);
		setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		icnActions = new JLabel("");
		icnActions.addMouseListener(getActionMouseAdapter());
		icnVnc = DefaultComponentFactory.getInstance().createLabel("");
		icnVnc.setIcon(new ImageIcon(PnlIcons.class.getResource("/rs/evvinor/msg/widget/resource/Vnc_logo_16.png")));
		add(icnVnc);
		icnActions.setIcon(new ImageIcon(PnlIcons.class.getResource("/rs/evvinor/msg/widget/resource/console_network.png")));
		add(icnActions);
		icnDevices = new JLabel("");
		icnDevices.addMouseListener(getDeviceMouseAdapter());
		icnDevices.setIcon(new ImageIcon(PnlIcons.class.getResource("/rs/evvinor/msg/widget/resource/PCI-card_network.png")));
		add(icnDevices);
	}
	
	
	public void updateDevices(Vector<String> devices) {
		// An empty vector is stored as null so the runnable hides the icon. In that branch the
		// tooltip is not rebuilt and keeps its previous text.
		if(devices !=null && devices.size() != 0){	
			this.devices = devices;
			SwingUtilities.invokeLater(getDeviceRunnable());
			refreshDeviceTooltip();
		}else{
			this.devices = null;
			SwingUtilities.invokeLater(getDeviceRunnable());
		}
	}

	public void updateActions(Vector<String> actions) {
		if(actions!=null&&actions.size()!=0){
			this.actions = actions;
			SwingUtilities.invokeLater(getActionRunnable());
			// Besides rebuilding the action tooltip, a non-empty action list also refreshes the
			// device tooltip.
			this.refreshDeviceTooltip();
			refreshActionTooltip();
		}else{
			this.actions = null;
			SwingUtilities.invokeLater(getActionRunnable());
		}
	}
	public void updateRemoteId(String id){
		remoteId = id;
		SwingUtilities.invokeLater(getRemoteIdRunnable());	
		refreshRemoteIdTooltip();
	}
	private void refreshRemoteIdTooltip(){
		icnVnc.setToolTipText(remoteId);
	}
	private Runnable getActionRunnable(){
		return new Runnable() {
			
			@Override
			public void run() {
				if(actions == null){
					icnActions.setVisible(false);
				}else {
					if(!(icnActions.isVisible())){
						icnActions.setVisible(true);
					}
					validate();
				}
				
			}
		};
	}
	private Runnable getRemoteIdRunnable(){
		return new Runnable() {
			
			@Override
			public void run() {
				// Only an exact empty string hides the icon. A null ID leaves it visible.
				if(remoteId!=null&&remoteId.equals("")){
					icnVnc.setVisible(false);
				}else{
					if(!(icnVnc.isVisible())){
						icnVnc.setVisible(true);
					}
				}
			}
		};
	}
	private Runnable getDeviceRunnable(){
		return new Runnable() {
			
			@Override
			public void run() {
				if(devices == null){
					icnDevices.setVisible(false);
				}else{
					icnDevices.setVisible(true);
				}
			}
		};
	}

	private MouseAdapter getActionMouseAdapter() {
		return new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1) {
					PzDialog setup = ActionSetup.getActionDialog();
					setup.setVisible(true);
					setup.setAlwaysOnTop(true);
					ActionSetup.getActionPanel().addUserRecipient(
							pnlKorisnik.getUserQueue().replace(MsgProtocol.QUEUE_PREFIX, ""));
				}else if (e.getButton() == MouseEvent.BUTTON3){
					ActionSetup.getActionPanel().addUserRecipient(
							pnlKorisnik.getUserQueue().replace(MsgProtocol.QUEUE_PREFIX, ""));
				}
			}
		};
	}

	private MouseAdapter getDeviceMouseAdapter() {
		return new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1) {
					PzDialog setup = DeviceConfiguratorWindow
							.getDeviceConfiguratorDialog();
					setup.setVisible(true);
				}
			}
		};
	}

	/**
	 * Joins the entries with " , " and trims the trailing three characters. For example, ["X","Y"]
	 * becomes "X , Y , ", then "X , Y", giving "DOSTUPNE AKCIJE: (X , Y)". A null list gives
	 * "DOSTUPNE AKCIJE: ()".
	 */
	public void refreshActionTooltip() {
		String temp = "";
		if (actions != null) {
			for (int i = 0; i < actions.size(); i++) {
				temp += actions.get(i) + " , ";
			}
		}
		if (temp.length() >= 3)
			temp = temp.substring(0, temp.length() - 3);
		temp = "DOSTUPNE AKCIJE: (" + temp + ")";
		icnActions.setToolTipText(temp);
	}
	@Override
	public void setEnabled(boolean enabled) {
		icnActions.setEnabled(enabled);
		icnDevices.setEnabled(enabled);
		icnVnc.setEnabled(enabled);
		// The child labels are switched first, then the panel itself.
		super.setEnabled(enabled);
	}
	public void refreshDeviceTooltip() {
		String temp = "";
		if (devices != null) {
			for (int i = 0; i < devices.size(); i++) {
				// Each entry must have at least four colon-separated fields, or indexing
				// `parts[3]` throws. For example, "a:7:b:Printer" becomes "Printer(ID: 7)".
				String[] parts = devices.get(i).split(":");
				temp += parts[3] + "(" + "ID: " + parts[1] +")"+ " , ";
			}

		}
		if (temp.length() >= 3)
			temp = temp.substring(0, temp.length() - 3);
		temp = "DOSTUPNI UREDJAJI: (" + temp + ")";
		icnDevices.setToolTipText(temp);
	}
}
