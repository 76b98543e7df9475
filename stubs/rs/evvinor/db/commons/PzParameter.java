package rs.evvinor.db.commons;

import rs.evvinor.core.PzUserSettings;

/**
 * Stand-in for the company's shared parameters, kept in one file that every user of the company
 * reads.
 */
public class PzParameter {

	private static PzUserSettings store;

	public static void setStore(PzUserSettings parameters) {
		store = parameters;
	}

	public static String getParameterValue(String name) {
		return store.getString(name);
	}

	public static void setParameter(String name, String value) {
		store.setProperty(name, value);
	}
}
