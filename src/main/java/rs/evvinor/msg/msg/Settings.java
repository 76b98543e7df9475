package rs.evvinor.msg.msg;

public class Settings {

	public static final long DEFAULT_TTL=10000;
	/**
	 * How long a reply is waited for, in milliseconds (ResponseListener's timer and the synchronous
	 * request): 20000 ms is 20 s.
	 */
	public static final long DEFAULT_WAIT=20000;
	public static String ERROR_PREFIX="ERROR";
	/**
	 * The timeout code is the bare prefix, so isLastOperationSuccess reports failure for it.
	 */
	public static String ERROR01=ERROR_PREFIX;
	
}
