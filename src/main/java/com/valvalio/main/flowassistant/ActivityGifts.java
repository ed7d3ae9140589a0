/*
 * Hosts a web page in a WebView that has zoom, wide-viewport fitting and JavaScript enabled, and
 * hands any download link to an external app through an ACTION_VIEW intent. The back key first
 * walks back through the WebView's history and only leaves for TabHostActivity when no page
 * remains. The toolbar button always leaves at once.
 */
package com.valvalio.main.flowassistant;

import android.annotation.SuppressLint;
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

public class ActivityGifts extends SwipeBackBaseActivity {
	private WebView mWebView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_gifts);
		// Unlike the back key, this button ignores WebView history and always returns to
		// TabHostActivity with a slide animation.
		ImageButton toolbarBack = (ImageButton) findViewById(R.id.ib_back);
		toolbarBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent myIntent = new Intent();
				myIntent = new Intent(ActivityGifts.this,
						TabHostActivity.class);
				startActivity(myIntent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				finish();
			}
		});
	
		runOnUiThread(new Runnable() { // a WebView is used on the UI thread only

			@Override
			public void run() {
				
				// onCreate already runs on the UI thread, so runOnUiThread runs this block at once
				// and mWebView is set before onCreate returns, which onKeyDown relies on.
				mWebView = (WebView) findViewById(R.id.web_view);
				// 设置使支持缩放
				mWebView.getSettings().setSupportZoom(true);
				mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
				mWebView.getSettings().setBuiltInZoomControls(false);
				// Together with overview mode this lays the page out at its full width and zooms
				// out to fit the screen.
				mWebView.getSettings().setUseWideViewPort(true);
				mWebView.getSettings().setLoadWithOverviewMode(true);

				// 启用支持javascript
				mWebView.getSettings().setJavaScriptEnabled(true);
				
				
				 initMixedContentMode();


				// 载入网页
				mWebView.loadUrl("http://wap.gifts.example");
				mWebView.setDownloadListener(new MyWebViewDownLoadListener());
				mWebView.setWebViewClient(new MyWebViewClient(mWebView,ActivityGifts.this));
			}

		});
		
	}

	

	// 设置回退
	// 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press with history goes back one page and is consumed; a back press with none
		// opens TabHostActivity, finishes, and still reaches super; other keys go straight to
		// super.
		if (mWebView.canGoBack() && (keyCode == KeyEvent.KEYCODE_BACK)) {
			mWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent();
			myIntent = new Intent(ActivityGifts.this,
					TabHostActivity.class);
			startActivity(myIntent);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	

    /**
     * Logs each download detail, then asks the system to open the URL with whichever app handles
     * an ACTION_VIEW for it.
     */
    public class MyWebViewDownLoadListener implements DownloadListener {  
        @Override  
        public void onDownloadStart(String url, String userAgent,  
                String contentDisposition, String mimetype, long contentLength) {  
               
            Log.i("tag", "url="+url);  
            Log.i("tag", "userAgent="+userAgent);  
            Log.i("tag", "contentDisposition="+contentDisposition);  
            Log.i("tag", "mimetype="+mimetype);  
            Log.i("tag", "contentLength="+contentLength); 
            
            Uri uri = Uri.parse(url);  
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
            startActivity(intent);  
              
        }  
    }
    /**
     * Compatibility mode lets a secure page load some insecure content; below Lollipop the setting
     * is skipped, and any exception is only printed.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initMixedContentMode() {
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            	mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    

}
