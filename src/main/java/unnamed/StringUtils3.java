package unnamed;

/**
 * String checks of the scholarship screens.
 */
public class StringUtils3 {

	/** True when any of the strings is null or empty (and when none is given). */
	public static boolean isEmpty(String... strs) {
		if (strs == null || strs.length == 0) {
			return true;
		}
		for (String s : strs) {
			if (s == null || s.length() == 0) {
				return true;
			}
		}
		return false;
	}

	/** The decimal number in the string, or 0 when it holds none. */
	public static int parseInt(String s) {
		return StringUtils.parseInt(s);
	}
}
