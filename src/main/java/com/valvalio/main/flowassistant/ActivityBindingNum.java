/*
 * First step of binding a phone number or an email address to the logged-in account: the user
 * enters the value and the screen asks the server to send a verification code. The "mode" intent
 * extra picks the variant: 0 or 3 sets up a numeric phone field with a clickable hint, and 1 sets
 * up an email field limited to 50 characters. On the button, checkInput stores the trimmed entry
 * in generalNum. Mode 0 or 3 then runs TaskGetMSS, and any other mode runs GeneralTask, each
 * reporting to its own listener. A result of "0000" opens ActivityBindingNumGetCode with the value
 * and mode; other results show the server's message.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.task.flowplatform.TaskGetMSS;
import com.valvalio.tools.utils.ToolsUtils;

public class ActivityBindingNum extends SwipeBackBaseActivity implements
		View.OnClickListener {
	private String titleText;
	private String hint1Text;
	private String et_generalHintText;
	private String btn_generalText;
	private EditText et_general;
	private TextView tv_hint1;
	private TextView tv_hint2;
	private Button btn_general;
	/**
	 * Trimmed user entry, written by checkInput and then read by both tasks and forwarded as the
	 * "generaldata" extra, so checkInput must run before a task starts.
	 */
	private String generalNum;
	/**
	 * Read from the intent in init; 0 and 3 select the phone flow, 1 the email flow.
	 */
	private int mode = 0;

	/**
	 * Passed to the progress dialog; cancelling it runs this empty body, so nothing here stops the
	 * running task.
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};

	TaskListener iTaskListenerTaskGetMSS = new TaskAdapter() {
		@Override
		public String getName() {
			return "  获取短信验证（流量存储）";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Dismisses any open dialog first so the spinner is the only one on screen.
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// The literal comes first in the comparison, so a null result falls to the error
			// branch.
			if ("0000".equals(result)) {
				Intent mIntent = new Intent();
				mIntent.putExtra("generaldata", generalNum);
				mIntent.putExtra("mode", mode);
				go(ActivityBindingNumGetCode.class, mIntent);
			} else {
				new AlertDialog.Builder(ActivityBindingNum.this).setTitle("提示")
						.setMessage(businessHandler.rspInfoBean.getRspInfo())
						.setPositiveButton("确定", null).show();
				// Only in the phone flow: code "0002" also reveals the hidden hint with its
				// clickable link, in addition to the dialog.
				if (result.equals("0002")) {
					tv_hint2.setVisibility(View.VISIBLE);
				}
			}

		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			// param[0] is the total and param[1] the current count; with total 100 and current
			// 100, the loading message is set and then replaced by the parsing message, so parsing
			// shows last.
			int total = (Integer) param[0];
			int current = (Integer) param[1];
			if (current > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (total > 0) {
				if (total == current) {
					setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	TaskListener iTaskListenerTaskEmailMSS = new TaskAdapter() {
		@Override
		public String getName() {
			return "获取邮箱验证";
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
				Intent mIntent = new Intent();
				mIntent.putExtra("generaldata", generalNum);
				mIntent.putExtra("mode", mode);
				go(ActivityBindingNumGetCode.class, mIntent);
			} else {
				new AlertDialog.Builder(ActivityBindingNum.this).setTitle("提示")
						.setMessage(businessHandler.rspInfoBean.getRspInfo())
						.setPositiveButton("确定", null).show();
			}

		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int total = (Integer) param[0];
			int current = (Integer) param[1];
			if (current > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (total > 0) {
				if (total == current) {
					setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
				}
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_binding);
		init();

	}

	private void init() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		et_general = (EditText) findViewById(R.id.et_general);
		tv_hint1 = (TextView) findViewById(R.id.tv_hint1);
		tv_hint2 = (TextView) findViewById(R.id.tv_hint2);
		btn_general = (Button) findViewById(R.id.btn_general);
		// Missing extra defaults to 0, the phone flow.
		mode = getIntent().getIntExtra("mode", 0);
		btn_general.setOnClickListener(this);
		tv_hint2.setOnClickListener(this);

		RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();
			}
		});

		// Only modes 0, 3 and 1 assign the title, hint and button texts.
		if (mode == 0 || mode == 3) {
			titleText = "绑定手机";
			hint1Text = "绑定手机后，可使用手机号登录";
			et_generalHintText = "请输入手机号";
			btn_generalText = "下一步";
			et_general.setInputType(InputType.TYPE_CLASS_NUMBER);
			tv_hint2.setText(getClickableSpan());
			tv_hint2.setMovementMethod(LinkMovementMethod.getInstance());
		} else if (mode == 1) {
			titleText = "绑定邮箱";
			hint1Text = "绑定邮箱后，可使用邮箱登录";
			et_generalHintText = "请输入邮箱";
			btn_generalText = "下一步";
			et_general.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
		}
		// Hidden at start in every mode; a "0002" result in the phone flow makes it visible.
		tv_hint2.setVisibility(View.INVISIBLE);
		tv_title.setText(titleText);
		tv_hint1.setText(hint1Text);
		btn_general.setText(btn_generalText);
		SpannableString ss = new SpannableString(et_generalHintText);
		et_general.setHint(ss);
	}

	public boolean checkInput() {
		boolean flag = false;
		generalNum = et_general.getText().toString().trim();
		// Empty after trimming counts as no input; the toast matches the mode, and any mode other
		// than 0, 1 or 3 returns false with no toast.
		if (TextUtils.isEmpty(generalNum)) {
			if (mode == 0 || mode == 3) {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			} else if (mode == 1) {
				Toast.makeText(this, "请输入邮箱", Toast.LENGTH_SHORT).show();
			}

			return flag;
		}
		flag = true;
		return flag;
	}

	public void doTaskGetMSS() {

		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		TaskGetMSS task = new TaskGetMSS(this);
		task.setListener(iTaskListenerTaskGetMSS);
		TaskParams params = new TaskParams();
		// The same phone-info value is stored in the shared user config and sent as the ClientIP
		// parameter.
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ServiceNum", generalNum);
		params.put("ClientIP", mClientVersion);
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());

		task.execute(params);
	}
	
	public void doTaskGetEmailMSS(){
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		GeneralTask task = new GeneralTask(this);
		task.setListener(iTaskListenerTaskEmailMSS);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ClientIP", mClientVersion);
		params.put("BizCode", "FA10130");
		params.put("EMail", generalNum);
		// The account id comes through netData here, while doTaskGetMSS reads
		// businessHandler.loginRspBean directly.
		params.put("AccountId", businessHandler.netData.getLoginRspBean()
				.getAccountId());
		params.put("OperType", "3");

		task.execute(params);
	}

	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// tv_hint2 is also registered with this listener but has no case, so a click on it does
		// nothing here; its link works through the span and LinkMovementMethod.
		switch (v.getId()) {
		case R.id.btn_general:
			if (checkInput()) {
				if (mode == 0 || mode == 3) {
					doTaskGetMSS();
				} else {
					doTaskGetEmailMSS();
				}
			}
			break;
		}

	}

	private SpannableString getClickableSpan() {
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("http://wap.carrier.example");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		};
		SpannableString spanableInfo = new SpannableString(
				"心碎，您还不是星的人，快来星辰营业大厅把星卡领回家吧");
		// Characters 13 through 19 of the text become the link because end is exclusive; changing
		// the text means recounting both indices.
		int start = 13;
		int end = 20;
		spanableInfo.setSpan(new Clickable(l), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spanableInfo;
	}

	/**
	 * Wraps a plain View.OnClickListener so a span inside text can forward its click to it.
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {
		private final View.OnClickListener mListener;

		public Clickable(View.OnClickListener l) {
			mListener = l;
		}

		@Override
		public void onClick(View v) {
			mListener.onClick(v);
		}
	}
}
