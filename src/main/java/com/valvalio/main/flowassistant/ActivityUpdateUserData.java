/*
 * Collects optional profile fields, checks them against the account's real-name status, and sends
 * them to the server through a background task. Taps on the update button run checkInput, which
 * shows its own alerts; only when it passes does doUpdateUserData build the request. The task
 * listener shows a progress spinner, updates its text from download progress, and reports the
 * result. The back arrow and the success dialog both leave through returnMainActivity. Login and
 * response data are read from the shared businessHandler.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskUpdateUserData;
import com.valvalio.tools.utils.ToolsUtils;

public class ActivityUpdateUserData extends SwipeBackBaseActivity {

	Button btn_update_userdata;
	EditText et_user_name;
	EditText et_certNum;
	EditText et_address;
	EditText et_fixPhone;
	ImageButton ib_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_user_data);
		init();	
	}
	
	/**
	 * Must run after setContentView, because every findViewById here looks up views in that
	 * layout.
	 */
	private void init(){
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		btn_update_userdata = (Button) findViewById(R.id.btn_update_userdata);
		et_user_name = (EditText) findViewById(R.id.et_user_name);
		et_certNum = (EditText) findViewById(R.id.et_certNum);
		et_address = (EditText) findViewById(R.id.et_address);
		et_fixPhone = (EditText) findViewById(R.id.et_fixPhone);
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				returnMainActivity();
			}
		});
		
		btn_update_userdata.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (checkInput())
				{
					// 保存用户数据到服务器端
					doUpdateUserData();
				}
			}
		});
	}
	
	/**
	 * 验证用户输入的数据
	 */
	private boolean checkInput()
	{
		// Stays false unless a branch below sets it, so every path that shows an alert returns
		// false.
		boolean result=false;
		
		String user_name =et_user_name.getText().toString().trim();
		String certNum =et_certNum.getText().toString().trim();
		String address =et_address.getText().toString().trim();
		String fixPhone =et_fixPhone.getText().toString().trim();
		
		// The first branch is taken when both name and ID number are empty, or when the
		// realNameFlag is not "1". For example, flag "1", empty name and ID, address "X" gives
		// true. Flag "1" with name "A" goes to the else branch.
		if ((user_name.equals("") && certNum.equals(""))||!businessHandler.loginRspBean.getRealNameFlag().equals("1"))
		{
			// At least one of the four trimmed fields must be non-empty; all four blank gives a
			// prompt and false.
			if (user_name.equals("") && certNum.equals("") && address.equals("") && fixPhone.equals(""))
			{
				new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage("请输入资料")
				.setPositiveButton("确定",null)
				.show();
			}
			else
			{
				result = true;
			}
		}
		else
		{
			new AlertDialog.Builder(this)
			.setTitle("提示")
			.setMessage("该用户已实名认证，无需输入姓名和身份证号")
			.setPositiveButton("确定",null)
			.show();
			// Clears the name and ID fields, so a second tap without those fields can pass the
			// first branch.
			et_user_name.setText("");
			et_certNum.setText("");
		}
		
		return result;
	}
	
	/**
	 * The request sends every field, trimmed, including empty ones.
	 */
	private void doUpdateUserData() {
		String FixPhone =et_fixPhone.getText().toString().trim();
		
		TaskUpdateUserData task = new TaskUpdateUserData(this);
		task.setListener(iTaskListenerUpdateUserData);
		TaskParams params = new TaskParams();	
		
		// The third element of the getPhoneInfo array is sent under the key "ClientIP".
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		params.put("ClientIP", mClientVersion);
		params.put("CertNum", et_certNum.getText().toString().trim());
		params.put("AccId", businessHandler.loginRspBean.getAccountId());
		// Password and SvcNum are always sent as empty strings from this screen.
		params.put("Password","");
		params.put("UserName", et_user_name.getText().toString().trim());
		params.put("Address", et_address.getText().toString().trim());
		params.put("SvcNum","");
		params.put("FixPhone",FixPhone);
		task.execute(params);
	}
	
	private TaskListener iTaskListenerUpdateUserData = new TaskAdapter() {

		@Override
		public String getName() {
			return "UpdateUserData";
		}
		
		@Override
		public void onPreExecute(GenericTask task) {
			// Closes any open dialogs first, so the spinner is the only dialog shown.
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, true, cc, R.style.dialog);
		}
		
		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// Only "0000" counts as success; any other code shows the server message held in
			// businessHandler.rspInfoBean.
			if (result.equals("0000"))
			{
				new AlertDialog.Builder(ActivityUpdateUserData.this)
				.setTitle("提示")
				.setMessage("更新修改成功")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						returnMainActivity();
					}
				}).show();
				
			}
			else
			{
				new AlertDialog.Builder(ActivityUpdateUserData.this)
				.setTitle("提示")
				.setMessage(businessHandler.rspInfoBean.getRspInfo())
				.setPositiveButton("确定", null).show();
			}
		}
		
		@Override
		public void onProgressUpdate(GenericTask task, Object... params) {
			// params[0] is the expected content length and params[1] is the bytes received so far;
			// both must be Integers or the casts fail.
			int ContentLength = (Integer) params[0];
			int CurrentLength = (Integer) params[1];			
			
			if (CurrentLength > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			
			// The parsing text needs a known positive length that equals the received count. For
			// example, 500 of 500 switches to parsing, while a length of 0 leaves the loading
			// text.
			if (ContentLength > 0) {
				if (ContentLength == CurrentLength) {
					setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
				}
			}
		}
		
		@Override
		public void onCancelled(GenericTask task) {
		}		
	};
	
	/**
	 * Passed to the progress spinner; cancelling the spinner runs this empty handler and nothing
	 * else.
	 */
	DialogInterface.OnCancelListener cc = new DialogInterface.OnCancelListener()
	{
			@Override
			public void onCancel(DialogInterface dialog)
			{
			}
	};
	
	@Override
	public void onBackPressed() {
		// System back only calls super, so it does not open ActivityAccountMaintenance the way
		// returnMainActivity does.
		super.onBackPressed();
	}
	
	private void returnMainActivity()
	{
		// Opens the account maintenance screen and then finishes this one, so it is not left on
		// the back stack.
		Intent mIntent = new Intent(this, ActivityAccountMaintenance.class);
		startActivity(mIntent);
		finish();
	}
}
