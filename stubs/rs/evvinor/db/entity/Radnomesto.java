package rs.evvinor.db.entity;

/**
 * Stand-in for the host's work place record.
 */
public class Radnomesto {

	private final String naziv;

	public Radnomesto(String naziv) {
		this.naziv = naziv;
	}

	public String getNaziv() {
		return naziv;
	}
}
