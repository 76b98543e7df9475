package rs.evvinor.db.commons;

import rs.evvinor.core.PzApplication;

/**
 * Stand-in for the host's company record.
 */
public class PzFirma {

	private static PzFirma firma;
	private final String naziv;

	public PzFirma(String naziv) {
		this.naziv = naziv;
	}

	public static PzFirma getFirma() {
		PzApplication.getApplication();
		return firma;
	}

	public static void setFirma(PzFirma current) {
		firma = current;
	}

	public String getNaziv() {
		return naziv;
	}
}
