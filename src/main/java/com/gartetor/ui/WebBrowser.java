/*
 * Shows a web page through a WebClient and adds title, back and swipe handling around it. onCreate
 * runs three overridable hooks in turn: setContentLayout, then injectViews, then getUrl. Between
 * injectViews and getUrl it creates the WebClient and registers a callback. The callback forwards
 * each page event to a same-named public method here, so subclasses change behavior by overriding
 * those methods. Back walks the web history before the screen closes.
 */
package com.gartetor.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.ResourceUtil;

public class WebBrowser extends RightFlingFinishActivity implements OnGestureListener{
	@SuppressWarnings("unused")
	private final String TAG = WebBrowser.class.getSimpleName();
	protected TextView tvTitle;
	protected Button btnBack;
	protected String url;
	protected WebClient webClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before injectViews looks up btnBack and tvTitle.
		setContentLayout();
		injectViews();
		webClient = new WebClient(this);
		webClient.setWebClientCallback(webClientCallback);
		getUrl();
		// Without a "url" extra nothing is loaded and the web view stays empty.
		if(url != null){
			webClient.loadUrl(url);
		}
	}
	
	protected void setContentLayout(){
		setContentView(ResourceUtil.getResourceId(this, "layout", "webviewer"));
	}
	
	protected void getUrl(){
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
	}
	
	protected void injectViews(){
		btnBack = (Button) findViewById(ResourceUtil.getResourceId(this, "id", "btnBack"));
		tvTitle = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "tvTitle"));
		// Shows the "title" extra from the launching intent.
		tvTitle.setText(getIntent().getStringExtra("title"));
		tvTitle.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes right away, even when web history exists; only system back steps through
				// history.
				finish();
				overridePendingTransition(ResourceUtil.getResourceId(WebBrowser.this,
						"anim", "scale_in_left"), ResourceUtil.getResourceId(WebBrowser.this, "anim",
						"slide_out_right"));
			}
		});
	}
	
	protected void onBackBtnPressed(){
		// Back first steps through the web history and only finishes, with the slide-out
		// animation, once no earlier page remains.
		if(webClient.canGoBack()){
			webClient.goBack();
		}else{
			finish();
			overridePendingTransition(ResourceUtil.getResourceId(this, "anim", "scale_in_left"), ResourceUtil.getResourceId(this, "anim", "slide_out_right"));
		}
	}
	
	/**
	 * Routes system back through onBackBtnPressed, so overriding that one method changes both
	 * paths.
	 */
	public void onBackPressed() {
		onBackBtnPressed();
	};

	@Override
	protected void onPause() {
		super.onPause();
	}	
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the web client when the screen is torn down.
		webClient.destroy();
	}	
	
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean ret = false;
		// Only a move to the right that is mostly horizontal counts. Example: from (100,200) to
		// (180,230), dx 80 exceeds |dy| 30 and 50, so if |velocityX| exceeds 50 the screen closes
		// and true is returned. A leftward move gives a negative dx and fails both tests.
		boolean angle = (e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY());
		if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 50 && angle) {
			ret = true;
			finish();
			overridePendingTransition(ResourceUtil.getResourceId(this, "anim", "scale_in_left"), ResourceUtil.getResourceId(this, "anim", "slide_out_right"));
		}
		return ret;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Bridges WebClient events to the overridable methods below; each one is forwarded with its
	 * arguments unchanged.
	 */
	WebClientCallback webClientCallback = new WebClientCallback(){

		@Override
		public void onOverridUrlLoading(WebView webView, String url) {
			WebBrowser.this.onOverridUrlLoading(webView, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			WebBrowser.this.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			WebBrowser.this.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			WebBrowser.this.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			WebBrowser.this.onReceivedSslError(view, handler, error);
		}
	};

	/**
	 * 重写该方法改变打开Url的方式
	 * @param webView
	 * @param url
	 */
	public void onOverridUrlLoading(WebView webView, String url) {
		// By default every intercepted URL is loaded in the same web view instead of being handed
		// elsewhere.
		webView.loadUrl(url);
	}
	
	/**
	 * Empty hook, called through the callback when a page starts loading.
	 */
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}
	
	/**
	 * Empty hook, called through the callback when a page finishes loading.
	 */
	public void onPageFinished(WebView view, String url) {
	}
	
	/**
	 * Empty hook for load errors; by default nothing is shown to the user.
	 */
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
	}
	
	/**
	 * Empty by default, so neither handler.proceed nor handler.cancel is called here; a subclass
	 * decides what to do with the certificate error.
	 */
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
	}
}
