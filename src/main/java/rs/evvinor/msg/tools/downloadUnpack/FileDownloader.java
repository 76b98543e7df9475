/*
 * Shows a small dialog with a progress bar and a label while downloading a URL to a local file.
 * The constructor places the bar in row 1 and the label in row 2 of a one-column grid. start opens
 * an HTTP connection and streams the body to savePath plus a backslash plus the chosen file name,
 * updating the label, and the bar when the size is known, after every chunk. It then disposes the
 * dialog and returns the written path, or returns null after showing the error. start runs on the
 * calling thread, so main makes the dialog visible before calling it.
 */
package rs.evvinor.msg.tools.downloadUnpack;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class FileDownloader extends JDialog {	
	
	private JProgressBar current;
	private JLabel info;
			
	public FileDownloader(final JFrame parent) {
		super(parent);
		getContentPane().setLayout(new BorderLayout(0, 0));
		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(20, 10, 20, 10));
		getContentPane().add(panel);
		GridBagLayout gbl_panel =   new GridBagLayout();
		// The column is 300 pixels wide and row 1, which holds the bar, is fixed at 30 pixels; the
		// MIN_VALUE entries in the weight arrays belong to the extra trailing column and row.
		gbl_panel.columnWidths =    new int[] {300, 0};
		gbl_panel.rowHeights =      new int[] {0, 30, 0, 0, 0};
		gbl_panel.columnWeights =   new double[]{0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights =      new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		current = new JProgressBar(0,100);
		GridBagConstraints gbc_current = new GridBagConstraints();
		gbc_current.fill = GridBagConstraints.BOTH;
		gbc_current.insets = new Insets(0, 0, 5, 0);
		gbc_current.gridx = 0;
		gbc_current.gridy = 1;
		panel.add(current, gbc_current);
		current.setSize(50, 50);
		current.setStringPainted(true);
		
		info = new JLabel("");
		info.setHorizontalAlignment(SwingConstants.CENTER);
		GridBagConstraints gbc_info = new GridBagConstraints();
		gbc_info.fill = GridBagConstraints.BOTH;
		gbc_info.gridx = 0;
		gbc_info.gridy = 2;
		panel.add(info, gbc_info);
		setSize(351,195);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		// pack resizes the dialog to its contents' preferred size after the setSize call.
		pack();
		
		
	}

	/**
	 * Each call builds a new dialog, which is not shown until the caller makes it visible.
	 */
	public static JDialog getFileDownloader(JFrame parent) {
		return new FileDownloader(parent);
	}
	
	
	public String start(String url, String savePath, String newFileName) {
		// The default name is "temp_" plus the current millisecond count plus ".zip"; a null or
		// empty newFileName keeps it.
		String fileName = "temp_" + System.currentTimeMillis() + ".zip";
		if(newFileName != null && !newFileName.equals("")) {
			fileName = newFileName;
		}
		
            try{	
                URL url2 = new URL(url);
                HttpURLConnection urlConnection = (HttpURLConnection) url2.openConnection();
                	
                int filesize = urlConnection.getContentLength();

                // A float counter accumulates the bytes read, for the megabyte display and the
                // percent value.
                float totalDataRead=0;

                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());
                FileOutputStream fos = new FileOutputStream(savePath + "\\" + fileName);
                BufferedOutputStream bout = new BufferedOutputStream(fos,2048);
                byte[] data = new byte[2048];
                float percent;
                int i=0;
                // Each read asks for at most 2037 bytes into the 2048-byte buffer, and the loop
                // ends when read returns -1 at the end of the stream.
                while((i=in.read(data,0,2037))>=0){

                    totalDataRead=totalDataRead+i;
                    bout.write(data,0,i);
                    // For example, 1048576 bytes read of 4194304 gives 25.0, which is cast to 25
                    // for the bar.
                    percent=(totalDataRead*100)/filesize;
                    // Dividing by 1048576 gives megabytes, so 3145728 bytes shows as 3.00; %.2f
                    // follows the default locale, so the separator may be a comma.
                    info.setText(String.format("%.2f", totalDataRead/1048576f) + " MB /" + String.format("%.2f", filesize/1048576f) + " MB" );
                    // A server that sends no length gives -1, and then no percent is known.
                    if (filesize > 0) {
                        current.setValue((int)percent);
                    }
                }
                // Closing bout flushes the last buffered bytes to the file; the dialog is disposed
                // only when the whole copy succeeds.
                bout.close();
                in.close();   
                dispose();
            }catch(Exception e){
            	// Any failure, whether in the URL, the connection or a write, shows the exception
            	// message and makes start return null.
            	JOptionPane.showConfirmDialog(this, e.getMessage(), "Error", JOptionPane.DEFAULT_OPTION);
            	return null;
            }
            
        
            // A savePath of c:\vnc with name x.zip returns c:\vnc\x.zip.
            return savePath + "\\" + fileName;
	
	}
	
	/**
	 * Runs a manual download with no parent frame and a default temporary name into a fixed
	 * folder.
	 */
	public static final void main(String[] args) throws Exception {		
		FileDownloader fd = new FileDownloader(null);
		fd.setVisible(true);
		fd.setTitle("Preuzimanje fajla");
		fd.start("https://www.uvnc.eu/download/10961/UltraVNC_1.0.9.6.1.bins.zip", "c:\\vnc", null);
	}
}
