package rs.evvinor.core;

import rs.evvinor.db.entity.Pzuser;

/**
 * Stand-in for the host's session: who is logged in.
 */
public class PzSession {

	private final Pzuser loggedUser;

	public PzSession(Pzuser loggedUser) {
		this.loggedUser = loggedUser;
	}

	public Pzuser getLoggedUser() {
		return loggedUser;
	}
}
