package rs.evvinor.msg.gui.panelList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

import org.apache.commons.lang.math.RandomUtils;

import rs.evvinor.msg.gui.devicePanel.PzDeviceButton;
import rs.evvinor.msg.gui.devicePanel.PzDeviceListItem;
import rs.evvinor.swing.PzPanel;

/** extends #PzPanel
 */
public class PzPanelList extends PzPanel {
	/**
	 * #timer, start timer every 3 sec. See #TimerTask in run();
	 */
	private static final long REFRESH_MILLIS = 3000L;

	/**
	 * itemPool mirrors the items placed in mainList. Lookups and changes to it are done while
	 * holding mutex.
	 */
	private Vector<PzPanelListItem> itemPool;
	private Timer timerRefresher;
	private TimerTask timerTask;
	private Object mutex;

	private JPanel mainList;
	private GridBagConstraints gbc;
	private MouseListener ml;
	private PzPanelListItem selectedItem;

	public PzPanelList() {
		super();
		itemPool = new Vector<PzPanelListItem>();
		mutex = new Object();
		initGUI();
		// The listener must exist before any item is added, because addToPanelList attaches it to
		// each item.
		ml = getItemMouseListener();

	}

	/**
	 *	Initialization of list gui components
	 */
	private void initGUI() {
		try {
			this.setLayout(new BorderLayout());
			mainList = new JPanel(new GridBagLayout());
			gbc = new GridBagConstraints();
			// This filler panel has weighty 1.0 and stays the last component. It takes the spare
			// height, so items stack at the top instead of spreading out.
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			mainList.add(new JPanel(), gbc);
			JScrollPane scrollPane = new JScrollPane(mainList);
			scrollPane.setBorder(null);
			this.add(scrollPane);

			JButton add = new JButton("Add");
			add.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent arg0) {
					final PzDeviceListItem panel = new PzDeviceListItem();

					PzDeviceButton toggleButton = new PzDeviceButton() {
						@Override
						public void onPressed() {
							System.out.println("test");
						}
					};
					toggleButton.setToolTipText("test");
					toggleButton.setIcon("/rs/evvinor/msg/widget/resource/gear_run.png");
					PzDeviceButton toggleButton2 = new PzDeviceButton() {
						@Override
						public void onPressed() {
							System.out.println("test1");
						}
					};
					toggleButton2.setToolTipText("test1");
					toggleButton2.setIcon("/rs/evvinor/msg/widget/resource/users4.png");
					panel.addButton(toggleButton);
					panel.addButton(toggleButton2);

					// The random number makes a repeated id unlikely. If an id does repeat,
					// updatePanelList updates the existing item instead of adding a new one.
					panel.setId("a1" + String.valueOf(RandomUtils.nextInt()));
					updatePanelList(panel);

					validate();
					repaint();
				}
			});
			this.add(add, BorderLayout.SOUTH);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/** Returns MouseListener for list items
	 * 	Items are JPanels that extends PzPanelListItem
	 */
	private MouseListener getItemMouseListener() {
		return new MouseListener() {
			@Override
			public void mouseReleased(MouseEvent e) {	}
			@Override
			public void mousePressed(MouseEvent e) {	}

			@Override
			public void mouseExited(MouseEvent e) {
				if(e.getComponent() instanceof PzPanelListItem)
					((PzPanelListItem) e.getComponent()).setBorder(new MatteBorder(0, 3, 1, 0, Color.LIGHT_GRAY));
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				if(e.getComponent() instanceof PzPanelListItem)
					((PzPanelListItem) e.getComponent()).setBorder(new CompoundBorder(
							BorderFactory.createMatteBorder(0, 3, 0, 0, Color.RED),
							BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY)));
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				// Every item is deselected and selectedItem is cleared before the clicked item is
				// selected, so at most one item is selected at a time.
				for (int i=0; i < itemPool.size(); i++) {
					if(itemPool.get(i).isSelected())
						itemPool.get(i).setSelected(false);
					selectedItem = null;
				}
				if(e.getComponent() instanceof PzPanelListItem) {
					((PzPanelListItem) e.getComponent()).setSelected(true);
					selectedItem = (PzPanelListItem) e.getComponent();
				}
				// The cast is valid because this listener is attached only to PzPanelListItem
				// instances in addToPanelList.
				if(e.getClickCount() == 2)
					((PzPanelListItem) e.getComponent()).onDoubleClicked();
			}
		};
	}

	/** Starts timer for refreshing panel list
	 * #timer
	 */
	public void init() {
		timerRefresher = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				refresher();
			}
		};
		// The timer runs refresher immediately, then every 3000 ms (3 s), on the Timer thread, not
		// the Swing event thread. Each call to init creates another Timer.
		timerRefresher.schedule(timerTask, 0, REFRESH_MILLIS);
	}

	/** Method for refreshing data in panel list
	 */
	private void refresher() {

	}

	/** This method checks if item with same id exists and updates its fields.
	 * 	If id does not exists adds it to list.
	 * 	#synchronized
 	*	@see PzPanelListItem PzDeviceListItem
	 * 	@param newItem item
	 */
	public synchronized void updatePanelList(PzPanelListItem newItem){
		PzPanelListItem temp = null;
		// The lookup and the add happen under one lock, so two calls with the same id cannot both
		// add an item. Like addToPanelList and removeFromPanelList, this takes this object's lock
		// before mutex, so the three never wait on each other in opposite order.
		synchronized (mutex) {
			for (PzPanelListItem item : itemPool) {
				// If more than one item matches, the last match is used. Ids are expected to be
				// unique, and a null id in the pool throws here.
				if(item.getId().equals(newItem.getId()))
					temp = item;
			}
			try{
				if(temp != null)
					temp.updateFields(newItem);
				else
					addToPanelList(newItem);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/** This method adds item to list if other item with same id doesn't exist.
	 * 	#synchronized
	 */
	public synchronized void addToPanelList(final PzPanelListItem listItem) throws Exception {
		// mutex is reentrant, so a call from updatePanelList, which already holds it, does not
		// block here.
		synchronized (mutex) {
			for (PzPanelListItem item : itemPool) {
				if(item.getId().equals(listItem.getId()))
					throw new Exception("Id vec postoj u listi");
			}
			// The item counts as present in itemPool at once, even though it appears on screen
			// only after the invokeLater task runs.
			itemPool.add(listItem);
			listItem.addMouseListener(ml);
			// Swing components are changed only on the event thread, because callers may run on
			// the timer thread.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					listItem.setBorder(new MatteBorder(0, 3, 1, 0, Color.LIGHT_GRAY));
					GridBagConstraints gbc = new GridBagConstraints();
					gbc.gridwidth = GridBagConstraints.REMAINDER;
					gbc.weightx = 1.0;
					gbc.fill = GridBagConstraints.HORIZONTAL;
					// Index 0 puts the newest item at the top, always above the filler panel.
					mainList.add(listItem, gbc, 0);

					validate();
					repaint();
				}
			});
		}
	}

	/** This method removes item by id. Compares other items.
	 * 	#synchronized
	 */
	public synchronized void removeFromPanelList(PzPanelListItem newItem){
		synchronized (mutex) {
			PzPanelListItem temp = null;
			for (PzPanelListItem item : itemPool) {
				if(item.getId().equals(newItem.getId()))
					temp = item;
			}
			if(temp != null) {
				// The item is removed from both the pool and the panel, so the two stay in step. The
				// panel is changed on the event thread, after any insert still queued there.
				itemPool.remove(temp);
				final PzPanelListItem removed = temp;
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						mainList.remove(removed);
						validate();
						repaint();
					}
				});
			}
		}
	}


	public static void main(String[] arg0) {
		JFrame frame = new JFrame();
		frame.getContentPane().add(new PzPanelList());
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	/**
	 * Key listener that runs enter action for selected item in list.
	 * #keyListener
	 */
	class EnterJLlist extends KeyAdapter {
		public EnterJLlist() {
		}

		public void keyPressed(KeyEvent ke) {
			// Enter does nothing until a click has selected an item.
			if (ke.getKeyCode() == KeyEvent.VK_ENTER && selectedItem!=null) {
				selectedItem.onEnterAction();
			}
			System.out.println("aa");
		}
	}
}
