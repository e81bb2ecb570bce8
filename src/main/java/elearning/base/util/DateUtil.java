package elearning.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for the screens.
 */
public class DateUtil {

	/** Example: 1500000000000 gives "2017-07-14 10:40" in UTC+8. */
	public static String getDateTimeFromMillis(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
	}
}
