/*
 * Collects a password and an optional province, city and county choice, then submits a user
 * registration using the login name and phone number or email that the launching intent supplies.
 * Each area level is fetched by a GeneralTask whose parent code comes from the entry chosen one
 * level up, so toasts force the levels to be picked in order. The shared WVindex tells the reply
 * handler, the wheel dialog and its OK button which level they act on. A successful area reply
 * stores the list, clears the lower levels and opens a wheel whose OK button copies the chosen
 * name and code into fields. Submitting validates the passwords, runs TaskUserRegister and moves
 * to the success screen when the result is "0000".
 */
package com.valvalio.main.flowassistant;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.task.flowplatform.TaskUserRegister;
import com.valvalio.tools.utils.AndroidSysUtil;
import com.valvalio.tools.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.HashMap;

import kankan.wheel.widget.WheelView;

/**
 * 开通流量助手
 */
public class ActivityRegisterSubmit extends SwipeBackBaseActivity implements OnClickListener {
	private EditText et_password1;//第一次输入密码
	private EditText et_password2;//第二次输入密码

	/**
	 * Read from the intent extra of the same name with default 0. Any value other than 0 is
	 * treated as email registration in doTaskUserRegister.
	 */
	private int registerMode = 0;//SvcNumOrAcct 为0是手机号码注册，1是邮箱注册
	private String user_name;//自动登录用户名
	private String telnumOrEmail;//自动登录用户号码

	/**
	 * Index of the last confirmed entry in locationList1, 2 and 3. It reopens the wheel at that
	 * position, and its AreaCode becomes the parent for the next level's request.
	 */
	private int selectIndex1 = 0;
	private int selectIndex2 = 0;
	private int selectIndex3 = 0;
	/**
	 * Set by the location buttons before each area request. The reply handler, showWLDialog and
	 * the OK button read it later, so all three act on the same level.
	 */
	private int WVindex = 1;//控制哪个wheel(省市区)


	private EditText et_location1;//省份
	private EditText et_location2;//城市
	private EditText et_location3;//区县
	private String loaction1 = "";//省份
	private String loaction2 = "";//城市
	private String loaction3 = "";//区县
	ArrayList<HashMap<String, String>> generalList;
	String[] mlocationDatas1;//省份
	String[] mlocationDatas2;//城市
	String[] mlocationDatas3;//区县
	/**
	 * Filled from businessHandler.netData only on a successful area reply. Each entry is read with
	 * the keys AreaName and AreaCode.
	 */
	ArrayList<HashMap<String, String>> locationList1;//省份
	ArrayList<HashMap<String, String>> locationList2;//城市
	ArrayList<HashMap<String, String>> locationList3;//区县

	/**
	 * These codes are sent with the registration. An empty code is replaced by a fixed default
	 * when submitting.
	 */
	String Province = "";//省份编码
	String RegionId = "";//地市编码
	String CountyId = "";//区县编码

	Dialog area_dialog;
	private WheelView wv1;
	Boolean wv1IsSelect = false;
	Boolean wv2IsSelect = false;
	Boolean wv3IsSelect = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_register_submit);
		registerMode = getIntent().getIntExtra("registerMode", 0);
		user_name = getIntent().getStringExtra("user_name");
		telnumOrEmail = getIntent().getStringExtra("telnumOrEmail");
		init();
	}

	private void init() {
		((TextView) findViewById(R.id.tv_title)).setText("注册");
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.btn_register_submit).setOnClickListener(this);
		findViewById(R.id.ib_location1).setOnClickListener(this);
		findViewById(R.id.ib_location2).setOnClickListener(this);
		findViewById(R.id.ib_location3).setOnClickListener(this);
		et_password1 = (EditText) findViewById(R.id.et_password1);
		et_password2 = (EditText) findViewById(R.id.et_password2);

		et_location1 = (EditText) findViewById(R.id.et_location1);
		et_location2 = (EditText) findViewById(R.id.et_location2);
		et_location3 = (EditText) findViewById(R.id.et_location3);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_back:
				onBackPressed();
				break;
			case R.id.ib_location1:
				WVindex = 1;
				doTaskGetAreaPCode("");
				break;
			case R.id.ib_location2:
				if (!TextUtils.isEmpty(et_location1.getText())) {
					WVindex = 2;
					// et_location1 gets text only from the OK handler after locationList1 is
					// loaded, so a non-empty field means selectIndex1 points into that list. Its
					// code becomes the parent of the city request.
					doTaskGetAreaPCode(locationList1.get(selectIndex1).get("AreaCode").toString());
				} else {
					Toast.makeText(this, "请先选择省份", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.ib_location3:
				if (!TextUtils.isEmpty(et_location2.getText())) {
					WVindex = 3;
					// The city field is cleared whenever a new province list arrives, so a
					// non-empty field means selectIndex2 refers to the current locationList2.
					doTaskGetAreaPCode(locationList2.get(selectIndex2).get("AreaCode").toString());
				} else {
					Toast.makeText(this, "请先选择省份或市区", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_register_submit:
				// A failed check shows its own dialog and stops here, so no request is sent.
				if (registercheckInput()) {
					doTaskUserRegister();
				}
				break;
		}
	}

	//显示 地区 的弹出框
	public void showWLDialog() {
		switch (WVindex) {
			case 1:
				// Rebuilt on every open so the wheel shows the names from the latest reply. An
				// empty list gives an empty wheel.
				mlocationDatas1 = new String[locationList1.size()];
				for (int i = 0; i < locationList1.size(); i++) {
					mlocationDatas1[i] = locationList1.get(i).get("AreaName");
				}
				break;
			case 2:
				mlocationDatas2 = new String[locationList2.size()];
				for (int i = 0; i < locationList2.size(); i++) {
					mlocationDatas2[i] = locationList2.get(i).get("AreaName");
				}
				break;
			case 3:
				mlocationDatas3 = new String[locationList3.size()];
				for (int i = 0; i < locationList3.size(); i++) {
					mlocationDatas3[i] = locationList3.get(i).get("AreaName");
				}
				break;
		}

		// A new dialog is created on each open. The OK handler reads wv1 when clicked, and by then
		// wv1 refers to this dialog's wheel.
		area_dialog = new Dialog(this, R.style.prompt_dialog);
		area_dialog.setContentView(R.layout.wheel_dialog);
		area_dialog.getWindow().getAttributes().width = ActionBar.LayoutParams.MATCH_PARENT;
		area_dialog.findViewById(R.id.btn_ok).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (WVindex) {
					// OK stores the wheel's index and reads the list there only when the list contains it.
					// For example, an empty list applies nothing.
					case 1:
						selectIndex1 = wv1.getCurrentItem();
						if (selectIndex1 >= locationList1.size()) break;
						loaction1 = locationList1.get(selectIndex1).get("AreaName").toString();
						Province = locationList1.get(selectIndex1).get("AreaCode").toString();
						et_location1.setText(loaction1);
						wv1IsSelect = true;
						break;
					case 2:
						selectIndex2 = wv1.getCurrentItem();
						if (selectIndex2 >= locationList2.size()) break;
						loaction2 = locationList2.get(selectIndex2).get("AreaName").toString();
						RegionId = locationList2.get(selectIndex2).get("AreaCode").toString();
						et_location2.setText(loaction2);
						wv2IsSelect = true;
						break;
					case 3:
						selectIndex3 = wv1.getCurrentItem();
						if (selectIndex3 >= locationList3.size()) break;
						loaction3 = locationList3.get(selectIndex3).get("AreaName").toString();
						CountyId = locationList3.get(selectIndex3).get("AreaCode").toString();
						et_location3.setText(loaction3);
						wv3IsSelect = true;
						break;
				}

				area_dialog.cancel();
			}
		});
		area_dialog.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				area_dialog.cancel();
			}
		});
		wv1 = (WheelView) area_dialog.findViewById(R.id.wv_share_friend);
		switch (WVindex) {
			case 1:
				wv1.setViewAdapter(new kankan.wheel.widget.adapters.ArrayWheelAdapter<String>(this, mlocationDatas1));
				// Reopens at the last confirmed index. After a province reply, the lower indexes
				// have been reset to 0, so the city and county wheels start at the top.
				wv1.setCurrentItem(selectIndex1);
				break;
			case 2:
				wv1.setViewAdapter(new kankan.wheel.widget.adapters.ArrayWheelAdapter<String>(this, mlocationDatas2));
				wv1.setCurrentItem(selectIndex2);
				break;
			case 3:
				wv1.setViewAdapter(new kankan.wheel.widget.adapters.ArrayWheelAdapter<String>(this, mlocationDatas3));
				wv1.setCurrentItem(selectIndex3);
				break;
		}
		wv1.setVisibleItems(5);
		area_dialog.show();
	}


	private boolean registercheckInput() {
		// Checks run in the order empty, mismatch, pattern, and only the first failure is
		// reported. For example, "abc" and "abd" report the mismatch without reaching the pattern
		// check. Both inputs are trimmed, so spaces alone count as empty.
		boolean flag = false;
		String Password1 = et_password1.getText().toString().trim();
		String Password2 = et_password2.getText().toString().trim();

		if (Password1.equals("") || Password2.equals("")) {
			new AlertDialog.Builder(ActivityRegisterSubmit.this).setTitle("提示").setMessage("密码不能为空").setPositiveButton("确定", null).show();
		} else if (!Password1.equals(Password2)) {
			new AlertDialog.Builder(ActivityRegisterSubmit.this).setTitle("提示").setMessage("两次密码不一致").setPositiveButton("确定", null).show();
		} else if (!AndroidSysUtil.checkPwdRegex(Password1)) {
			new AlertDialog.Builder(ActivityRegisterSubmit.this).setTitle("提示").setMessage("密码长度为8-16个字符，包含字母、数字及特殊字符(~!@#$%&*)3种组成，请重新输入").setPositiveButton("确定", null).show();
		} else {
			flag = true;
		}
		return flag;
	}

	//		Password        //注册密码
	//		LoginName       //用户登录名
	//		SvcNum          //手机号码--注册类型为手机号码时，使用此字段
	//		UserName        //用户姓名
	//		Sex             //性别
	//		CertNum         //证件号码
	//		Email           //邮箱地址--注册类型为邮箱时，使用此字段
	//		BindSvcnumFlag  //添加绑定手机号标识：1：是；2：否
	//		BindEmailFlag   //添加绑定邮箱标识：1：是；2：否
	//		Province        //省份编码
	//		RegionId        //地市编码
	//		CountyId        //区县编码
	private void doTaskUserRegister() {
		String SvcNum = "";
		String Email = "";

		String BindSvcnumFlag;
		String BindEmailFlag;

		// Mode 0 sends the number in SvcNum with flags "1"/"2". Any other mode sends it in Email
		// with the flags swapped to "2"/"1".
		if (registerMode == 0) {
			SvcNum = telnumOrEmail;
			BindSvcnumFlag = "1";
			BindEmailFlag = "2";
		} else {
			Email = telnumOrEmail;
			BindSvcnumFlag = "2";
			BindEmailFlag = "1";
		}

		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		TaskUserRegister task = new TaskUserRegister(this);
		task.setListener(iTaskListenerTaskUserRegister);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ClientIP", mClientVersion);
		// Re-read and trimmed from the field, so it matches the value that passed
		// registercheckInput.
		params.put("Password", et_password1.getText().toString().trim());
		params.put("LoginName", user_name);
		params.put("SvcNum", SvcNum);
		params.put("UserName", "");
		params.put("Sex", "");
		params.put("CertNum", "");
		params.put("Email", Email);
		params.put("BindSvcnumFlag", BindSvcnumFlag);
		params.put("BindEmailFlag", BindEmailFlag);
		// Unchosen area levels fall back to fixed codes, so registration can be submitted without
		// picking a location. For example, choosing only a province sends its code along with the
		// default city and county codes.
		params.put("Province", TextUtils.isEmpty(Province) ? "38" : Province);
		params.put("RegionId", TextUtils.isEmpty(RegionId) ? "380" : RegionId);
		params.put("CountyId", TextUtils.isEmpty(CountyId) ? "382003" : CountyId);
		task.execute(params);
	}

	TaskListener iTaskListenerTaskUserRegister = new TaskAdapter() {

		@Override
		public String getName() {
			return "  用户注册";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Open dialogs are dismissed before the spinner appears, so only the spinner is
			// visible. cc is its cancel listener and does nothing.
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false, cc, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// On success, the account and password are passed to the success screen and this
			// activity finishes, so Back does not return to the form.
			if ("0000".equals(result)) {
				Intent mIntent = new Intent();
				mIntent.putExtra("AccountId", telnumOrEmail);
				mIntent.putExtra("Password", et_password1.getText().toString().trim());
				go(ActivityRegisterSuccess.class, mIntent);
				finish();
			} else {
				// On failure, a message dialog appears only if the response carries info text.
				// Otherwise the spinner just closes.
				if (businessHandler.rspInfoBean.getRspInfo() != null) {
					new AlertDialog.Builder(ActivityRegisterSubmit.this).setTitle("提示").setMessage(businessHandler.rspInfoBean.getRspInfo()).setPositiveButton("确定", null).show();
				}
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... values) {
			// values[0] is the total and values[1] the current count, and both are cast to
			// Integer. For example, total 10 and current 10 set the loading text and then the
			// parsing text, while current 4 sets only the loading text.
			int total = ((Integer) values[0]).intValue();
			int current = ((Integer) values[1]).intValue();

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

	DialogInterface.OnCancelListener cc = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};

	//	AreaPCode        #父地区代码
	public void doTaskGetAreaPCode(String AreaPCode) {
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		GeneralTask task = new GeneralTask(this);
		task.setListener(iTaskListenerGetAreaPCode);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ClientIP", mClientVersion);
		params.put("BizCode", "FA10132");
		params.put("XmlKey", "AreaInfo");
		params.put("ParseMode", "1");
		params.put("AreaPCode", AreaPCode);
		task.execute(params);
	}

	TaskListener iTaskListenerGetAreaPCode = new TaskAdapter() {
		@Override
		public String getName() {
			return "查询地区列表";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false, cc, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if ("0000".equals(result)) {
				switch (WVindex) {
					case 1:
						// A new province list invalidates the lower levels. City and county text,
						// indexes, names and codes are cleared, so a stale index is never used against a
						// different list.
						locationList1 = businessHandler.netData.getGeneralList();
						RegionId = "";
						CountyId = "";
						et_location2.setText("");
						et_location3.setText("");
						selectIndex2 = 0;
						selectIndex3 = 0;
						mlocationDatas2 = null;
						mlocationDatas3 = null;
						showWLDialog();
						break;
					case 2:
						// A new city list makes the county text, code and index stale, so they are
						// reset. The province choice stays.
						locationList2 = businessHandler.netData.getGeneralList();
						CountyId = "";
						et_location3.setText("");
						selectIndex3 = 0;
						mlocationDatas3 = null;
						showWLDialog();
						break;
					case 3:
						// County is the last level, so nothing below it needs clearing.
						locationList3 = businessHandler.netData.getGeneralList();
						showWLDialog();
						break;
				}
			} else {
				// On failure, no list is replaced and no wheel opens, so earlier selections stay
				// as they were.
				new AlertDialog.Builder(ActivityRegisterSubmit.this).setTitle("提示").setMessage(businessHandler.rspInfoBean.getRspInfo()).setPositiveButton("确定", null).show();
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... values) {
			// Same progress text rule as the registration listener: loading once current is
			// positive, parsing once current reaches a positive total.
			int total = ((Integer) values[0]).intValue();
			int current = ((Integer) values[1]).intValue();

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
}
