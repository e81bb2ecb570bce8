package elearning.base.course.homework.base.manager;

/**
 * Text size of the homework pages: text views use getSize (sp), web views the same size as a zoom
 * percentage.
 */
public class TextSizeMng {

	/** The size a web view shows at 100 %. */
	private static final int WEB_DEFAULT_SIZE = 16;
	private static final int SIZE = 16;

	public static int getSize() {
		return SIZE;
	}

	public static int getZoom() {
		return SIZE * 100 / WEB_DEFAULT_SIZE;
	}
}
