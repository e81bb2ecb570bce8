package unnamed;

public class StringUtils {

	public static String format(String format, Object... args) {
		return String.format(format, args);
	}

	/** The number the text holds, or 0 when it holds none. */
	public static int parseInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
