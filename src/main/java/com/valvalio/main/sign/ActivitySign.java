/*
 * Hosts the page named by the "url" intent extra, with an optional "title" extra for the header.
 * The WebView carries the user's login cookies, an extended user agent and a "shareutils"
 * JavaScript bridge. When the page calls share with JSON, the four share fields are stored on the
 * activity, and a bottom dialog with six platform entries is shown on the UI thread. Picking an
 * entry resolves a ShareSDK platform name, and startShare builds a one-key share from the stored
 * fields, attaching a bundled loading image saved to disk. Back steps through WebView history
 * before leaving the screen.
 */
package com.valvalio.main.sign;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class ActivitySign extends SwipeBackBaseActivity implements View.OnClickListener{

	private WebView wView;
	private ProgressBar mPorceessBar;
	private DisplayImageOptions options;
	private AlertDialog shareDialog;
	/**
	 * Written on the JavaScript bridge thread in share and read later on the UI thread by
	 * startShare. They keep the last page request until the next share call.
	 */
	private String shareTitle, shareImageUrl, shareContent, shareUrl;
	private TextView titleTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		titleTv = (TextView) findViewById(R.id.tv_title);
		findViewById(R.id.rl_back).setOnClickListener(this);
		mPorceessBar = (ProgressBar)findViewById(R.id.pb_sign);
		wView = (WebView)findViewById(R.id.wb_sign);
		String url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		// An empty or absent title leaves the layout's own header text. onPageFinished later
		// overwrites the header either way.
		if(!TextUtils.isEmpty(title)){
			titleTv.setText(title);
		}
		options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).build();
		initWebSetting();
		syncCookie(this, url);
		wView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			// Goes through this class's onBackPressed, so the header back button also walks the
			// WebView history first.
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// For example, after following two links, two back presses return to the first page and a
		// third closes the screen.
		if(wView.canGoBack()){
			wView.goBack();
		}else{
			super.onBackPressed();
		}
	}
	
	private void initWebSetting() {
		wView.getSettings().setAllowFileAccess(true);// 设置允许访问文件数据　
		wView.getSettings().setBuiltInZoomControls(true);// 设置显示缩放按钮　
		wView.getSettings().setJavaScriptEnabled(true);
		wView.getSettings().setDefaultTextEncodingName("UTF-8");
		wView.addJavascriptInterface(new ShareUtil(), "shareutils");
		//给userAgent添加用户信息
		String userAgent = wView.getSettings().getUserAgentString();
		try {
			// Inserts the marker before every occurrence of "Android" in the default user agent,
			// so the server can recognise requests from this app. A default user agent without
			// "Android" is left unchanged.
			wView.getSettings().setUserAgentString(userAgent.replace("Android", "HFWSH_USER Android"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Network-only loading means the server-side pages and the freshly set cookies are always
		// fetched anew.
		wView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存，只从网络获取数据
		wView.getSettings().setAllowFileAccess(true);
		wView.getSettings().setAppCacheEnabled(true);// 启用webView缓存
		wView.getSettings().setDomStorageEnabled(true);
		initMixedContentMode();
		wView.getSettings().setDatabaseEnabled(true);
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
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

		});
		wView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// http and https links load in this WebView. Every other scheme returns true
				// without loading, so such links are dropped.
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
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// A page title of up to nine characters replaces the header. An empty or longer
				// title clears it; for example, a 12-character title leaves the header blank.
				if(!TextUtils.isEmpty(view.getTitle()) && view.getTitle().length() < 10){
					titleTv.setText(view.getTitle());
				}else{
					titleTv.setText("");
				}
			}
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) { 
				// Cancelling makes the WebView abandon the load on any certificate error.
				handler.cancel() ;
			}
		});
	}

	/**
	 * 同步cookie信息
	 */
	private void syncCookie(Context context, String url) {
		try {
			// A malformed url throws here and the catch only logs it, so the page loads without
			// the login cookies.
			URL urlData = new URL(url);
			String domain = urlData.getHost();
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			// All existing cookies are cleared first, so only the accessToken and accountId
			// cookies remain afterwards.
			cookieManager.removeSessionCookie();
			cookieManager.removeAllCookie();// 移除
			// Each cookie string is name=value;domain=host;path=/. For host a.b and account id 7,
			// the second cookie is accountId=7;domain=a.b;path=/.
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
	
	/**
	 * Exposed to page scripts as shareutils. Only share is reachable from JavaScript.
	 */
	private class ShareUtil{
		@JavascriptInterface
		public void share(String json){
			try {
				JSONObject jo = new JSONObject(json);
				// A missing key throws before the dialog is shown, and the catch only prints the
				// trace. Any fields assigned before the failing key keep their new values.
				shareTitle = jo.getString("title");
				shareContent = jo.getString("content");
				shareImageUrl = jo.getString("imgUrl");
				shareUrl = jo.getString("shareUrl");
				// JavaScript calls arrive off the UI thread
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showShareDialog();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * 显示分享弹出框
	 */
	private void showShareDialog() {
		// A new dialog is created on every share call and stored in shareDialog, which the cancel
		// button then closes.
		shareDialog = new AlertDialog.Builder(this).create();
		Window window = shareDialog.getWindow();
		shareDialog.show();
		shareDialog.setCanceledOnTouchOutside(true);
		// Full width, pinned to the bottom and sized to its content, so the dialog rises as a
		// bottom sheet using the AnimBottom animation.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.AnimBottom);
		window.setContentView(R.layout.sharedialog);
		Button cancel = (Button) window.findViewById(R.id.btn_cancel);
		cancel.setOnTouchListener(BtnOnTouchListener);
		cancel.setOnClickListener(shareDialogOnClickListener);
		window.findViewById(R.id.ll_share1).setOnClickListener(shareDialogOnClickListener);
		window.findViewById(R.id.ll_share2).setOnClickListener(shareDialogOnClickListener);
		window.findViewById(R.id.ll_share3).setOnClickListener(shareDialogOnClickListener);
		window.findViewById(R.id.ll_share4).setOnClickListener(shareDialogOnClickListener);
		window.findViewById(R.id.ll_share5).setOnClickListener(shareDialogOnClickListener);
		window.findViewById(R.id.ll_share6).setOnClickListener(shareDialogOnClickListener);
	}
	
	View.OnClickListener shareDialogOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Stays empty for the cancel button and unknown ids, and the equals check below then
			// skips startShare.
			String platFormName = "";
			switch (v.getId()) {
			case R.id.btn_cancel:
				shareDialog.cancel();
				break;
			case R.id.ll_share1://微信
				// Each entry is resolved through ShareSDK to that platform's name, which is then
				// passed to startShare.
				platFormName = ShareSDK.getPlatform(Wechat.NAME).getName();
				break;
			case R.id.ll_share2://朋友圈
				platFormName = ShareSDK.getPlatform(WechatMoments.NAME).getName();
				break;
			case R.id.ll_share3://新浪微博
				platFormName = ShareSDK.getPlatform(SinaWeibo.NAME).getName();
				break;
			case R.id.ll_share4://QQ
				platFormName = ShareSDK.getPlatform(QQ.NAME).getName();
				break;
			case R.id.ll_share5://QQ空间
				platFormName = ShareSDK.getPlatform(QZone.NAME).getName();
				break;
			case R.id.ll_share6://短信
				platFormName = ShareSDK.getPlatform(ShortMessage.NAME).getName();
				break;
			default:
				break;
			}
			if(!platFormName.equals("")){
				startShare(platFormName);
			}
		}
	};
	
	/**
	 * 开启分享
	 * @param platform 要分享到的平台
	 */
	private void startShare(String platform){
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// title标题
		oks.setTitle(shareTitle);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(shareUrl);
		// text是分享文本
		oks.setText(shareContent);
		oks.setUrl(shareUrl);
		// comment是我对这条分享的评论
		oks.setComment("");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(shareUrl);
		// The image file is prepared only when a platform is given.
		if(null != platform){
			oks.setPlatform(platform);
			String mDiskCacheDirImagePath = getDiskCacheDirPath(this, "loading.jpg");
			File imgePath = new File(mDiskCacheDirImagePath);
			// The bundled loading drawable is written as a JPEG at quality 100 only when the file
			// is absent. Later shares reuse the file at that path.
			if(!imgePath.exists()){
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading);
				FileOutputStream fOut = null;
				try {
					fOut = new FileOutputStream(mDiskCacheDirImagePath);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}finally{
					try {
						if(fOut != null){
							fOut.flush();
							fOut.close();
						}
					} catch (IOException e) {
					}
				}
			}
			// Checked again because writing may have failed. Without the file, the share is sent
			// with no image.
			if (imgePath.exists()) {
				oks.setImagePath(mDiskCacheDirImagePath);
			}
		}
		oks.show(this);
	}
	
	private String getDiskCacheDirPath(Context context, String uniqueName){
		String cachePath;
		// The path is the external storage root when it is mounted, otherwise the app cache
		// directory, followed by the separator and the name; for example, the cache path followed
		// by /loading.jpg.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cachePath = Environment.getExternalStorageDirectory().getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		return cachePath + File.separator + uniqueName;
	}
	
	public class MyDownloadListener implements DownloadListener {
        
        @Override
        public void onDownloadStart(String url, String arg1, String arg2, String arg3, long arg4) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Hands the download URL to any app that can view it, instead of downloading inside
            // the WebView.
            startActivity(intent);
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
