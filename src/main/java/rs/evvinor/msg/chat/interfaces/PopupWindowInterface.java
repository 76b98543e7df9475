/*
 * Contract for a window that shows a given message as a popup.
 */
package rs.evvinor.msg.chat.interfaces;

public interface PopupWindowInterface {
	void popup(String message);
}
