/*
 * Collects user feedback and sends it as one request. On create, fillData prefills the name,
 * account, phone and email from the login response and from the first user-info entry. On submit,
 * the trimmed message is checked, and if it is present, doTaskSubmitSuggestion sends the trimmed
 * field values with code FA10160. A "0000" result opens a success dialog whose confirm button
 * closes it and goes back; any other result shows the server's response text.
 */
package com.valvalio.main.flowassistant;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description 意见反馈
 */

public class ActivitySubmitSuggestion extends SwipeBackBaseActivity implements View.OnClickListener {

	@InjectView(R.id.et_name)
	EditText et_name;
	@InjectView(R.id.et_email)
	EditText et_email;
	@InjectView(R.id.et_telnum)
	EditText et_telnum;
	@InjectView(R.id.tv_accountid)
	TextView tv_accountid;
	@InjectView(R.id.et_suggestion_message)
	EditText et_suggestion_message;
	@InjectView(R.id.btn_submit)
	Button btn_submit;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_suggestion);
		ButterKnife.inject(this);
		initView();
		fillData();
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("意见反馈");
	}
	

	/**
	 * Prefill reads only the first entry of userInfoList, so that list must hold at least one
	 * entry.
	 */
	private void fillData() {
//		 et_name  tv_accountid  et_telnum  et_email
		if(businessHandler.netData.getLoginRspBean().getUserName()!=null){
			et_name.setText(businessHandler.netData.getLoginRspBean().getRealUserName());
		}
		if(businessHandler.netData.getLoginRspBean().getLoginName() != null){
			tv_accountid.setText(businessHandler.netData.getLoginRspBean().getLoginName());
		}
	   ArrayList<HashMap<String, String>> userInfoList = businessHandler.netData.getuserInfoList();
	   // The phone is filled only when BindSvcnumFlag is "1" and SvcNum is present; otherwise the
	   // field is left for the user to type.
	   if(userInfoList.get(0).get("BindSvcnumFlag")!=null){
		   if(userInfoList.get(0).get("BindSvcnumFlag").equals("1")){
			   if(userInfoList.get(0).get("SvcNum") != null){
				   ((TextView) findViewById(R.id.et_telnum)).setText(userInfoList.get(0).get("SvcNum").toString());
			   }
		   }
	   }
		
	   // The email is filled only when BindEmailFlag is "1".
	   if(userInfoList.get(0).get("BindEmailFlag")!=null){
		   if(userInfoList.get(0).get("BindEmailFlag").equals("1")){
			   ((TextView) findViewById(R.id.et_email)).setText(userInfoList.get(0).get("Email").toString());
		   }
	   }
	   
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	@OnClick({R.id.rl_back,R.id.btn_submit})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			onBackPressed();
			break;
		case R.id.btn_submit:
			// Because the text is trimmed first, a message of only spaces counts as empty and gets
			// the toast instead of a request.
			String mIdea = et_suggestion_message.getText().toString().trim();
			if(TextUtils.isEmpty(mIdea)){
				Toast.makeText(this, "请输入想反馈的意见", Toast.LENGTH_SHORT).show();
			}else{
				doTaskSubmitSuggestion();
			}
			break;
		}
	}
	
	public void doTaskSubmitSuggestion() {
		GeneralTask task = new GeneralTask(this);
		task.setListener(new SimpleTaskListener("用户意见反馈") {
			public void onPostExecute(GenericTask task, String result) {
				dismissAllDialogs();
				if ("0000".equals(result)) {//业务处理成功
					showSubmitSuggestionSuccessDialog();
				}else{
					showOkAlertDialog("提示", businessHandler.rspInfoBean.getRspInfo(), null);
				}
			}
		});
		TaskParams params = new TaskParams();
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("BizCode","FA10160");
		params.put("XmlKey", "");
		params.put("ParseMode", "0");
		// The account id comes from the login response, and tv_accountid is not sent. Name, email
		// and phone are read from the editable fields as they stand, so anything the user typed
		// replaces the prefilled values.
		params.put("AccountId", businessHandler.netData.getLoginRspBean().getAccountId());
		params.put("UserName", et_name.getText().toString().trim());
		params.put("Email", et_email.getText().toString().trim());
		params.put("SvcNum", et_telnum.getText().toString().trim());
		params.put("FeebackMsg", et_suggestion_message.getText().toString().trim());
		task.execute(params);
	}
	
	/* 提交成功  */
	private void showSubmitSuggestionSuccessDialog() {
		final Dialog transfer_success_info_dialog = new Dialog(this,R.style.prompt_dialog);
		// 设置点击屏幕Dialog不消失
		transfer_success_info_dialog.setCanceledOnTouchOutside(false);
		// With both cancel options off, neither the back key nor an outside touch closes the
		// dialog, so the confirm button is the only way out.
		transfer_success_info_dialog.setCancelable(false);
		transfer_success_info_dialog.setContentView(R.layout.transfer_success_info_dialog);
		((TextView) transfer_success_info_dialog.findViewById(R.id.tv_transfer_success_info)).setText("已成功提交，您的建议将是我们努力的方向！ 谢谢。");
		// 获取TextView 的LayoutParams
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((TextView) transfer_success_info_dialog.findViewById(R.id.tv_transfer_success_info)).getLayoutParams();
		// Converts dp to pixels with rounding: at density 2.0, 10 * 2 + 0.5 = 20.5 gives 20 px,
		// and the bottom margin stays 0.
		float scale = this.getResources().getDisplayMetrics().density;
		lp.setMargins((int) (10 * scale + 0.5f), (int) (10 * scale + 0.5f),(int) (10 * scale + 0.5f), (int) (0 * scale + 0.5f));
		((TextView) transfer_success_info_dialog.findViewById(R.id.tv_transfer_success_info)).setLayoutParams(lp);

		WindowManager.LayoutParams params = transfer_success_info_dialog.getWindow().getAttributes();
		// At density 2.0, the 316 by 248 dp size becomes 632 by 496 px.
		params.width = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 316,
				this.getResources().getDisplayMetrics());
		params.height = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 248,
				this.getResources().getDisplayMetrics());
		
		transfer_success_info_dialog.findViewById(R.id.btn_Confirm).setOnTouchListener(BtnOnTouchListener);
		transfer_success_info_dialog.findViewById(R.id.btn_Confirm).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog is cancelled before onBackPressed runs, so it is closed before the
				// screen goes back.
				transfer_success_info_dialog.cancel();
				onBackPressed();
			}
		});
		transfer_success_info_dialog.show();

	}
	
}
