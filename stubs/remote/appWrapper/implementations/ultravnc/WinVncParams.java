package remote.appWrapper.implementations.ultravnc;

/**
 * Stand-in for the UltraVNC wrapper's parameters: passwords and the proxy through which the
 * workstations reach each other. The real program is not run here.
 */
public class WinVncParams {

	private final String workingFolder;
	private String password;
	private String viewPassword;
	private String proxyAddress;
	private int proxyPort;

	public WinVncParams(String workingFolder) {
		this.workingFolder = workingFolder;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setViewPassword(String viewPassword) {
		this.viewPassword = viewPassword;
	}

	public void setProxyAddress(String proxyAddress) {
		this.proxyAddress = proxyAddress;
	}

	public void setProxyPort(int proxyPort) {
		this.proxyPort = proxyPort;
	}

	/**
	 * The real wrapper writes the program's settings here; the stand-in only prints them.
	 */
	public void setParameters() {
		System.out.println("VNC: " + workingFolder + ", proxy " + proxyAddress + ":" + proxyPort + ", lozinke "
				+ (password != null && viewPassword != null ? "postavljene" : "nisu postavljene"));
	}

	public String getProxy() {
		return proxyAddress + ":" + proxyPort;
	}
}
