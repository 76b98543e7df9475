/*
 * Builds one device row for PzPanelList: an icon on the left, fixed captions with the device's
 * name, id and location beside them, and a PzDeviceItemButtons strip at the right that is filled
 * through addButton. The value labels themselves store the data, so each getter returns a label's
 * current text and each setter replaces it. setSelected recolors the row and passes the state on
 * to the strip.
 */
package rs.evvinor.msg.gui.devicePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.MatteBorder;

import rs.evvinor.msg.gui.panelList.PzPanelListItem;
import rs.evvinor.msg.widget.panel.PnlKorisnik;

public class PzDeviceListItem extends PzPanelListItem {
	/**
	 * lblName, lblId1 and lblLokacija1 hold the fixed captions in column 2; lblNaziv, lblId and
	 * lblLokacija hold the values beside them in column 3.
	 */
	private JLabel lblName;
	private JLabel lblIcon;
	private JLabel lblLokacija;
	private JLabel lblId;
	private JLabel lblNaziv;
	private JLabel lblLokacija1;
	private JLabel lblId1;
	private PzDeviceItemButtons pzDeviceItemButtons;

	public PzDeviceListItem() {
		super();
		this.setBackground(Color.WHITE);
		initGUI();
	}
	
	private void initGUI() {
		try {
			this.setSize(new Dimension(700, 55));
			this.setMinimumSize(new Dimension(10, 50));
			this.setBorder(new MatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
			GridBagLayout thisLayout = new GridBagLayout();
			// The grid is five columns by three rows. The icon takes columns 0-1 over all rows,
			// captions take column 2, values take column 3, and buttons take column 4, rows 1-2.
			// Only row 2 and column 3 have weight, so extra height goes to the location row and
			// extra width goes to the values.
			thisLayout.rowWeights = new double[] {0.0, 0.0, 1.0};
			thisLayout.rowHeights = new int[] {17, 17, 17};
			thisLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 0.1, 0.0};
			thisLayout.columnWidths = new int[] {36, 23, 108, 145, 168};
			this.setLayout(thisLayout);
			this.setName("this");
			{
				lblName = new JLabel();
				this.add(lblName, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
				lblName.setName("lblName");
				lblName.setText("Naziv uređaja:");
				lblName.setLocation(new Point(5, 0));
			}
			{
				lblId1 = new JLabel();
				this.add(lblId1, new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
				lblId1.setName("lblId1");
				lblId1.setText("Id:");
			}
			{
				lblLokacija1 = new JLabel();
				this.add(lblLokacija1, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));
				lblLokacija1.setName("lblLokacija1");
				lblLokacija1.setText("Lokacija:");
			}
			{
				lblIcon = new JLabel();
				this.add(lblIcon, new GridBagConstraints(0, 0, 2, 3, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
				lblIcon.setName("lblIcon");
				lblIcon.setIcon(new ImageIcon(PzDeviceListItem.class.getResource("/rs/evvinor/msg/widget/resource/PCI-card_network.png")));
			}
			{
				lblNaziv = new JLabel();
				this.add(lblNaziv, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
				lblNaziv.setName("lblNaziv");
				lblNaziv.setText("Ovde ide naziv");
			}
			{
				lblId = new JLabel();
				this.add(lblId, new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
				lblId.setName("lblId");
				lblId.setText("Ovde ide id");
			}
			{
				lblLokacija = new JLabel();
				lblLokacija.setBackground(Color.WHITE);
				this.add(lblLokacija, new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 0, 5), 0, 0));
				lblLokacija.setName("lblLokacija");
				lblLokacija.setText("Ovde ide lokacija");
			}
			{
				pzDeviceItemButtons = new PzDeviceItemButtons();
				pzDeviceItemButtons.setBackground(Color.WHITE);
				GridBagConstraints gbc_pzDeviceItemButtons = new GridBagConstraints();
				gbc_pzDeviceItemButtons.gridheight = 2;
				gbc_pzDeviceItemButtons.fill = GridBagConstraints.BOTH;
				gbc_pzDeviceItemButtons.gridx = 4;
				gbc_pzDeviceItemButtons.gridy = 1;
				add(pzDeviceItemButtons, gbc_pzDeviceItemButtons);
			}
		} catch (Exception e) {
			// Any exception while building is only printed and the constructor still returns,
			// keeping whatever components were added before it.
			e.printStackTrace();
		}
	}

	/**
	 * Shows a lone row in a frame, for viewing the layout by itself.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(new PzDeviceListItem());
		frame.pack();
		frame.setVisible(true);
	}

	public void addButton(PzDeviceButton toggleButton) {
		pzDeviceItemButtons.addButton(toggleButton);
	}

	public PzDeviceItemButtons getPzDeviceItemButtons() {
		return pzDeviceItemButtons;
	}

	public void setIcon(String iconFilename) {
		// A path starting with / is looked up from the classpath root, like the default icon set
		// in initGUI.
		lblIcon.setIcon(new ImageIcon(PnlKorisnik.class.getResource(iconFilename)));
	}



	public String getLokacija() {
		return lblLokacija.getText();
	}

	public void setLokacija(String lokacija) {
		lblLokacija.setText(lokacija);

	}

	/**
	 * The id lives only in lblId's text. getId and setId override the base ones, so PzPanelList
	 * compares rows by this label text and the inherited id field stays unset.
	 */
	public String getId() {
		return lblId.getText();
	}

	@Override
	public void setId(String id) {
		lblId.setText(id);
	}

	public String getNaziv(){
		return lblNaziv.getText();
	}

	public void setNaziv(String name) {
		lblNaziv.setText(name);
	}

	/**
	 * Left empty, so when PzPanelList.updatePanelList meets a row whose id already exists, the
	 * shown row keeps its old values.
	 */
	@Override
	public void updateFields(PzPanelListItem obj) {

	}

	@Override
	public void onDoubleClicked() {
		JOptionPane.showMessageDialog(this, "double clicked / enter, name: " + lblNaziv.getText());
	}

	/* This method will be activated when item is selected or deselected*/
	@Override
	public void setSelected(boolean b) {
		// Only direct children are recolored: labels get white text on blue (45, 66, 255), or
		// black on white. The button strip is a panel and recolors itself through its own
		// setSelected.
		int count = this.getComponentCount();

		if(b){
			this.setBackground(new Color(45, 66, 255));
			for (int i = 0; i < count; i++) {
				Component c = this.getComponent(i);
				if(c != null && c instanceof JLabel)
					c.setForeground(Color.WHITE);
			}
			pzDeviceItemButtons.setSelected(true);
		} else {
			this.setBackground(Color.WHITE);
			for (int i = 0; i < count; i++) {
				Component c = this.getComponent(i);
				if(c != null && c instanceof JLabel)
					c.setForeground(Color.BLACK);
			}
			pzDeviceItemButtons.setSelected(false);
		}
		// Set after recoloring; isSelected reads it when PzPanelList clears the previous selection
		// on a click.
		this.selected = b;
	}

	@Override
	public void onEnterAction() {
		JOptionPane.showMessageDialog(this, "enter action: " + lblNaziv.getText());
	}

}
