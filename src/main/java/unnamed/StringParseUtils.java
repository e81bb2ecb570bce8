/*
 * Converts strings to float or int, treating null or empty text as 0. Other malformed text throws
 * NumberFormatException.
 */
package unnamed;

public class StringParseUtils {

	public static float string2float(String str) {
		float value = 0.0f;
		if (str != null && !str.equals("")) {
			value = Float.parseFloat(str);
		}
		return value;
	}

	public static int string2int(String str) {
		int value = 0;
		if (str != null && !str.equals("")) {
			value = Integer.parseInt(str);
		}
		return value;
	}
}
