/*
 * Shows one compact user row: a status dot in a fixed 34-pixel column and a bold name that fills
 * the remaining width. `setStatus` maps a one-letter status code to a colored icon and tooltip,
 * and `setText` replaces the placeholder name.
 */
package rs.evvinor.msg.widget.panel.pnlKorisnik;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.MatteBorder;

import rs.evvinor.swing.PzPanel;

public class PnlKorisnikSmaller extends PzPanel {
	private JLabel lblIconStatus;
	private JLabel lblUserName;
	public PnlKorisnikSmaller() {
		setBorder(new MatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
		setBackground(Color.WHITE);
		GridBagLayout gridBagLayout = new GridBagLayout();
		// The name column has weight 1.0 and horizontal fill, so it takes all extra width while
		// the icon column stays fixed.
		gridBagLayout.columnWidths = new int[]{34, 0, 0};
		gridBagLayout.rowHeights = new int[]{22, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		lblIconStatus = new JLabel("");
		lblIconStatus.setIcon(new ImageIcon(PnlKorisnikSmaller.class.getResource("/rs/evvinor/msg/widget/resource/green.png")));
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.insets = new Insets(0, 0, 0, 5);
		gbc_label.gridx = 0;
		gbc_label.gridy = 0;
		add(lblIconStatus, gbc_label);
		
		lblUserName = new JLabel("Korisnik Korisnikovic");
		lblUserName.setFont(new Font("Tahoma", Font.BOLD, 11));
		GridBagConstraints gbc_lblUserName = new GridBagConstraints();
		gbc_lblUserName.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblUserName.gridx = 1;
		gbc_lblUserName.gridy = 0;
		add(lblUserName, gbc_lblUserName);
	}
	
	public void setStatus(String status){
		if(status == null){
			return;
		}
		String icon = "";
		if(status.equals("A")){
			icon = "/rs/evvinor/msg/widget/resource/green.png";
			lblIconStatus.setToolTipText("Dostupan");
		}else if (status.equals("I")){
			icon = "/rs/evvinor/msg/widget/resource/yellow.png";
			lblIconStatus.setToolTipText("Nije pored računara");
		}else if (status.equals("O")){
			icon = "/rs/evvinor/msg/widget/resource/gray.png";
			lblIconStatus.setToolTipText("Nedostupan");
		}else if (status.equals("B")){
			icon = "/rs/evvinor/msg/widget/resource/red.png";
			lblIconStatus.setToolTipText("Zauzet");
		}else if(status.equals("W")){
			icon = "/rs/evvinor/msg/widget/resource/blue.png";
			lblIconStatus.setToolTipText("Odsutan");
		}
		// The icon path is loaded as a classpath resource relative to this class, and the panel is
		// repainted so the new dot shows.
		lblIconStatus.setIcon(new ImageIcon(PnlKorisnikSmaller.class.getResource(icon)));
		repaint();
	}
	public void setText(String text){
		lblUserName.setText(text);
	}
	@Override
	public void setEnabled(boolean enabled) {
		lblIconStatus.setEnabled(enabled);
		lblUserName.setEnabled(enabled);
	}
}
