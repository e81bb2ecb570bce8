package elearning.base.util.parse;

import org.json.JSONObject;

/**
 * Reads fields of a JSON object; a missing or null field gives "", 0, 0.0 or false.
 */
public class ParserJSONUtil {

	public static String getString(String key, JSONObject json) {
		return json.isNull(key) ? "" : json.optString(key);
	}

	/** A number given as a string, such as "5", is read as well. */
	public static int getInt(String key, JSONObject json) {
		return json.optInt(key);
	}

	public static double getDouble(String key, JSONObject json) {
		return json.optDouble(key, 0);
	}

	/** "true" and "false" given as strings are read as well. */
	public static boolean getBoolean(String key, JSONObject json) {
		return json.optBoolean(key);
	}
}
