package rs.evvinor.core;

/**
 * Stand-in for the host application's plug-in contract: the host calls load, then initExtension,
 * and unload when the extension is taken out.
 */
public interface PzExtension {
	void load();

	void initExtension(PzApplication application);

	void unload();
}
