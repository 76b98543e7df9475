/*
 * Shows a modal dialog listing device ids in a combo box, with the name of the selected device in
 * a label below. devIds and devNames are filled in step, so a combo index refers to the same
 * device in both. OK closes the dialog and keeps the selection. Cancel and the window's close
 * button clear the selection first, so getSelectedId returns null in those cases. The static
 * getDevice filters settings by type, returns a single match directly, and opens the dialog only
 * when two or more match.
 */
package rs.evvinor.msg.device;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rs.evvinor.msg.tools.xml.NetDeviceSettings;

public class DevicePickerWindow extends JDialog implements ActionListener {
	
	private JPanel jPanel1;
    private JLabel lblUredjaj;
    private JButton btnOdustani;
    private JButton btnOK;
    private JLabel lblNaziv;
    private JComboBox cmbUredjaj;
    private JPanel pnlIzbor;
    /**
     * Parallel to devIds: index i in both arrays describes the same device.
     */
    private String[] devNames;
    private String[] devIds;

	public DevicePickerWindow(Vector<NetDeviceSettings> devices) {
		//segreguju se nazivi i id-evi iz ovoga var
		devNames = new String[devices.size()];
		devIds = new String[devices.size()];
		for(int i=0;i<devices.size();i++) {
			devNames[i] = devices.get(i).getName();
			devIds[i] = devices.get(i).getId();
		}
		
		initGUI();
		// The close button reaches this listener because the default close operation does nothing.
		// Clearing the selection before dispose marks the dialog as cancelled.
		this.addWindowListener(new WindowListener() {

			@Override
			public void windowActivated(WindowEvent arg0) {}

			@Override
			public void windowClosed(WindowEvent arg0) {}

			@Override
			public void windowClosing(WindowEvent arg0) {
				cmbUredjaj.setSelectedItem(null);
				dispose();
			}

			@Override
			public void windowDeactivated(WindowEvent arg0) {}

			@Override
			public void windowDeiconified(WindowEvent arg0) {}

			@Override
			public void windowIconified(WindowEvent arg0) {}

			@Override
			public void windowOpened(WindowEvent arg0) {}
			
		});
				
	}
	
	private void initGUI() {
		try {
			this.setTitle("Izbor uredjaja");
			{
				jPanel1 = new JPanel();
				getContentPane().add(jPanel1, BorderLayout.CENTER);
				// Null layout: every child is placed with fixed pixel bounds.
				jPanel1.setLayout(null);
				jPanel1.setPreferredSize(new Dimension(391, 203));
				{
					pnlIzbor = new JPanel();
					jPanel1.add(pnlIzbor);
					pnlIzbor.setBounds(12, 12, 367, 146);
					pnlIzbor.setBorder(BorderFactory.createTitledBorder("Izbor uredjaja"));
					pnlIzbor.setLayout(null);
					{
						lblUredjaj = new JLabel();
						pnlIzbor.add(lblUredjaj);
						lblUredjaj.setText("Koristi uredjaj(ID):");
						lblUredjaj.setBounds(17, 29, 130, 14);
					}
					{
						lblNaziv = new JLabel();
						pnlIzbor.add(lblNaziv);
						lblNaziv.setBounds(17, 60, 337, 76);
					}
					{
						// The model holds the id strings, and with a non-empty array the first id
						// starts selected.
						ComboBoxModel cmbUredjajModel = 
								new DefaultComboBoxModel(devIds);
						
						
						cmbUredjaj = new JComboBox();
						pnlIzbor.add(cmbUredjaj);						
						cmbUredjaj.setModel(cmbUredjajModel);
						cmbUredjaj.setBounds(165, 25, 189, 23);
						cmbUredjaj.setMaximumRowCount(10);
						cmbUredjaj.addActionListener(new ActionListener(){

							@Override
							public void actionPerformed(ActionEvent arg0) {
								// The index is -1 after the selection is cleared on cancel; the
								// guard keeps devNames from being read at -1.
								if(cmbUredjaj.getSelectedIndex()!= -1)
									lblNaziv.setText(
										devNames[cmbUredjaj.getSelectedIndex()]
										);
								
							}
						});
					}
					// Shows the name for the initially selected first id. With no devices the
					// index is -1, and the resulting exception is caught and printed below.
					lblNaziv.setText(devNames[cmbUredjaj.getSelectedIndex()]);
					lblNaziv.setBorder(BorderFactory.createTitledBorder("Naziv uredjaja"));
				}
				{
					btnOK = new JButton();
					jPanel1.add(btnOK);
					btnOK.setText("Ok");
					btnOK.setBounds(224, 170, 54, 21);
					btnOK.addActionListener(this);
					btnOK.setDefaultCapable(true);
					// Pressing Enter triggers OK.
					this.getRootPane().setDefaultButton(btnOK);
					
				}
				{
					btnOdustani = new JButton();
					jPanel1.add(btnOdustani);
					btnOdustani.setText("Odustani");
					btnOdustani.setBounds(283, 170, 96, 21);
					btnOdustani.addActionListener(this);
				}
			}
			this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			this.setResizable(false);
			pack();
			
		} catch (Exception e) {
				e.printStackTrace();
		}
	}
    
    public String getSelectedId() {
    	// Null when the dialog was cancelled or closed; otherwise the chosen id string.
    	if(cmbUredjaj.getSelectedIndex()==-1) return null;
    	return cmbUredjaj.getSelectedItem().toString();
    }

	@Override
	public void actionPerformed(ActionEvent arg0) {
		if(arg0.getSource() == this.btnOK)
			this.dispose();
		else 
		if(arg0.getSource() == this.btnOdustani) {
			// Clearing the selection is how the caller tells cancel apart from OK.
			this.cmbUredjaj.setSelectedItem(null);
			
			this.dispose();
		}
		
	}

	/**
	 * Vraca uredjaj zadatog tipa; ako ih ima vise, korisnik bira
	 * uredjaj u prozoru za izbor.
	 * @param devices
	 * @param deviceType
	 * @return
	 */
	public static NetDeviceSettings getDevice(Vector<NetDeviceSettings> devices,
			String deviceType) {
		// br always equals temp.size(); it decides between no match, one match and a choice.
		int br = 0;
		
		Vector<NetDeviceSettings> temp = new Vector<NetDeviceSettings>();
		
		for(int i = 0; i < devices.size(); i++)
			if(devices.get(i).getType().equals(deviceType)) {
				br++;
				temp.add(devices.get(i));
			}
		
		if(br==0)
			return null;
		else if(br == 1)
			return temp.get(0);
		else if(br > 1) {
			// The picker lists only the entries of the requested type, and the chosen id is looked
			// up among them.
			DevicePickerWindow w = new DevicePickerWindow(temp);
			// Modal, so setVisible blocks until the dialog is disposed; the selection is read only
			// after that.
			w.setModal(true);
			w.setVisible(true);
			String id = w.getSelectedId();
			if(id==null) return null;
			// Returns the first filtered entry whose id equals the chosen one. For example, with
			// ids "1", "2" and "3" and a choice of "2", the second entry is returned.
			for(int j=0; j<temp.size(); j++) {
				if(temp.get(j).getId().equals(id))
					return temp.get(j);
			}
			return null;
		}
		return null;
		
	}

}
