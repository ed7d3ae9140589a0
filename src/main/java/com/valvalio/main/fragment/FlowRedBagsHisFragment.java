/*
 * Shows the page at the URL given to the constructor in a WebView, with a progress bar that tracks
 * loading. Before loading, init configures the WebView, clears the cookie store and sets two
 * cookies from BusinessHandler's login response (accessToken and accountId) for that URL, so the
 * first request already carries them. Links with http or https schemes load in the same view,
 * other schemes are dropped, and SSL errors cancel the load. The order in init matters: settings,
 * then cookies, then loadUrl.
 */
package com.valvalio.main.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.valvalio.main.BusinessHandler;
import com.valvalio.main.flowassistant.R;

public class FlowRedBagsHisFragment extends Fragment {
	private ProgressBar mPorceessBar;
	private WebView wView;
	private String url;

	/**
	 * With this constructor url stays null; only the String constructor sets it.
	 */
	public FlowRedBagsHisFragment() {
	}

	public FlowRedBagsHisFragment(String url) {
		this.url = url;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflateView = inflater.inflate(R.layout.activity_red_bags_history,
				container, false);
		init(inflateView);
		return inflateView;
	}

	/**
	 * 初始化view
	 */
	private void init(View view) {

		mPorceessBar = (ProgressBar) view.findViewById(R.id.pb_sign);
		wView = (WebView) view.findViewById(R.id.wb_sign);

		initWebSetting();
		// Runs before loadUrl so the first request carries the cookies.
		syncCookie(getActivity(), url);
		wView.loadUrl(url);

	}

	/**
	 * 初始化 wv
	 */
	private void initWebSetting() {
		wView.getSettings().setSupportZoom(true);
		wView.getSettings().setAllowFileAccess(true);
		wView.getSettings().setJavaScriptEnabled(true);
		String ua = wView.getSettings().getUserAgentString();

		try {
			// Puts a marker before "Android" in the default user agent; any exception here is
			// swallowed and the default agent stays.
			wView.getSettings().setUserAgentString(
					ua.replace("Android", "HFWSH_USER Android"));
		} catch (Exception e) {
		}
		// Ignores cached copies, so every load goes to the network.
		wView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		wView.getSettings().setAllowFileAccess(true);

		wView.getSettings().setAppCacheEnabled(true);

		wView.getSettings().setDomStorageEnabled(true);

		wView.getSettings().setDatabaseEnabled(true);

		initMixedContentMode();

		// Returning true consumes long presses, so the WebView's default long-press handling does
		// not run.
		wView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		wView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// 将获取到的进度赋给进度条
				if (newProgress == 100) {
					mPorceessBar.setVisibility(View.INVISIBLE);
				} else {
					if (View.INVISIBLE == mPorceessBar.getVisibility()) {
						mPorceessBar.setVisibility(View.VISIBLE);
					}
					mPorceessBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

		});

		wView.setWebViewClient(new WebViewClient() {

			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// http and https links load in this WebView; returning true for other schemes
				// means they are neither loaded nor handed elsewhere.
				if (url.startsWith("http:") || url.startsWith("https:")) {

					view.loadUrl(url);

					return true;

				}

				return true;

			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {

				// cancel() stops the load on any certificate error.
				handler.cancel();

			}

		});
	}

	private void syncCookie(Context context, String url) {

		try {

			CookieSyncManager.createInstance(context);

			CookieManager cookieManager = CookieManager.getInstance();

			cookieManager.setAcceptCookie(true);

			// Clears session and persistent cookies before the two new ones are set.
			cookieManager.removeSessionCookie();// 移除旧的

			cookieManager.removeAllCookie();

			// The cookie is scoped to a fixed domain and the root path; if any step in this chain
			// throws, the exception is logged and no cookie is set.
			String cookieToken = String.format("accessToken=%s",
					BusinessHandler.getInstance().netData.getLoginRspBean()
							.getToken());

			String domain = String.format(";domain=%s", "flow.example");

			String path = String.format(";path=%s", "/");

			String value = cookieToken + domain + path;

			cookieManager.setCookie(url, value);

			CookieSyncManager.getInstance().sync();

			// 加入cookie accountid

			String accountIdCookieStr = String.format("accountId=%s",
					BusinessHandler.getInstance().netData.getLoginRspBean()
							.getAccountId());

			accountIdCookieStr += String.format(";domain=%s", "flow.example");

			accountIdCookieStr += String.format(";path=%s", "/");

			// Set separately because each setCookie call takes a single cookie string.
			cookieManager.setCookie(url, accountIdCookieStr);

			CookieSyncManager.getInstance().sync();

		} catch (Exception e) {
			Log.e("Nat: webView.syncCookie failed", e.toString());
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void initMixedContentMode() {

		try {

			// setMixedContentMode exists only from API 21, hence the runtime check; compatibility
			// mode lets some insecure subresources load on a secure page.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

				wView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

	}
}
