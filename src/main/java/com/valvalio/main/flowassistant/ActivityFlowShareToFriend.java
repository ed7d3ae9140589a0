/*
 * Lets the user transfer part of a flow balance to the phone number passed as "giveToTelnum". init
 * looks that number up in businessHandler.relevanceFriendList to show the friend's name. fillData
 * reads businessHandler.flowBookList and shows a radio row for the provincial ("112") and national
 * ("114") balances, tagging each button with its index in that list. On submit, CheckInput
 * validates the typed amount against the selected entry. If the pay-password flag is "1", a
 * password dialog is shown first; otherwise doTaskFlowShareAlter runs at once. That method sends
 * BizCode FA10133 through GeneralTask; a "0000" result opens ActivityFlowShareSuccess, and any
 * other result shows the server message.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.data.flowplatform.FlowBookBean;
import com.valvalio.data.flowplatform.RelevanceFriendBean;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.tools.utils.ToolsUtils;
import com.valvalio.view.flowradiogroup.FlowRadioGroup;

import java.util.List;

public class ActivityFlowShareToFriend extends SwipeBackBaseActivity implements
		View.OnClickListener {
	private TextView et_come_in_flow, tv_can_transfer_amount1,
			tv_can_transfer_amount2;
	private RadioButton rb_flow_type1, rb_flow_type2;
	private FlowRadioGroup flowradiogroup;
	/**
	 * ShareTelNum is the raw target number from the intent. flowType is the display label set in
	 * doTaskFlowShareAlter and later handed to the success screen.
	 */
	private String ShareTelNum, flowType;
	private RelativeLayout rl_flow_type1, rl_flow_type2;
	private View v_flow_type1, v_flow_type2;
	// 省内流量
	private int province_flow = 0;
	// 国内流量
	private int internal_fow = 0;
	/**
	 * Index into relevanceFriendList, or -1 when the number is not a known friend. It is forwarded
	 * to the success screen as "shareFirendIndex".
	 */
	private int ShareFirendIndex;
	private int mode=0;

	/**
	 * Set only when ShareFirendIndex is not -1; every read of it is guarded by that same check.
	 */
	private RelevanceFriendBean relevanceFriend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_share_add_to_friend);
		init();
		fillData();
	}

	/**
	 * 
	 * <p>
	 * 方法名称:init
	 * </p>
	 * <p>
	 * 功 能:初始化
	 * </p>
	 */
	private void init() {
		((TextView) findViewById(R.id.tv_title)).setText("流量共享");
		rl_flow_type1 = (RelativeLayout) findViewById(R.id.rl_flow_type1);
		v_flow_type1 = (View) findViewById(R.id.v_flow_type1);
		rl_flow_type2 = (RelativeLayout) findViewById(R.id.rl_flow_type2);
		v_flow_type2 = (View) findViewById(R.id.v_flow_type2);

		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.btn_add_flow_share).setOnClickListener(this);
		ShareTelNum = getIntent().getStringExtra("giveToTelnum");
		mode=getIntent().getIntExtra("mode", 0);
		((TextView) findViewById(R.id.tv_my_accountid)).setText(businessHandler.netData.getLoginRspBean()
				.getLoginName());
		ShareFirendIndex = getShareFirendIndex(ShareTelNum);
		if (ShareFirendIndex != -1) {
			relevanceFriend = businessHandler.relevanceFriendList.get(ShareFirendIndex);
			((TextView) findViewById(R.id.tv_friend_name)).setText(relevanceFriend.getName());
			((TextView) findViewById(R.id.tv_friend_telnum)).setText(relevanceFriend.getSvcNum());
		} else {
			((TextView) findViewById(R.id.tv_friend_telnum)).setText(ShareTelNum);
		}

		et_come_in_flow = (TextView) findViewById(R.id.et_come_in_flow);
		tv_can_transfer_amount1 = (TextView) findViewById(R.id.tv_can_transfer_amount1);
		tv_can_transfer_amount2 = (TextView) findViewById(R.id.tv_can_transfer_amount2);
		rb_flow_type1 = (RadioButton) findViewById(R.id.rb_flow_type1);
		rb_flow_type2 = (RadioButton) findViewById(R.id.rb_flow_type2);
		flowradiogroup = (FlowRadioGroup) findViewById(R.id.flowradiogroup);
	}

	/**
	 * 
	 * <p>
	 * 方法名称:getShareFirendIndex
	 * </p>
	 * <p>
	 * 功 能:获取被分享号码在关联好友列表中的索引值，未找到返回-1
	 * </p>
	 */
	private int getShareFirendIndex(String AccountId) {
		// Scans the list in order and compares the argument with each friend's getSvcNum, so with
		// duplicates the first match wins.
		int idex = 0;
		for (RelevanceFriendBean item : businessHandler.relevanceFriendList) {
			if (AccountId.equals(item.getSvcNum())) {
				return idex;
			}
			idex++;
		}
		return -1;
	}

	private void fillData() {
		List<FlowBookBean> flowBookList = businessHandler.flowBookList;
		// A null or empty book list leaves both rows in their layout-default state with untagged
		// buttons.
		if (flowBookList != null && flowBookList.size() > 0) {
			for (int i = 0; i < flowBookList.size(); i++) {
				FlowBookBean flowBookBean = flowBookList.get(i);
				// Each entry is matched by ResType. A later entry of the same type overwrites the
				// counts, label and tag set by an earlier one.
				if (flowBookBean.getResType().equals("112")) {
					province_flow = Integer.parseInt(flowBookBean.getResNum());
					if (province_flow > 0) {
						rl_flow_type1.setVisibility(View.VISIBLE);
						v_flow_type1.setVisibility(View.VISIBLE);
						tv_can_transfer_amount1
								.setText(String.format("可转额度%sMB", province_flow));

						String fflowBookId = flowBookBean.getFlowBookId();
						rb_flow_type1.setText(flowBookBean.getResTypeName());
						// The tag holds the entry's position in flowBookList, which CheckInput and
						// doTaskFlowShareAlter use to read the entry back.
						rb_flow_type1.setTag(i);
					} else {
						rl_flow_type1.setVisibility(View.GONE);
						v_flow_type1.setVisibility(View.GONE);
					}
				} else if (flowBookBean.getResType().equals("114")) {
					internal_fow = Integer.parseInt(flowBookBean.getResNum());
					if (internal_fow > 0) {
						rl_flow_type2.setVisibility(View.VISIBLE);
						v_flow_type2.setVisibility(View.VISIBLE);
						tv_can_transfer_amount2
								.setText(String.format("可转额度%sMB", internal_fow));
						rb_flow_type2.setText(flowBookBean.getResTypeName());
						rb_flow_type2.setTag(i);
					} else {
						rl_flow_type2.setVisibility(View.GONE);
						v_flow_type2.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	private Boolean CheckInput() {
		// Checks run in this order: empty, not an integer, zero, a selected button without a tag,
		// a selected balance of zero, and an amount above the balance. Each failure shows a toast,
		// and every failure except the empty case also clears the field.
		if (TextUtils.isEmpty(et_come_in_flow.getText().toString().trim())) {
			Toast.makeText(ActivityFlowShareToFriend.this, "请输入转入流量", 3000)
					.show();
			return false;
		} else {
			int inpuntFlow;
			try {
				inpuntFlow = Integer.parseInt(et_come_in_flow.getText()
						.toString().trim());
			} catch (NumberFormatException e) {
				Toast.makeText(ActivityFlowShareToFriend.this, "请输入转入流量", 3000)
						.show();
				et_come_in_flow.setText("");
				return false;
			}
			if (inpuntFlow == 0) {
				Toast.makeText(ActivityFlowShareToFriend.this, "请输入一个大等于1M的流量",
						3000).show();
				et_come_in_flow.setText("");
				return false;
			}
		}
		// The checked button is looked up by its id. A button whose row fillData never filled has
		// no tag.
		RadioButton selectRadioButton = (RadioButton) findViewById(flowradiogroup
				.getCheckedRadioButtonId());
		Object mselecttag = selectRadioButton.getTag();
		if (mselecttag == null) {
			Toast.makeText(ActivityFlowShareToFriend.this,
					"请选择一个可转入额度不为0的流量", 3000).show();
			et_come_in_flow.setText("");
			return false;
		}

		// The tag is cast back to Integer to index flowBookList and read that entry's remaining
		// balance.
		int ResNum = Integer.parseInt(businessHandler.flowBookList.get(
				(Integer) selectRadioButton.getTag()).getResNum());
		if (ResNum == 0) {
			Toast.makeText(ActivityFlowShareToFriend.this,
					"请选择一个可转入额度不为0的流量", 3000).show();
			et_come_in_flow.setText("");
			return false;
		}
		// This parse cannot fail, because the same text already parsed in the earlier block.
		int inpuntFlow = Integer.parseInt(et_come_in_flow.getText().toString()
				.trim());
		// With a balance of 500, an input of 600 is rejected while 500 passes.
		if (inpuntFlow > ResNum) {
			Toast.makeText(ActivityFlowShareToFriend.this,
					"请输入一个低于可转入额度的流量", 3000).show();
			et_come_in_flow.setText("");
			return false;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

		
	/**
	 * Wraps doTaskFlowShareAlter so it can be passed as the confirm callback to
	 * showPasswordDialog.
	 */
	public Runnable okproc(){
		return new Runnable() {
			
			@Override
			public void run() {
				doTaskFlowShareAlter();
			}
		};
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			onBackPressed();
			break;
		case R.id.btn_add_flow_share:
			if (CheckInput()) {
				// Only a PayPwdFlag of "1" routes the submit through the password dialog.
				if(businessHandler.loginRspBean.getPayPwdFlag().equals("1")){
					FlowAssistantMessageDialog dialog =new FlowAssistantMessageDialog();
					dialog.showPasswordDialog(this, okproc(), null);
				}else{
					doTaskFlowShareAlter();
				}
			}

			break;
		default:
			break;
		}
	}

	public void doTaskFlowShareAlter() {
		// Relies on CheckInput having confirmed that the checked button carries an index tag.
		int selectIndex = (Integer) ((RadioButton) findViewById(flowradiogroup
				.getCheckedRadioButtonId())).getTag();
		String ResType;
		// A type of "114" is sent as national flow; any other type is sent as provincial "112".
		if (businessHandler.flowBookList.get(selectIndex).getResType()
				.equals("114")) {
			flowType = "国内流量";
			ResType = "114";
		} else {
			flowType = "省内流量";
			ResType = "112";
		}
		String shareSvcNum;
		// A known friend is addressed by the svcNum stored in the list; otherwise the raw intent
		// number is used.
		if (ShareFirendIndex != -1) {
			shareSvcNum = relevanceFriend.getSvcNum();
		} else {
			shareSvcNum = ShareTelNum;
		}
		String mClientVersion = ToolsUtils
				.getPhoneInfo(getApplicationContext())[2]; // 获取客户端版本
		GeneralTask task = new GeneralTask(this);
		task.setListener(iTaskListenerFlowShareAlter);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		// As on the success screen, the client version string is sent in the ClientIP parameter.
		params.put("ClientIP", mClientVersion);
		params.put("BizCode", "FA10133");
		params.put("ParseMode", "0");
		params.put("AccountId", businessHandler.netData.getLoginRspBean().getAccountId());
		params.put("ResType", ResType);
		params.put("SvcNum", shareSvcNum);
		// The amount is sent as the trimmed text the user typed, in MB.
		params.put("ResNum", et_come_in_flow.getText().toString().trim());
		task.execute(params);
	}

	TaskListener iTaskListenerFlowShareAlter = new TaskAdapter() {

		@Override
		public String getName() {
			return "新增修改共享";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
						}
					}, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// The extra keys below match what ActivityFlowShareSuccess reads. friend_telnum
			// carries the raw intent number, and shareFirendIndex decides whether that screen
			// offers to add the friend.
			if ("0000".equals(result)) {
				Intent mIntent = new Intent();
				String shareSvcNum;
				if (ShareFirendIndex != -1) {
					shareSvcNum = relevanceFriend.getSvcNum();
				} else {
					shareSvcNum = ShareTelNum;
				}
				mIntent.putExtra("friend_telnum", ShareTelNum);
				mIntent.putExtra("friend_share_flownum", et_come_in_flow
						.getText().toString().trim());
				mIntent.putExtra("tv_flow_type", flowType);
				mIntent.putExtra("shareFirendIndex", ShareFirendIndex);
				go(ActivityFlowShareSuccess.class, mIntent);

			} else {
				// Any code other than "0000" shows the server's rspInfo text in a plain alert, and
				// the user stays on this screen.
				new AlertDialog.Builder(ActivityFlowShareToFriend.this).setTitle("提示")
						.setMessage(businessHandler.rspInfoBean.getRspInfo())
						.setPositiveButton("确定", null).show();
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			// The same progress scheme as the info query: a positive progress shows the loading
			// text, and reaching a positive total switches it to parsing.
			int peopleSize = (Integer) param[0];
			int progress = (Integer) param[1];
			if (progress > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (peopleSize > 0 && peopleSize == progress) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask paramTaskWrapper) {
		}
	};
}
