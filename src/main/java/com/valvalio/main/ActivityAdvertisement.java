/*
 * Shows a launch advertisement from a local image file, counts down on a skip button, then opens
 * TabHostActivity and finishes. onCreate reads the image path, name, duration, clickable flag and
 * target URL from the launching Intent, and with no path it goes straight to the home screen. The
 * timer, the skip button and the optional image tap are the three ways out, and each cancels the
 * shared timer first so the home screen is not started twice. Skip and timeout forward isReLoad,
 * while an image tap forwards the ad name and URL instead.
 */
package com.valvalio.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.valvalio.main.flowassistant.R;
import com.valvalio.main.flowassistant.TabHostActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 应用启动广告页面 .
 * @ClassName ActivityAdvertisement
 */
public class ActivityAdvertisement extends SwipeBackBaseActivity implements OnClickListener {

    private ImageView backgroundIv;
    private Button skipBtn;

    /**
     * Copied from the launching Intent, defaulting to 0, and forwarded unchanged as the home
     * screen's isReLoad extra.
     */
    private int isReLoad;
    /**
     * Stays null when no image path was given, so every cancel site either checks for null or can
     * only run once the timer exists.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        backgroundIv = (ImageView) findViewById(R.id.iv_advertisement);
        skipBtn = (Button) findViewById(R.id.btn_advertisement);
        skipBtn.setOnClickListener(this);
        String imagePath = getIntent().getStringExtra("picurl");//图片路径
        isReLoad = getIntent().getIntExtra("isReLoad", 0);

        // An empty or missing path skips the ad and launches the home screen at once.
        if (!TextUtils.isEmpty(imagePath)) {
            final String adName = getIntent().getStringExtra("adname");//广告名称
            String adTime = getIntent().getStringExtra("adtime");//广告时间
            String adClickable = getIntent().getStringExtra("adclickable");//广告是否可点击
            final String adUrl = getIntent().getStringExtra("adurl");
            int countTime = 3; //默认倒计时
            // Falls back to 3 seconds when adtime is missing, empty or not an integer. For
            // example, "5" gives a 5000 ms countdown, while "abc" throws NumberFormatException,
            // which is caught and only logged, leaving 3.
            if(!TextUtils.isEmpty(adTime)){
                try{
                    countTime = Integer.parseInt(adTime);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            // The total length is countTime seconds, with a tick once a second.
            timer = new CountDownTimer(1000 * countTime, 1000){

                @Override
                public void onTick(long millisUntilFinished){
                    // Shows the whole seconds left, truncated, so with 2600 ms remaining the label
                    // reads 跳过2.
                    skipBtn.setText("跳过" + (millisUntilFinished / 1000));
                }

                @Override
                public void onFinish(){
                    // On expiry this clears the label and hands off to launchHomePage, which
                    // cancels the finished timer and closes this screen.
                    skipBtn.setClickable(true);
                    skipBtn.setText("");
                    launchHomePage(isReLoad);
                }
            };

            // Only the exact string "1" makes the image tappable; any other value, including null,
            // attaches no listener.
            if("1".equals(adClickable)){
                backgroundIv.setOnClickListener(new OnClickListener(){

                    @Override
                    public void onClick(View v){
                        // Cancelled first so onFinish cannot also launch the home screen after
                        // this tap.
                        timer.cancel();
                        Intent mIntent = new Intent(ActivityAdvertisement.this, TabHostActivity.class);
                        mIntent.putExtra("adName", adName);
                        mIntent.putExtra("adUrl", adUrl);
                        startActivity(mIntent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }
                });
            }
            ImageLoader.getInstance().displayImage("file://" + imagePath, backgroundIv);
            timer.start();
        }else{
            launchHomePage(isReLoad);
        }

    }

    @Override
    public void onClick(View v){
        // Only the skip button is registered with this listener; any other id falls through and
        // does nothing.
        switch (v.getId()) {
            case R.id.btn_advertisement:
                launchHomePage(isReLoad);
                break;
            default:
                break;
        }
    }

    /**
     * Shared exit for skip, timeout and the no-image case: it cancels any countdown, forwards
     * reload as isReLoad, fades to TabHostActivity and finishes this activity.
     */
    private void launchHomePage(int reload){
        if (timer != null) {
            timer.cancel();
        }
        Intent mIntent = new Intent(this, TabHostActivity.class);
        mIntent.putExtra("isReLoad", reload);
        startActivity(mIntent);
        // Called right after startActivity so the fade applies to this transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    /**
     * Left empty so the back key does nothing; the screen only closes through skip, timeout or an
     * image tap.
     */
    @Override
    public void onBackPressed(){
        // 避免广告页被返回键终止
    }

    @Override
    protected void onDestroy(){
        // Also cancels here, so a countdown still running when the activity is destroyed cannot
        // later start the home screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
