/*
 * Loose check that a string looks like an http(s) URL with a dotted host.
 */
package unnamed;

public class UrlValidator {

	private static int bufferSize = 1024 * 4;
	/**
	 * 验证url的合法性，暂支持http https
	 *
	 * @param sourceUrl
	 * @return
	 */
	public static boolean isValidateUrl(String sourceUrl) {
		if (sourceUrl == null || (!sourceUrl.startsWith("http") && !sourceUrl.startsWith("https"))
				|| sourceUrl.indexOf("://") == -1) {
			return false;
		}
		if (sourceUrl.startsWith("https")) {// 截取协议之后的部分以解析host
			sourceUrl = sourceUrl.substring(sourceUrl.indexOf("://") + 3);
		} else {
			sourceUrl = sourceUrl.substring(sourceUrl.indexOf("://") + 3);
		}
		int index_slash = sourceUrl.indexOf("/");
		if (index_slash > 0) {
			sourceUrl = sourceUrl.substring(0, index_slash);
		}
		if (sourceUrl.length() > 3) {
			if (sourceUrl.indexOf(".") >= 0) {
				return true;
			}
		}
		return false;
	}

}
