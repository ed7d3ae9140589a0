/*
 * Shows one entry of the shared-flow list held in businessHandler.netData, lets the user pick
 * another entry from a wheel dialog, and sends alter or delete requests for the picked entry. The
 * field selectIndex ties these together: only the wheel dialog's OK button sets it, and both
 * request builders read it to choose the row. Each request runs as a task whose listener replaces
 * open dialogs with a spinner and changes the spinner text as progress arrives. After an alter or
 * delete returns "0000", tapping the result dialog's button starts a flow-info request, and its
 * listener opens ActivityFlowShare on "0000" or offers a retry.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.task.flowplatform.TaskGetFlowInfo;
import com.valvalio.tools.utils.ToolsUtils;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 *
 *流量共享修改
 */
public class ActivityFlowShareEdit extends SwipeBackBaseActivity implements View.OnClickListener{

	/**
	 * Rows of string maps read through the keys "SvcNum", "ResTypeName", "ResNum", "ResUsedNum"
	 * and "ResType"; list positions match the wheel rows and the values of selectIndex.
	 */
	private ArrayList<HashMap<String, String>> generalList;

	private TextView tv_share_friend_value,tv_shared_flow_type_value,tv_surplus_flow_value;
	private EditText et_shared_flow;
	private WheelView wv_share_friend;

	/**
	 * Sized once in init to the row count and refilled from generalList each time the wheel dialog
	 * opens.
	 */
	private String[] mShareFriendsDatas;
	
	/** 选中共享人索引 */
	private int selectIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_flow_share_edit);
		init();
	}
	/**
	 * Must run after setContentView, because every findViewById here looks up views in that
	 * layout.
	 */
	private void init() {
		((TextView) findViewById(R.id.tv_title)).setText("编辑共享流量");
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.btn_confirm_edit).setOnClickListener(this);
		findViewById(R.id.btn_del_flow_share).setOnClickListener(this);
		findViewById(R.id.ib_show_share_friend).setOnClickListener(this);
		tv_share_friend_value=(TextView) findViewById(R.id.tv_share_friend_value);
		tv_shared_flow_type_value=(TextView) findViewById(R.id.tv_shared_flow_type_value);
		tv_surplus_flow_value=(TextView) findViewById(R.id.tv_surplus_flow_value);
		et_shared_flow=(EditText) findViewById(R.id.et_shared_flow);
		generalList=businessHandler.netData.getGeneralList();
		// Showing row 0 matches the initial selectIndex of 0, so the labels and the requests start
		// on the same row.
		mShareFriendsDatas=new String[generalList.size()];
		showFlowShareFirend(0);
	}
	//显示共享好友信息
	private void showFlowShareFirend(int positon){
		// On a null or empty list the labels keep their layout text.
		if(generalList==null|| generalList.size()<=0)
			return ;
		tv_share_friend_value.setText(generalList.get(positon).get("SvcNum"));
		tv_shared_flow_type_value.setText(generalList.get(positon).get("ResTypeName"));
		// Remaining flow is ResNum minus ResUsedNum, e.g. "500" and "120" show 380; a value that
		// is not a plain int makes parseInt throw NumberFormatException.
		int SurplusFlow = Integer.parseInt(generalList.get(positon).get("ResNum"))
				- Integer.parseInt(generalList.get(positon).get("ResUsedNum"));
		tv_surplus_flow_value.setText(SurplusFlow + "");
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
		case R.id.ib_show_share_friend:
			showDialog();
			break;
		case R.id.btn_del_flow_share:
			// The delete request starts only from the positive button; the negative button has a
			// null listener and just closes the alert.
			new AlertDialog.Builder(this).setMessage("是否删除该好友")
					.setTitle("提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							doTaskFlowShareDelete();
						}
					}).setNegativeButton("取消",null).show();
			break;
		case R.id.btn_confirm_edit:
			// Checking for empty text first keeps BigInteger from receiving an empty string.
			if(TextUtils.isEmpty(et_shared_flow.getText().toString().trim())){
				Toast.makeText(this, "请输入新增共享流量",Toast.LENGTH_SHORT).show();
				return ;
			}
			// BigInteger compares digit strings of any length without int overflow, so "0" and
			// "-5" are rejected while "1" passes; text that is not a decimal integer makes the
			// constructor throw NumberFormatException.
			if(new BigInteger(et_shared_flow.getText().toString().trim()).compareTo(BigInteger.ONE)<0){
				Toast.makeText(this, "请输入一个大等于1M的流量",Toast.LENGTH_SHORT).show();
				return ;
			}
			doTaskFlowShareAlter();
			break;
		}
	}
	
	private void showDialog() {
		// Refilling on every open keeps the wheel labels in step with generalList's current SvcNum
		// values.
		for (int i = 0; i < generalList.size();i++) {
			mShareFriendsDatas[i]=generalList.get(i).get("SvcNum");
		}
		final Dialog share_friend_dialog = new Dialog(this,R.style.prompt_dialog);
		share_friend_dialog.setContentView(R.layout.wheel_dialog);
		// The window attributes are changed before show(), so the dialog opens at full width.
		share_friend_dialog.getWindow().getAttributes().width = android.view.WindowManager.LayoutParams.FILL_PARENT;
		share_friend_dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection and labels refresh only here, on OK, from the wheel's current item.
				selectIndex = wv_share_friend.getCurrentItem();
				showFlowShareFirend(selectIndex);
				share_friend_dialog.cancel();
			}
		});
		share_friend_dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share_friend_dialog.cancel();
			}
		});
		wv_share_friend = (WheelView) share_friend_dialog.findViewById(R.id.wv_share_friend);
		ArrayWheelAdapter<String> adapter1 = new ArrayWheelAdapter<String>(this, mShareFriendsDatas);
		wv_share_friend.setViewAdapter(adapter1);
		wv_share_friend.setVisibleItems(5);
		// Starting at selectIndex reopens the wheel on the last row confirmed with OK.
		wv_share_friend.setCurrentItem(selectIndex);
		wv_share_friend.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				System.out.print(newValue + "");
				// selectIndex is updated only when OK is pressed, so a cancelled dialog keeps
				// the row on screen as the one the alter and delete requests act on.
			}
		});
		share_friend_dialog.show();
	}
	//流量共享修改
	TaskListener iTaskListenerFlowShareAlter =new TaskAdapter(){
		@Override
		public String getName() {
			return "新增修改共享";
		}
		@Override
		public void onPreExecute(GenericTask task) {
			// Any open dialog is dismissed first, so the spinner replaces the delete confirmation
			// or an earlier result alert; the spinner's cancel listener does nothing.
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false,
					new DialogInterface.OnCancelListener() { 
						public void onCancel(DialogInterface dialog) {
						}
					}, R.style.dialog);
		}
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// The success dialog's button starts doTaskGetFlowInfo, so fresh flow info is fetched
			// only after the user taps it; any other result shows the text from
			// businessHandler.rspInfoBean.
			if ("0000".equals(result)) {
				new AlertDialog.Builder(ActivityFlowShareEdit.this).setTitle("提示").setMessage("修改成功")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						doTaskGetFlowInfo();
					}
				}).show();
			}else {
				new AlertDialog.Builder(ActivityFlowShareEdit.this).setTitle("提示")
				.setMessage(businessHandler.rspInfoBean.getRspInfo())
				.setPositiveButton("确定", null).show();
			}
		}
		// params[0] is the total and params[1] the current count; with total 10 and current 3 the
		// text becomes the loading string, and with 10 and 10 both checks pass, so the parsing
		// string set second is what stays shown.
		public void onProgressUpdate(GenericTask task, Object... params) {
			int total = (Integer) params[0];
			int current = (Integer) params[1];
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
	//流量共享删除
	TaskListener iTaskListenerFlowShareDelete =new TaskAdapter(){
		@Override
		public String getName() {
			return "删除共享";
		}
		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false,
					new DialogInterface.OnCancelListener() { 
						public void onCancel(DialogInterface dialog) {
						}
					}, R.style.dialog);
		}
		// Same flow as the alter listener: a "0000" result leads through a dialog to the flow-info
		// request, and anything else shows the response text.
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if ("0000".equals(result)) {
				new AlertDialog.Builder(ActivityFlowShareEdit.this).setTitle("提示").setMessage("删除成功")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						doTaskGetFlowInfo();
					}
				}).show();
			}else {
				new AlertDialog.Builder(ActivityFlowShareEdit.this).setTitle("提示")
				.setMessage(businessHandler.rspInfoBean.getRspInfo())
				.setPositiveButton("确定", null).show();
			}
		}
		public void onProgressUpdate(GenericTask task, Object... params) {
			int total = (Integer) params[0];
			int current = (Integer) params[1];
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
	//共享流量清单
	TaskListener iTaskListenerGetFlowShareDetail =new TaskAdapter(){
		@Override
		public String getName() {
			return "  共享明细查询";
		}
		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			// Uses the shared no-op listener cc instead of an inline one.
			showProgressDialogSpinner(getString(R.string.connecting), true, false,
					cc, R.style.dialog);
		}
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if ("0000".equals(result)) {
				// On "0000" this opens ActivityFlowShare with null extras.
				go(ActivityFlowShare.class, null);
			}else {
				new AlertDialog.Builder(ActivityFlowShareEdit.this).setTitle("提示")
				.setMessage(businessHandler.rspInfoBean.getRspInfo())
				.setPositiveButton("确定", null).show();
			}
		}
		public void onProgressUpdate(GenericTask task, Object... params) {
			int total = (Integer) params[0];
			int current = (Integer) params[1];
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

	//流量共享修改
	public void doTaskFlowShareAlter(){
		// Element 2 of the phone info is sent as ClientIP and also stored in
		// userConfig.mClientVersion before the task runs.
		String[] myPhoneInfo = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = myPhoneInfo[2];
		GeneralTask task = new GeneralTask(this);
		task.setListener(iTaskListenerFlowShareAlter);
		TaskParams param = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		param.put("ClientIP",mClientVersion);
		param.put("BizCode", "FA10133");
		param.put("ParseMode", "0");
		param.put("AccountId", businessHandler.netData.getLoginRspBean().getAccountId());
		// ResType and SvcNum come from the row last confirmed in the wheel dialog, and ResNum is
		// the trimmed text that onClick checked before calling here.
		param.put("ResType", generalList.get(selectIndex).get("ResType"));
		param.put("SvcNum",generalList.get(selectIndex).get("SvcNum"));
		param.put("ResNum",et_shared_flow.getText().toString().trim());
		task.execute(param);
	}
	//流量共享删除
	public void doTaskFlowShareDelete(){
		String[] myPhoneInfo = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = myPhoneInfo[2];
		GeneralTask task = new GeneralTask(this);
		task.setListener(iTaskListenerFlowShareDelete);
		TaskParams param = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		param.put("ClientIP",mClientVersion);
		// Sends the same account and row fields as the alter request, but no ResNum.
		param.put("BizCode", "FA10135");
		param.put("ParseMode", "0");
		param.put("AccountId", businessHandler.netData.getLoginRspBean().getAccountId());
		param.put("ResType", generalList.get(selectIndex).get("ResType"));
		param.put("SvcNum",generalList.get(selectIndex).get("SvcNum"));
		task.execute(param);
	}
	//共享明细查询
	public void doTaskGetFlowShareDetail(){
		String[] myPhoneInfo = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = myPhoneInfo[2];
		GeneralTask task = new GeneralTask(this);
		task.setListener(iTaskListenerGetFlowShareDetail);
		TaskParams param = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		param.put("ClientIP",mClientVersion);
		param.put("BizCode", "FA10136");
		// Unlike the alter and delete requests, this one sends XmlKey "Record" and ParseMode "1".
		param.put("XmlKey", "Record");
		param.put("ParseMode","1");
		param.put("AccountId", businessHandler.netData.getLoginRspBean().getAccountId());
		task.execute(param);
	}
	
	/**
	 * Cancel listener for the detail and flow-info spinners; cancelling the spinner runs no extra
	 * code.
	 */
	DialogInterface.OnCancelListener cc=new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};
	//流量信息
	public void doTaskGetFlowInfo(){
		String[] myPhoneInfo = ToolsUtils.getPhoneInfo(getApplicationContext());
		String mClientVersion = myPhoneInfo[2];
		// Uses TaskGetFlowInfo, and takes AccountId and ServiceNum from
		// businessHandler.loginRspBean rather than netData.getLoginRspBean().
		TaskGetFlowInfo task = new TaskGetFlowInfo(this);
		task.setListener(iTaskListenerGetFlowInfo);
		TaskParams param = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		param.put("AccountId", businessHandler.loginRspBean.getAccountId());
		param.put("ServiceNum",businessHandler.loginRspBean.getSvcNum());
		param.put("ClientIP",mClientVersion);
		task.execute(param);
	}
	
	TaskListener iTaskListenerGetFlowInfo =new TaskAdapter(){
		@Override
		public String getName() {
			return "流量信息";
		}
		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false,
					cc, R.style.dialog);
		}
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if ("0000".equals(result)) {
				go(ActivityFlowShare.class, null);
			}else {
				// On failure the retry button runs doTaskGetFlowInfo again, so the user can repeat
				// the request as often as it fails; the cancel button does nothing and the
				// activity stays open.
				showYesNoAlertDialog(businessHandler.rspInfoBean.getRspInfo(),getString(R.string.cmd_retry),getString(R.string.button_cancel),new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doTaskGetFlowInfo();
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			}
		}
		// Same progress handling as the other listeners: a current count above zero shows the
		// loading text, and a positive total equal to current shows the parsing text.
		public void onProgressUpdate(GenericTask task, Object... params) {
			int total = (Integer) params[0];
			int current = (Integer) params[1];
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
