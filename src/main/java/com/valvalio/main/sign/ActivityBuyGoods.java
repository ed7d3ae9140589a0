/*
 * Opens the page named by the "url" intent extra in a WebView, after setting the logged-in user's
 * access token and account id as cookies for that page's host. The page can call order through the
 * "payutils" JavaScript bridge with a JSON order. Its fields are copied into an intent and passed
 * to go together with the ActivityChoosePayMode class. A chrome client drives the progress bar,
 * and a web view client keeps http and https navigation inside the WebView. onCreate runs
 * initWebSetting and syncCookie before loadUrl, so the bridge, the clients and the cookies are in
 * place for the first request.
 */
package com.valvalio.main.sign;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.ActivityChoosePayMode;
import com.valvalio.main.flowassistant.R;

import java.net.URL;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class ActivityBuyGoods extends SwipeBackBaseActivity implements View.OnClickListener{

	private WebView wView;
	private ProgressBar mProgressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		
		((TextView)findViewById(R.id.tv_title)).setText("限时优惠");
		findViewById(R.id.rl_back).setOnClickListener(this);
		mProgressBar = (ProgressBar)findViewById(R.id.pb_sign);
		wView = (WebView)findViewById(R.id.wb_sign);
		String url = getIntent().getStringExtra("url");
		initWebSetting();
		// Cookies are written before loadUrl so the very first request already carries them.
		syncCookie(this, url);
		wView.loadUrl(url);
	}

	private void initWebSetting() {
		WebSettings webSettings = wView.getSettings();
		// JavaScript must be on for the payutils bridge added below to be callable from the page.
		webSettings.setJavaScriptEnabled(true); 
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		wView.addJavascriptInterface(new AndroidToast(), "payutils");
		initMixedContentMode();
		wView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes long presses, so the WebView's default long-press
				// handling never runs.
				return true;
			}

		});
		wView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the bar is hidden. Any lower value shows the bar again if it was hidden
				// and sets its level; for example, 40 makes it visible at 40.
				if (newProgress == 100) {
					mProgressBar.setVisibility(View.INVISIBLE);
				} else {
					if (View.INVISIBLE == mProgressBar.getVisibility()) {
						mProgressBar.setVisibility(View.VISIBLE);
					}
					mProgressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}


		});
		wView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// http and https links are reloaded into this same WebView. Every other scheme
				// also returns true without loading, so such links are dropped.
				if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
					return true;
				}
				// Other schemes are not loaded in the WebView
				else {
					return true;
				}
			}
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling makes the WebView abandon the load on any certificate error instead
				// of proceeding.
				handler.cancel();
			}
		});
	}

	/**
	 * 同步cookie信息
	 */
	private void syncCookie(Context context, String url) {
		try {
			// A malformed url throws here and the catch only logs it, so the page still loads, but
			// without the two cookies.
			URL urlData = new URL(url);
			String domain = urlData.getHost();
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			// All existing cookies are cleared first, so after this method the WebView holds only
			// the two cookies set below.
			cookieManager.removeSessionCookie();
			cookieManager.removeAllCookie();// 移除
			// Each cookie string is name=value;domain=host;path=/. For host a.b and token T, this
			// gives accessToken=T;domain=a.b;path=/.
			String cookieName = String.format("accessToken=%s",businessHandler.netData.getLoginRspBean().getToken());
			String cookieDomain = String.format(";domain=%s", domain);
			String cookiePath = String.format(";path=%s", "/");
			String cookieValue = cookieName + cookieDomain + cookiePath;
			cookieManager.setCookie(url, cookieValue);
			CookieSyncManager.getInstance().sync();
			cookieName = String.format("accountId=%s", businessHandler.netData.getLoginRspBean().getAccountId());
			cookieDomain = String.format(";domain=%s", domain);
			cookiePath = String.format(";path=%s", "/");
			cookieValue = cookieName + cookieDomain + cookiePath;
			cookieManager.setCookie(url, cookieValue);
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
			Log.e("Nat: webView.syncCookie failed", e.toString());
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			super.onBackPressed();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Exposed to page scripts as payutils. Only methods annotated with JavascriptInterface, here
	 * just order, can be reached from JavaScript.
	 */
	private class AndroidToast{
		@JavascriptInterface
		public void order(String json){
			// A missing key makes getString throw, and the empty catch then drops the whole order,
			// so no payment screen opens.
			try {
				JSONObject jo = new JSONObject(json);
				Intent intent = new Intent();
				intent.putExtra("purchaseCode", jo.getString("purchaseCode"));
				intent.putExtra("goodsId", jo.getString("goodsId"));
				intent.putExtra("goodsName", jo.getString("goodsName"));
				// Some keys are renamed on the way: flowNum goes out as flowSize, payPrice as
				// orderPrice, srcPrice as orderSrcPrice, flowType as areaType, and goodsImgUrl as
				// goodsDescUrl.
				intent.putExtra("flowSize", jo.getString("flowNum"));
				intent.putExtra("orderPrice", jo.getString("payPrice"));//订单价格
				intent.putExtra("orderSrcPrice", jo.getString("srcPrice"));//原价格
				intent.putExtra("areaType", jo.getString("flowType"));
				intent.putExtra("goodsDescUrl", jo.getString("goodsImgUrl"));
				// Marks the order as coming from this screen with the value 1.
				intent.putExtra("from", 1);
				go(ActivityChoosePayMode.class,intent);
			} catch (Exception e) {
			}
		}
		
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void initMixedContentMode() {
		try {
			// setMixedContentMode exists only from Lollipop onward, so older devices skip it.
			// Compatibility mode lets a secure page load some insecure subresources.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				wView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
