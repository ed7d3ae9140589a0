/*
 * Collects a recharge card number, card password and target account, and stops at the first empty
 * field. Once all three are filled it sends them with the logged-in account id as request FA10050.
 * The listener closes any open dialogs and shows a spinner, updates the spinner text from
 * progress, and then reads an RspInfo from the task's result map. Code 0000 opens a confirmation
 * dialog whose button returns RESULT_OK to the caller and closes the screen. Any other outcome
 * shows the server's message, or a fallback toast when there is none.
 */
package com.valvalio.main.charge;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.data.flowplatform.RspInfo;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.R;
import com.valvalio.task.TaskCommonListener;
import com.valvalio.task.flowplatform.TaskCommon;
import com.valvalio.tools.utils.ToolsUtils;
import com.valvalio.view.dialog.ChargeFlowDialog;

import java.util.HashMap;
import java.util.Map;

public class CardChargeActivity extends SwipeBackBaseActivity implements View.OnClickListener{
	private EditText cardNumberEt;//卡号
	private EditText passwordEt;//密码
	private EditText accountEt;//账户
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_charge);
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.str_card_charge));
		findViewById(R.id.rl_back).setOnClickListener(this);// 设置返回键
		findViewById(R.id.btn_card_charge_confirm).setOnClickListener(this);//确定
		this.cardNumberEt = (EditText) findViewById(R.id.et_card_charge_cardnumber);//卡号
		this.passwordEt = (EditText) findViewById(R.id.et_card_charge_password);//密码
		this.accountEt = (EditText) findViewById(R.id.et_card_charge_account);//账户
	}
	@Override
	public void onClick(View v) {//监听
		// The back area and the confirm button both route here, because the activity registers
		// itself as their click listener in onCreate.
		switch (v.getId())
		{
			/** 充值卡充值事件 **/
			case R.id.btn_card_charge_confirm:// 确定充值
				// The fields are checked in on-screen order. Only the first empty one gets a toast
				// and the focus, so at most one prompt appears per tap.
				if (TextUtils.isEmpty(this.cardNumberEt.getText()))
				{
					showToast(getResources().getString(R.string.str_please_input_charge_card_numner));
					this.cardNumberEt.requestFocus();
				}
				else if (TextUtils.isEmpty(this.passwordEt.getText()))
				{
					showToast(getResources().getString(R.string.str_please_input_charge_card_password));
					this.passwordEt.requestFocus();
				}
				else if (TextUtils.isEmpty(this.accountEt.getText()))
				{
					showToast(getResources().getString(R.string.str_please_input_charge_card_account));
					this.accountEt.requestFocus();
				}
				//业务请求
				else 
				{
					doTaskChargeCard();
				}
				break;
			case R.id.rl_back:
				onBackPressed();
				break;
			default:
				break;
		}
	}
	/** 卡充值任务 **/
	private void doTaskChargeCard()
	{
		// Element 2 of the phone-info array is sent as the client version with the request.
		String [] dstr = ToolsUtils.getPhoneInfo(this.getApplicationContext());
		String mClientVersion =dstr[2];
		TaskCommon task = new TaskCommon(this);
		task.setListener(this.iTaskListenerCharge);
		HashMap<String, String> nodeMap = new HashMap<String, String>();
		// Reads the account id from the stored login response, so a login response must already be
		// held by businessHandler before the user confirms.
		nodeMap.put("AccountId", this.businessHandler.netData.getLoginRspBean().getAccountId());
		nodeMap.put("CardSerial", this.cardNumberEt.getText().toString());
		nodeMap.put("PhoneNum", accountEt.getText().toString());
		nodeMap.put("CardPwd", this.passwordEt.getText().toString());
		// ToFlag is sent as the literal "0", and ChannelType and OperatorID are sent as empty
		// strings.
		nodeMap.put("ToFlag", "0");
		nodeMap.put("ChannelType", "");
		nodeMap.put("OperatorID", "");
		// Results come back through iTaskListenerCharge, which was attached before execute so that
		// its pre-execute step can show the spinner.
		task.execute("FA10050", mClientVersion, nodeMap, String.class,
				null, null);
	}
	TaskCommonListener iTaskListenerCharge = new TaskCommonListener()
	{
		@Override
		public String getName()
		{
			return "";
		}
		@Override
		public void onPreExecute(AsyncTask<Object, Integer, Object> task)
		{
			dismissAllDialogs();
			// The spinner's cancel listener has an empty body, so cancelling the spinner runs no
			// extra code here.
			showProgressDialogSpinner(getString(R.string.connecting), true, false, new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{

				}
			}, R.style.dialog);
		}
		@SuppressWarnings("unchecked")
		@Override
		public void onPostExecute(AsyncTask<Object, Integer, Object> task, Object result)
		{
			dismissAllDialogs();
			try
			{
				// The result map must hold an RspInfo under "rspInfo". A wrong cast, a missing
				// entry (null rspInfo) or a failure from get() ends in the Throwable handler
				// below, which prints the trace and shows the fallback text after the spinner has closed.
				RspInfo rspInfo = (RspInfo) ((Map<String, Object>) task.get()).get("rspInfo");
				// Only "0000" counts as success. For any other code the server's RspInfo text is
				// preferred over the generic fallback.
				if ("0000".equals(rspInfo.getRspCode()))
				{
					// The success tip places the entered account between two string resources.
					String tip = getResources().getString(R.string.str_charge_success_tip1) + accountEt.getText().toString() + getResources().getString(R.string.str_charge);
					SpannableStringBuilder styledText = new SpannableStringBuilder(tip);
					final ChargeFlowDialog dialog = new ChargeFlowDialog(CardChargeActivity.this, styledText);
					dialog.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dialog.cancel();
							Intent intent = new Intent();
							// Sets RESULT_OK on an empty Intent so the caller learns the charge
							// went through, and only then finishes the screen.
							CardChargeActivity.this.setResult(Activity.RESULT_OK, intent);
							CardChargeActivity.this.finish();
						}
					});
					dialog.show();
				}
				else if (!TextUtils.isEmpty(rspInfo.getRspInfo()))
				{
					showToast(rspInfo.getRspInfo());
				}
				else
				{
					showToast("无法加载信息");
				}
			}
			catch (Throwable e)
			{
				e.printStackTrace();
				showToast("无法加载信息");
			}
		}
		@Override
		public void onProgressUpdate(AsyncTask<Object, Integer, Object> task, Integer... values)
		{
			// values[0] is the total and values[1] the current count. With total 10 and current
			// 10, both messages are set in turn and "parsing" is left showing.
			int total = values[0];
			int current = values[1];
			if (current > 0)
			{
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (total > 0 && total == current)
			{
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}
		@Override
		public void onCancelled(AsyncTask<Object, Integer, Object> task)
		{

		}
	};
}
