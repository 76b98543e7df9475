/*
 * Shows a row of icon buttons for remote access, downloading the remote-access helper, action
 * setup and device setup, and keeps the remote session state between clicks and `close()`. Each
 * button reacts only to left clicks: the download button starts a background worker, the action
 * and device buttons open their dialogs, and the VNC button creates a `RemoteStarter` on first use
 * and reuses it. It then reads the session ID into `id` and reports it in a three-second balloon.
 * `close()` uses the same starter to end the session and release it, so it expects the VNC button
 * to have been used first.
 */
package rs.evvinor.msg.widget.panel.pnlDostupniKorisnici;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingWorker;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.java.balloontip.BalloonTip;
import net.java.balloontip.utils.TimingUtils;

import remote.appWrapper.implementations.ultravnc.gui.AppCloseInterface;

import rs.evvinor.core.PzApplication;
import rs.evvinor.msg.action.ActionSetup;
import rs.evvinor.msg.device.DeviceConfiguratorWindow;
import rs.evvinor.msg.remote.RemoteStarter;
import rs.evvinor.msg.tools.downloadUnpack.FileDownloader;
import rs.evvinor.msg.widget.panel.PnlDostupniKorisnici;
import rs.evvinor.swing.PzButton;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.PzPanel;

public class PnlActionIcons extends PzPanel implements AppCloseInterface{
	/**
	 * Runs the download off the event thread and reports the result. `doInBackground` returns the
	 * saved path from `FileDownloader.start`, and `done` reads that value with `get()`.
	 */
	class DownloadFile extends SwingWorker<String,Object>{

		@Override
		public String doInBackground() {
			// The target folder is the Desktop directory under the user's home, joined with a
			// backslash.
			String desktopPath= System.getProperty("user.home") 
					+ "\\" + "Desktop";
			FileDownloader fd = 
					new FileDownloader(
							PzApplication.getApplication().
									getWorkbench().getMainFrame());
			
			fd.setVisible(true);
			fd.setModal(true);
			fd.setLocationRelativeTo(
					PzApplication.getApplication().
							getWorkbench().getMainFrame());
			fd.setTitle("Preuzimanje vnc dodatka");
			return fd.start(
					"https://downloads.example/appwrapper/vnc/pzAppWrapper1180.jar", 
					desktopPath, "Podrska.jar");
		}
		@Override
		protected void done() {
			// `done` runs on the event thread. Any exception from `get()`, including one thrown
			// inside `doInBackground`, ends up in the error dialog with its message.
			try {
				// A failed download has already shown its error and returns no path.
				if (get() != null) {
					JOptionPane.showMessageDialog(PzApplication.getApplication().
							getWorkbench().getMainFrame(), 
							"Snimljeno u: "+get(), "Ok", 
							JOptionPane.INFORMATION_MESSAGE);
				}
			} catch (Exception e) {
				JOptionPane.showMessageDialog(PzApplication.getApplication().
						getWorkbench().getMainFrame(), 
						"Preuzimanje nije uspelo: "+e.getMessage(), "Greška", 
						JOptionPane.ERROR_MESSAGE);
			}
		}
		
	}
	/**
	 * Inside the anonymous listeners `this` means the adapter, so this field gives them the panel
	 * to pass as owner and callback.
	 */
	private PnlActionIcons instance = this;
	/**
	 * Created on the first VNC click and reused afterwards, so later clicks and `close()` work
	 * with the same starter.
	 */
	private  RemoteStarter remoteStarter; 
	private PzButton lblActions;
	private PzButton lblDevices;
	private PzButton lblVnc;
	/**
	 * Last session ID read from the starter. An empty string means disconnected.
	 */
	private  String id;
	
	private PzButton lblVncDownload;

	public PnlActionIcons() {
		setBackground(SystemColor.control);
		setBorder(new EmptyBorder(3, 3, 3, 3));
		setPreferredSize(new Dimension(259, 40));
		setMinimumSize(new Dimension(10, 30));
		GridBagLayout gbl_pnlAlati = new GridBagLayout();
		// Column 0 holds no component but has weight 1.0, so it absorbs spare width and pushes the
		// buttons to the right. The trailing 0 and `Double.MIN_VALUE` entries follow the usual
		// `GridBagLayout` convention.
		gbl_pnlAlati.columnWidths = new int[]{72, 0, 25, 25, 30, 0};
		gbl_pnlAlati.rowHeights = new int[] {0, 0};
		gbl_pnlAlati.columnWeights = new double[]{1.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_pnlAlati.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		setLayout(gbl_pnlAlati);
		
		lblActions = new PzButton("");
		lblActions.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		lblActions.setBorder(new LineBorder(new Color(100, 149, 237)));
		lblActions.setPreferredSize(new Dimension(30, 30));
		lblActions.setContentAreaFilled(false);
		lblActions.setIcon(new ImageIcon(PnlDostupniKorisnici.class.getResource("/rs/evvinor/msg/widget/resource/console_24.png")));
		lblActions.setToolTipText("Otvara panel sa dostupnim akcijama");
		
		GridBagConstraints gbc_lblActions = new GridBagConstraints();
		gbc_lblActions.insets = new Insets(0, 0, 0, 5);
		
		lblActions.addMouseListener(getActionMouseAdapter());
		
		lblVnc = new PzButton("");
		lblVnc.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		lblVnc.setBorder(new LineBorder(new Color(100, 149, 237)));
		lblVnc.setContentAreaFilled(false);
		lblVnc.setMinimumSize(new Dimension(0, 30));
		lblVnc.setSize(new Dimension(30, 30));
		lblVnc.setToolTipText("Omogućava daljinski pristup ka ovom računaru");
		lblVnc.setPreferredSize(new Dimension(30, 30));
		lblVnc.setIcon(new ImageIcon(PnlDostupniKorisnici.class.getResource("/rs/evvinor/msg/widget/resource/Vnc_logo_24.png")));
		lblVnc.addMouseListener(getVncMouseAdapter());
		
		GridBagConstraints gbc_lblVnc = new GridBagConstraints();
		gbc_lblVnc.insets = new Insets(0, 0, 0, 5);
		gbc_lblVnc.gridx = 1;
		gbc_lblVnc.gridy = 0;
		add(lblVnc, gbc_lblVnc);
		
		// The action button goes in column 3, after the VNC button in column 1 and the download
		// button in column 2, with devices in column 4.
		gbc_lblActions.gridx = 3;
		gbc_lblActions.gridy = 0;
		add(lblActions, gbc_lblActions);
		
		
		//Vnc logo downloader
		lblVncDownload = new PzButton("");
		lblVncDownload.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		lblVncDownload.setBorder(new LineBorder(new Color(100, 149, 237)));
		lblVncDownload.setContentAreaFilled(false);
		lblVncDownload.setMinimumSize(new Dimension(0, 30));
		lblVncDownload.setSize(new Dimension(30, 30));
		lblVncDownload.setToolTipText("Preuzima program za daljinski pristup ka ovom računaru");
		lblVncDownload.setPreferredSize(new Dimension(30, 30));
		lblVncDownload.setIcon(new ImageIcon(PnlDostupniKorisnici.class.getResource("/rs/evvinor/msg/widget/resource/Vnc_logo_24.png")));
		lblVncDownload.addMouseListener(getVncDownloadMouseAdapter());
		
		GridBagConstraints gbc_lblVncDownload = new GridBagConstraints();
		gbc_lblVncDownload.insets = new Insets(0, 0, 0, 5);
		gbc_lblVncDownload.gridx = 2;
		gbc_lblVncDownload.gridy = 0;
		
		add(lblVncDownload, gbc_lblVncDownload);
		
		
		lblDevices = new PzButton("");
		lblDevices.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		lblDevices.setBorder(new LineBorder(new Color(100, 149, 237)));
		lblDevices.setContentAreaFilled(false);
		lblDevices.setPreferredSize(new Dimension(30, 30));
		lblDevices.setToolTipText("Otvara panel sa podešavanjima lokalnih uredjaja.");
		lblDevices.setSize(new Dimension(30, 30));
		lblDevices.setMinimumSize(new Dimension(15, 15));
		lblDevices.addMouseListener(getDeviceMouseAdapter());
		lblDevices.setIcon(new ImageIcon(PnlDostupniKorisnici.class.getResource("/rs/evvinor/msg/widget/resource/PCI-card_24.png")));
		GridBagConstraints gbc_lblDevices = new GridBagConstraints();
		gbc_lblDevices.gridx = 4;
		gbc_lblDevices.gridy = 0;
		add(lblDevices, gbc_lblDevices);
	}
	private MouseListener getVncDownloadMouseAdapter(){
		return new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent e) {
			if(e.getButton() == MouseEvent.BUTTON1){
				// A new worker is created on each click because a `SwingWorker` can be executed
				// only once.
				new DownloadFile().execute();
			}
		}
	};
}		
	/**
	 * Instanciranje dijaloga za podesavanje akcija
	 * Prikaz dijaloga
	 */
	private MouseAdapter getActionMouseAdapter(){
		return new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// After `pack` sizes the shared dialog, it is shown and kept above other windows.
				if(e.getButton() == MouseEvent.BUTTON1){
					PzDialog setup =  ActionSetup.getActionDialog();
					setup.pack();
					setup.setVisible(true);
					setup.setAlwaysOnTop(true);
				}
			}
		};
	}
	private MouseAdapter getDeviceMouseAdapter(){
		return new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Unlike the action dialog, this one is not set always-on-top.
				if(e.getButton() == MouseEvent.BUTTON1){
					PzDialog setup =  DeviceConfiguratorWindow.getDeviceConfiguratorDialog();
					setup.pack();
					setup.setVisible(true);
				}
			}
		};
	}
	/**
	 * Pokretanje servera
	 * Prikaz balona sa stanjem veze
	 */
	private MouseAdapter getVncMouseAdapter() {
		return new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getButton() == MouseEvent.BUTTON1) {
					//Initial server boot
					try {
						if (remoteStarter == null){
							remoteStarter = new RemoteStarter();
						}
						// A false result ends the click quietly: no error dialog and no balloon.
						if(!(remoteStarter
								.newServerConnection(instance, instance)))
							return;
					} catch (Exception e1) {
						e1.printStackTrace();
						JOptionPane
								.showMessageDialog(
										instance,
										"Greška prilikom podešavanja parametara za Vnc program",
										"Greška", JOptionPane.ERROR_MESSAGE);
						return;
					}
					//Konektovano/diskonektovano balon
					try {
						// An interrupted read is treated like a disconnected session. A null ID
						// shows no balloon at all.
						id = remoteStarter.getSessionId(false);
					} catch (InterruptedException e2) {
						id= "";
					}
					if (id != null) {
						String poruka = "";
						// For example, "" shows "Diskonektovano", while "4521" shows "Konektovano,
						// ID:4521".
						if (id.equals("")) {
							poruka = "Diskonektovano";
						} else {
							poruka="Konektovano, ID:" + id;
						}
						BalloonTip balloonTip = new BalloonTip(lblVnc, poruka);
						// The balloon points at the VNC button and hides itself after 3000 ms.
						TimingUtils.showTimedBalloon(balloonTip, 3000);
					}
				}
			}
		};
	}
	/**
	 * Clears `id`, reads the session with `true` instead of `false`, and shows the disconnected
	 * balloon. If that read is interrupted, the trace is printed and the balloon and
	 * `disposeGarbage` still run.
	 */
	@Override
	public void close() {
		id="";
		String poruka = "Diskonektovano";
		try {
			remoteStarter.getSessionId(true);
		} catch (InterruptedException e2) {
			e2.printStackTrace();
		}
		
		BalloonTip balloonTip = new BalloonTip(lblVnc, poruka);
		TimingUtils.showTimedBalloon(balloonTip, 3000);
		remoteStarter.disposeGarbage();
	}
}
