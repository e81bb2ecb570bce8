package unnamed;

public class DownloadConfirmModes {
	public static final int MODE_ASK_ON_MOBILE = 1;
	public static final int MODE_NEVER_ASK = 2;
	public static final int MODE_ALWAYS_ASK = 3;
	
	/**
	 * Shared static state: assigning it changes the mode for every download; holds a MODE_ constant.
	 */
	public static int mode = MODE_ASK_ON_MOBILE;	//当前模式，默认第一种
}
