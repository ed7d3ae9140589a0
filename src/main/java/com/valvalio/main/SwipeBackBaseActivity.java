/*
 * Base activity for the app's screens, built on the swipe-back library. onCreate registers the
 * activity with AppManager, records the screen size in static fields, and sets up the shared
 * BusinessHandler and the ImageLoader singleton. The first onStart of each instance does some
 * layout work: it makes the status bar translucent, turns swipe-back on or off by screen type, and
 * adds a press-darkening listener to the buttons found by walking the window's view tree. The
 * dialog helpers keep each open dialog in a field, so dismissAllDialogs can close them on destroy
 * and when a task starts or ends. The class also has double-press exit, navigation with
 * transitions, response-code messages and avatar loading.
 */
package com.valvalio.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.valvalio.data.flowplatform.ItemListBean;
import com.valvalio.main.flowassistant.ActivityBuyFlowSuccess;
import com.valvalio.main.flowassistant.ActivityChoosePayMode;
import com.valvalio.main.flowassistant.ActivityGiveFlowToCloseFriendSuccess;
import com.valvalio.main.flowassistant.ActivityGiveFlowToFriendAccountSuccess;
import com.valvalio.main.flowassistant.ActivityHelp;
import com.valvalio.main.flowassistant.ActivityHomePage;
import com.valvalio.main.flowassistant.ActivityMyOrder;
import com.valvalio.main.flowassistant.ActivityPersonalCenter;
import com.valvalio.main.flowassistant.ActivityRegisterSuccess;
import com.valvalio.main.flowassistant.ActivityShareFlowSuccess;
import com.valvalio.main.flowassistant.ActivityShowWelcomePage;
import com.valvalio.main.flowassistant.ActivityWelcome;
import com.valvalio.main.flowassistant.R;
import com.valvalio.main.flowassistant.TabHostActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskListener;
import com.valvalio.tools.utils.Debug;
import com.valvalio.view.progress.MyProgressDialog;
import com.valvalio.view.progress.MyProgressDialogSpinner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * HandlerLeak covers the anonymous Handler in mHandler, and InlinedApi covers the translucent
 * status flag used in setStatusBar.
 */
@SuppressLint({ "HandlerLeak", "InlinedApi" })
public class SwipeBackBaseActivity extends SwipeBackActivity {

	/** 动画模式 */
	public static int animationMode = 1;
	/** 屏幕宽度 */
	public static int ScreenWidth = 0;
	/** 屏幕高度 */
	public static int ScreenHeight = 0;
	/** 接到推送消息之后，关闭自身这个Activity的广播标识 */
	public final static String BroadcastCloseSelf = "NewPushMailToBroadcastCloseSelf";
	/** SpinnerDialog */
	public MyProgressDialogSpinner progressDialogSpinner;
	/** MyProgressDialog */
	public MyProgressDialog progressDialog;
	// Set in onCreate from the singleton; setPersonImg reads its image key/value list.
	public BusinessHandler businessHandler;
	// Holds the alert from the most recent showOk or showYesNo call; each new alert replaces the
	// reference, so dismissAllDialogs reaches only the latest one.
	AlertDialog mAlertDialog = null;
	protected ProgressDialog mProgressDialog = null;
	// Guards the one-time setup in onStart, so the view-tree walk and listener attachment run only
	// on the first start of this instance.
	private Boolean isRun = false;
	private SwipeBackLayout mSwipeBackLayout;
	// True during the two seconds after a first exit() call; mHandler clears it.
	boolean isExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 把activity放入application栈中管理
		AppManager.getAppManager().addActivity(this);
		// The same BusinessHandler instance is shared by every activity, so the application
		// context set below stays set for all later screens.
		businessHandler = BusinessHandler.getInstance();
		// 获取屏幕分辨率宽高数据
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		// Static, so each newly created activity overwrites these values and every screen reads
		// the latest ones; showProgressDialogSpinner uses the height for its bottom offset.
		ScreenWidth = display.getWidth();
		ScreenHeight = display.getHeight();

		// Any Throwable from this setup is swallowed, so activity creation goes on even if the
		// image loader or business init fails.
		try {
			// The application context is set only once; later activities find it already there.
			if (businessHandler.applicationContext == null) {
				businessHandler.setApplicationContext(getApplicationContext());
			}
			// ImageLoader must be initialized before displayImage in setPersonImg; the isInited
			// check stops a second init when more activities are created.
			if (!ImageLoader.getInstance().isInited()) {
				ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
			}
			// init runs on every activity creation, not only the first.
			businessHandler.init();
		} catch (Throwable e) {
		}
	}

	@Override
	protected void onStart() {

		// The layout from setContentView in onCreate already exists here, so setStatusBar can pad
		// its root and the button search can find the buttons.
		if (!isRun) {
			setStatusBar(this);
			setSwipBackLayout();
			setBtnOnTouch();
			isRun = true;
		}
		super.onStart();
	}

	/** Btn 触摸背景变色 */
	private void setBtnOnTouch() {

		// Matches only views whose class is exactly Button, since the filter compares with
		// getClass().equals; Button subclasses and views added after this first start get no
		// listener.
		List<View> buttonList = getAllChildViews(Button.class);
		for (View v : buttonList) {
			if (v instanceof Button) {
				Button btn = (Button) v;
				btn.setOnTouchListener(BtnOnTouchListener);
			}
		}
	}

	@Override
	public void onBackPressed() {

		// On the screens listed here, back does nothing at all, because neither super nor finish
		// is called; every other screen closes with the swipe-back slide-out animation.
		if (!(this instanceof ActivityHomePage)
				&& !(this instanceof ActivityMyOrder)
				&& !(this instanceof ActivityPersonalCenter)
				&& !(this instanceof ActivityGiveFlowToFriendAccountSuccess)
				&& !(this instanceof ActivityGiveFlowToCloseFriendSuccess)
				&& !(this instanceof ActivityRegisterSuccess)
				&& !(this instanceof ActivityBuyFlowSuccess)
				&& !(this instanceof ActivityShareFlowSuccess)
				&& !(this instanceof ActivityChoosePayMode)) {

			scrollToFinishActivity();
		}
	}

	/** 设置划动关闭Activity */
	private void setSwipBackLayout() {

		// The empty branch keeps swipe-back enabled; only the listed screens reach
		// setSwipeBackEnable(false).
		if (!(this instanceof TabHostActivity)
				&& !(this instanceof ActivityWelcome)
				&& !(this instanceof ActivityHomePage)
				&& !(this instanceof ActivityMyOrder)
				&& !(this instanceof ActivityPersonalCenter)
				&& !(this instanceof ActivityGiveFlowToFriendAccountSuccess)
				&& !(this instanceof ActivityGiveFlowToCloseFriendSuccess)
				&& !(this instanceof ActivityRegisterSuccess)
				&& !(this instanceof ActivityBuyFlowSuccess)
				&& !(this instanceof ActivityShareFlowSuccess)
				&& !(this instanceof ActivityChoosePayMode)
				&& !(this instanceof ActivityShowWelcomePage)
				&& !(this instanceof ActivityHelp)) {
		} else {
			setSwipeBackEnable(false);
		}

		// Edge tracking is set on every screen, including those with swipe disabled; only a drag
		// from the left edge can start the gesture.
		mSwipeBackLayout = getSwipeBackLayout();
		int edgeFlag = SwipeBackLayout.EDGE_LEFT;
		mSwipeBackLayout.setEdgeTrackingEnabled(edgeFlag);
	}

	/** 设置透明状态栏，并为内容留出状态栏高度 */
	public void setStatusBar(Activity activity) {

		// API 19 is the first level with FLAG_TRANSLUCENT_STATUS; on older systems the window and
		// padding are left unchanged.
		if (Build.VERSION.SDK_INT >= 19) {
			// The first child of the content frame is the root of the layout set by
			// setContentView; it is null if no layout was set, hence the null check below.
			View contentView = ((ViewGroup) activity
					.findViewById(android.R.id.content)).getChildAt(0);
			activity.getWindow()
					.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			if (!(activity instanceof TabHostActivity)
					&& !(activity instanceof ActivityShowWelcomePage)
					&& contentView != null) {
				// setPadding also sets left, right and bottom to 0, so any padding the layout root
				// declared is replaced. The top padding keeps content below the translucent bar,
				// while the two excluded screens draw under it.
				contentView.setPadding(0, getStatusBarHeight(), 0, 0);
			}
		}
	}

	/** 获取状态栏高度 */
	private int getStatusBarHeight() {

		int result = 0;
		// Looks up the platform dimension by name; if it is not found, the result stays 0 and no
		// top padding is added.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// Builds but does not show the dialog, and stores it in progressDialog so
	// progressDialogDismiss and showUpdateProgress can reach it; a null title or message leaves
	// the dialog's defaults.
	protected MyProgressDialog builderProgressDialog(String title,
			String message, int style, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {

		progressDialog = new MyProgressDialog(this);
		progressDialog.setProgressStyle(style);
		if (title != null) {
			progressDialog.setTitle(title);
		}
		if (message != null) {
			progressDialog.setMessage(message);
		}

		progressDialog.setCancelable(cancelable);
		if (cancelListener != null) {
			progressDialog.setOnCancelListener(cancelListener);
		}

		return progressDialog;
	}

	@Override
	protected void onDestroy() {

		// Dialogs still shown when the activity is destroyed would leak their window; exceptions
		// are printed so that super.onDestroy still runs.
		try {
			dismissAllDialogs();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onDestroy();
	}

	// Stores the new spinner in progressDialogSpinner before returning it, replacing any earlier
	// reference.
	protected MyProgressDialogSpinner builderProgressDialogSpinner(
			String message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {

		progressDialogSpinner = new MyProgressDialogSpinner(this);
		if (message != null) {
			progressDialogSpinner.setMessage(message);
		}

		progressDialogSpinner.setCancelable(cancelable);
		if (cancelListener != null) {
			progressDialogSpinner.setOnCancelListener(cancelListener);
		}

		return progressDialogSpinner;
	}

	// Same as the overload above, but passes a theme to the spinner's constructor.
	protected MyProgressDialogSpinner builderProgressDialogSpinner(
			String message, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener, int theme) {

		progressDialogSpinner = new MyProgressDialogSpinner(this, theme);
		if (message != null) {
			progressDialogSpinner.setMessage(message);
		}

		progressDialogSpinner.setCancelable(cancelable);
		if (cancelListener != null) {
			progressDialogSpinner.setOnCancelListener(cancelListener);
		}

		return progressDialogSpinner;
	}

	// The dialog cannot be cancelled with back, so pressing the single button is the only way to
	// close it apart from dismissAllDialogs.
	public void showOkAlertDialog(String title, String message,
			DialogInterface.OnClickListener onOkClickListener) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton("确定", onOkClickListener);
		// show() builds and displays its own dialog, and that is the one kept in mAlertDialog.
		alertDialogBuilder.create();
		mAlertDialog = alertDialogBuilder.show();
	}

	// Closes only the MyProgressDialog field; dismissAllDialogs calls this to cover the fourth
	// kind of dialog.
	protected void progressDialogDismiss() {

		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	// This overload shows a title with no message body.
	public void showYesNoAlertDialog(String title,
			DialogInterface.OnClickListener onYesClickListener,
			DialogInterface.OnClickListener onNoClickListener) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(title);
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton("确定", onYesClickListener);
		alertDialogBuilder.setNegativeButton("取消", onNoClickListener);
		alertDialogBuilder.create();
		mAlertDialog = alertDialogBuilder.show();
	}

	/** 重载方法 */
	public void showYesNoAlertDialog(String message, String oklabel,
			String cancelLabel,
			DialogInterface.OnClickListener onYesClickListener,
			DialogInterface.OnClickListener onNoClickListener) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("提示");
		alertDialogBuilder.setMessage(message);
		alertDialogBuilder.setCancelable(false);

		if (onYesClickListener != null) {
			alertDialogBuilder.setPositiveButton(oklabel, onYesClickListener);
		}

		if (onNoClickListener != null) {
			alertDialogBuilder
					.setNegativeButton(cancelLabel, onNoClickListener);
		}

		alertDialogBuilder.create();
		mAlertDialog = alertDialogBuilder.show();
	}

	// Clears every field after dismissing, so a second call, or a later call from
	// SimpleTaskListener, finds nothing to close.
	public void dismissAllDialogs() {

		if (mAlertDialog != null) {
			mAlertDialog.dismiss();
		}

		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}

		if (progressDialogSpinner != null) {
			progressDialogSpinner.dismiss();
		}

		progressDialogSpinner = null;
		mAlertDialog = null;
		mProgressDialog = null;
		progressDialogDismiss();
	}

	// The local variable shadows the field and is copied into it only after show(); the cancel
	// listener is attached only when the dialog is cancelable.
	public void showProgressDialog(String title, String message,
			boolean isCancel, final DialogInterface.OnCancelListener onCancelListener) {

		ProgressDialog mProgressDialog = new ProgressDialog(this);
		if (title != null) {
			mProgressDialog.setTitle(title);
		}
		if (message != null) {
			mProgressDialog.setMessage(message);
		}

		mProgressDialog.setCancelable(isCancel);
		// 响应Back键
		if (onCancelListener != null && isCancel) {
			mProgressDialog.setOnCancelListener(onCancelListener);
		}

		mProgressDialog.show();
		SwipeBackBaseActivity.this.mProgressDialog = mProgressDialog;
	}

	// Overwrites progressDialog, so an earlier MyProgressDialog still on screen is no longer
	// reachable by progressDialogDismiss.
	public void showProgressDialog(String title, String message, int style,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {

		progressDialog = builderProgressDialog(title, message, style,
				cancelable, cancelListener);
		progressDialog.show();
	}

	/**
	 * 创建弹出窗体(相对应的activity文件可以设置自定义窗体显示格式)
	 *
	 * @param message
	 * @param isBottom
	 * @param cancelable
	 * @param cancelListener
	 */
	public void showProgressDialogSpinner(String message, boolean isBottom,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {

		// With isBottom, setPosition gets 0 and a quarter of the screen height; for example, a
		// height of 1280 gives 320.
		progressDialogSpinner = builderProgressDialogSpinner(message,
				cancelable, cancelListener);
		if (isBottom) {
			progressDialogSpinner.setPosition(0, ScreenHeight / 4);
		}
		progressDialogSpinner.setMessage(message);
		progressDialogSpinner.show();
	}

	public void showProgressDialogSpinner(String message, boolean isBottom,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener,
			int theme) {

		progressDialogSpinner = builderProgressDialogSpinner(message,
				cancelable, cancelListener, theme);
		if (isBottom) {
			progressDialogSpinner.setPosition(0, ScreenHeight / 4);
		}
		progressDialogSpinner.setMessage(message);
		// A failure to show the spinner is printed instead of being thrown to the caller, such as
		// SimpleTaskListener.onPreExecute.
		try {
			progressDialogSpinner.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setProgressDialogMessage(String message) {

		if (progressDialog != null) {
			progressDialog.setMessage(message);
		}
	}

	public void setProgressDialogSpinnerMessage(String message) {

		if (progressDialogSpinner != null) {
			progressDialogSpinner.setMessage(message);
		}
	}

	// Calls with total 0 or less are ignored; otherwise the received count is set as progress and
	// total as the maximum, for example 300 of 1000.
	public void showUpdateProgress(int total, int received) {

		if (progressDialog != null) {
			if (total > 0) {
				progressDialog.setProgress(received);
				progressDialog.setMax(total);
			}
		}
	}

	public void log(String string) {

		Debug.log(string);
	}

	public void showToast(String message) {

		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	// rspCode must not be null, because equalsIgnoreCase is called on it; any code not listed,
	// including the empty string, falls through to rspcode_9999.
	public String getErrorMessage(String rspCode) {

		String str;
		if (rspCode.equalsIgnoreCase("0001")) {
			str = getString(R.string.rspcode_0001);
		} else if (rspCode.equalsIgnoreCase("0002")) {
			str = getString(R.string.rspcode_0002);
		} else if (rspCode.equalsIgnoreCase("0003")) {
			str = getString(R.string.rspcode_0003);
		} else if (rspCode.equalsIgnoreCase("0004")) {
			str = getString(R.string.rspcode_0004);
		} else if (rspCode.equalsIgnoreCase("0005")) {
			str = getString(R.string.rspcode_0005);
		} else if (rspCode.equalsIgnoreCase("0006")) {
			str = getString(R.string.rspcode_0006);
		} else if (rspCode.equalsIgnoreCase("0007")) {
			str = getString(R.string.rspcode_0007);
		} else if (rspCode.equalsIgnoreCase("0008")) {
			str = getString(R.string.rspcode_0008);
		} else if (rspCode.equalsIgnoreCase("0009")) {
			str = getString(R.string.rspcode_0009);
		} else if (rspCode.equalsIgnoreCase("0010")) {
			str = getString(R.string.rspCode_0010_dataError);
		} else if (rspCode.equalsIgnoreCase("10007")) {
			str = getString(R.string.rspcode_neterror_host);
		} else if (rspCode.equalsIgnoreCase("10008")) {
			str = getString(R.string.rspcode_neterror);

		} else if (rspCode.equalsIgnoreCase("10009")) {
			str = getString(R.string.rspcode_10009_noexsit_version);
		} else if (rspCode.equalsIgnoreCase("10010")) {
			str = getString(R.string.rspcode_10010_noexsit_version_url);
		} else {
			str = getString(R.string.rspcode_9999);
		}
		return str;
	}

	/** 界面退出处理 */
	public void exit() {

		// First call: shows a toast and schedules message 0 for 2000 ms later, which resets
		// isExit. A second call before then takes the else branch and exits.
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			// 利用handler延迟发送更改状态信息
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			// Brings the home screen forward, finishes every activity AppManager tracks, and then
			// ends the process; killProcess follows System.exit in case the process is still
			// alive.
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			AppManager.getAppManager().finishAllActivity();
			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	// Created with the constructing thread's looper, which during field initialization of an
	// activity is the main thread; any message it receives resets isExit.
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/** 退出 */
	public void isExit() {
		// Yes sends the BroadcastCloseSelf action; MyBroadcastReceiver, once registered for it,
		// finishes its activity.
		DialogInterface.OnClickListener onYesClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				Intent i = new Intent(BroadcastCloseSelf);
				sendBroadcast(i);
			}
		};

		// The listener does nothing itself; pressing the button still closes the dialog.
		DialogInterface.OnClickListener onNoClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				return;
			}
		};

		// Uses the six-argument overload, so the info_title string becomes the dialog title.
		showYesNoAlertDialog(getString(R.string.info_title),
				getString(R.string.exit_text), getString(R.string.exit),
				getString(R.string.button_cancel), onYesClickListener,
				onNoClickListener);
	}

	/** 重载方法 */
	public void showYesNoAlertDialog(String title, String message,
			String oklabel, String cancelLabel,
			DialogInterface.OnClickListener onYesClickListener,
			DialogInterface.OnClickListener onNoClickListener) {

		// Like the other dialog helpers, this overload stores the dialog in
		// mAlertDialog, so dismissAllDialogs closes it.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// 设置标题栏
		alertDialogBuilder.setTitle(title);
		// 设置显示的文本
		alertDialogBuilder.setMessage(message);
		// Unlike the five-argument overload, both buttons are always added, even with null
		// listeners.
		alertDialogBuilder.setCancelable(false);
		alertDialogBuilder.setPositiveButton(oklabel, onYesClickListener);
		alertDialogBuilder.setNegativeButton(cancelLabel, onNoClickListener);
		alertDialogBuilder.create();
		mAlertDialog = alertDialogBuilder.show();
	}

	// A null intent is replaced with a new one; an intent that is passed in keeps its extras, but
	// its target class is overwritten. The only difference from back() is the transition
	// animation.
	public void go(Class<?> clazz, Intent intent) {
		if (intent == null) {
			intent = new Intent();
		}
		intent.setClass(this, clazz);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_right);
	}

	public void back(Class<?> clazz, Intent intent) {
		if (intent == null) {
			intent = new Intent();
		}
		intent.setClass(this, clazz);
		startActivity(intent);
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}

	// A single listener instance is shared by all buttons, so its drawable field holds the
	// background of the last button pressed down.
	public View.OnTouchListener BtnOnTouchListener = new View.OnTouchListener() {

		Drawable drawable;

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// The MULTIPLY filter with gray darkens the background while the finger is down.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// 设置变暗
				if (v.getBackground() != null
						&& v.getBackground() instanceof Drawable) {
					drawable = v.getBackground();
					drawable.setColorFilter(Color.GRAY,
							PorterDuff.Mode.MULTIPLY);
				}
			}

			else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				// 去除变暗
				if (drawable != null && v.getBackground() instanceof Drawable) {
					drawable.clearColorFilter();
				}
			}

			// Returning false does not consume the event, so the button's own click handling still
			// runs.
			return false;
		}
	};

	// Meant for views that subclasses attach it to; it replaces the background with light gray on
	// down and with the white color resource on up or cancel, losing any background drawable the
	// view had.
	protected View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// 设置变暗
				v.setBackgroundColor(Color.rgb(217, 217, 217));
			}

			else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				// 去除变暗
				v.setBackgroundColor(getResources()
						.getColor(R.color.white));
			}

			return false;
		}
	};

	/** 获得当前界面中所有的View */
	public List<View> getAllChildViews() {

		// Starts from the decor view, so the list also includes the window's own frame views, not
		// only the layout set with setContentView.
		View view = this.getWindow().getDecorView();
		return getAllChildViews(view);
	}

	// 此方法用来装载当前layout里面的所有View （包含ViewGroup）
	private List<View> getAllChildViews(View view) {

		// Depth-first, pre-order: each child is added before its descendants; a view that is not a
		// ViewGroup gives an empty list.
		List<View> allchildren = new ArrayList<View>();
		if (view instanceof ViewGroup) {
			ViewGroup vp = (ViewGroup) view;
			for (int i = 0; i < vp.getChildCount(); i++) {
				View viewchild = vp.getChildAt(i);
				allchildren.add(viewchild);
				// 再次 调用本身（递归）
				allchildren.addAll(getAllChildViews(viewchild));
			}
			return allchildren;
		}
		return allchildren;

	}

	// The class is matched exactly by the recursive helper, so subclasses of T are not returned.
	protected List<View> getAllChildViews(Class<?> T) {
		View view = this.getWindow().getDecorView();
		return getAllChildViews(view, T);
	}

	private List<View> getAllChildViews(View parent, Class<?> T) {

		List<View> allchildren = new ArrayList<View>();
		if (parent instanceof ViewGroup) {
			ViewGroup vp = (ViewGroup) parent;
			for (int i = 0; i < vp.getChildCount(); i++) {
				View viewchild = vp.getChildAt(i);
				// Non-matching views are still searched, so a matching view nested inside a
				// non-matching ViewGroup is found.
				if (viewchild.getClass().equals(T)) {
					allchildren.add(viewchild);
				}
				// 再次 调用本身（递归）
				allchildren.addAll(getAllChildViews(viewchild, T));
			}
			return allchildren;
		}
		return allchildren;
	}

	// An inner class, so it uses the enclosing activity's dialog helpers and shows the connecting
	// spinner only while a task runs.
	public class SimpleTaskListener implements TaskListener {

		String taskListenerName = "SimpleTaskListener";
		Boolean isShowProgressDialog = true;

		public SimpleTaskListener(String taskListenerName) {
			this.taskListenerName = taskListenerName;
		}

		public SimpleTaskListener(String taskListenerName,
				Boolean isShowProgressDialog) {
			this.taskListenerName = taskListenerName;
			this.isShowProgressDialog = isShowProgressDialog;
		}

		@Override
		public String getName() {

			return taskListenerName;
		}

		@Override
		public void onPreExecute(GenericTask task) {

			// Closes any dialog already open in this activity before the spinner appears, so the
			// spinner replaces them instead of stacking on them.
			dismissAllDialogs();
			if (isShowProgressDialog) {
				// The spinner is bottom-offset, cannot be cancelled with back (so the empty cancel
				// listener is never called) and uses R.style.dialog.
				showProgressDialogSpinner(
						SwipeBackBaseActivity.this.getString(R.string.connecting),
						true, false, new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
					}
				}, R.style.dialog);
			}

		}

		@Override
		public void onPostExecute(GenericTask task, String result) {

			// Dismisses every dialog of the activity, including any alert shown while the task
			// ran.
			dismissAllDialogs();

		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... values) {

			if (isShowProgressDialog) {
				// values must hold at least two Integers, total then current. For example, total
				// 100 with current 40 shows data_loading, and current 100 then switches to
				// data_parsing.
				int total = ((Integer) values[0]).intValue();
				int current = ((Integer) values[1]).intValue();
				if (current > 0) {
					setProgressDialogSpinnerMessage(SwipeBackBaseActivity.this
							.getString(R.string.data_loading));
				}
				if (total > 0) {
					if (total == current) {
						setProgressDialogSpinnerMessage(SwipeBackBaseActivity.this
								.getString(R.string.data_parsing));
					}
				}
			}

		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	}

	/** 根据图片Key设置用户头像信息 */
	public void setPersonImg(String Key, ImageView iv) {

		// Does nothing when the image list is null or empty, or when the key is not found; Key
		// must not be null.
		if ((businessHandler.mPeresonImgList != null)
				&& (businessHandler.mPeresonImgList.size() > 0)) {
			String mValue = getPeresonImgListValue(Key);
			if (!mValue.equals("-1")) {
				// Results are cached in memory and on disk, so repeated calls for the same URI
				// avoid reloading it.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisk(true)
						.considerExifParams(true).build();
				ImageLoader.getInstance().displayImage(mValue, iv, options);
			}
		}
	}

	/** 根据图片Key获取图片Value */
	private String getPeresonImgListValue(String Key) {

		// The first item whose key matches wins; "-1" is returned when no item matches.
		String mValue = "-1";
		for (ItemListBean item : businessHandler.mPeresonImgList) {
			if (Key.equals(item.getItemKey())) {
				mValue = item.getItemValue();
				break;
			}
		}

		return mValue;
	}

	// Empty in this class; a subclass override supplies any behaviour.
	protected void disptchResume() {

	}

	// Finishes the activity that created it on any intent it receives, whatever the action.
	class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {

			finish();
		}

	}

}
