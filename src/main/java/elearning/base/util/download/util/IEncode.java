package elearning.base.util.download.util;

/**
 * Turns a task's url into the address actually requested.
 */
public interface IEncode {

	/** The url is requested as it is. */
	IEncode PLAIN = new IEncode() {
		@Override
		public String getUrl(String url) {
			return url;
		}
	};

	String getUrl(String url);
}
