/*
 * Swing dialog that shows a dummy device's id, a scrolling log of its messages, how many messages
 * it has handled so far and the number of the last one. The driver calls appendText to log each
 * message and the two setters to update the counters after each one.
 */
package rs.evvinor.msg.device.dummy;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DummyDeviceTerminal extends JDialog {

	private JPanel jPanel1;
	private JTextArea textLog;
	/**
	 * Static, so appendText calls from every terminal instance are serialised on one shared lock,
	 * not just those of a single dialog.
	 */
	private static final Object mutex = new Object();
	private JLabel lblZadnja;
	private JLabel lblBrojZadnjePoruke;
	private JLabel lblBrojPoruka;
	private JLabel lblPoruke;
	private JScrollPane jScrollPane1;
	private JLabel lblIdValue;
	private JLabel lblID;
	String id;
	Integer brojObradjenihPoruka = 0;

	public DummyDeviceTerminal(String id) {
		this.id = id;
		initGUI();
	}

	private void initGUI() {
		try {
			setTitle("DummyDeviceTerminal");
			jPanel1 = new JPanel();
			getContentPane().add(jPanel1, BorderLayout.CENTER);
			// Null layout, so each child is placed only by the setBounds coordinates below.
			jPanel1.setLayout(null);
			{
				jScrollPane1 = new JScrollPane();
				jPanel1.add(jScrollPane1);
				jScrollPane1.setBounds(2, 60, 691, 481);
				{
					textLog = new JTextArea();
					jScrollPane1.setViewportView(textLog);
					textLog.setBounds(2, 60, 691, 481);
					textLog.setEditable(false);
				}
			}
			{
				lblID = new JLabel();
				jPanel1.add(lblID);
				lblID.setText("ID uredjaja:");
				lblID.setBounds(9, 7, 93, 20);
			}
			{
				lblIdValue = new JLabel();
				jPanel1.add(lblIdValue);
				lblIdValue.setBounds(143, 7, 152, 15);
				lblIdValue.setText(id);
			}
			{
				lblPoruke = new JLabel();
				jPanel1.add(lblPoruke);
				lblPoruke.setText("Broj obradjenih poruka:");
				lblPoruke.setBounds(323, 10, 190, 14);
			}
			{
				lblBrojPoruka = new JLabel();
				jPanel1.add(lblBrojPoruka);
				lblBrojPoruka.setBounds(525, 10, 157, 15);
			}
			{
				lblBrojZadnjePoruke = new JLabel();
				jPanel1.add(lblBrojZadnjePoruke);
				lblBrojZadnjePoruke.setText("Broj zadnje obradjene poruke:");
				lblBrojZadnjePoruke.setBounds(323, 30, 190, 14);
			}
			{
				lblZadnja = new JLabel();
				jPanel1.add(lblZadnja);
				lblZadnja.setBounds(525, 30, 157, 14);
			}

			pack();
			// Set after pack, so this fixed 702 by 579 size replaces the packed size.
			this.setSize(702, 579);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void appendText(String str) {
		synchronized (mutex) {
			textLog.append(str + "\n");
		}
	}

	public void setBrojObradjenihPoruka() {
		// Counts calls, not distinct message numbers: starting from 0, three calls show 3.
		brojObradjenihPoruka++;
		lblBrojPoruka.setText(String.valueOf(brojObradjenihPoruka));
	}

	public void setZadnjaPoruka(int messageNumber) {
		lblZadnja.setText(String.valueOf(messageNumber));
	}
}
