/*
 * Runs the startup screen. After a first-launch check, it asks the server for the newest client
 * version and may offer or force an update. It then either logs in with stored credentials or goes
 * straight to the banner and transfer-switch queries. Each network call is an asynchronous task
 * whose listener starts the next step, so control passes from listener to listener. Three Boolean
 * flags record which parallel queries have finished, and the last one to finish opens the next
 * screen. That screen is the advertisement page only when a cached ad's display window covers the
 * current time.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvalio.data.flowplatform.RspInfo;
import com.valvalio.data.rsp.F10394Response;
import com.valvalio.main.ActivityAdvertisement;
import com.valvalio.main.BusinessHandler;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.net.NetUtil;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskCommonListener;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.task.flowplatform.TaskCommon;
import com.valvalio.task.flowplatform.TaskGetAccountBook;
import com.valvalio.task.flowplatform.TaskGetBuyFlowList;
import com.valvalio.task.flowplatform.TaskLoginFlowPlatForm;
import com.valvalio.tools.utils.DateUtil;
import com.valvalio.tools.utils.SharedPreUtil;
import com.valvalio.tools.utils.TextHelper;
import com.valvalio.tools.utils.ToolsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Uses the inherited businessHandler as state shared between tasks: the stored account, the login
 * response, the last response info shown in error dialogs, and the client version copied into
 * every query.
 */
public class ActivityWelcome extends SwipeBackBaseActivity {
	private Drawable backgrounddrawable;
	private RelativeLayout loading_realative;
	private Handler mHandler;

	/**
	 * Set to true only by the flow-book listener on success. goAppHomeActivityNoLoad checks it
	 * together with the other two flags, so all three must be set before the logged-in path leaves
	 * this screen.
	 */
	private Boolean doTaskFlowBook = false; // 标记是否能进行流量账本及码表查询
	/**
	 * Set to true only by the first banner listener on success. loginfinish checks it on both
	 * routes.
	 */
	private Boolean doTaskGetBannerUrl = false;// 标记是否能进行获取banner路径
	/**
	 * Set to true after the advertisement query returns, whatever its result, not when the switch
	 * query itself succeeds.
	 */
	private Boolean doTaskGetTransferSwitch = false;// 标记是否获取转让流量开关
	/**
	 * Starts as true and becomes false only in loginSelect's no-login branch. loginfinish reads it
	 * to choose between the three-flag gate and the two-flag gate.
	 */
	private Boolean isAutoLogin = true;// 是否自动登录

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		loading_realative = (RelativeLayout) findViewById(R.id.loading_realative);
		backgrounddrawable = getResources().getDrawable(R.drawable.loading);
		// The loading picture is shown as the background on every path, including the one that
		// leaves at once for the guide page.
		loading_realative.setBackgroundDrawable(backgrounddrawable);

		// 获取是否第一次启动的标志
		businessHandler.platFormUserConfig.getIsFirstStart(this);
		// getIsFirstStart fills mIsFirstStart as a side effect, so it must run before this read.
		// An unboxed null here would throw.
		Boolean mIsFirstStart = businessHandler.platFormUserConfig.mIsFirstStart;
		// 判断是否是第一次启动
		if (mIsFirstStart) {
			// 第一次启动进引导页
			this.go(ActivityShowWelcomePage.class, null);
			// Finishing here means no version check or login happens on a first launch. The guide
			// page takes over.
			finish();
		} else {
			// 网络设置
			if (NetUtil.checkNet(this)) {
				// 检查版本更新
				doTaskGetUpdateInfo();
			} else {
				// Without a network, nothing else can start, so the only way on is the OK button,
				// which closes the activity.
				showOkAlertDialog(getString(R.string.info_title), getString(R.string.alert_error_net), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						finish();
					}
				});
			}

		}

	}


	/**
	 * Reloads the stored account before checking it. It returns true only when the login name is
	 * non-empty, is not "-1" in any letter case, and both the remember-password and auto-login
	 * flags are set. Any other combination returns false.
	 */
	private Boolean isAutoLogin() {
		// 是否是自动登录，如果没有，则点击就登录，否则则清除账号信息
		businessHandler.platFormUserConfig.getUserAccount(this);
		if (!TextHelper.isEmpty(businessHandler.platFormUserConfig.mUserNameLogin) && !businessHandler.platFormUserConfig.mUserNameLogin.equalsIgnoreCase("-1")) {
			if (businessHandler.platFormUserConfig.mRememberPwd) {
				if (businessHandler.platFormUserConfig.mAutoLoginFlag) {
					return true;
				}
				return false;
			} else {
				return false;
			}

		}
		return false;
	}

	/**
	 * Waits one second on the main thread, then leaves through goAppHomeActivity with no flag
	 * checks.
	 */
	public void initView() { // 计时后进入主页
		mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Runs on the thread that created mHandler, here the main thread, so dismissing
				// dialogs and starting activities is allowed.
				goAppHomeActivity();
			}
		}, 1000);

	}

	public void goAppHomeActivity() {
		// Clears any spinner or alert before the screen changes, so no dialog outlives this
		// activity.
		dismissAllDialogs();
		// The ad page gets the five cached ad values straight from shared preferences. It opens
		// only if checkLoadAd finds a picture path and a current display window.
		if (checkLoadAd()) {// 广告
			Intent intent = new Intent();
			intent.setClass(this, ActivityAdvertisement.class);
			intent.putExtra("picurl", SharedPreUtil.query(this, "picurl"));
			intent.putExtra("adname", SharedPreUtil.query(this, "adname"));
			intent.putExtra("adtime", SharedPreUtil.query(this, "adtime"));
			intent.putExtra("adclickable", SharedPreUtil.query(this, "adclickable"));
			intent.putExtra("adurl", SharedPreUtil.query(this, "adurl"));
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent();
			intent.setClass(this, TabHostActivity.class);
			startActivity(intent);
			// The fade applies only to the direct home transition. The ad branch keeps the default
			// animation.
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			finish();
		}

	}

	/**
	 * Differs from goAppHomeActivity in two ways: it is gated on all three completion flags, and
	 * it passes isReLoad=1 to whichever screen it opens. A call that arrives before the last flag
	 * is set does nothing, so whichever listener finishes last triggers navigation.
	 */
	public void goAppHomeActivityNoLoad() {

		if (doTaskFlowBook && doTaskGetBannerUrl && doTaskGetTransferSwitch) {
			dismissAllDialogs();
			if (checkLoadAd()) {
				Intent intent = new Intent();
				intent.setClass(this, ActivityAdvertisement.class);
				intent.putExtra("picurl", SharedPreUtil.query(this, "picurl"));
				intent.putExtra("adname", SharedPreUtil.query(this, "adname"));
				intent.putExtra("adtime", SharedPreUtil.query(this, "adtime"));
				intent.putExtra("adclickable", SharedPreUtil.query(this, "adclickable"));
				intent.putExtra("adurl", SharedPreUtil.query(this, "adurl"));
				intent.putExtra("isReLoad", 1);
				startActivity(intent);
				finish();
			} else {
				Intent mIntent = new Intent(this, TabHostActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("isReLoad", 1);
				mIntent.putExtras(bundle);
				startActivity(mIntent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				finish();
			}
		}
	}

	/**
	 * Returns true only when a picture path is cached and both window times are stored. The
	 * current time must also lie strictly between them. For example, a start an hour ago and an
	 * end a day ahead gives true. A start still in the future, or an end already past, gives
	 * false.
	 */
	private boolean checkLoadAd() {
		boolean isLoadAd = false;
		try {
			String imageUrl = SharedPreUtil.query(this, "picurl");
			if (!TextUtils.isEmpty(imageUrl)) {
				Date now = new Date();
				String activeTimeStr = SharedPreUtil.query(this, "adactime");
				String invalidTimeStr = SharedPreUtil.query(this, "adinvtime");
				if (!TextUtils.isEmpty(activeTimeStr) && !TextUtils.isEmpty(invalidTimeStr)) {
					// Both times must match the yyyy-MM-dd HH:mm:ss pattern written by the ad
					// listener. A parse failure or null date lands in the catch below and leaves
					// the result false.
					Date activeTime = DateUtil.StringToDate(activeTimeStr, "yyyy-MM-dd HH:mm:ss");
					Date invalidTime = DateUtil.StringToDate(invalidTimeStr, "yyyy-MM-dd HH:mm:ss");
					if (now.after(activeTime) && now.before(invalidTime)) {
						isLoadAd = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isLoadAd;
	}

	/**自动登录功能，登陆凭据平台**/
	public void doLogin() {
		// The task is built before the checks but runs only when the network and version checks
		// both pass. Otherwise only a dialog appears, and its OK button just closes it.
		TaskLoginFlowPlatForm taskLoginFlowPlatForm = new TaskLoginFlowPlatForm(this);
		taskLoginFlowPlatForm.setListener(iTaskListenerLoginFlowPlatform);
		// 网络设置
		if (!NetUtil.checkNet(this)) {
			showOkAlertDialog(getString(R.string.info_title), getString(R.string.alert_error_net), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
				}
			});
		} else {
			// 应用版本号从包信息中取得
			String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
			// The client version is the third element of getPhoneInfo's array. It is also copied
			// into userConfig for the later queries that read it.
			if (TextHelper.isEmpty(mClientVersion)) {
				showOkAlertDialog(getString(R.string.info_title), getString(R.string.alert_set_version), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

					}
				});
			} else {
				businessHandler.userConfig.mClientVersion = mClientVersion;
				TaskParams params = new TaskParams();
				// Re-reads the account so the credentials sent match the values isAutoLogin just
				// checked.
				businessHandler.platFormUserConfig.getUserAccount(this);
				String user_name = businessHandler.platFormUserConfig.mUserNameLogin;
				String pass_wd = businessHandler.platFormUserConfig.mPassWdLogin;
				// LogType 3 is sent with the stored name and code, plus device identifiers and the
				// app version.
				params.put("LogType", "3");
				params.put("LoginName", user_name);
				params.put("Code", pass_wd);
				params.put("ClientIP", ToolsUtils.getLocalIpAddress(getApplicationContext()));

				params.put("DeviceId", ToolsUtils.getIMEI(getApplicationContext()));
				params.put("DeviceMac", ToolsUtils.getMac(getApplicationContext()));
				params.put("AppVersion", mClientVersion);
				taskLoginFlowPlatForm.execute(params);

			}
		}

	}


	/**
	 * 获取流量账本
	 */
	private void doTaskFlowBook() {
		// 应用版本号从包信息中取得
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		TaskGetAccountBook task = new TaskGetAccountBook(this);
		task.setListener(iTaskListenerFlowBook);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		// Needs the account id from a successful login, so it is called only from the login
		// listener's success branch.
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("ClientIP", mClientVersion);
		task.execute(params);
	}

	/**
	 * 图片列表查询
	 */
	public void doTaskGetBannerUrl() {
		// Asks for the FA_APP_BANNER_NEW dictionary in mode 0. Success sets the banner flag and
		// goes through loginfinish.
		TaskGetBuyFlowList task = new TaskGetBuyFlowList(this);
		task.setListener(iTaskListenerGetBuyFlowList);
		TaskParams params = new TaskParams();
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("DictName", "FA_APP_BANNER_NEW");
		params.put("ItemKey", "");
		params.put("Mode", "0");
		task.execute(params);
	}

	/**
	 * 图片列表查询2
	 */
	public void doTaskGetBannerUrl2() {
		// Sends the same request as doTaskGetBannerUrl but reports to a different listener. That
		// listener opens the home screen directly on success, with no flag checks. It is used
		// after a failed login.
		TaskGetBuyFlowList task = new TaskGetBuyFlowList(this);
		task.setListener(iTaskListenerGetBuyFlowList2);
		TaskParams params = new TaskParams();
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("DictName", "FA_APP_BANNER_NEW");
		params.put("ItemKey", "");
		params.put("Mode", "0");
		task.execute(params);
	}

	/**
	 * 获取最新版本及下载地址（10139）
	 */
	public void doTaskGetUpdateInfo() {
		// FA10139 returns the update list that iTaskListenerGetUpdateInfo2 reads from netData. The
		// version found here also seeds userConfig for every later query.
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		GeneralTask task = new GeneralTask(this);
		task.setListener(iTaskListenerGetUpdateInfo2);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ClientIP", mClientVersion);
		params.put("BizCode", "FA10139");
		params.put("Os", "ANDROID");
		params.put("XmlKey", "System");
		params.put("ParseMode", "1");
		task.execute(params);
	}


	/**
	 * Receives the login result. Success starts three queries at once, and their listeners meet at
	 * the completion flags. Failure wipes the stored account and falls back to the banner-only
	 * path.
	 */
	private TaskListener iTaskListenerLoginFlowPlatform = new TaskAdapter() {
		@Override
		public String getName() {
			return "login";
		}

		@Override
		public void onPreExecute(GenericTask task) {

			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, true, cc, R.style.dialog);

		}

		@Override
		public void onPostExecute(GenericTask task, final String result) {

			dismissAllDialogs();
			// Only the code "0000" counts as success. Any other value takes the failure branch.
			if (result.equals("0000")) {
				// 成功
				// 记录用户已经登录
				businessHandler.platFormUserConfig.isLogin = true;
				// The three calls return at once because each starts an asynchronous task. Their
				// order here does not fix the order in which they finish.
				doTaskFlowBook();
				doTaskGetBannerUrl();
				doTaskGetTransferSwitch();
			} else {
				try {
					// Clearing the stored account means the next launch does not try auto-login
					// with the rejected credentials. Any error here is swallowed so the message
					// dialog still appears.
					businessHandler.platFormUserConfig.clear(BusinessHandler.getInstance().applicationContext);
					businessHandler.clearFlowFlatfromData();

				} catch (Throwable e) {
					e.printStackTrace();
				}

				// The dialog text is the server's response info. Pressing OK starts the banner
				// query that leads home without logging in.
				showOkAlertDialog(getString(R.string.info_title), businessHandler.rspInfoBean.getRspInfo(), new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialogInterface, final int i) {
						doTaskGetBannerUrl2();
					}
				});
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			// param[0] is the total and param[1] the amount done. Any progress switches the text
			// to loading, and reaching the total switches it to parsing.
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
		public void onCancelled(GenericTask task) {
		}
	};

	/**
	 * Passed to every progress spinner here. Its onCancel is empty, so cancelling a spinner starts
	 * no extra action in this activity.
	 */
	DialogInterface.OnCancelListener cc = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(final DialogInterface dialog) {
		}
	};

	TaskListener iTaskListenerFlowBook = new TaskAdapter() {
		@Override
		public String getName() {
			return "流量账本";
		}

		@Override
		public void onPreExecute(GenericTask task) {

			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false, cc, R.style.dialog);

		}

		@Override
		public void onPostExecute(GenericTask task, final String result) {

			if ("0000".equals(result)) {
				doTaskFlowBook = true;
				// This sets only one of three flags. Navigation happens here only if the banner
				// and transfer-switch steps have already finished.
				goAppHomeActivityNoLoad();
			} else {// 服务器返回错误代码，提示重试
				showYesNoAlertDialog(businessHandler.rspInfoBean.getRspInfo(), getString(R.string.cmd_retry), getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

						// Retry reruns the same query with a new task. Cancel closes the activity.
						doTaskFlowBook();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						finish();
					}
				});
			}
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
		public void onCancelled(GenericTask task) {
		}
	};

	TaskListener iTaskListenerGetBuyFlowList = new TaskAdapter() {
		@Override
		public String getName() {
			return "码表查询";
		}

		@Override
		public void onPreExecute(GenericTask task) {

		}

		@Override
		public void onPostExecute(GenericTask task, final String result) {
			// No spinner is opened before this query, but dismissing here also removes one left by
			// a parallel task.
			dismissAllDialogs();
			if ("0000".equals(result)) {
				doTaskGetBannerUrl = true;
				// Goes through loginfinish because this listener serves both the logged-in path
				// and the no-login path.
				loginfinish();

			} else {// 服务器返回错误代码，提示重试
				showYesNoAlertDialog(businessHandler.rspInfoBean.getRspInfo(), getString(R.string.cmd_retry), getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						doTaskGetBannerUrl();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						finish();
					}
				});
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	TaskListener iTaskListenerGetBuyFlowList2 = new TaskAdapter() {
		@Override
		public String getName() {
			return "码表查询";
		}

		@Override
		public void onPreExecute(GenericTask task) {

		}

		@Override
		public void onPostExecute(GenericTask task, final String result) {
			dismissAllDialogs();
			if ("0000".equals(result)) {
				// Reached only after a failed login, so it opens the home screen without waiting
				// for any flag.
				goAppHomeActivity();
			} else {
				showYesNoAlertDialog(businessHandler.rspInfoBean.getRspInfo(), getString(R.string.cmd_retry), getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						doTaskGetBannerUrl2();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						finish();
					}
				});
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {

		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	TaskListener iTaskListenerGetUpdateInfo2 = new TaskAdapter() {
		@Override
		public String getName() {
			return "查询客户端当前版本及下载地址接口";
		}

		@Override
		public void onPreExecute(GenericTask task) {

		}

		@Override
		public void onPostExecute(GenericTask task, final String result) {
			if ("0000".equals(result)) {
				// Only the first list entry is read. An empty or null list, like a non-"0000"
				// result, skips the version check and goes to loginSelect.
				ArrayList<HashMap<String, String>> updateInfoList = businessHandler.netData.getUpdateInfoList();
				if (null != updateInfoList && updateInfoList.size() > 0) {
					final Uri uri = Uri.parse(updateInfoList.get(0).get("Url"));
					String mServerVersion = updateInfoList.get(0).get("Version");
					String mForceVersion = updateInfoList.get(0).get("ForceVersion");
					// IsForce is parsed as a float, so both "0" and "0.0" count as not forced.
					float mIsForce = Float.parseFloat(updateInfoList.get(0).get("IsForce"));
					String mLocalVersion = "0";
					int mUpdateMode = -1;
					// 获取软件版本号，
					try {
						PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
						// If the package lookup fails, the local version stays "0". compareVersion
						// then treats it as older than any real version.
						mLocalVersion = packageInfo.versionName;

					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					// Server fields and versionName are compared part by part, so "2.10" counts
					// as newer than "2.9". With IsForce 0, ForceVersion
					// 2.0 and Version 2.3, a local 2.1 gets the optional prompt. A local 2.0 is
					// forced, because the check is strictly greater. A local 2.3 goes straight on
					// to login.
					if (mIsForce == 0) {
						if (compareVersion(mLocalVersion, mForceVersion) > 0) {
							if (compareVersion(mLocalVersion, mServerVersion) < 0) {
								mUpdateMode = 0;
							}
						} else {
							mUpdateMode = 1;
						}

					} else {
						// Any non-zero IsForce forces the update, whatever the local version.
						mUpdateMode = 1;
					}
					if (mUpdateMode == 0) {
						// The optional prompt's confirm button opens the download address and
						// closes this screen. Its cancel button continues startup through
						// loginSelect.
						new AlertDialog.Builder(ActivityWelcome.this).setTitle("新版本提示").setMessage("当前有新版本V" + mServerVersion + "，是否更新").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								openUri(uri);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								loginSelect();
							}
						}).show();
					} else if (mUpdateMode == 1) {
						// The forced prompt gives no way forward. Both buttons end this activity,
						// one after opening the download address.
						new AlertDialog.Builder(ActivityWelcome.this).setTitle("新版本提示").setMessage("当前有新版本V" + mServerVersion + "，此版本为强制更新版本，请更新后再重新启动").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								openUri(uri);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								finish();
							}
						}).show();
					} else if (mUpdateMode == -1) {
						loginSelect();
					}
				} else {
					loginSelect();
				}
			} else {
				loginSelect();
			}

		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	/**
	 * Chooses between the login path and the banner-plus-switch path. Only the second path clears
	 * the isAutoLogin field, which changes how loginfinish gates navigation.
	 */
	private void loginSelect() {
		// 自动登录则登录凭据平台，否则直接查询banner及转让开关
		if (isAutoLogin()) {
			doLogin();
		} else {
			isAutoLogin = false;
			doTaskGetBannerUrl();
			doTaskGetTransferSwitch();
		}
	}

	/**
	 * On the login path, it defers to the three-flag gate. Otherwise only the banner and
	 * transfer-switch flags are needed, because no flow-book query runs without a login.
	 */
	private void loginfinish() {
		if (isAutoLogin) {
			goAppHomeActivityNoLoad();
		} else {
			if (doTaskGetBannerUrl && doTaskGetTransferSwitch) {
				goAppHomeActivity();
			}
		}
	}

	private void openUri(Uri uri) {
		// 建立新的intent
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
		finish();
	}

	/**
	 * Compares dot-separated versions part by part after trimming. A missing part counts as 0, so
	 * "1.2" equals "1.2.0". The result is the difference of the first unequal parts: "3.1" against
	 * "3.4" gives -3. A null version behaves like "0".
	 */
	static int compareVersion(String a, String b) {
		String[] pa = a == null ? new String[0] : a.trim().split("\\.");
		String[] pb = b == null ? new String[0] : b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int diff = versionPart(pa, i) - versionPart(pb, i);
			if (diff != 0) {
				return diff;
			}
		}
		return 0;
	}

	private static int versionPart(String[] parts, int i) {
		int n = 0;
		if (i < parts.length) {
			String p = parts[i];
			// Reads only the leading digits of a part, so "3beta" is 3 and "rc1" is 0. The digits
			// build up in int arithmetic, so a part longer than nine digits can wrap.
			for (int k = 0; k < p.length() && p.charAt(k) >= '0' && p.charAt(k) <= '9'; k++) {
				n = n * 10 + (p.charAt(k) - '0');
			}
		}
		return n;
	}


	/**
	 * 获取转让流量开关
	 */
	private void doTaskGetTransferSwitch() {
		// Asks for the FA_FLOW.BSS_TRANSFER_PLATFORM dictionary in mode 1. Both startup paths call
		// this, and the ad query follows it.
		TaskGetBuyFlowList task = new TaskGetBuyFlowList(this);
		task.setListener(iTaskListenerGetTransferSwitch);
		TaskParams params = new TaskParams();
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("DictName", "FA_FLOW.BSS_TRANSFER_PLATFORM");
		params.put("ItemKey", "");
		params.put("Mode", "1");
		task.execute(params);
	}

	TaskListener iTaskListenerGetTransferSwitch = new TaskAdapter() {
		@Override
		public String getName() {
			return "码表查询";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false, cc, R.style.dialog);

		}

		@Override
		public void onPostExecute(GenericTask task, final String result) {
			dismissAllDialogs();
			if ("0000".equals(result)) {
				// Transfer-switch success is not final. Its flag is set once the advertisement
				// query has returned, and loginfinish runs then.
				doTaskAdvertisement();
			} else {// 服务器返回错误代码，提示重试
				// A server error here stops progress until the user retries or cancels. Cancel
				// closes the activity.
				showYesNoAlertDialog(businessHandler.rspInfoBean.getRspInfo(), getString(R.string.cmd_retry), getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						doTaskGetTransferSwitch();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						finish();
					}
				});
			}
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
		public void onCancelled(GenericTask task) {
		}
	};

	/**
	 * 广告查询（FA10394）
	 */
	private void doTaskAdvertisement() {
		// The request carries only the client version and an empty node map. F10394Response is the
		// class the response bean is parsed into.
		String[] dstr = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = dstr[2];
		TaskCommon task = new TaskCommon(this);
		task.setListener(iTaskListenerAdvertisement);

		// 拼参数
		HashMap<String, String> nodeMap = new HashMap<String, String>();

		task.execute("FA10394", mClientVersion, nodeMap, F10394Response.class, null, "");
	}

	TaskCommonListener iTaskListenerAdvertisement = new TaskCommonListener() {
		@Override
		public String getName() {
			return "";
		}

		@Override
		public void onPreExecute(AsyncTask<Object, Integer, Object> task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false, cc, R.style.dialog);
		}

		@Override
		public void onPostExecute(AsyncTask<Object, Integer, Object> task, Object result) {
			dismissAllDialogs();
			try {
				@SuppressWarnings("unchecked")
				Map<String, Object> returnMap = (Map<String, Object>) task.get();

				RspInfo rspInfo = (RspInfo) returnMap.get("rspInfo");

				if ("0000".equals(rspInfo.getRspCode())) {
					F10394Response bean = (F10394Response) returnMap.get("rspBean");
					String imageUrl = bean.getBigImgUrl();
					if (!TextUtils.isEmpty(imageUrl)) {
						File sdCardDir = Environment.getExternalStorageDirectory();
						// The ad picture is cached in a flowVNet folder at the external storage
						// root. The folder is created on first use.
						String sdCardRootPath = sdCardDir.getPath() + File.separator + "flowVNet";
						File picDir = new File(sdCardRootPath);
						if (!picDir.exists()) {// 判断图片目录存不存在，如果不存在，则创建文件夹
							picDir.mkdir();
						}

						String activeTimeStr = SharedPreUtil.query(ActivityWelcome.this, "adactime");
						String invalidTimeStr = SharedPreUtil.query(ActivityWelcome.this, "adinvtime");
						// The window times are saved whenever they differ from the stored ones.
						// This happens before, and apart from, the picture download below.
						if (!TextUtils.isEmpty(bean.getActiveTime()) && !bean.getActiveTime().equals(activeTimeStr)) {// 保存广告生效时间
							SharedPreUtil.save(ActivityWelcome.this, "adactime", bean.getActiveTime());
						}

						if (!TextUtils.isEmpty(bean.getInactiveTime()) && !bean.getInactiveTime().equals(invalidTimeStr)) {// 保存广告失效时间
							SharedPreUtil.save(ActivityWelcome.this, "adinvtime", bean.getInactiveTime());
						}

						// The cache file is named after the last path segment of the image URL.
						// For example, a URL ending in /ad_01.png is stored as flowVNet/ad_01.png.
						String bitmapUrl = sdCardRootPath + File.separator + imageUrl.substring(imageUrl.lastIndexOf("/") + 1);// sdcard文件全路径
						final File bitmapFile = new File(bitmapUrl);
						// An existing file with that name counts as already cached. No download
						// starts, and the stored ad details stay as they are.
						if (!bitmapFile.exists()) {
							try {
								bitmapFile.createNewFile();// 创建文件,保存图片
							} catch (IOException e) {
								e.printStackTrace();
							}
							// The download runs asynchronously. The code below sets the transfer
							// flag without waiting for it, so a newly fetched picture is stored
							// for a later launch.
							ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String s, View view) {
								}

								@Override
								public void onLoadingFailed(String s, View view, FailReason failReason) {
									// Removes the empty placeholder, so a later launch sees no
									// file and tries the download again. Cancellation does the
									// same.
									bitmapFile.delete();
								}

								@Override
								public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
									// The file work runs on a separate thread so the loader
									// callback does not block on disk writes.
									new Thread() {
										@Override
										public void run() {
											try {
												// picurl holds the path of the previously cached
												// picture, which is deleted before the new one
												// replaces it.
												String oldPicPath = SharedPreUtil.query(ActivityWelcome.this, "picurl");// 删除原图片
												if (!TextUtils.isEmpty(oldPicPath)) {
													File oldPicFIle = new File(oldPicPath);
													if (oldPicFIle.exists()) {
														oldPicFIle.delete();
													}
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
											FileOutputStream fos;
											try {
												fos = new FileOutputStream(bitmapFile);
												// The bitmap is written as PNG. The quality value
												// has no effect on PNG output.
												bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);// 保存图片
												// The stored path is the local file, not the
												// download URL. checkLoadAd later tests this value
												// before showing the ad page.
												SharedPreUtil.save(ActivityWelcome.this, "picurl", bitmapUrl);
												SharedPreUtil.save(ActivityWelcome.this, "adname", bean.getAdName());
												// An empty ad-times string is saved when the server
												// sends none, so an old value does not carry over.
												if (!TextUtils.isEmpty(bean.getAdTimes())) {
													SharedPreUtil.save(ActivityWelcome.this, "adtime", bean.getAdTimes());
												} else {
													SharedPreUtil.save(ActivityWelcome.this, "adtime", "");
												}

												SharedPreUtil.save(ActivityWelcome.this, "adclickable", bean.getIsClickable());
												SharedPreUtil.save(ActivityWelcome.this, "adurl", bean.getAdUrl());
												fos.flush();
												fos.close();
											} catch (FileNotFoundException e) {
												e.printStackTrace();
											} catch (IOException e) {
												e.printStackTrace();
											}
										}
									}.start();

								}

								@Override
								public void onLoadingCancelled(String s, View view) {
									bitmapFile.delete();
								}
							});
						}
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
			// The ad is optional, so any response code or a failure above still moves on.
			doTaskGetTransferSwitch = true;
			// On the no-login path this may complete the two-flag gate. On the login path it is
			// one of the three flags goAppHomeActivityNoLoad waits for.
			loginfinish();
		}

		@Override
		public void onProgressUpdate(AsyncTask<Object, Integer, Object> task, Integer... param) {
			// These values come as Integer here, unlike the Object parameters in the other
			// listeners, so no cast is needed.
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
		public void onCancelled(AsyncTask<Object, Integer, Object> task) {
		}
	};
}
