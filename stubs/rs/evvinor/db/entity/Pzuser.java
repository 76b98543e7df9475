package rs.evvinor.db.entity;

/**
 * Stand-in for the host's user record.
 */
public class Pzuser {

	private final String pzusername;
	private final String ime;
	private final String prezime;
	private final Radnomesto radnoMesto;

	public Pzuser(String pzusername, String ime, String prezime, Radnomesto radnoMesto) {
		this.pzusername = pzusername;
		this.ime = ime;
		this.prezime = prezime;
		this.radnoMesto = radnoMesto;
	}

	public String getPzusername() {
		return pzusername;
	}

	public String getIme() {
		return ime;
	}

	public String getPrezime() {
		return prezime;
	}

	public Radnomesto getRadnoMesto() {
		return radnoMesto;
	}
}
