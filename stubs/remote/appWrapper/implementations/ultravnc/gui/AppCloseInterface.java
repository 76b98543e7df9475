package remote.appWrapper.implementations.ultravnc.gui;

/**
 * Stand-in for the VNC wrapper's close callback, called when the server window closes.
 */
public interface AppCloseInterface {
	void close();
}
