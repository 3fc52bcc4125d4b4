/*
 * Displays a web page whose URL comes in the intent, with a progress bar that tracks loading.
 * Links tapped in the page load in the same WebView, and the bar stays visible until progress
 * reaches 100.
 */
package com.landavo.zyls.news;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.landavo.zyls.BaseActivity;
import com.landavo.zyls.R;

/**
 * 网页资讯
 */
public class WebViewActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_web_view);
		initTitleBar("资讯详情");
		final ProgressBar bar = (ProgressBar) findViewById(R.id.progress_push);
		WebView webView = (WebView) findViewById(R.id.push_webview);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps each navigation inside this
				// WebView.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				bar.setProgress(newProgress);
				// Hidden only at exactly 100, so the bar shows again while each new page loads.
				bar.setVisibility(newProgress == 100 ? View.INVISIBLE : View.VISIBLE);
			}
		});
		// The URL is read as a Serializable extra and cast, so the sender must put it as a String.
		webView.loadUrl((String) getIntent().getSerializableExtra("url"));
	}
}
