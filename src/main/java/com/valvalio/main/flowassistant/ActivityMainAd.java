/*
 * Shows a web page whose title and address come from the intent extras "atr_title" and "atr_url".
 * When the address is empty, it shows an inline message with a plain WebViewClient. Otherwise it
 * turns on zoom, a wide viewport and JavaScript, and loads the page through MyWebViewClient. The
 * toolbar back button and the back key both return to TabHostActivity and finish.
 */
package com.valvalio.main.flowassistant;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valvalio.main.MyWebViewClient;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.tools.utils.TextHelper;

public class ActivityMainAd extends SwipeBackBaseActivity {

	private WebView mWebView;
	/**
	 * This default is overwritten by the intent extra in onCreate, so the title shown is whatever
	 * the caller passed.
	 */
	private String atr_title = "流量包订购推广";
	private String atr_url;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any exception during setup is only printed, and the screen stays as far as it got.
		try {
			setContentView(R.layout.main_ad);
			
			ImageButton toolbarBack = (ImageButton) findViewById(R.id.ib_back);
			toolbarBack.setOnClickListener(new View.OnClickListener() {
		
				@Override
				public void onClick(View v) {
					Intent mainIntent = new Intent(ActivityMainAd.this, TabHostActivity.class);
					startActivity(mainIntent); // 将返回按钮作用与手机自带的返回按钮一致
					overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
					finish();
				}
			});

			atr_title = getIntent().getStringExtra("atr_title");
			atr_url = getIntent().getStringExtra("atr_url");

			mWebView = (WebView) findViewById(R.id.web_view);
			
			TextView titleView = (TextView) findViewById(R.id.titleView01);
			titleView.setText(atr_title);

			// Without an address, a fixed message is rendered as HTML in place of a page.
			if (TextHelper.isEmpty(atr_url)) {
				mWebView.loadDataWithBaseURL(null, "请求路径页面不存在，请稍后再试", "text/html", "UTF-8", null);
				mWebView.setWebViewClient(new WebViewClient());
			} else {
				mWebView.getSettings().setSupportZoom(true); //支持缩放  
				mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);//设置默认缩放级别
				mWebView.getSettings().setBuiltInZoomControls(false);//隐藏内置缩放控件
				mWebView.getSettings().setUseWideViewPort(true);  //支持宽视口
				mWebView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
				mWebView.getSettings().setJavaScriptEnabled(true);
				
				mWebView.loadUrl(atr_url);
				mWebView.setWebViewClient(new MyWebViewClient(mWebView,
						ActivityMainAd.this));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Matches the toolbar button: it returns to TabHostActivity with a right-push animation,
	 * finishes, and still hands the key to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(ActivityMainAd.this, TabHostActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
