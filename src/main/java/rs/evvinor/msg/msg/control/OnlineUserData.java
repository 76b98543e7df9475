/*
 * Holds one workstation's control data, filled by ControlMessageDecoder.decodeData and read back
 * by codeData. The scalar fields stay null until set, and codeData leaves null fields out.
 */
package rs.evvinor.msg.msg.control;

import java.util.Vector;

/**
 * Podaci koje radna stanica salje ostalima: ime, red, stanje, firma, rang, radno mesto, ID za
 * daljinski pristup, akcije i uredjaji. Uredjaj je zapisan kao queue:id:tip:naziv.
 */
public class OnlineUserData {

	private String name;
	private String queue;
	private String state;
	private String company;
	private String rank;
	private String position;
	private String remoteId;
	/**
	 * Both lists start empty and are never replaced, and the getters return these same Vectors, so
	 * a caller that adds to them changes this object.
	 */
	private Vector<String> actions = new Vector<String>();
	private Vector<String> devices = new Vector<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getQueue() {
		return queue;
	}

	public void setQueue(String queue) {
		this.queue = queue;
	}

	public String getState() {
		return state;
	}

	/**
	 * MsgControl.getOnlineUsers sets this to O for users it has not heard from within its offline
	 * limit.
	 */
	public void setState(String state) {
		this.state = state;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getRemoteID() {
		return remoteId;
	}

	public void setRemoteId(String remoteId) {
		this.remoteId = remoteId;
	}

	public Vector<String> getActions() {
		return actions;
	}

	public void addAction(String action) {
		actions.add(action);
	}

	public Vector<String> getDevices() {
		return devices;
	}

	public void addDevice(String device) {
		devices.add(device);
	}

	@Override
	public String toString() {
		// Used by MsgControl.printInfoAll; rank is not part of this text, and unset fields print
		// as null.
		return name + " [" + queue + ", " + state + ", " + company + ", " + position + ", " + remoteId + ", akcije: " + actions
				+ ", uredjaji: " + devices + "]";
	}
}
