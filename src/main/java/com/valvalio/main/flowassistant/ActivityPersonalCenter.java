/*
 * Runs the personal-centre screen of the flow app. It shows the account's total flow, real-name
 * and binding status, and whether a newer app version exists, all taken from the shared
 * businessHandler state. fillData recomputes these on every resume, so edits made on other screens
 * show up when the user returns. Clicks are routed through one onClick switch. That switch either
 * opens another screen or starts a network task, and each task's listener then reads its results
 * back from businessHandler. Avatar changes are applied locally before the server answers, and are
 * rolled back if the server rejects them.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.data.flowassistant.dialog.PersonImgDialog;
import com.valvalio.data.flowplatform.FlowBookBean;
import com.valvalio.data.flowplatform.RspInfo;
import com.valvalio.main.AppManager;
import com.valvalio.main.BusinessHandler;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskCommonListener;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.task.flowplatform.TaskCommon;
import com.valvalio.task.flowplatform.TaskGetBuyFlowList;
import com.valvalio.task.flowplatform.TaskGetFlowBill;
import com.valvalio.tools.utils.ToolsUtils;
import com.valvalio.view.dialog.FlowDetailDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityPersonalCenter extends SwipeBackBaseActivity implements
		View.OnClickListener {
	private TextView tv_flowTotalNum;
	/**
	 * Sum of the two totals below. All three are rebuilt from businessHandler.flowBookList on each
	 * fillData call.
	 */
	private int mFlowToalNum = 0;
	private int canNotGiveTotalFlownum = 0;
	private int canGiveTotalFlownum = 0;
	private ArrayList<HashMap<String, String>> userInfoList;
	private ArrayList<HashMap<String, String>> updateInfoList;
	/**
	 * Stays "0" if the package lookup in getLocal fails.
	 */
	private String mLocalVersion = "0";
	private ImageView iv_person_img;
	private PersonImgDialog mPersonImgDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center);
		init();

	}

	/**
	 * Runs once from onCreate. Every clickable row is sent to onClick, and the avatar drawn here
	 * is refreshed later only through setPersonImg calls.
	 */
	private void init() {
		((TextView) findViewById(R.id.tv_title)).setText("个人中心");
		findViewById(R.id.ll_logout).setOnClickListener(this);
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.ll_myOrder).setOnClickListener(this);
		findViewById(R.id.ll_realname).setOnClickListener(this);
		findViewById(R.id.ll_bindingTelnum).setOnClickListener(this);
		findViewById(R.id.ll_bindingEmail).setOnClickListener(this);
		findViewById(R.id.ll_password_manage).setOnClickListener(this);
		findViewById(R.id.ll_check_update).setOnClickListener(this);
		findViewById(R.id.ll_user_guide).setOnClickListener(this);
		findViewById(R.id.ll_about).setOnClickListener(this);
		findViewById(R.id.ll_flow_list).setOnClickListener(this);
		findViewById(R.id.ll_submit_suggestion).setOnClickListener(this);
		findViewById(R.id.iv_person_img).setOnClickListener(this);
		findViewById(R.id.ll_show_flow_detail).setOnClickListener(this);
		findViewById(R.id.ll_del_account).setOnClickListener(this);
		findViewById(R.id.ll_push_setting).setOnClickListener(this);

		TextView tv_user_id = (TextView) findViewById(R.id.tv_user_id);
		tv_user_id.setText(businessHandler.netData.getLoginRspBean()
				.getLoginName());
		tv_flowTotalNum = (TextView) findViewById(R.id.tv_flowTotalNum);
		iv_person_img = (ImageView) findViewById(R.id.iv_person_img);
		setPersonImg(businessHandler.loginRspBean.getUserPhotoFlag(),
				iv_person_img);

	}

	@Override
	protected void onResume() {
		// Called before super.onResume, so the labels are refreshed each time the screen becomes
		// visible again, for example after binding a phone number.
		fillData();
		super.onResume();
	}

	private void fillData() {

		// The totals are reset first, so repeated resumes do not add the same books twice.
		mFlowToalNum = 0;
		canGiveTotalFlownum = 0;
		canNotGiveTotalFlownum = 0;
		List<FlowBookBean> flowBookList = businessHandler.flowBookList;
		if (flowBookList != null && flowBookList.size() > 0) {
			for (int i = 0; i < flowBookList.size(); i++) {
				FlowBookBean flowBookBean = (FlowBookBean) flowBookList.get(i);
				// Resource types ending in "12" or "14" count as giftable and an exact "310" as
				// not giftable; any other type is ignored. For example, books of 100 ("...12"), 50
				// ("310") and 20 ("500") give a total of 150. resNum must be an integer string,
				// because Integer.parseInt throws otherwise.
				if (flowBookBean.getResType().endsWith("12")) {
					canGiveTotalFlownum += Integer.parseInt(flowBookBean
							.getResNum());
				} else if (flowBookBean.getResType().endsWith("14")) {
					canGiveTotalFlownum += Integer.parseInt(flowBookBean
							.getResNum());
				} else if (flowBookBean.getResType().equals("310")) {
					canNotGiveTotalFlownum += Integer.parseInt(flowBookBean
							.getResNum());
				}
			}
		}
		mFlowToalNum = canGiveTotalFlownum + canNotGiveTotalFlownum;
		tv_flowTotalNum.setText(mFlowToalNum + "");

		userInfoList = businessHandler.netData.getuserInfoList();
		updateInfoList = businessHandler.netData.getUpdateInfoList();
		// Only the first map of userInfoList is read, so the list must hold at least one entry. A
		// null flag leaves the label with whatever text it already had.
		if (userInfoList.get(0).get("RealnameFlag") != null) {
			if (userInfoList.get(0).get("RealnameFlag").equals("1")) {
				((TextView) findViewById(R.id.tv_isrealname)).setText("已认证");
			} else {
				((TextView) findViewById(R.id.tv_isrealname)).setText("未认证");
			}
		}
		// The phone label is replaced only when the flag is "1" and SvcNum is present. Otherwise
		// the earlier text stays.
		if (userInfoList.get(0).get("BindSvcnumFlag") != null) {
			if (userInfoList.get(0).get("BindSvcnumFlag").equals("1")) {
				if (userInfoList.get(0).get("SvcNum") != null) {
					((TextView) findViewById(R.id.tv_bind_telnum))
							.setText(userInfoList.get(0).get("SvcNum")
									.toString());
				}
			}
		}
		if (userInfoList.get(0).get("BindEmailFlag") != null) {
			if (userInfoList.get(0).get("BindEmailFlag").equals("1")) {
				if (!TextUtils.isEmpty(userInfoList.get(0).get("Email"))) {
					((TextView) findViewById(R.id.tv_bind_email))
							.setText(userInfoList.get(0).get("Email")
									.toString());
				}
			}
		}
		getLocal();
		// Versions are compared part by part, as on the welcome screen, e.g. local "2.9" against
		// server "2.10" marks an update.
		String mServerVersion = updateInfoList.get(0).get("Version");
		// The result is stored in isUpdate, which decides whether tapping ll_check_update opens
		// the download Url.
		if (ActivityWelcome.compareVersion(mLocalVersion, mServerVersion) < 0) {
			isUpdate = true;
			((TextView) findViewById(R.id.tv_version)).setText("有新版本");
		} else {
			isUpdate = false;
			((TextView) findViewById(R.id.tv_version)).setText("已是最新版本");
		}
	}

	private void getLocal() {
		try {
			PackageInfo packageInfo = getApplicationContext()
					.getPackageManager().getPackageInfo(getPackageName(), 0);
			// Only NameNotFoundException is caught; if it occurs, mLocalVersion keeps its previous
			// value, which is "0" on first use, so any positive server version counts as newer.
			mLocalVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the new avatar key with biz code FA10055. previousFlag is captured here, before the
	 * caller stores the new key in loginRspBean, so it holds the key that was shown before the
	 * change.
	 */
	public void doTaskUpdateUserData(final String UserPhotoFlag) {
		final String previousFlag = businessHandler.loginRspBean.getUserPhotoFlag();
		GeneralTask task = new GeneralTask(this);
		task.setListener(new SimpleTaskListener("更新头像", false) {

			@Override
			public void onPostExecute(GenericTask task, String result) {
				// A success needs no action, because the UI was already updated. On failure the
				// old key is restored only if the stored flag still equals this request's key. A
				// newer selection made while this request was running is therefore not
				// overwritten.
				if (!"0000".equals(result)) {
					if (TextUtils.equals(UserPhotoFlag, businessHandler.loginRspBean.getUserPhotoFlag())) {
						businessHandler.loginRspBean.setUserPhotoFlag(previousFlag);
						setPersonImg(previousFlag, iv_person_img);
					}
					new AlertDialog.Builder(ActivityPersonalCenter.this).setTitle("提示")
							.setMessage(businessHandler.rspInfoBean.getRspInfo())
							.setPositiveButton("确定", null).show();
				}
			}
		});
		TaskParams params = new TaskParams();
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("BizCode", "FA10055");
		params.put("AccId", businessHandler.loginRspBean.getAccountId());
		params.put("UserPhotoFlag", UserPhotoFlag);
		params.put("XmlKey", "");
		params.put("ParseMode", "0");
		task.execute(params);
	}

	/**
	 * Requests up to 1000 bill entries with every filter left empty. On success the listener opens
	 * ActivityFlowList, which reads the list from netData.
	 */
	public void doTotalGetFlowBill() {

		TaskGetFlowBill taskGetFlowBill = new TaskGetFlowBill(this);
		taskGetFlowBill.setListener(iTaskListenerGetFlowBill);

		TaskParams params = new TaskParams();
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("AccountId", businessHandler.netData.getLoginRspBean()
				.getAccountId());
		params.put("OrderType", "");
		params.put("FlowType", "");
		params.put("Month", "");
		params.put("PageSize", "1000");
		params.put("CurrentPage", "");
		taskGetFlowBill.execute(params);
	}

	private TaskListener iTaskListenerGetFlowBill = new TaskAdapter() {

		@Override
		public String getName() {
			return "GetFlowBillTask";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					true, cc, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// Any result other than "0000" only closes the spinner, with no message. A "0000"
			// result without a list shows a toast instead of navigating.
			if (result.equalsIgnoreCase("0000")) {
				if (businessHandler.netData.getData16_FlowBillList() != null) {

					go(ActivityFlowList.class, null);
				} else {
					Toast.makeText(ActivityPersonalCenter.this, "获取数据失败，请确认网络连接",
							Toast.LENGTH_SHORT).show();
				}

			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			// param[0] is the total length and param[1] the bytes read so far. With a total of
			// 2048, reading 512 shows the loading text, and reading 2048 switches it to the
			// parsing text.
			int totalLen = (Integer) param[0];
			int readedLen = (Integer) param[1];
			if (readedLen > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (totalLen > 0 && totalLen == readedLen) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};
	/**
	 * Passed to every spinner on this screen. Cancelling the spinner runs no extra code here.
	 */
	DialogInterface.OnCancelListener cc = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};
	/**
	 * Key of the avatar most recently picked in the dialog.
	 */
	String mNowKey;

	/**
	 * Loads the FA_PERSON_IMG dictionary with mode "2". The listener below expects the result in
	 * businessHandler.mPeresonImgList and opens the picker from it.
	 */
	public void doTaskGetPersonImg() {
		TaskGetBuyFlowList task = new TaskGetBuyFlowList(this);
		task.setListener(iTaskListenerGetBuyFlowList);
		TaskParams params = new TaskParams();
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("DictName", "FA_PERSON_IMG");
		params.put("ItemKey", "");
		params.put("Mode", "2");
		task.execute(params);
	}

	TaskListener iTaskListenerGetBuyFlowList = new TaskAdapter() {
		@Override
		public String getName() {
			return "码表查询";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, cc, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// A success that leaves the list null or empty shows nothing. Only a non-"0000" result
			// shows the server's message.
			if ("0000".equals(result)) {
				if (businessHandler.mPeresonImgList != null
						&& businessHandler.mPeresonImgList.size() > 0) {
					showPersonImgDialog();
				}

			} else {
				new AlertDialog.Builder(ActivityPersonalCenter.this)
						.setTitle("提示")
						.setMessage(businessHandler.rspInfoBean.getRspInfo())
						.setPositiveButton("确定", null).show();
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int totalLen = (Integer) param[0];
			int readedLen = (Integer) param[1];
			if (readedLen > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (totalLen > 0 && totalLen == readedLen) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}

	};

	/**
	 * Builds a new dialog each time. The callback receives the chosen key, or null, which is
	 * ignored.
	 */
	private void showPersonImgDialog() {
		mPersonImgDialog = new PersonImgDialog(this, R.style.prompt_dialog,
				new DialogListener() {

					@Override
					public void refreshActivity(Object object) {
						if (object != null) {
							mNowKey = object.toString();
							//选择的图标和当前图标不同的时候，才去更新，相同的时候，仅仅是消失对话框
							if(!mNowKey.equals(businessHandler.loginRspBean.getUserPhotoFlag())){
								mPersonImgDialog.cancel();
								// The request must start before the flag is overwritten on the
								// next line, because doTaskUpdateUserData reads the old flag as
								// its rollback value. Swapping these lines would make a failed
								// update "restore" the new key.
								doTaskUpdateUserData(mNowKey);
								businessHandler.loginRspBean.setUserPhotoFlag(mNowKey);
								setPersonImg(mNowKey, iv_person_img);
							}else{
								mPersonImgDialog.cancel();
							}
							
						}
					}
				});
		mPersonImgDialog.show();
	}

	private void ShowFlowDetailDialog() {
		FlowDetailDialog flowDetailDialog = new FlowDetailDialog(this,
				businessHandler.flowBookList);
		flowDetailDialog.show();
	}

	/**
	 * Converts dip to pixels, where adding 0.5 before truncating rounds positive values to the
	 * nearest pixel. For example, at density 1.5, 10 dip gives 15.5 and becomes 15.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * Set only by fillData. Until the first resume it stays false, so the update row does nothing.
	 */
	private Boolean isUpdate = false;

	/**
	 * Back does not simply finish this screen. It opens TabHostActivity on tab 0, setting both the
	 * intent extra and the static BusinessHandler.mMainTabIndex.
	 */
	@Override
	public void onBackPressed() {
		Intent mIntent = new Intent();
		mIntent.putExtra("mMainTabIndex", 0);
		BusinessHandler.mMainTabIndex = 0;
		go(TabHostActivity.class, mIntent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			onBackPressed();
			break;
		// The picture list is fetched from the server only while the cached list is null or empty.
		// After that the dialog opens straight from the cache.
		case R.id.iv_person_img:
			if (businessHandler.mPeresonImgList != null
					&& businessHandler.mPeresonImgList.size() > 0) {
				showPersonImgDialog();
			} else {
				doTaskGetPersonImg();
			}
			break;
		case R.id.ll_show_flow_detail:
			ShowFlowDetailDialog();
			break;
		case R.id.ll_flow_list:
			doTotalGetFlowBill();
			break;
		case R.id.ll_myOrder:
			Intent mIntent3 = new Intent();
			mIntent3.putExtra("mMainTabIndex", 1);
			BusinessHandler.mMainTabIndex = 1;
			// The tab index is set the same way onBackPressed does it, with 1 selecting the order
			// tab.
			businessHandler.toMyOrderReturnWay = 2;// 个人中心进入我的订单，标识我的订单的返回目标
			go(TabHostActivity.class, mIntent3);
			break;
		case R.id.ll_realname:
			// The decision uses loginRspBean's flag, while the label in fillData uses
			// userInfoList. The two can disagree if only one of them has been refreshed.
			if (businessHandler.loginRspBean.getRealNameFlag().equals("1")) {
				if (!TextUtils.isEmpty(businessHandler.loginRspBean
						.getCertNum())
						&& businessHandler.loginRspBean.getCertNum().length() == 18) {
					// An 18-character number is masked as its first 6 characters, ten asterisks,
					// then the characters from index 16 on, so 6 + 10 + 2 = 18. Numbers of any
					// other length are shown unmasked.
					new AlertDialog.Builder(this)
							.setTitle("当前认证信息")
							.setMessage(
									"姓名："
											+ businessHandler.loginRspBean
													.getUserName()
											+ "\n身份证号："
											+ businessHandler.loginRspBean
													.getCertNum().substring(0,
															6)
											+ "**********"
											+ businessHandler.loginRspBean
													.getCertNum().substring(16))
									.setPositiveButton("确定", null).show();

				} else {
					new AlertDialog.Builder(this)
							.setTitle("当前认证信息")
							.setMessage(
									"姓名："
											+ businessHandler.loginRspBean
													.getUserName()
											+ "\n身份证号："
											+ businessHandler.loginRspBean
													.getCertNum())
							.setPositiveButton("确定", null).show();
				}
			} else {
				go(ActivityRealnameAuthentication.class, null);
			}
			break;
		case R.id.ll_bindingTelnum:
			// Mode 0 selects the phone flow here and mode 1 the email flow below. A flag of "1"
			// opens the rebinding screen. A missing flag, or any other value, opens the first-time
			// binding screen.
			Intent mIntent = new Intent();
			mIntent.putExtra("mode", 0);
			if (userInfoList.get(0).get("BindSvcnumFlag") != null) {
				if (!userInfoList.get(0).get("BindSvcnumFlag").equals("1")) {
					go(ActivityBindingNum.class, mIntent);
				} else {
					go(ActivityReBindingNumOrEmail.class, mIntent);
				}
			} else {
				go(ActivityBindingNum.class, mIntent);
			}
			break;
		case R.id.ll_bindingEmail:
			Intent mIntent2 = new Intent();
			mIntent2.putExtra("mode", 1);
			if (userInfoList.get(0).get("BindEmailFlag") != null) {
				if (!userInfoList.get(0).get("BindEmailFlag").equals("1")) {
					go(ActivityBindingNum.class, mIntent2);
				} else {
					go(ActivityReBindingNumOrEmail.class, mIntent2);
				}
			} else {
				go(ActivityBindingNum.class, mIntent2);
			}
			break;
		case R.id.ll_password_manage:
			go(ActivityLoginPasswordManager.class, null);
			break;
		case R.id.ll_user_guide:
			go(ActivityHelp.class, null);
			break;
		case R.id.ll_check_update:
			if (isUpdate) {
				// Opens the server-supplied Url with ACTION_VIEW, leaving it to the system to
				// choose the handler.
				Uri uri = Uri.parse(updateInfoList.get(0).get("Url"));
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
			break;
		case R.id.ll_submit_suggestion:
			go(ActivitySubmitSuggestion.class, null);
			break;
		case R.id.ll_push_setting:

			// Push notifications are not switched off in the app. The dialog only tells the user
			// where to turn them off in the system settings.
			new AlertDialog.Builder(this).setTitle("提示")
					.setMessage("请到系统设置->通知管理->流量V网，关闭通知。不同品牌手机系统设置里关闭通知存在差异。")
					.setPositiveButton("确定", null).show();
			break;
		case R.id.ll_about:
			go(ActivityAbout.class, null);
			break;
		case R.id.ll_logout:
			doTaskLogout();
			break;
		case R.id.ll_del_account:
			go(ActivityDelAccountInputPasswrod.class, null);
			break;

		default:
			break;
		}
	}

	/**
	 * Sends biz code FA10356 with the account id. The client version comes from index 2 of the
	 * array returned by ToolsUtils.getPhoneInfo, not from userConfig as in the other tasks.
	 */
	private void doTaskLogout() {

		String[] dstr = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = dstr[2];

		TaskCommon task = new TaskCommon(this);
		task.setListener(iTaskListenerLogout);
		HashMap<String, String> nodeMap = new HashMap<String, String>();
		nodeMap.put("AccountId", businessHandler.netData.getLoginRspBean()
				.getAccountId());
		task.execute("FA10356", mClientVersion, nodeMap, Object.class, null,
				null);

	}

	TaskCommonListener iTaskListenerLogout = new TaskCommonListener() {

		@Override
		public String getName() {
			return "注销";
		}

		@Override
		public void onPreExecute(AsyncTask<Object, Integer, Object> task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, cc, R.style.dialog);

		}

		@Override
		public void onPostExecute(AsyncTask<Object, Integer, Object> task,
				Object result) {
			dismissAllDialogs();
			Map resMap;
			try {
				// The response is read through task.get() rather than the result argument. It is
				// expected to be a map with an "rspInfo" entry. Any failure while reading it is
				// only printed, and the user stays on this screen.
				resMap = (Map) task.get();
				RspInfo rspInfo = (RspInfo) resMap.get("rspInfo");
				if ("0000".equals(rspInfo.getRspCode())) {

					// On success the stored user config and the cached flow data are cleared
					// first. Then the home page is finished, and onBackPressed moves to tab 0 of
					// TabHostActivity.
					businessHandler.platFormUserConfig
							.clear(BusinessHandler.getInstance().applicationContext);
					businessHandler.clearFlowFlatfromData();
					
					AppManager.getAppManager().finishActivity(ActivityHomePage.class);
					ActivityPersonalCenter.this.onBackPressed();
					
				} else {
					// Shows the server's text when it has one, and a generic failure message
					// otherwise.
					if (!TextUtils.isEmpty(rspInfo.getRspInfo())) {
						showToast(rspInfo.getRspInfo());
					} else {
						showToast("注销失败");
					}

				}

			} catch (Throwable e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onProgressUpdate(AsyncTask<Object, Integer, Object> task,
				Integer... param) {
			// Unlike the two TaskAdapter listeners above, this listener receives Integer values
			// directly, so no casts are needed.
			int totalLen = param[0];
			int readedLen = param[1];
			if (readedLen > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (totalLen > 0 && totalLen == readedLen) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}

		}

		@Override
		public void onCancelled(AsyncTask<Object, Integer, Object> task) {

		}
	};

}
