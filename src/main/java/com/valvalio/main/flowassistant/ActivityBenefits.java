/*
 * Shows a fixed remote web page in a WebView on a swipe-back screen, and returns to
 * TabHostActivity when the user leaves. onCreate wires the toolbar back button, then sets up the
 * WebView (zoom, wide viewport, overview mode, JavaScript, mixed content on API 21 and up). It
 * then loads the page and attaches a download listener and MyWebViewClient. The hardware Back key
 * first walks back through the WebView history and leaves only when no earlier page remains. Both
 * ways out start TabHostActivity with a right-slide animation and finish this activity.
 */
package com.valvalio.main.flowassistant;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.valvalio.main.MyWebViewClient;
import com.valvalio.main.SwipeBackBaseActivity;

public class ActivityBenefits extends SwipeBackBaseActivity {
	/**
	 * Assigned in onCreate and read by onKeyDown, so it must be set before any key event arrives.
	 */
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_benifits);

		ImageButton toolbarBack = (ImageButton) findViewById(R.id.ib_back);
		toolbarBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent myIntent = new Intent();
				// Leaves by starting TabHostActivity explicitly instead of popping the back stack,
				// and finish() follows so this screen is not kept behind it.
				myIntent.setClass(ActivityBenefits.this, TabHostActivity.class);
           	  	startActivity(myIntent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
                
			}
		});

		runOnUiThread(new Runnable() { // a WebView is used on the UI thread only
			public void run() {
        		// onCreate runs on the UI thread, so runOnUiThread runs this block at once and
        		// mWebView is set before onCreate returns.
        		mWebView = (WebView) findViewById(R.id.web_view);
				mWebView.getSettings().setSupportZoom(true);
				mWebView.getSettings().setBuiltInZoomControls(false);
				mWebView.getSettings().setAllowFileAccess(true);
				mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
				mWebView.getSettings().setLoadsImagesAutomatically(false);
				mWebView.getSettings().setUseWideViewPort(true);
				mWebView.getSettings().setLoadWithOverviewMode(true);

				// Called before loadUrl so the first page load already uses the mixed-content
				// mode.
				initMixedContentMode();
				mWebView.getSettings().setJavaScriptEnabled(true);
				mWebView.loadUrl("http://www.carrier.example/sx/Mzgx");
				mWebView.setDownloadListener(new MyWebViewDownLoadListener());
				mWebView.setWebViewClient(new MyWebViewClient(mWebView,
						ActivityBenefits.this));

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The history check comes first, so each Back press steps back one page until canGoBack is
		// false, and only then leaves the screen.
		if (mWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            // 返回键退回
            mWebView.goBack();
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK) {
        	Intent myIntent = new Intent();
			myIntent.setClass(ActivityBenefits.this, TabHostActivity.class);
       	  	startActivity(myIntent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            finish();
        }
		
		// Reached for Back after finish() and for every other key, so the base class still sees
		// them.
		return super.onKeyDown(keyCode, event);
	}

	/***
	 * Android5.0及其以上系统，允许Http和Https混合内容。
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void initMixedContentMode() {
		try {
			// setMixedContentMode exists only from API 21, so older devices skip it; any exception
			// is printed and then ignored.
			if (Build.VERSION.SDK_INT >= 21) {
				mWebView.getSettings().setMixedContentMode(
						WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Log.i("tag", "url=" + url);
			Log.i("tag", "userAgent=" + userAgent);
			Log.i("tag", "contentDisposition=" + contentDisposition);
			Log.i("tag", "mimetype=" + mimetype);
			Log.i("tag", "contentLength=" + contentLength);

			// Hands the URL to whatever app handles ACTION_VIEW, so nothing is downloaded or saved
			// by this activity.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			ActivityBenefits.this.startActivity(intent);

		}

	}
}
