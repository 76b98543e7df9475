/*
 * Mutable bean for one device entry in the configuration. The no-argument constructor and the
 * setters serve setter-based filling, and the four-argument constructor sets the identifying
 * fields. Apart from local, which starts as "no", every field starts null, and no setter checks
 * its value.
 */
package rs.evvinor.msg.tools.xml;

/**
 * Podesavanja jednog uredjaja iz konfiguracije. Sva svojstva su tekstualna, tako da ih Digester i
 * ConfigurationGetter postavljaju preko settera.
 */
public class NetDeviceSettings {

	private String name;
	private String type;
	private String queue;
	private String id;
	/**
	 * Samo "yes" oznacava uredjaj na ovoj radnoj stanici.
	 */
	private String local = "no";
	private String baud;
	private String port;
	private String shared;
	private String param1;
	private String param2;
	private String param3;
	private String param4;
	private String param5;

	public NetDeviceSettings() {
	}

	/**
	 * Leaves local at "no" and baud, port, shared and param1 to param5 null.
	 */
	public NetDeviceSettings(String name, String type, String queue, String id) {
		this.name = name;
		this.type = type;
		this.queue = queue;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getQueue() {
		return queue;
	}

	public void setQueue(String queue) {
		this.queue = queue;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLocal() {
		return local;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	public String getBaud() {
		return baud;
	}

	public void setBaud(String baud) {
		this.baud = baud;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getShared() {
		return shared;
	}

	public void setShared(String shared) {
		this.shared = shared;
	}

	public String getParam1() {
		return param1;
	}

	public void setParam1(String param1) {
		this.param1 = param1;
	}

	public String getParam2() {
		return param2;
	}

	public void setParam2(String param2) {
		this.param2 = param2;
	}

	public String getParam3() {
		return param3;
	}

	public void setParam3(String param3) {
		this.param3 = param3;
	}

	public String getParam4() {
		return param4;
	}

	public void setParam4(String param4) {
		this.param4 = param4;
	}

	public String getParam5() {
		return param5;
	}

	public void setParam5(String param5) {
		this.param5 = param5;
	}

	@Override
	public String toString() {
		// Gives the queue:id:type:name form used for device strings in OnlineUserData; queue "q",
		// id "K1", type "TYPE_CASHREGISTER" and name "Kasa (1)" give "q:K1:TYPE_CASHREGISTER:Kasa
		// (1)", and a null field prints as "null".
		return queue + ":" + id + ":" + type + ":" + name;
	}
}
