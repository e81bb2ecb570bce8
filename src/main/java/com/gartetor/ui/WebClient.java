package com.gartetor.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elnoren.core.ResourceUtil;

/**
 * Drives the WebView (id webView) of an activity's layout: loads pages with JavaScript on, keeps
 * followed links in the same view through the callback and reports the page events to it.
 */
public class WebClient {

	private final WebView webView;
	private WebClientCallback webClientCallback;

	public WebClient(Activity activity) {
		webView = (WebView) activity.findViewById(ResourceUtil.getId(activity, "webView"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (webClientCallback == null) {
					return false;
				}
				webClientCallback.onOverridUrlLoading(view, url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (webClientCallback != null) {
					webClientCallback.onPageStarted(view, url, favicon);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (webClientCallback != null) {
					webClientCallback.onPageFinished(view, url);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				if (webClientCallback != null) {
					webClientCallback.onReceivedError(view, errorCode, description, failingUrl);
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				if (webClientCallback != null) {
					webClientCallback.onReceivedSslError(view, handler, error);
				} else {
					handler.cancel();
				}
			}
		});
	}

	public void setWebClientCallback(WebClientCallback webClientCallback) {
		this.webClientCallback = webClientCallback;
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	/** Whether an earlier page is in the view's history. */
	public boolean canGoBack() {
		return webView.canGoBack();
	}

	public void goBack() {
		webView.goBack();
	}

	/** Stops loading and frees the view; the client is not used afterwards. */
	public void destroy() {
		webView.stopLoading();
		if (webView.getParent() instanceof ViewGroup) {
			((ViewGroup) webView.getParent()).removeView(webView);
		}
		webView.destroy();
	}
}
