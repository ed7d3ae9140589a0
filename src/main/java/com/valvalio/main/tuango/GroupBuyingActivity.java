/*
 * Shows a web page in a WebView with the signed-in user's token and account id set as cookies, and
 * lets the page's script open a bottom share sheet. onCreate reads the url and title extras,
 * configures the WebView, plants the cookies and only then loads the page. The page calls
 * shareutils.share with a JSON string; its four values are stored in fields and the dialog is
 * shown on the UI thread. Tapping a platform builds a one-key share from those stored values,
 * attaching a cached copy of a bundled image. Back walks the WebView history before leaving the
 * screen.
 */
package com.valvalio.main.tuango;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import org.json.JSONObject;

//团购页面
@SuppressLint("SetJavaScriptEnabled")
public class GroupBuyingActivity extends SwipeBackBaseActivity implements View.OnClickListener{
	private WebView wView;
	private TextView titleTv;
	private ProgressBar mPorceessBar;
	private AlertDialog shareDialog;

	/**
	 * Written by the JavaScript bridge and read by startShare; they stay null until the page calls
	 * share, and each later call overwrites them.
	 */
	private String shareTitle;
	private String shareContent;
	private String shareImageUrl;
	private String shareUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		titleTv = (TextView) findViewById(R.id.tv_title);
		mPorceessBar = (ProgressBar) findViewById(R.id.pb_sign);
		wView = (WebView) findViewById(R.id.wb_sign);

		// Any non-empty value shows the history link; the value itself is never read.
		String isShowRight = getIntent().getStringExtra("isShowRight");
		if (!TextUtils.isEmpty(isShowRight)) {
			findViewById(R.id.ll_right).setVisibility(View.VISIBLE);
			TextView historyRightTv = (TextView) findViewById(R.id.tv_right);
			historyRightTv.setText(R.string.str_advertisement_history_record);
			findViewById(R.id.tv_right).setOnClickListener(this);
		}

		findViewById(R.id.rl_back).setOnClickListener(this);
		String url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			titleTv.setText(title);
		}
		initWebSetting();
		// Cookies must be planted before loadUrl so the first request already carries them; a url
		// that fails to parse is caught inside syncCookie and the page then loads without them.
		syncCookie(this, url);
		wView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			onBackPressed();
			break;
		case R.id.tv_right:
			Intent _intent = new Intent();
			_intent.putExtra("url", "https://groupbuy.example/app/groupon/user_pro.html");
			_intent.putExtra("title", getResources().getString(R.string.str_advertisement_history_record));
			// Opens another instance of this same screen with only url and title extras, so the
			// history page shows no right-hand link of its own.
			go(GroupBuyingActivity.class, _intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back steps through pages visited inside the WebView first, and only closes the screen
		// once there is no history left.
		if (wView.canGoBack()) {
			wView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	private void initWebSetting() {
		WebSettings mWebSetting = wView.getSettings();
		mWebSetting.setJavaScriptEnabled(true);
		wView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wView.getSettings().setBuiltInZoomControls(true);
		wView.getSettings().setDefaultTextEncodingName("UTF-8");
		// Page script reaches the ShareUtil instance under the name shareutils.
		wView.addJavascriptInterface(new ShareUtil(), "shareutils");
		initMixedContentMode();
		// Returning true consumes the long press, so the WebView's own long-press handling never
		// runs.
		wView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		wView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar hides at 100 and reappears on the next lower value, e.g. a new
				// navigation reporting 10 makes it visible again.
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
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link is loaded into this same WebView rather than handed to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load, so that page is not shown.
				handler.cancel();
			}
		});
	}

	private void syncCookie(Context context, String url) {
		try {
			URL _url = new URL(url);
			String host = _url.getHost();
			CookieSyncManager.createInstance(context);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			// All existing cookies are cleared first, so only the two set below remain for this
			// session.
			cookieManager.removeSessionCookie();
			cookieManager.removeAllCookie();
			// E.g. token t1 and host a.b give "accessToken=t1;domain=a.b;path=/"; the account id
			// cookie below follows the same pattern.
			String cookieStr = String.format("accessToken=%s", businessHandler.netData.getLoginRspBean().getToken()) + String.format(";domain=%s", host) + String.format(";path=%s", "/");
			cookieManager.setCookie(url, cookieStr);
			CookieSyncManager.getInstance().sync();
			String cookieStr2 = String.format("accountId=%s", businessHandler.netData.getLoginRspBean().getAccountId()) + String.format(";domain=%s", host) + String.format(";path=%s", "/");
			cookieManager.setCookie(url, cookieStr2);
			CookieSyncManager.getInstance().sync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class ShareUtil {
		@JavascriptInterface
		public void share(String str) {
			try {
				// getString throws if a key is missing, and the catch then skips the dialog,
				// though fields assigned before the missing key are already overwritten.
				JSONObject jo = new JSONObject(str);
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

	private void showShareDialog() {
		// The custom layout, size, gravity and animation are applied to the window after show(),
		// replacing the default alert content.
		shareDialog = new AlertDialog.Builder(this).create();
		Window win = shareDialog.getWindow();
		shareDialog.show();
		shareDialog.setCanceledOnTouchOutside(true);
		win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		win.setGravity(Gravity.BOTTOM);
		win.setWindowAnimations(R.style.AnimBottom);// 底部动画
		win.setContentView(R.layout.sharedialog);
		Button cancleBtn = (Button) win.findViewById(R.id.btn_cancel);
		cancleBtn.setOnTouchListener(BtnOnTouchListener);
		cancleBtn.setOnClickListener(shareDialogOnClickListener);
		win.findViewById(R.id.ll_share1).setOnClickListener(shareDialogOnClickListener);
		win.findViewById(R.id.ll_share2).setOnClickListener(shareDialogOnClickListener);
		win.findViewById(R.id.ll_share3).setOnClickListener(shareDialogOnClickListener);
		win.findViewById(R.id.ll_share4).setOnClickListener(shareDialogOnClickListener);
		win.findViewById(R.id.ll_share5).setOnClickListener(shareDialogOnClickListener);
		win.findViewById(R.id.ll_share6).setOnClickListener(shareDialogOnClickListener);
	}

	/** 分享 */
	View.OnClickListener shareDialogOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// An empty string means no platform was chosen; cancel and unknown ids leave it empty
			// so no share starts.
			String platform = "";
			switch (v.getId()) {
			case R.id.ll_share1: // 微信好友
				platform = ShareSDK.getPlatform(Wechat.NAME).getName();
				break;
			case R.id.ll_share2: // 微信朋友圈
				platform = ShareSDK.getPlatform(WechatMoments.NAME).getName();
				break;
			case R.id.ll_share3: // 微博
				platform = ShareSDK.getPlatform(SinaWeibo.NAME).getName();
				break;
			case R.id.btn_cancel: // 取消
				shareDialog.cancel();
				break;
			case R.id.ll_share4: // qq
				platform = ShareSDK.getPlatform(QQ.NAME).getName();
				break;
			case R.id.ll_share5: // qq空间
				platform = ShareSDK.getPlatform(QZone.NAME).getName();
				break;
			case R.id.ll_share6: // 短信
				platform = ShareSDK.getPlatform(ShortMessage.NAME).getName();
				break;
			default:
				break;
			}
			if (!platform.equals("")) {
				startShare(platform);
			}
		}
	};

	private void startShare(String p) {
		OnekeyShare oks = new OnekeyShare();
		// Title, text and both urls come from the values last sent by the page, so a share reuses
		// the previous page's content if the current page never called share.
		oks.disableSSOWhenAuthorize();
		oks.setTitle(shareTitle);
		oks.setTitleUrl(shareUrl);
		oks.setText(shareContent);
		oks.setUrl(shareUrl);
		oks.setComment("");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(shareUrl);

		// With a platform set, the share goes straight to that platform.
		if (p != null) {
			oks.setPlatform(p);
			// The bundled image is written once as a JPEG at quality 100 and reused on later
			// shares because the file already exists.
			String filePath = getDiskCacheDirPath(GroupBuyingActivity.this, "loading.jpg");
			File dir = new File(filePath);
			if (!dir.exists()) {// 没有才需要重新拷贝
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading);
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(filePath);
					if (fos != null) {// 按指定格式输出。格式：JPEG，PNG，WEBP. 输出流。质量：0~100
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.flush();
							fos.close();
						} catch (IOException e) {
						}
					}
				}
			}
			// If writing failed and no file exists, the share proceeds without an image.
			if (dir.exists()) {
				oks.setImagePath(filePath);
			}
		}
		oks.show(GroupBuyingActivity.this);
	}

	/**
	 * @return String
	 * @Description 根据存储卡状态返回对应的文件路径
	 */
	private String getDiskCacheDirPath(Context context, String uniqueName) {
		String cachePath;
		// When storage is mounted the image goes to the external storage root, otherwise to the
		// app's cache directory; either way the path ends in the given name, e.g. /loading.jpg.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cachePath = Environment.getExternalStorageDirectory().getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		return cachePath + File.separator + uniqueName;
	}

	/**
	 * @Description Android 5.0 及以上仅允许加载图片等被动混合内容
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void initMixedContentMode() {
		try {
			// Only API 21 and above get compatibility mode; older versions keep the WebView
			// default.
			if (android.os.Build.VERSION.SDK_INT >= 21) {
				wView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
