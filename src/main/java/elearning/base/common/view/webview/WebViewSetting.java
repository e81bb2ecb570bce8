package elearning.base.common.view.webview;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The settings the app's web views share: UTF-8 pages with scripts, fitted to the screen width.
 */
public class WebViewSetting {

	public static void set(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
	}
}
