package elearning.data;

/**
 * Tells a usable qyff id from the placeholders App keeps (-1 before any, 0 after logout).
 */
public class QyffIdfManager {

	public static boolean isAvailable(int qyffId) {
		return qyffId > 0;
	}
}
