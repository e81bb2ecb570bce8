package elearning.base.util;

import java.util.List;

/**
 * List helpers.
 */
public class ListUtil {

	/** True for a null list or one without elements. */
	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}
}
