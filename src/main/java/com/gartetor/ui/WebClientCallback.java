package com.gartetor.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

/**
 * Receives the page events of a WebClient.
 */
public interface WebClientCallback {

	/** A link was followed; the receiver decides how the URL is opened. */
	void onOverridUrlLoading(WebView webView, String url);

	void onPageStarted(WebView view, String url, Bitmap favicon);

	void onPageFinished(WebView view, String url);

	void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

	/** The receiver must proceed or cancel through the handler. */
	void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
}
