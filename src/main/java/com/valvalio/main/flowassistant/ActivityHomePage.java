/*
 * Builds the home screen and picks one of two layouts by whether the user is logged in. It wires a
 * banner carousel that a background thread advances, a two-page icon menu, three recommended-goods
 * images, a balance readout, an event countdown and a share dialog. Network queries run as tasks.
 * Their listeners read results that the tasks leave in the shared businessHandler, then fill views
 * or open the next screen; some listeners chain into a further query. The isStop flag is shared by
 * the lifecycle callbacks, the touch handlers, the click handler and the banner thread, and pauses
 * auto-scrolling. The static gotoIndex tells the user-info listener which query to run next.
 */
package com.valvalio.main.flowassistant;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.valvalio.beans.circle.Goods;
import com.valvalio.beans.home.Banner;
import com.valvalio.data.flowplatform.RspInfo;
import com.valvalio.data.rsp.F10384Response;
import com.valvalio.data.rsp.W10037Response;
import com.valvalio.main.AppManager;
import com.valvalio.main.BusinessHandler;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.charge.CardChargeActivity;
import com.valvalio.main.dayPackage.ActivityDayFlow;
import com.valvalio.main.donation.ActivityFlowDonation;
import com.valvalio.main.redbags.ActivityFlowRedBags;
import com.valvalio.main.sign.ActivityBuyGoods;
import com.valvalio.main.sign.ActivitySign;
import com.valvalio.main.tuango.GroupBuyingActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskCommonListener;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.task.flowplatform.TaskCommon;
import com.valvalio.task.flowplatform.TaskGetBuyFlowList;
import com.valvalio.task.flowplatform.TaskGetFlowInfo;
import com.valvalio.task.flowplatform.TaskGetRelevanceFriend;
import com.valvalio.task.flowplatform.TaskGetRelevanceNum;
import com.valvalio.tools.security.Base64;
import com.valvalio.tools.security.MD5Util;
import com.valvalio.tools.security.ThreeDesUtil;
import com.valvalio.tools.utils.DateUtil;
import com.valvalio.tools.utils.ToolsUtils;
import com.valvalio.view.countdownview.CountdownView;
import com.valvalio.view.dialog.FlowDetailDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 流量主页
 * 
 */
public class ActivityHomePage extends SwipeBackBaseActivity implements
		View.OnClickListener {
	/**
	 * Root view of whichever layout showActivity inflated; it is replaced by setContentView, so
	 * later findViewById calls search that layout.
	 */
	View view;
	private ViewPager viewPager;
	private LinearLayout ll;
	private TextView tv_account_balance;
	private ImageView personIv;
	private ImageView activityIv;
	private LinearLayout activityLayout;
	/**
	 * Three recommendation slots. fillBuyFlowData fills them from the first three goods, and
	 * onClick maps each slot to the goods entry at the same index.
	 */
	private ImageView buyFlowSize1, buyFlowSize2, buyFlowSize3;
	private List<ImageView> imagelist;
	private List<Goods> goodsList;
	/**
	 * Index of the banner dot that is currently enabled, kept so onPageSelected can switch that
	 * dot off before enabling the new one.
	 */
	private int preEnablePositon = 0;
	/**
	 * When true, the banner thread skips its page advance but keeps looping. It is set by onPause,
	 * onDestroy, every click and banner drags, and cleared by onResume and by touch up or cancel.
	 */
	private boolean isStop = false;
	/**
	 * A Java Thread can be started only once, so getBannerThread builds a fresh instance whenever
	 * onResume finds the previous one no longer alive.
	 */
	private Thread bannerThread;
	private List<View> menuList;
	private ViewPager menuPager;
	private int preEnableMenuPositon = 0;
	static int errCount = 0;
	/**
	 * Static, so it is shared by every instance of this screen. onClick sets it to 0 for a balance
	 * tap and to 1 for a transfer tap, and iTaskListenerGetUserInfo reads it after the user-info
	 * query.
	 */
	static int gotoIndex;
	AlertDialog shareDialog;
	private CountdownView mCvCountdownView;

	/**
	 * Read once in onCreate and never refreshed. The layout choice, the click routing and the
	 * banner link rewriting all follow this captured value.
	 */
	boolean isLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be read before showActivity, which chooses the logged-in or logged-out layout from
		// it.
		isLogin = businessHandler.platFormUserConfig.isLogin;
		showActivity();
		// The thread is built even when there are no banners, so that onResume and onDestroy
		// always have an object to test and interrupt.
		getBannerThread();
		// With a null or empty urlList, initBanner is skipped and viewPager stays unassigned. With
		// exactly one banner the views are built but the thread is not started, because there is
		// nothing to rotate.
		if (businessHandler.urlList != null && businessHandler.urlList.size() > 0) {
			initBanner();
			if (!isStop) {
				if (businessHandler.urlList.size() > 1) {
					bannerThread.start();
				}
			}
		}
		// The avatar query runs only when logged in; personIv is assigned only by loginInit.
		if (isLogin) {
			doTaskGetPersonImg();
		}
		// 判断是否显示用户引导页
		Boolean mIsShowGuide = businessHandler.platFormUserConfig
				.getIsShowGuide(ActivityHomePage.this);
		// goNewUserGuide clears the stored flag before opening the guide, so the guide appears
		// automatically only once for each time the flag is set.
		if (mIsShowGuide) {
			goNewUserGuide();
		}
		// Goods are queried in both login states, because both layouts bind the three
		// recommendation images.
		doTaskGetFlowGoods();
		if (isLogin) {
			doTaskGetActivities();
		}
		// 邮政电子钱包的跳转页面
		if (getIntent().getIntExtra("isneedlogin", 0) == 1) {
			// An intent extra isneedlogin of 1 sends the user straight to the login screen. Only
			// when it is absent do the adUrl and adName extras apply, and both must be non-empty
			// for GroupBuyingActivity to open with them as url and title.
			dismissAllDialogs();
			go(ActivityCheckLoginFlowPlatfrom.class, null);
		} else {
			// 从邮政电子钱包内的广告跳转
			if (!TextUtils.isEmpty(getIntent().getStringExtra("adUrl"))
					&& !TextUtils.isEmpty(getIntent().getStringExtra("adName"))) {
				Intent intent = new Intent();
				intent.putExtra("url", getIntent().getStringExtra("adUrl"));
				intent.putExtra("title", getIntent().getStringExtra("adName"));
				go(GroupBuyingActivity.class, intent);
			}
		}
	}

	// 显示新手指南页面
	private void goNewUserGuide() {
		// The flag is cleared before the guide starts, so a guide opened from the tv_user_guide
		// button also stops the automatic display.
		businessHandler.platFormUserConfig
				.setIsShowGuide(ActivityHomePage.this, false);
		animationMode = 2;
		Intent mIntent = new Intent(ActivityHomePage.this,
				ActivityNewUserGuide.class);
		mIntent.putExtra("isLogin", isLogin);
		startActivity(mIntent);
	}

	// 获取banner线程
	private void getBannerThread() {
		// The loop runs until interrupted or until urlList becomes null or empty. Every 3 seconds,
		// unless paused, it posts the page change to the UI thread, because the ViewPager may only
		// be touched there. Example: with 4 banners and page 3 showing, 3 + 1 = 4 and 4 % 4 = 0,
		// so the carousel wraps to the first page.
		bannerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// 线程循环轮播banner
				while (!Thread.currentThread().isInterrupted()
						&& businessHandler.urlList != null
						&& businessHandler.urlList.size() > 0) {
					// SystemClock.sleep ignores interruption while it sleeps but keeps the
					// interrupt flag set. An interrupt from onDestroy therefore ends the loop at
					// the next condition check, at most one 3-second wait later.
					SystemClock.sleep(3000);
					if (!isStop) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// 每次停留3秒自动滑动一页
								int newindex = viewPager.getCurrentItem() + 1;
								viewPager.setCurrentItem(newindex
										% businessHandler.urlList.size());
							}
						});
					}
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing only sets the flag; the banner thread stays alive and idles until onResume
		// clears it or onDestroy interrupts it.
		isStop = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume after onCreate, isStop is still false, so this block runs only when
		// returning from a pause. The thread is rebuilt only if the old one has already exited,
		// for example because urlList was empty when it checked.
		if (isStop) {
			isStop = false;
			if (!bannerThread.isAlive()) {
				getBannerThread();
				bannerThread.start();
			}
		}
		// The balance and avatar are re-read from businessHandler on each resume, so values
		// updated by other screens show up when returning here.
		if (isLogin) {
			fillData();
			setPersonImg(businessHandler.loginRspBean.getUserPhotoFlag(), personIv);
		}
	}

	/**
	 * 绘制页面内容
	 */
	private void showActivity() {
		// menuList must exist before initMidMenu, which appends the two menu pages to it.
		menuList = new ArrayList<View>();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 判断用户是否登录
		if (isLogin) {
			// 登录状态
			view = inflater.inflate(R.layout.activity_flow_homepage_login, null);
			// Only the logged-in path runs loginInit, which assigns tv_account_balance, personIv,
			// activityIv, activityLayout and the countdown view. fillData and the activities
			// listener depend on those fields, and they are reached only when logged in.
			setContentView(view);
			loginInit();
		} else {
			view = inflater.inflate(R.layout.activity_flow_homepage, null);
			setContentView(view);
			noLoginInit();
		}
		// These run for both layouts, so the menu pager, dot row and recommendation ids they look
		// up are expected in each layout.
		initMidMenu();
		initBuyFlow();
		findViewById(R.id.ib_right).setOnClickListener(this);
		findViewById(R.id.tv_user_guide).setOnClickListener(this);
	}

	/**
	 * 构建中间图标菜单
	 */
	private void initMidMenu() {
		// The menu has two fixed pages. MidMenuAdapter attaches their click listeners lazily, when
		// each page is instantiated.
		menuList.add(getLayoutInflater().inflate(
				R.layout.activity_home_page_midmenu1, null));
		menuList.add(getLayoutInflater().inflate(
				R.layout.activity_home_page_midmenu2, null));

		menuPager = (ViewPager) findViewById(R.id.vp_home_page_midmenu);

		final LinearLayout midMenuLayout = (LinearLayout) findViewById(R.id.ll_home_page_midmenu_point);

		// One 15x15 pixel dot per menu page. The disabled state draws the unselected look of the
		// selector, and onPageSelected enables exactly one dot.
		for (int i = 0; i < menuList.size(); i++) {
			View view = new View(this);
			view.setBackgroundResource(R.drawable.selector_dot_orange);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15,
					15);
			params.leftMargin = 5;
			view.setEnabled(false);
			view.setLayoutParams(params);
			midMenuLayout.addView(view);

		}
		menuPager.setAdapter(new MidMenuAdapter());
		menuPager.setCurrentItem(0);
		menuPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// 图片位置改变
				int newPositon = position % menuList.size();
				// The adapter count equals menuList.size(), so position % size leaves position
				// unchanged; the modulo only keeps the index inside the dot row.
				midMenuLayout.getChildAt(preEnableMenuPositon).setEnabled(false);
				// 设置指定位置点变色
				midMenuLayout.getChildAt(newPositon).setEnabled(true);
				preEnableMenuPositon = newPositon;
			}
		});
		// The first dot is enabled by hand because setCurrentItem(0) on a fresh pager does not
		// trigger onPageSelected.
		midMenuLayout.getChildAt(0).setEnabled(true);
	}

	/**
	 * 初始化购买流量控件
	 */
	private void initBuyFlow() {
		buyFlowSize1 = (ImageView) findViewById(R.id.iv_index_sale_recommend1);
		buyFlowSize2 = (ImageView) findViewById(R.id.iv_index_sale_recommend2);
		buyFlowSize3 = (ImageView) findViewById(R.id.iv_index_sale_recommend3);
	}

	/**
	 * 填写购买流量模块数据
	 */
	private void fillBuyFlowData() {
		// When there are no goods, the images keep whatever they showed before, such as layout
		// defaults or an earlier load.
		if (goodsList == null || goodsList.isEmpty()) {
			return;
		}
		// At most three goods are used and the rest are ignored. Example: with two goods, slots 1
		// and 2 receive images from getGoodsDescUrl and slot 3 is left unchanged.
		for (int i = 0; i < 3 && i < goodsList.size(); i++) {
			Goods temp = goodsList.get(i);
			if (i == 0) {
				ImageLoader.getInstance().displayImage(temp.getGoodsDescUrl(),
						buyFlowSize1);
			} else if (i == 1) {
				ImageLoader.getInstance().displayImage(temp.getGoodsDescUrl(),
						buyFlowSize2);
			} else if (i == 2) {
				ImageLoader.getInstance().displayImage(temp.getGoodsDescUrl(),
						buyFlowSize3);
			}
		}
	}

	/**
	 * 初始化登录后页面元素
	 */
	private void loginInit() {
		TextView tv_username = (TextView) findViewById(R.id.tv_home_username);
		tv_account_balance = (TextView) findViewById(R.id.tv_account_balance);
		personIv = (ImageView) findViewById(R.id.iv_home_person_image);
		activityIv = (ImageView) findViewById(R.id.iv_home_count_down);
		activityLayout = (LinearLayout) findViewById(R.id.ll_home_count_down);
		mCvCountdownView = (CountdownView) findViewById(R.id.cv_home_countdown);
		// The name comes from netData's login bean. Other code reads businessHandler.loginRspBean
		// directly; both are used throughout this class.
		tv_username.setText(businessHandler.netData.getLoginRspBean()
				.getLoginName());

		findViewById(R.id.tv_account_balance).setOnClickListener(this);
		findViewById(R.id.ib_account_refresh).setOnClickListener(this);
		findViewById(R.id.iv_index_sale_recommend1).setOnClickListener(this);
		findViewById(R.id.iv_index_sale_recommend2).setOnClickListener(this);
		findViewById(R.id.iv_index_sale_recommend3).setOnClickListener(this);
		findViewById(R.id.iv_index_sale_more).setOnClickListener(this);

		// Called last because it writes into tv_account_balance, which is assigned a few lines
		// above.
		fillData();

	}

	/**
	 * 未登录页面元素初始化
	 */
	private void noLoginInit() {
		((TextView) findViewById(R.id.tv_login)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_more)).setOnClickListener(this);
		// In the logged-out layout these image taps reach onClick's logged-out branch, which sends
		// the user to the login screen instead of loading goods details.
		findViewById(R.id.iv_index_sale_recommend1).setOnClickListener(this);
		findViewById(R.id.iv_index_sale_recommend2).setOnClickListener(this);
		findViewById(R.id.iv_index_sale_recommend3).setOnClickListener(this);
	}

	/**
	 * 填充数据
	 */
	private void fillData() {
		// 账户余额
		if (null != businessHandler.flowBookList
				&& businessHandler.flowBookList.size() > 0) {
			// The balance shown is the TotalResNum of the first flow book only. An empty value and
			// a missing or empty list both display "0".
			String TotalResNum = businessHandler.flowBookList.get(0)
					.getTotalResNum();
			if (TextUtils.isEmpty(TotalResNum)) {
				TotalResNum = "0";
			}
			tv_account_balance.setText(TotalResNum);
		} else {
			tv_account_balance.setText("0");
		}
	}

	/**
	 * 获取用户头像
	 */
	public void doTaskGetPersonImg() {
		TaskGetBuyFlowList task = new TaskGetBuyFlowList(ActivityHomePage.this);
		task.setListener(iTaskListenerGetBuyFlowList);
		TaskParams params = new TaskParams();
		// ClientIP is sent the mClientVersion value last stored by one of the query methods below,
		// which overwrite it from getPhoneInfo before they send.
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("DictName", "FA_PERSON_IMG");
		params.put("ItemKey", "");
		params.put("Mode", "2");
		task.execute(params);
	}

	/**
	 * 获取用户头像剩余逻辑
	 */
	TaskListener iTaskListenerGetBuyFlowList = new TaskAdapter() {

		@Override
		public String getName() {
			return "码表查询";
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {

		}

		@Override
		public void onPreExecute(GenericTask task) {

		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// "0000" is the success code that every listener here checks. On any other result, or
			// an empty image list, the avatar is left as it was.
			if ("0000".equals(result)) {
				if (businessHandler.mPeresonImgList == null
						|| businessHandler.mPeresonImgList.size() <= 0) {

				} else {
					setPersonImg(
							businessHandler.loginRspBean.getUserPhotoFlag(),
							personIv);
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	@Override
	protected void onDestroy() {
		// The flag stops further page posts, and the interrupt makes the loop condition fail once
		// the current sleep returns.
		isStop = true;
		bannerThread.interrupt();
		super.onDestroy();
	}

	/* 捕获返回键 */
	private long mLastBackTime = 0;
	/**
	 * Two back presses within this many milliseconds exit the app.
	 */
	private long TIME_DIFF = 2000;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The first press stores its time, shows a hint toast and returns true to consume the key.
		// Example: presses at t=0 and t=1500 ms exit; presses at t=0 and t=2500 ms only show the
		// toast again and restart the window from 2500.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long now = new Date().getTime();
			if ((now - mLastBackTime) < TIME_DIFF) {
				// The login screen is finished explicitly before all activities are closed and the
				// process ends.
				AppManager.getAppManager().finishActivity(
						ActivityCheckLoginFlowPlatfrom.class);
				AppManager.getAppManager().finishAllActivity();
				System.exit(0);
				result = super.onKeyDown(keyCode, event);
			} else {
				mLastBackTime = now;
				Toast.makeText(this, "再按一次退出程序", 2000).show();
				result = true;
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 comes from the flow-card-charge tap in onClick, and a successful charge
		// refreshes the balance. Other OK results go to super; results that are not OK are not
		// forwarded at all.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				doTaskGetFlowInfo();
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
		}

	}

	public void doTaskGetRelevanceFriend() {
		// Index 2 of getPhoneInfo is stored back into userConfig.mClientVersion, so later queries
		// that read the field send the same value.
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];

		TaskGetRelevanceFriend task = new TaskGetRelevanceFriend(this);
		task.setListener(iTaskListenerTaskGetRelevanceFriend);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("ClientIP", mClientVersion);
		params.put("Intimacy", "1");
		task.execute(params);
	}

	public void doGetRelevanceNum() {
		// First step of the friends flow. On success its listener calls doTaskGetRelevanceFriend,
		// whose listener opens the friend-management screen.
		TaskGetRelevanceNum taskGetRelevanceNum = new TaskGetRelevanceNum(this);
		taskGetRelevanceNum.setListener(iTaskListenerGetRelevanceNum);
		TaskParams params = new TaskParams();
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("AccoutId", businessHandler.netData.getLoginRspBean()
				.getAccountId());
		taskGetRelevanceNum.execute(params);
	}

	/**
	 * 获取流量信息
	 */
	public void doTaskGetFlowInfo() {
		// Queries flow info for the account and service number. On success the listener calls
		// fillData, which redraws the balance from businessHandler.flowBookList.
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];

		TaskGetFlowInfo task = new TaskGetFlowInfo(
				ActivityHomePage.this);
		task.setListener(iTaskListenerGetFlowInfo);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("ServiceNum", businessHandler.loginRspBean.getSvcNum());
		params.put("ClientIP", mClientVersion);
		task.execute(params);
	}

	public void doTaskGetUserInfo() {
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];

		// FA10049 parsed under FaUserInfo. Its listener reads netData.getuserInfoList() and, by
		// gotoIndex, continues with either the update-info query or the V-network check.
		GeneralTask task = new GeneralTask(ActivityHomePage.this);
		task.setListener(iTaskListenerGetUserInfo);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ClientIP", mClientVersion);
		params.put("BizCode", "FA10049");
		params.put("AccountId", businessHandler.netData.getLoginRspBean()
				.getAccountId());
		params.put("XmlKey", "FaUserInfo");
		params.put("ParseMode", "1");
		task.execute(params);
	}

	public void doTaskGetUpdateInfo() {
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];

		// FA10139 for ANDROID. Its listener opens the flow detail dialog when netData returns an
		// update-info list.
		GeneralTask task = new GeneralTask(ActivityHomePage.this);
		task.setListener(iTaskListenerGetUpdateInfo);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ClientIP", mClientVersion);
		params.put("BizCode", "FA10139");
		params.put("Os", "ANDROID");
		params.put("XmlKey", "System");
		params.put("ParseMode", "1");
		task.execute(params);
	}

	private void ShowFlowDetailDialog() {
		// The dialog is handed businessHandler.flowBookList, the same list that fillData reads for
		// the balance.
		FlowDetailDialog flowDetailDialog = new FlowDetailDialog(this,
				businessHandler.flowBookList);
		flowDetailDialog.show();
	}

	private void initBanner() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		ll = (LinearLayout) findViewById(R.id.ll_point_group);

		// One ImageView per banner URL, each starting with the default image; BannerAdapter loads
		// the real images lazily in instantiateItem.
		imagelist = new ArrayList<ImageView>();

		for (int i = 0; i < businessHandler.urlList.size(); i++) {
			ImageView iv = new ImageView(ActivityHomePage.this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(R.drawable.default_banner);
			// 添加图片到集合中
			imagelist.add(iv);

		}

		// One dot per banner, built the same way as the menu dots, with the disabled state meaning
		// not selected.
		for (int i = 0; i < imagelist.size(); i++) {
			View view = new View(ActivityHomePage.this);
			view.setBackgroundResource(R.drawable.selector_dot);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15,
					15);
			params.leftMargin = 5;
			view.setEnabled(false);
			view.setLayoutParams(params);
			ll.addView(view);
		}

		viewPager.setAdapter(new BannerAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// 图片位置改变
				int newPositon = position % imagelist.size();
				// The modulo keeps the dot index inside the row even though the adapter count
				// already equals imagelist.size().
				ll.getChildAt(preEnablePositon).setEnabled(false);
				// 设置指定位置点变色
				ll.getChildAt(newPositon).setEnabled(true);
				preEnablePositon = newPositon;
			}
		});
		// Dragging the pager pauses auto-scrolling, and lifting or cancelling resumes it.
		// Returning false leaves the ViewPager to handle the swipe itself.
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					isStop = false;
					break;
				case MotionEvent.ACTION_MOVE:
					isStop = true;
					break;
				case MotionEvent.ACTION_CANCEL:
					isStop = false;
					break;
				}
				return false;
			}
		});
		ll.getChildAt(0).setEnabled(true);
		int index = 0;
		// Starting from 0, index - index % size is 0 for any size, so the pager always opens on
		// the first banner.
		index = index - index % imagelist.size();
		viewPager.setCurrentItem(index);
		// A single banner hides its dot row; the row stays INVISIBLE, so it still takes up space.
		if (imagelist.size() == 1) {
			ll.setVisibility(View.INVISIBLE);
		}
	}

	// 图片轮播
	class BannerAdapter extends PagerAdapter {
		/**
		 * The 3DES key is derived from the MD5 of a fixed string. desUtil encrypts the password
		 * and the service number that are placed into banner links.
		 */
		private String md5KeyString = MD5Util.getMD5String("DES_KEY_PLACEHOLDER");
		private ThreeDesUtil desUtil = new ThreeDesUtil(md5KeyString);
		/**
		 * The default banner shows while loading, for an empty URL and on failure, and images are
		 * cached in memory and on disk.
		 */
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_banner)
				.showImageForEmptyUri(R.drawable.default_banner)
				.showImageOnFail(R.drawable.default_banner).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();

		@Override
		public int getCount() {
			// The count equals the number of banners, so the carousel is finite; wrapping comes
			// only from the thread's modulo step.
			return imagelist.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The ImageView is only detached; imagelist keeps it, and instantiateItem later
			// reattaches the same view.
			container.removeView(imagelist.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Each banner entry carries two values: getItemValue is the image URL and getItemDesc
			// is the link target.
			String imgUrl = businessHandler.urlList.get(position).getItemValue();
			if (!TextUtils.isEmpty(imgUrl)) {
				ImageLoader.getInstance().displayImage(imgUrl,
						imagelist.get(position), options);
			}
			imagelist.get(position).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A banner without a link target shows a toast instead of navigating.
							if (!TextUtils.isEmpty(businessHandler.urlList.get(
									position).getItemDesc())) {
								if (isLogin) {

									// For a link with the real-name purchase prefix, "?usr=<login
									// name>&pwd=<3DES password>" is appended. The single-argument
									// URLEncoder.encode percent-encodes the whole string,
									// including '?', '&' and '=', so it is appended as one encoded
									// block.
									if (businessHandler.urlList.get(position)
											.getItemDesc()
											.startsWith("https://flow.example/faWap/buyFlow!realnameBuy.action")) {
										if (businessHandler.urlList.get(
												position).getItemDesc()
												.contains("showType=embed")) {
											Intent signIt = new Intent();
											signIt.putExtra(
													"url",
													businessHandler.urlList
															.get(position)
															.getItemDesc()
															+ URLEncoder
																	.encode("?usr="
																			+ businessHandler.platFormUserConfig.mUserNameLogin
																			+ "&pwd="
																			+ desUtil
																					.getEncString(businessHandler.platFormUserConfig.mPassWdLogin)));
											signIt.putExtra("title", "");
											go(ActivitySign.class, signIt);
										} else {
											Uri uri = Uri
													.parse(businessHandler.urlList
															.get(position)
															.getItemDesc()
															+ URLEncoder.encode("?usr="
																	+ businessHandler.platFormUserConfig.mUserNameLogin
																	+ "&pwd="
																	+ desUtil.getEncString(businessHandler.platFormUserConfig.mPassWdLogin)));
											Intent intent = new Intent(
													Intent.ACTION_VIEW, uri);
											startActivity(intent);
										}
									} else if (businessHandler.urlList.get(
											position).getItemDesc()
											.contains("phone=1")) {
										// Links with phone=1 get the bound number put in. With
										// encrypt=1, a bind flag of "1" and a service number, the
										// literal "phone=1&encrypt=1" becomes phone=<URL-encoded
										// 3DES number>. Without encrypt=1 it becomes the plain
										// URL-encoded number. Otherwise the markers are removed.
										String url = businessHandler.urlList
												.get(position).getItemDesc();
										try {
											if (url.contains("encrypt=1")
													&& "1".equals(businessHandler.loginRspBean
															.getBindSvcnumFlag())
													&& !TextUtils
															.isEmpty(businessHandler.loginRspBean
																	.getSvcNum())) {
												url = url
														.replace(
																"phone=1&encrypt=1",
																"phone="
																		+ URLEncoder.encode(
																				desUtil.getEncString(businessHandler.loginRspBean
																						.getSvcNum()),
																				"UTF-8"));
											} else if ("1".equals(businessHandler.loginRspBean
													.getBindSvcnumFlag())
													&& !TextUtils
															.isEmpty(businessHandler.loginRspBean
																	.getSvcNum())) {
												url = url
														.replace("phone=1",
																"phone="
																		+ URLEncoder
																				.encode(businessHandler.loginRspBean
																						.getSvcNum(),
																						"UTF-8"));
											} else {
												// The "&"-prefixed forms are removed first, then the
												// bare forms, so a marker right after '?' also goes.
												// Example: "x?phone=1&k=v" has no "&phone=1", so the
												// bare replace yields "x?&k=v".
												url = url.replace("&phone=1",
														"").replace(
														"&encrypt=1", "");
												url = url.replace("phone=1", "");
												url = url.replace("encrypt=1",
														"");
											}
											// accountId=1 is replaced with the real account id,
											// and token=true with the login token from netData's
											// login bean.
											if (url.contains("accountId=1")) {
												url = url
														.replace(
																"accountId=1",
																"accountId="
																		+ businessHandler.netData
																				.getLoginRspBean()
																				.getAccountId());
											} else {
												url = url.replace(
														"&accountId=1", "");
												url = url.replace(
														"accountId=1", "");
											}
											if (url.contains("token=true")) {
												url = url
														.replace(
																"token=true",
																"token="
																		+ businessHandler.netData
																				.getLoginRspBean()
																				.getToken());
											}
											// The in-app or browser choice tests the original link
											// text, not the rewritten url, so showType=embed
											// decides it even when other markers were changed.
											if (businessHandler.urlList.get(
													position).getItemDesc()
													.contains("showType=embed")) {
												Intent signIt = new Intent();
												signIt.putExtra("url", url);
												signIt.putExtra("title", "");
												go(ActivitySign.class, signIt);
											} else {
												Uri uri = Uri.parse(url);
												Intent intent = new Intent(
														Intent.ACTION_VIEW, uri);
												startActivity(intent);
											}
										} catch (Exception e) {
											// Any exception during rewriting or navigation, such
											// as an encoding failure, is printed and the tap does
											// nothing.
											e.printStackTrace();
										}
									} else {
										// Links with neither the real-name prefix nor phone=1 get
										// only the accountId and token substitutions before the
										// same in-app or browser choice.
										String directUrl = businessHandler.urlList
												.get(position).getItemDesc();
										if (directUrl.contains("accountId=1")) {
											directUrl = directUrl
													.replace(
															"accountId=1",
															"accountId="
																	+ businessHandler.netData
																			.getLoginRspBean()
																			.getAccountId());
										} else {
											directUrl = directUrl.replace(
													"&accountId=1", "");
											directUrl = directUrl.replace(
													"accountId=1", "");
										}
										if (directUrl.contains("token=true")) {
											directUrl = directUrl
													.replace(
															"token=true",
															"token="
																	+ businessHandler.netData
																			.getLoginRspBean()
																			.getToken());
										}
										if (businessHandler.urlList
												.get(position).getItemDesc()
												.contains("showType=embed")) {
											Intent signIt = new Intent();
											signIt.putExtra("url", directUrl);
											signIt.putExtra("title", "");
											go(ActivitySign.class, signIt);
										} else {
											Uri uri = Uri.parse(directUrl);
											Intent intent = new Intent(
													Intent.ACTION_VIEW, uri);
											startActivity(intent);
										}
									}
								} else {
									// Logged out, every marker is stripped because there is no
									// account data to put in. A link asking for token=true opens
									// the login screen with the main tab index set to 0 instead.
									String directUrl = businessHandler.urlList
											.get(position).getItemDesc();
									directUrl = directUrl.replace("&phone=1",
											"");
									directUrl = directUrl.replace(
											"&encrypt=1", "");
									directUrl = directUrl.replace(
											"&accountId=1", "");
									directUrl = directUrl.replace(
											"encrypt=1", "");
									directUrl = directUrl.replace("phone=1", "");
									directUrl = directUrl.replace(
											"accountId=1", "");
									if (businessHandler.urlList.get(position)
											.getItemDesc()
											.contains("token=true")) {
										BusinessHandler.mMainTabIndex = 0;
										go(ActivityCheckLoginFlowPlatfrom.class,
												null);
									} else if (businessHandler.urlList
											.get(position).getItemDesc()
											.contains("showType=embed")) {
										Intent signIt = new Intent();
										signIt.putExtra("url", directUrl);
										signIt.putExtra("title", "");
										go(ActivitySign.class, signIt);
									} else {
										Uri uri = Uri.parse(directUrl);
										Intent intent = new Intent(
												Intent.ACTION_VIEW, uri);
										startActivity(intent);
									}
								}
							} else {
								showToast("无法跳转活动页");
							}
						}
					});
			// A press or drag on a banner pauses auto-scrolling, and lifting or cancelling resumes
			// it. Returning false lets the click listener above still fire.
			imagelist.get(position).setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View arg0, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						isStop = true;
						break;
					case MotionEvent.ACTION_UP:
						isStop = false;
						break;
					case MotionEvent.ACTION_MOVE:
						isStop = true;
						break;
					case MotionEvent.ACTION_CANCEL:
						isStop = false;
						break;
					}
					return false;
				}
			});
			// The same ImageView is added and returned, which satisfies the identity check in
			// isViewFromObject.
			container.addView(imagelist.get(position));
			return imagelist.get(position);
		}
	}

	/**
	 * 首页滑动菜单适配器
	 */
	class MidMenuAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return menuList == null ? 0 : menuList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page views were inflated in initMidMenu. Here page 0 gets eight menu entries and
			// page 1 gets three, each routed to this activity's onClick and given the shared
			// onTouchListener.
			View view = (View) menuList.get(position);

			if (position == 0) {
				view.findViewById(R.id.lv_flow_transfer).setOnClickListener(
						ActivityHomePage.this);
				view.findViewById(R.id.lv_flow_share).setOnClickListener(
						ActivityHomePage.this);
				view.findViewById(R.id.lv_buy_flow).setOnClickListener(
						ActivityHomePage.this);
				view.findViewById(R.id.lv_group_buying).setOnClickListener(
						ActivityHomePage.this);
				view.findViewById(R.id.lv_give_flow).setOnClickListener(
						ActivityHomePage.this);
				view.findViewById(R.id.lv_day_package_area).setOnClickListener(
						ActivityHomePage.this);
				view.findViewById(R.id.lv_sign_gift).setOnClickListener(
						ActivityHomePage.this);
				view.findViewById(R.id.lv_account_detail).setOnClickListener(
						ActivityHomePage.this);

				((LinearLayout) view.findViewById(R.id.lv_flow_transfer))
						.setOnTouchListener(onTouchListener);
				((LinearLayout) view.findViewById(R.id.lv_flow_share))
						.setOnTouchListener(onTouchListener);
				((LinearLayout) view.findViewById(R.id.lv_buy_flow))
						.setOnTouchListener(onTouchListener);
				((LinearLayout) view.findViewById(R.id.lv_group_buying))
						.setOnTouchListener(onTouchListener);
				((LinearLayout) view.findViewById(R.id.lv_give_flow))
						.setOnTouchListener(onTouchListener);
				((LinearLayout) view.findViewById(R.id.lv_day_package_area))
						.setOnTouchListener(onTouchListener);
				((LinearLayout) view.findViewById(R.id.lv_sign_gift))
						.setOnTouchListener(onTouchListener);
				((LinearLayout) view.findViewById(R.id.lv_account_detail))
						.setOnTouchListener(onTouchListener);
			} else if (position == 1) {
				view.findViewById(R.id.lv_my_friend).setOnClickListener(
						ActivityHomePage.this);
				view.findViewById(R.id.lv_red_bags).setOnClickListener(
						ActivityHomePage.this);
				view.findViewById(R.id.lv_flow_card_charge).setOnClickListener(
						ActivityHomePage.this);

				((LinearLayout) view.findViewById(R.id.lv_my_friend))
						.setOnTouchListener(onTouchListener);
				((LinearLayout) view.findViewById(R.id.lv_red_bags))
						.setOnTouchListener(onTouchListener);
				((LinearLayout) view.findViewById(R.id.lv_flow_card_charge))
						.setOnTouchListener(onTouchListener);
			}
			container.addView(view);
			return view;
		}
	}

	private TaskListener iTaskListenerGetRelevanceNum = new TaskAdapter() {
		@Override
		public String getName() {
			return "GetRelevanceNumTask";
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			// param[0] is the total and param[1] the current count. The spinner text changes to
			// loading once anything has arrived and to parsing when current reaches a positive
			// total, for example 5 of 5.
			int total = (Integer) param[0];
			int current = (Integer) param[1];
			if (current > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (total > 0 && total == current) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					true, cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// On success the friend-list query follows, and that listener opens the friends
			// screen.
			if (result.equalsIgnoreCase("0000")) {
				doTaskGetRelevanceFriend();
			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}

	};

	/**
	 * Cancelling a progress dialog runs nothing here, so the task itself is not cancelled by this
	 * listener.
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};

	TaskListener iTaskListenerTaskGetRelevanceFriend = new TaskAdapter() {
		@Override
		public String getName() {
			return " 查询好友列表";
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int total = (Integer) param[0];
			int current = (Integer) param[1];
			if (current > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (total > 0 && total == current) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// Navigation depends only on relevanceFriendList being non-null, not on the result
			// code.
			if ((businessHandler.relevanceFriendList != null)) {
				go(ActivityFriendsManage.class, null);
			} else {
				Toast.makeText(ActivityHomePage.this, "获取好友数据失败，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	TaskListener iTaskListenerGetFlowInfo = new TaskAdapter() {
		@Override
		public String getName() {
			return "流量信息";
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int total = (Integer) param[0];
			int current = (Integer) param[1];
			if (current > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (total > 0 && total == current) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {

			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// Only on success is the balance redrawn from the flow books that the task stored.
			if ("0000".equals(result)) {
				fillData();
			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};

	TaskListener iTaskListenerGetUserInfo = new TaskAdapter() {
		@Override
		public String getName() {
			return "用户信息查询";
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int total = (Integer) param[0];
			int current = (Integer) param[1];
			if (current > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (total > 0 && total == current) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {

			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if ("0000".equals(result)) {
				ArrayList<HashMap<String, String>> userInfoList = businessHandler.netData
						.getuserInfoList();
				if (userInfoList != null) {
					// gotoIndex 0 (balance tap) continues with the update-info query and then the
					// flow detail dialog. gotoIndex 1 (transfer tap) continues with the V-network
					// check.
					if (gotoIndex == 0) {
						doTaskGetUpdateInfo();
					} else if (gotoIndex == 1) {
						doTaskIsVNetwork();
					}
				}
			} else {
				// On failure the server's message in rspInfoBean is shown in a plain dialog.
				new AlertDialog.Builder(ActivityHomePage.this)
						.setTitle("提示")
						.setMessage(businessHandler.rspInfoBean.getRspInfo())
						.setPositiveButton("确定", null).show();
			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};

	TaskListener iTaskListenerGetUpdateInfo = new TaskAdapter() {
		@Override
		public String getName() {
			return "查询客户端当前版本及下载地址接口";
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int total = (Integer) param[0];
			int current = (Integer) param[1];
			if (current > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (total > 0 && total == current) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {

			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if ("0000".equals(result)) {
				ArrayList<HashMap<String, String>> updateInfoList = businessHandler.netData
						.getUpdateInfoList();
				if (updateInfoList != null) {
					ShowFlowDetailDialog();
				}
			} else {
				new AlertDialog.Builder(ActivityHomePage.this)
						.setTitle("提示")
						.setMessage(businessHandler.rspInfoBean.getRspInfo())
						.setPositiveButton("确定", null).show();
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	@Override
	public void onClick(View v) {
		// Every click pauses the banner. It resumes through onResume after returning from another
		// screen, or through a touch up on the banner.
		isStop = true;
		animationMode = 1;
		if (isLogin) {
			switch (v.getId()) {
			case R.id.lv_my_friend:
				doGetRelevanceNum();
				break;
			case R.id.ib_right:
				showShareDialog();
				break;
			case R.id.lv_buy_flow:
				Intent it = new Intent();
				it.putExtra("isFromHomePage", true);
				go(ActivityBuyFlow.class, it);
				break;
			case R.id.tv_user_guide:
				goNewUserGuide();
				break;
			case R.id.iv_index_sale_recommend1:
				// Each slot loads details only when the goods list reaches that index and the
				// entry has a non-empty goods id.
				if (goodsList != null && goodsList.size() > 0)
					if (!TextUtils.isEmpty(goodsList.get(0).getGoodsId())) {
						doTaskGetFlowGoodsDetail(goodsList.get(0).getGoodsId());
					}
				break;
			case R.id.iv_index_sale_recommend2:
				if (goodsList != null && goodsList.size() > 1)
					if (!TextUtils.isEmpty(goodsList.get(1).getGoodsId())) {
						doTaskGetFlowGoodsDetail(goodsList.get(1).getGoodsId());
					}
				break;
			case R.id.iv_index_sale_recommend3:
				if (goodsList != null && goodsList.size() > 2)
					if (!TextUtils.isEmpty(goodsList.get(2).getGoodsId())) {
						doTaskGetFlowGoodsDetail(goodsList.get(2).getGoodsId());
					}
				break;
			case R.id.iv_index_sale_more:
				Intent intent = new Intent();
				intent.putExtra("isFromHomePage", true);
				go(ActivityBuyFlow.class, intent);
				break;
			case R.id.tv_account_balance:
				// A balance tap first queries user info with gotoIndex 0, which leads to the
				// update-info query and the flow detail dialog.
				gotoIndex = 0;
				doTaskGetUserInfo();
				break;
			case R.id.ib_account_refresh:
				doTaskGetFlowInfo();
				break;
			case R.id.lv_sign_gift:
				Intent signIt = new Intent();
				signIt.putExtra("url", "https://flow.example/app/sign/index.html");
				signIt.putExtra("title", getResources().getString(R.string.str_sign_gift));
				go(ActivitySign.class, signIt);
				break;
			case R.id.lv_give_flow:
				go(ActivityFlowDonation.class, null);
				break;
			case R.id.lv_group_buying:
				Intent groupBuyingIntent = new Intent();
				groupBuyingIntent.putExtra("title",
						getResources().getString(R.string.title_flow_group_buying));
				groupBuyingIntent.putExtra("url",
						"https://flow.example/app/groupon/index_pro.html");
				groupBuyingIntent.putExtra("isShowRight", "1");
				go(GroupBuyingActivity.class, groupBuyingIntent);
				break;
			case R.id.lv_flow_share:
				go(ActivityFlowShare.class, null);
				break;
			case R.id.lv_day_package_area:
				Intent dayIt = new Intent();
				dayIt.putExtra("title", getString(R.string.day_package_area));
				dayIt.putExtra("code", "98");
				go(ActivityDayFlow.class, dayIt);
				break;
			case R.id.lv_flow_transfer:
				// A transfer needs both a non-empty service number and a bind flag of "1"; either
				// failure shows the same toast.
				if (TextUtils.isEmpty(businessHandler.loginRspBean.getSvcNum())) {
					Toast.makeText(ActivityHomePage.this, "您当前未绑定手机号码",
							Toast.LENGTH_SHORT).show();
				} else if ("1".equals(businessHandler.loginRspBean
						.getBindSvcnumFlag())) {
					gotoIndex = 1;
					doTaskGetUserInfo();
				} else {
					Toast.makeText(ActivityHomePage.this, "您当前未绑定手机号码",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.lv_account_detail:
				go(ActivityFlowList.class, null);
				break;
			case R.id.lv_red_bags:
				go(ActivityFlowRedBags.class, null);
				break;
			case R.id.lv_flow_card_charge:
				Intent intent2 = new Intent(ActivityHomePage.this,
						CardChargeActivity.class);
				// Request code 1 is the one onActivityResult answers with a balance refresh.
				startActivityForResult(intent2, 1);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
				break;
			default:
				break;
			}
		} else {
			// Logged out, only share and the guide work as usual. Every other id, including the
			// default case, sets the main tab index to 0 and opens the login screen.
			switch (v.getId()) {
			case R.id.ib_right:
				showShareDialog();
				break;
			case R.id.lv_buy_flow:
				BusinessHandler.mMainTabIndex = 0;
				go(ActivityCheckLoginFlowPlatfrom.class, null);
				break;
			case R.id.tv_user_guide:
				goNewUserGuide();
				break;
			case R.id.iv_index_sale_recommend1:
				BusinessHandler.mMainTabIndex = 0;
				go(ActivityCheckLoginFlowPlatfrom.class, null);
				break;
			case R.id.iv_index_sale_recommend2:
				BusinessHandler.mMainTabIndex = 0;
				go(ActivityCheckLoginFlowPlatfrom.class, null);
				break;
			case R.id.iv_index_sale_recommend3:
				BusinessHandler.mMainTabIndex = 0;
				go(ActivityCheckLoginFlowPlatfrom.class, null);
				break;
			default:
				BusinessHandler.mMainTabIndex = 0;
				go(ActivityCheckLoginFlowPlatfrom.class, null);
				break;
			}
		}
	}

	private void showShareDialog() {
		shareDialog = new AlertDialog.Builder(this).create();
		Window window = shareDialog.getWindow();
		// The content is set after show() because AlertDialog builds its own content when first
		// shown and would replace a layout set earlier. The window is then stretched to full width
		// at the bottom.
		shareDialog.show();
		shareDialog.setCanceledOnTouchOutside(true);
		/**
		 * 设置宽度充满屏幕
		 */
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.AnimBottom);
		window.setContentView(R.layout.sharedialog);
		Button cancelButton = (Button) window.findViewById(R.id.btn_cancel);
		cancelButton.setOnTouchListener(BtnOnTouchListener);
		cancelButton.setOnClickListener(shareDialogOnClickListener);
		// 给自定义对话框中的各之元素初始化
		window.findViewById(R.id.ll_share1).setOnClickListener(
				shareDialogOnClickListener);
		window.findViewById(R.id.ll_share2).setOnClickListener(
				shareDialogOnClickListener);
		window.findViewById(R.id.ll_share3).setOnClickListener(
				shareDialogOnClickListener);
		window.findViewById(R.id.ll_share4).setOnClickListener(
				shareDialogOnClickListener);
		window.findViewById(R.id.ll_share5).setOnClickListener(
				shareDialogOnClickListener);
		window.findViewById(R.id.ll_share6).setOnClickListener(
				shareDialogOnClickListener);
	}

	/**
	 * 分享对话框点击事件
	 */
	View.OnClickListener shareDialogOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// An empty platform means no share is started; this covers the cancel button and any
			// unmatched id.
			String platform = "";
			switch (v.getId()) {
			case R.id.ll_share1:
				// Each of the six rows maps to a ShareSDK platform, and its registered name is
				// passed to startShare.
				platform = ShareSDK.getPlatform(Wechat.NAME).getName();
				break;
			case R.id.ll_share2:
				platform = ShareSDK.getPlatform(WechatMoments.NAME).getName();
				break;
			case R.id.ll_share3:
				platform = ShareSDK.getPlatform(SinaWeibo.NAME).getName();
				break;
			case R.id.btn_cancel:
				// 隐藏对话框
				shareDialog.cancel();
				break;
			case R.id.ll_share4:
				platform = ShareSDK.getPlatform(QQ.NAME).getName();
				break;
			case R.id.ll_share5:
				platform = ShareSDK.getPlatform(QZone.NAME).getName();
				break;
			case R.id.ll_share6:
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

	/*
	 * 开始分享
	 */
	private void startShare(final String platform) {
		String url = "";
		// With no login bean or an empty service number the share link is plain; otherwise the
		// link carries a phone parameter holding the Base64 of the number's bytes.
		if (businessHandler.loginRspBean == null
				|| TextUtils.isEmpty(businessHandler.loginRspBean.getSvcNum())) {
			url = "https://flow.example/jsp/faWap/recommend/regist.jsp?from=app";
		} else {
			url = "https://flow.example/jsp/faWap/recommend/regist.jsp?from=app&phone="
					+ Base64.encode(businessHandler.loginRspBean.getSvcNum()
							.getBytes());
		}

		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle("好东西我只跟你分享，移动互联生活，流量用时方恨少，下载app给你更多惊喜。");
		oks.setTitleUrl(url);
		oks.setText("好东西我只跟你分享，移动互联生活，流量用时方恨少，下载app给你更多惊喜。");
		oks.setUrl(url);
		oks.setComment("");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);
		if (platform != null) {
			oks.setPlatform(platform);
			// The QR image is decoded from resources and written as JPEG at quality 100 only when
			// the file is missing, and later shares reuse it.
			String mDiskCacheDirImagePath = getDiskCacheDirPath(
					ActivityHomePage.this, "qrcode.jpg");
			File file = new File(mDiskCacheDirImagePath);
			if (!file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.qrcode);
				FileOutputStream fileOutputStream = null;
				try {
					fileOutputStream = new FileOutputStream(
							mDiskCacheDirImagePath);
					// 按照图片的格式保存图片
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
							fileOutputStream);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					// 关闭输出流
					if (fileOutputStream != null) {
						try {
							fileOutputStream.flush();
							fileOutputStream.close();
						} catch (IOException e) {
						}
					}
				}

			}
			// The image is attached only if the file now exists, so a failed write shares text and
			// link alone.
			if (file.exists()) {
				oks.setImagePath(mDiskCacheDirImagePath);
			}
		}
		oks.show(this);
	}

	/**
	 * 获取缓存目录下指定文件名的路径
	 * 
	 * @param context
	 *            上下文
	 * @param uniqueName
	 *            文件名
	 * @return 文件路径
	 */
	private String getDiskCacheDirPath(Context context, String uniqueName) {
		// 检查可用存储
		String cachePath;
		// The external storage root is used when mounted, otherwise the internal cache directory.
		// Example: "qrcode.jpg" becomes "<root>" + File.separator + "qrcode.jpg".
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			cachePath = Environment.getExternalStorageDirectory().getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		return cachePath + File.separator + uniqueName;
	}

	/**
	 * 高校V网判断
	 */
	public void doTaskIsVNetwork() {
		GeneralTask task = new GeneralTask(ActivityHomePage.this);
		// FA10162 with account and service number. On success the Flag of the first general-list
		// row is stored in businessHandler.mIsVNetwork, and the transfer-select screen opens with
		// isLoad 1.
		task.setListener(new SimpleTaskListener("校园V网判测") {
			@Override
			public void onPostExecute(GenericTask task, String result) {
				dismissAllDialogs();
				if ("0000".equals(result)) {
					if (businessHandler.netData.getGeneralList() != null) {
						businessHandler.mIsVNetwork = businessHandler.netData
								.getGeneralList().get(0).get("Flag");
						Intent mIntent = new Intent();
						mIntent.putExtra("isLoad", 1);
						go(ActivityFlowTransferSelect.class, mIntent);
					} else {
						Toast.makeText(ActivityHomePage.this, "获取数据失败，请重试",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					showOkAlertDialog("提示",
							businessHandler.rspInfoBean.getRspInfo(),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
				}
			}
		});
		TaskParams params = new TaskParams();
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("BizCode", "FA10162");
		params.put("XmlKey", "");
		params.put("ParseMode", "1");
		params.put("AccountId", businessHandler.netData.getLoginRspBean()
				.getAccountId());
		params.put("ServiceNum", businessHandler.netData.getLoginRspBean()
				.getSvcNum());
		task.execute(params);

	}

	@SuppressLint("NewApi")
	private void dimBackground(final float from, final float to) {
		final Window window = getWindow();
		// Animates the window's alpha from one value to another over 500 ms. Each frame copies the
		// current attributes, sets alpha and writes them back.
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
		valueAnimator.setDuration(500);
		valueAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						WindowManager.LayoutParams params = window
								.getAttributes();
						params.alpha = ((Float) animation.getAnimatedValue())
								.floatValue();
						window.setAttributes(params);
					}
				});
		valueAnimator.start();
	}

	public void doTaskGetFlowGoodsDetail(String GoodsId) {
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];

		GeneralTask task = new GeneralTask(ActivityHomePage.this);
		task.setListener(iTaskListenerGetFlowGoodsDetail);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ClientIP", mClientVersion);
		// W10038 parsed under Goods, with the same PrivareaCode "10" as the list query. On success
		// the listener opens the buy-flow detail screen with mIndex 0.
		params.put("BizCode", "W10038");
		params.put("XmlKey", "Goods");
		params.put("ParseMode", "1");
		params.put("GoodsId", GoodsId);
		params.put("PrivareaCode", "10");
		task.execute(params);
	}

	TaskListener iTaskListenerGetFlowGoodsDetail = new TaskAdapter() {
		@Override
		public String getName() {
			return "流量商品下订单详情查询";
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int total = (Integer) param[0];
			int current = (Integer) param[1];
			if (current > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (total > 0 && total == current) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if ("0000".equals(result)) {
				if (businessHandler.netData.getGeneralList() != null) {
					go(ActivityBuyFlowDetail.class, new Intent().putExtra(
							"mIndex", 0));
				}
			} else {
				new AlertDialog.Builder(ActivityHomePage.this)
						.setTitle("提示")
						.setMessage(businessHandler.rspInfoBean.getRspInfo())
						.setPositiveButton("确定", null).show();
			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};

	/**
	 * 获取自销商品信息
	 */
	private void doTaskGetFlowGoods() {
		String[] dstr = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = dstr[2];
		TaskCommon task = new TaskCommon(ActivityHomePage.this);
		task.setListener(iTaskListenerGetFlowGoods);
		HashMap<String, String> nodeMap = new HashMap<String, String>();

		nodeMap.put("UserType", "");// 用户类型
		nodeMap.put("AreaType", "");// 区域类型
		nodeMap.put("PrivareaCode", "10");// 省份编码
		nodeMap.put("AreaCode", "");// 区域编码
		nodeMap.put("OrderField", "4");// 排序域
		nodeMap.put("OrderBy", "");// 排序
		nodeMap.put("OperatorID", "");
		nodeMap.put("RegionId", "");// 地市区号
		nodeMap.put("CountyId", "");// 区县编码
		nodeMap.put("OfficeId", "");// 营业厅标识
		nodeMap.put("ChannelType", "");// 渠道类型
		nodeMap.put("SvmNum", "");
		// A page size of 3 on page 1 matches the three recommendation slots, so fillBuyFlowData
		// can use at most three items.
		nodeMap.put("PageSize", "3");// 每页记录数
		nodeMap.put("CurrentPage", "1");// 当前页
		// TaskCommon takes the business code, client version, request nodes, response class, item
		// class and list node name. The listener reads the parsed result from task.get().
		task.execute("W10037", mClientVersion, nodeMap,
				W10037Response.class, Goods.class, "GoodsList");
	}

	TaskCommonListener iTaskListenerGetFlowGoods = new TaskCommonListener() {

		@Override
		public String getName() {
			return "";
		}

		@Override
		public void onProgressUpdate(AsyncTask<Object, Integer, Object> task,
				Integer... param) {
			int total = param[0];
			int current = param[1];
			if (current > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (total > 0 && total == current) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onPreExecute(AsyncTask<Object, Integer, Object> task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(AsyncTask<Object, Integer, Object> task,
				Object result) {
			dismissAllDialogs();
			try {
				@SuppressWarnings("unchecked")
				Map<String, Object> returnMap = (Map<String, Object>) task
						.get();
				// The result map holds "rspInfo" with the response code and "rspBean" with the
				// typed response. Any cast or null failure is caught below, and goodsList keeps
				// its old value.
				RspInfo rspInfo = (RspInfo) returnMap.get("rspInfo");
				if ("0000".equals(rspInfo.getRspCode())) {
					W10037Response w10037Response = (W10037Response) returnMap
							.get("rspBean");
					goodsList = w10037Response.getGoodsList();
					fillBuyFlowData();
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onCancelled(AsyncTask<Object, Integer, Object> task) {
		}
	};

	private void doTaskGetActivities() {
		String[] dstr = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = dstr[2];
		TaskCommon task = new TaskCommon(ActivityHomePage.this);
		task.setListener(iTaskListenerGetActivities);
		HashMap<String, String> nodeMap = new HashMap<String, String>();

		nodeMap.put("Node1", "");
		nodeMap.put("Node2", "");
		nodeMap.put("Node3", "");
		// FA10384 returns the event banners; the listener uses only the first one to drive the
		// countdown area.
		task.execute("FA10384", mClientVersion, nodeMap,
				F10384Response.class, Banner.class, "Banners");
	}

	TaskCommonListener iTaskListenerGetActivities = new TaskCommonListener() {

		@Override
		public String getName() {
			return "";
		}

		@Override
		public void onProgressUpdate(AsyncTask<Object, Integer, Object> task,
				Integer... param) {
			int total = param[0];
			int current = param[1];
			if (current > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (total > 0 && total == current) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onPreExecute(AsyncTask<Object, Integer, Object> task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(AsyncTask<Object, Integer, Object> task,
				Object result) {
			dismissAllDialogs();
			try {
				@SuppressWarnings("unchecked")
				Map<String, Object> returnMap = (Map<String, Object>) task
						.get();
				RspInfo rspInfo = (RspInfo) returnMap.get("rspInfo");
				if ("0000".equals(rspInfo.getRspCode())) {
					F10384Response f10384Response = (F10384Response) returnMap
							.get("rspBean");
					List<Banner> bannerList = f10384Response.getBannerList();

					// Only the first banner counts, and its times are compared against the
					// server's sysTime rather than the device clock. An unparsable time leaves the
					// area unchanged.
					boolean isShowIamge = false;
					if (null != bannerList && bannerList.size() > 0) {
						final Banner banner = bannerList.get(0);
						if (!TextUtils.isEmpty(banner.getSysTime())
								&& !TextUtils.isEmpty(banner.getStartTime())
								&& !TextUtils.isEmpty(banner.getEndTime())) {
							Date sysDate = DateUtil.StringToDate(
									banner.getSysTime(), "yyyy-MM-dd HH:mm:ss");
							Date startDate = DateUtil.StringToDate(
									banner.getStartTime(), "yyyy-MM-dd HH:mm:ss");
							Date endDate = DateUtil.StringToDate(
									banner.getEndTime(), "yyyy-MM-dd HH:mm:ss");
							if (sysDate != null && startDate != null && endDate != null) {

								// Start in the future: count down to the start. Example: sys
								// 10:00:00 and start 10:05:00 give start(300000) ms. Strictly
								// between start and end: start(0). Otherwise, including a time
								// equal to start or end, the area is hidden.
								if (startDate.getTime() - sysDate.getTime() > 0) {
									isShowIamge = true;
									activityLayout.setVisibility(View.VISIBLE);
									mCvCountdownView.start(startDate.getTime() - sysDate.getTime());
								} else {
									if (endDate.getTime() - sysDate.getTime() > 0
											&& sysDate.getTime() - startDate.getTime() > 0) {
										isShowIamge = true;
										activityLayout.setVisibility(View.VISIBLE);
										mCvCountdownView.start(0);
									} else {
										activityLayout.setVisibility(View.GONE);
									}
								}

								// The icon appears only for a visible event with a non-empty icon
								// URL.
								if (isShowIamge && !TextUtils.isEmpty(banner.getIconUrl())) {
									activityIv.setVisibility(View.VISIBLE);
									DisplayImageOptions options = new DisplayImageOptions.Builder()
											.cacheInMemory(true).cacheOnDisk(true)
											.considerExifParams(true).build();
									ImageLoader.getInstance().displayImage(
											banner.getIconUrl(), activityIv,
											options);
								} else {
									activityIv.setVisibility(View.GONE);
								}
								// The click listener is attached only for a visible event with a
								// redirect URL, and opens ActivityBuyGoods with that URL.
								if (isShowIamge && !TextUtils.isEmpty(banner.getRedirUrl())) {
									activityIv.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											Intent intent = new Intent();
											intent.putExtra("url",
													banner.getRedirUrl());
											go(ActivityBuyGoods.class, intent);

										}
									});
								}
							}
						}

					}
				}
			} catch (Throwable e) {
				// Any failure while reading the result is printed and leaves the countdown area as
				// it was.
				e.printStackTrace();
			}
		}

		@Override
		public void onCancelled(AsyncTask<Object, Integer, Object> task) {
		}
	};
}
