package host;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import rs.evvinor.msg.PzExtensionLoader;
import rs.evvinor.msg.chat.interfaces.SetupPanelInterface;
import rs.evvinor.msg.chat.interfaces.TextMessageReceiverInterface;
import rs.evvinor.swing.PzWorkbench;

/**
 * Stand-in for the chat plug-in that the host hands in: one conversation window per user, sending
 * to the user's queue through the extension's current protocol.
 */
public class ChatClient extends JPanel implements SetupPanelInterface, TextMessageReceiverInterface {

	private PzExtensionLoader loader;
	private final Map<String, JFrame> windows = new HashMap<String, JFrame>();
	private final Map<String, JTextArea> histories = new HashMap<String, JTextArea>();

	public ChatClient() {
		add(new JLabel("Chat klijent (zamena)"));
	}

	@Override
	public void init() {
		if (loader != null && loader.getMsgProtocol() != null) {
			loader.getMsgProtocol().setMessageReceiver(this);
		}
	}

	@Override
	public PzExtensionLoader getExtensionLoader() {
		return loader;
	}

	@Override
	public void setExtensionLoader(PzExtensionLoader loader) {
		this.loader = loader;
	}

	@Override
	public void setWorkbench(PzWorkbench workbench) {
	}

	@Override
	public void destroyAllChatWindows() {
		for (JFrame window : windows.values()) {
			window.dispose();
		}
		windows.clear();
		histories.clear();
	}

	@Override
	public void setNewMessageReceived(final String fromUser, String toUser, final String message, final String timeStamp) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				createNewMessageWindow(fromUser);
				histories.get(fromUser).append("[" + timeStamp + "] " + fromUser + ": " + message + "\n");
			}
		});
	}

	@Override
	public void setAvailableUsers(Vector<String> available, String topicName) {
	}

	@Override
	public void createNewMessageWindow(final String user) {
		JFrame window = windows.get(user);
		if (window == null) {
			window = new JFrame("Razgovor: " + user);
			final JTextArea history = new JTextArea(12, 36);
			history.setEditable(false);
			final JTextField text = new JTextField();
			JButton send = new JButton("Pošalji");
			ActionListener sender = new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					try {
						loader.getMsgProtocol().sendChatTextMessageToQueue("queue." + user, text.getText());
						history.append("Ja: " + text.getText() + "\n");
						text.setText("");
					} catch (Exception ex) {
						history.append("Poruka nije poslata: " + ex.getMessage() + "\n");
					}
				}
			};
			send.addActionListener(sender);
			text.addActionListener(sender);
			JPanel bottom = new JPanel(new BorderLayout());
			bottom.add(text, BorderLayout.CENTER);
			bottom.add(send, BorderLayout.EAST);
			window.getContentPane().add(new JScrollPane(history), BorderLayout.CENTER);
			window.getContentPane().add(bottom, BorderLayout.SOUTH);
			window.pack();
			windows.put(user, window);
			histories.put(user, history);
		}
		window.setVisible(true);
	}
}
