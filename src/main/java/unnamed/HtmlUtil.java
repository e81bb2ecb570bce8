package unnamed;

import android.text.Html;

/**
 * Turns the HTML fragments of the search service (highlighted titles and abstracts) into text.
 */
public class HtmlUtil {

	/** The text of the fragment without its tags, with entities decoded; "" for null. */
	public static String html2Text(String html) {
		if (html == null) {
			return "";
		}
		return Html.fromHtml(html).toString().trim();
	}
}
