/*
 * Shows a phone line's usage details in a WebView. onCreate reads the "svc_num" extra and sets up
 * the title bar. init then configures the WebView, encrypts the number with ThreeDesUtil using a
 * key derived by MD5, and loads the statistics page with the encrypted number as a query
 * parameter. Links followed inside the page stay in the same WebView, and the back key steps back
 * through page history before leaving. If building the URL throws, the error text is shown instead
 * of the page, and leaving the screen goes to the tab host on its first tab.
 */
package com.valvalio.main.flowassistant;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valvalio.main.BusinessHandler;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.tools.security.MD5Util;
import com.valvalio.tools.security.ThreeDesUtil;

@SuppressLint("SetJavaScriptEnabled")
public class ActivityPhoneFlowDetail extends SwipeBackBaseActivity{
    WebView wView;
    TextView errorTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_flow_detail);
        wView = (WebView) findViewById(R.id.wv_phone_flow_detail);
        errorTv = (TextView) findViewById(R.id.tv_phone_error);
        // serviceNum is null when the extra is missing; it goes straight into encryption inside
        // init's try block, where any exception shows errorTv.
        String serviceNum = getIntent().getStringExtra("svc_num");
        initTitle();
        init(serviceNum);
    }

    private void init(String serviceNum) {
        WebSettings wSet = wView.getSettings();
        wSet.setJavaScriptEnabled(true);
        wView.getSettings().setJavaScriptEnabled(true);
        wView.getSettings().setSupportZoom(true);
        wView.getSettings().setDomStorageEnabled(true);
        wView.getSettings().setAllowFileAccess(true);
        wView.getSettings().setUseWideViewPort(true);
        wView.getSettings().setBuiltInZoomControls(true);
        wView.requestFocus();
        wView.getSettings().setLoadWithOverviewMode(true);
        // On API 21 and above this allows mixed HTTP content in compatibility mode before the
        // first load.
        initMixedContentMode();

        // The 3DES key is the MD5 digest of a fixed string, so every call encrypts with the same
        // key.
        String md5KeyString = MD5Util.getMD5String("DES_KEY_PLACEHOLDER");
        try {
            // Hidden first so the page area is shown by default; only the catch block below makes
            // it visible.
            errorTv.setVisibility(View.GONE);
            ThreeDesUtil desUtil = new ThreeDesUtil(md5KeyString);
            // The encrypted number and the fixed type value are concatenated directly into the
            // query string.
            String url = "https://flow.provider.example/apppublic/flowUseStatistics/index.html?serviceNum=" + desUtil.getEncString(serviceNum) + "&type=1";
            wView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel(); // 证书校验失败时拒绝加载
                }
            });
            wView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only ACTION_DOWN is handled, so one press steps back one page. Returning
                    // false when there is no history lets the key reach the activity, whose
                    // onBackPressed opens the tab host.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && wView.canGoBack()) {
                            wView.goBack();
                            return true;
                        }
                    }
                    return false;
                }
            });
            wView.loadUrl(url);
        } catch (Exception e) {
            errorTv.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }
    }

    /**
     * The back area calls onBackPressed, so the title-bar back button and the system back key
     * leave the same way.
     */
    private void initTitle() {
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText("手机余量明细");
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initMixedContentMode() {
        try {
            // The runtime check guards the API 21 setting, and the catch only logs, so page
            // loading continues if it fails.
            if (Build.VERSION.SDK_INT >= 21) {
                WebSettings webSettings = wView.getSettings();
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        Intent mIntent = new Intent();
        mIntent.putExtra("mMainTabIndex", 0);// 这个参数，用来告诉首页，应该显示哪一个tab
        // Besides the extra, the shared static tab index in BusinessHandler is also set to 0.
        BusinessHandler.mMainTabIndex = 0;
        // super.onBackPressed is not called; leaving is done by navigating to TabHostActivity
        // through go.
        go(TabHostActivity.class, mIntent);
    }
}
