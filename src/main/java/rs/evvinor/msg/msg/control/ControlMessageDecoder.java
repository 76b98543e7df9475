/*
 * Turns an OnlineUserData into one line of text and back, for the control messages that
 * MsgControl.put decodes before it replaces the name with the sender. codeData writes the set
 * scalar fields in a fixed order and then both lists. decodeData splits on ';' and '=', accepts
 * fields in any order and ignores unknown keys. URL encoding keeps the separators out of every
 * value.
 */
package rs.evvinor.msg.msg.control;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Vector;

/**
 * Zapisuje OnlineUserData u tekst kontrolne poruke i cita ga nazad. Polja su oblika kljuc=vrednost
 * odvojena sa ";", a stavke liste sa ","; svaka vrednost je URL kodirana, pa ":", ";", razmaci i
 * zagrade ostaju netaknuti. Polje bez vrednosti (null) se ne zapisuje.
 */
public class ControlMessageDecoder {

	private static final String ENCODING = "UTF-8";

	public static String codeData(OnlineUserData data) {
		StringBuilder sb = new StringBuilder();
		append(sb, "name", data.getName());
		append(sb, "queue", data.getQueue());
		append(sb, "state", data.getState());
		append(sb, "company", data.getCompany());
		append(sb, "rank", data.getRank());
		append(sb, "position", data.getPosition());
		append(sb, "remoteId", data.getRemoteID());
		// Unlike the scalar fields, both lists are written even when empty, so a user with only
		// state A gives "state=A;actions=;devices=".
		sb.append("actions=").append(codeList(data.getActions())).append(';');
		sb.append("devices=").append(codeList(data.getDevices()));
		return sb.toString();
	}

	public static OnlineUserData decodeData(String text) {
		OnlineUserData data = new OnlineUserData();
		// split drops trailing empty pieces, so the last field needs no ';'; a piece without '='
		// is skipped.
		for (String field : text.split(";")) {
			int eq = field.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = field.substring(0, eq);
			String value = field.substring(eq + 1);
			if (key.equals("actions") || key.equals("devices")) {
				for (String item : value.split(",")) {
					// Empty items are skipped, so "actions=" gives an empty list; a repeated list
					// key adds to the items already read, while a repeated scalar key keeps the
					// last value.
					if (item.length() > 0) {
						if (key.equals("actions")) {
							data.addAction(decode(item));
						} else {
							data.addDevice(decode(item));
						}
					}
				}
			} else if (key.equals("name")) {
				data.setName(decode(value));
			} else if (key.equals("queue")) {
				data.setQueue(decode(value));
			} else if (key.equals("state")) {
				data.setState(decode(value));
			} else if (key.equals("company")) {
				data.setCompany(decode(value));
			} else if (key.equals("rank")) {
				data.setRank(decode(value));
			} else if (key.equals("position")) {
				data.setPosition(decode(value));
			} else if (key.equals("remoteId")) {
				data.setRemoteId(decode(value));
			}
		}
		return data;
	}

	private static void append(StringBuilder sb, String key, String value) {
		if (value != null) {
			sb.append(key).append('=').append(encode(value)).append(';');
		}
	}

	private static String codeList(Vector<String> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			// Example: "Kasa (1)" becomes "Kasa+%281%29" and ':' becomes %3A, so ',' and ';' never
			// occur inside an encoded item.
			sb.append(encode(list.get(i)));
		}
		return sb.toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, ENCODING);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A malformed % escape makes URLDecoder throw IllegalArgumentException, which decodeData does
	 * not catch.
	 */
	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, ENCODING);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
