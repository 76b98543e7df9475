/*
 * Returns the given string unchanged from both scramble and descramble.
 */
package rs.evvinor.msg.tools.scrambler;

public class DataScrambler {

	public static final String scrambleData(String data) {
		return data;
		
	}

	public static final String descrambleData(String data) {
		return data;
		
	}
}
