/*
 * Contract for the chat setup panel, which is initialised, given an extension loader and a
 * workbench, and can close every chat window.
 */
package rs.evvinor.msg.chat.interfaces;

import rs.evvinor.msg.PzExtensionLoader;
import rs.evvinor.swing.PzWorkbench;

public interface SetupPanelInterface {
 public void init();
 PzExtensionLoader getExtensionLoader();
 void setExtensionLoader(PzExtensionLoader loader);
 void setWorkbench(PzWorkbench workbench);
 void destroyAllChatWindows();
}
