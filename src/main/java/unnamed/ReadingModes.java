package unnamed;

public class ReadingModes {
	public static final int MODE_FIRST = 1;
	public static final int MODE_SECOND = 2;
	public static final int MODE_THIRD = 3;
	
	/**
	 * Shared static state: assigning it changes the mode for every reader; holds a MODE_ constant.
	 */
	public static int mode = MODE_FIRST;	//当前模式，默认第一种
}
