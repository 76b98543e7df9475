/*
 * Builds the right-click popup for a user panel, with one item that opens a chat window to that
 * user and one that starts a remote-access client to them. Both items act on mousePressed instead
 * of action listeners. Each press reads the user's queue or remote id from the parent panel at
 * that moment. Chat goes through the message protocol from the extension loader. Remote access
 * goes through RemoteStarter, which is constructed when getInstance() returns null.
 */
package rs.evvinor.msg.widget.panel.pnlKorisnik;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import rs.evvinor.msg.PzExtensionLoader;
import rs.evvinor.msg.chat.interfaces.TextMessageReceiverInterface;
import rs.evvinor.msg.msg.MsgProtocol;
import rs.evvinor.msg.remote.RemoteStarter;
import rs.evvinor.msg.widget.panel.PnlKorisnik;

public class RightClickMenu extends JPopupMenu{
    String queue;
    /**
     * Supplies the user queue and remote id on each press, and is the owner of every dialog shown.
     */
    PnlKorisnik parent;
    JMenuItem remoteItem;
    JMenuItem chatItem;
    
    /**
     * Konstruktor
     * @param parent Roditeljska komponenta
     */
    public RightClickMenu(PnlKorisnik parent)
    {
        this.parent = parent;
        remoteItem = new JMenuItem("Daljinski pristup");
        remoteItem.setIcon(new ImageIcon(RightClickMenu.class.getResource("/rs/evvinor/msg/widget/resource/Vnc_logo_16.png")));
        remoteItem.addMouseListener(getRdMouseAdapter());

        chatItem = new JMenuItem("Pošalji poruku");
        chatItem.setIcon(new ImageIcon(RightClickMenu.class.getResource("/rs/evvinor/msg/widget/resource/Chat_bubble_16.png")));
        chatItem.addMouseListener(getIMMouseAdapter());
        
        // Chat is added first, so it sits above remote access in the menu.
        add(chatItem);
        add(remoteItem);
    }
    
    MouseAdapter getIMMouseAdapter()
    {
        return new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e) {
                MsgProtocol msgProtocol = PzExtensionLoader.getInstance().getMsgProtocol();
                // With no protocol loaded the press does nothing and shows no dialog; the notice
                // only appears when a protocol exists but has no receiver.
                if(msgProtocol != null )
                {
                    TextMessageReceiverInterface delegate = msgProtocol.getMessageReceiver();
                    // The queue prefix is stripped so the chat window gets the bare queue name,
                    // not the full protocol queue.
                    if(delegate != null)
                        delegate.createNewMessageWindow(parent.getUserQueue().replace(MsgProtocol.QUEUE_PREFIX, ""));
                    else
                        JOptionPane.showMessageDialog(parent, "Chat klijent nije aktivan.", "Uups", JOptionPane.INFORMATION_MESSAGE);
                }
            }
        };
    }
    

    MouseAdapter getRdMouseAdapter()
    {
        return new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e) {
                // Construction happens only when no instance exists yet; a failure shows a
                // settings error and returns before any connection is tried.
                if(RemoteStarter.getInstance() == null)
                {
                    try
                    {
                        // The new object is not kept here; startClient is called on whatever
                        // getInstance() returns afterwards.
                        new RemoteStarter();
                    }catch(Exception ex)
                    {
                        JOptionPane.showMessageDialog(parent, 
                                "Greška prilikom podešavanja parametara", "Greška", JOptionPane.ERROR_MESSAGE);
                        ex.printStackTrace();
                        return;
                    }
                }
                

                String remoteId = parent.getRemoteId();
                try
                {
                    // An interrupt is reported as a server connection error, and an IOException as
                    // a failure to start the VNC client; other exceptions are not caught here.
                    RemoteStarter.getInstance().startClient(remoteId);
                } catch (InterruptedException ex)
                {
                    JOptionPane.showMessageDialog(parent, 
                            "Greška prilikom povezivanja na server", "Greška", JOptionPane.ERROR_MESSAGE);
                    ex.printStackTrace();
                } catch (IOException ex) 
                {
                    JOptionPane.showMessageDialog(parent, 
                            "Greška prilikom startovanja UltraVNC klijenta", "Greška", JOptionPane.ERROR_MESSAGE);
                    ex.printStackTrace();
                }
                
            }
            
        };
    }
}
