/*
 * Shows one flow book, taken from the shared businessHandler.flowBookList, beside the logged-in
 * user's name, and sends part of its flow to another account. init fills the screen and wires the
 * buttons. The confirm button runs checkInput, which saves the trimmed inputs into fields, then
 * opens a full-screen confirmation popup. The popup's own confirm button calls doTaskGiveAccount,
 * which reads those fields, so checkInput must run first. The task listener closes the popup on
 * success or shows the server message on failure.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvalio.data.flowplatform.FlowBookBean;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskGiveAccount;
import com.valvalio.tools.utils.ToolsUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityGiveAccount extends SwipeBackBaseActivity {

	/**
	 * Anchored digits-only match; because of '*' an empty string also matches, so emptiness is
	 * caught by a separate check.
	 */
	private static final String CNUMBER_PATTERN = "^[0-9]*$";

	/**
	 * Built once in init and reused by every confirm click and by the success handler, which
	 * dismisses it.
	 */
	public PopupWindow popup;
	public View root;

	private ImageButton back;
	private Button sureBtn;
	private EditText flowNum;
	private EditText toAcc;

	/**
	 * Index into businessHandler.flowBookList that is used for display, for the popup's type label
	 * and for the request's FlowBookId.
	 */
	private int itemPosion = 0;
	/**
	 * Trimmed input saved by checkInput and later sent by doTaskGiveAccount.
	 */
	private String flow_num = "";
	private String to_acc = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.give_account);

		init();
	}

	@SuppressWarnings("deprecation")
	public void init() {
		back = (ImageButton) findViewById(R.id.ib_back04);
		// The "itemPosion" extra indexes businessHandler.flowBookList; ActivityWoFlowMain sends
		// none, and the first book is shown then.
		String posion = this.getIntent().getStringExtra("itemPosion");
		// A non-numeric extra throws NumberFormatException, and an index outside the list makes
		// the get below throw.
		itemPosion = posion == null ? 0 : Integer.parseInt(posion);

		List<FlowBookBean> flowBookList = businessHandler.flowBookList;
		FlowBookBean flowBookBean = flowBookList.get(itemPosion);

		TextView item_1_1 = (TextView) findViewById(R.id.item_1_1);
		item_1_1.setText("姓名:");
		TextView item_1_2 = (TextView) findViewById(R.id.item_1_2);
		item_1_2.setText(businessHandler.loginRspBean.getUserName());

		TextView item_2_1 = (TextView) findViewById(R.id.item_2_1);
		item_2_1.setText(flowBookBean.getResTypeName() + ":");

		TextView item_2_2 = (TextView) findViewById(R.id.item_2_2);
		item_2_2.setText(flowBookBean.getResNum());

		TextView item_3_1 = (TextView) findViewById(R.id.item_3_1);
		item_3_1.setText("有效日期:");  

		TextView item_3_2 = (TextView) findViewById(R.id.item_3_2);
		item_3_2.setText(flowBookBean.getInactiveTime());

		sureBtn = (Button) findViewById(R.id.sure_btn);
		flowNum = (EditText) findViewById(R.id.flow_num);
		toAcc = (EditText) findViewById(R.id.to_acc);

		// 把万能框弹出来的对象new出来
		root = getLayoutInflater().inflate(R.layout.give_account_affirm_pop,
				null);
		// 实例化对象
		popup = new PopupWindow(root, ScreenWidth, ScreenHeight);
		// Sized to the whole screen, so the translucent background covers the form behind the
		// dialog.
		popup.setContentView(root);
		// 获取焦点，监听返回键用
		popup.setFocusable(true);
		// 140 of 255 makes the popup background partly transparent.
		root.getBackground().setAlpha(140);
		sureBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (checkInput()) {
					// The popup texts and both button listeners are set again on each valid click,
					// so the popup always shows the latest inputs.
					popup.showAtLocation((View) findViewById(R.id.sure_btn),
							Gravity.CENTER, 0, 0);
					TextView account_num_pop = (TextView) root
							.findViewById(R.id.account_num_pop);
					TextView flow_type_pop = (TextView) root
							.findViewById(R.id.flow_type_pop);
					TextView flow_num_pop = (TextView) root
							.findViewById(R.id.flow_num_pop);

					account_num_pop.setText(to_acc);
					flow_type_pop.setText(businessHandler.flowBookList.get(
							itemPosion).getResTypeName());
					flow_num_pop.setText(flow_num);
					// 取消按钮关闭弹窗
					root.findViewById(R.id.cancel_btn).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									popup.dismiss();
								}

							});
					// This button belongs to the popup's inflated layout, not to the activity's
					// sure_btn, even though both use the same id name.
					root.findViewById(R.id.sure_btn).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									doTaskGiveAccount();

								}

							});

				}

			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent();
				myIntent.setClass(ActivityGiveAccount.this,
						ActivityFlowBookList.class);
				Bundle para = new Bundle();
				para.putString("transferType", "2");
				myIntent.putExtras(para);
				startActivity(myIntent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				finish();
			}

		});
	}

	/**
	 * 输入值校验
	 * 
	 * @return 输入是否有效
	 */
	public boolean checkInput() {
		// All three checks run even after one fails, so several alerts can open at once; the
		// result is true only if none fails.
		boolean result = true;
		flow_num = flowNum.getText().toString().trim();
		to_acc = toAcc.getText().toString().trim();

		if (to_acc.equals("")) {
			new AlertDialog.Builder(ActivityGiveAccount.this).setTitle("提示")
					.setMessage("目标账户ID不能为空").setPositiveButton("确定", null).show();
			result = false;

		}
		if (flow_num.equals("")) {
			new AlertDialog.Builder(ActivityGiveAccount.this).setTitle("提示")
					.setMessage("充值流量不能为空").setPositiveButton("确定", null).show();
			result = false;
		}

		Pattern p = Pattern.compile(CNUMBER_PATTERN);
		// For example, "12a" fails here, while "" passes and is rejected only by the check above.
		Matcher m = p.matcher(flow_num);
		if (!m.find()) {
			new AlertDialog.Builder(ActivityGiveAccount.this).setTitle("提示")
					.setMessage("充值流量值必须为数字!").setPositiveButton("确定", null)
					.show();
			result = false;
		}

		return result;
	}

	/**
	 * 流量充值业务
	 */
	public void doTaskGiveAccount() {

		// Element 2 of the array returned by getPhoneInfo is sent under the ClientIP key.
		String mClientVersion = ToolsUtils.getPhoneInfo(
				getApplicationContext())[2];
		TaskGiveAccount task = new TaskGiveAccount(this);
		task.setListener(iTaskListenerGiveAccount);
		TaskParams params = new TaskParams();
		params.put("ClientIP", mClientVersion);
		params.put("AccId", businessHandler.loginRspBean.getAccountId());
		params.put("FlowBookId", businessHandler.flowBookList.get(itemPosion)
				.getFlowBookId());
		params.put("ToAcc", to_acc);
		params.put("Flow", flow_num);
		// The fee is always sent as "0".
		params.put("Fee", "0");
		task.execute(params);
	}

	/**
	 * Listener 流量充值
	 */
	TaskListener iTaskListenerGiveAccount = new TaskAdapter() {

		@Override
		public String getName() {
			return "账户流量转账";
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

			// 0000 转增成功
			if (result.equals("0000")) {
				// Only "0000" counts as success; any other code leaves the popup open so the user
				// can confirm again.
				popup.dismiss();
				Intent intent = new Intent();
				intent.putExtra("isMeal", false);
				intent.setClass(ActivityGiveAccount.this, TabHostActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				finish();

			} else {
				// 失败信息提示
				showYesNoAlertDialog(
						businessHandler.rspInfoBean.getRspInfo(),
						getString(R.string.cmd_retry),
						getString(R.string.button_cancel), null, null);
			}
		}

		/**
		 * 异步进度显示
		 */
		@Override
		public void onProgressUpdate(GenericTask task, Object... params) {
			// progress: Total, Progress
			int total = (Integer) params[0];
			// For example, total 5 and prog 5 set the loading message and then the parsing
			// message, so the parsing one shows; prog 3 shows only the loading message.
			int prog = (Integer) params[1];

			// 数据加载.请稍后。。。
			if (prog > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			// 数据解析.请稍后。。。
			if (total > 0 && total == prog) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		// No action is taken on cancel, so the spinner's state is left as it is.
		@Override
		public void onCancelled(GenericTask task) {

		}
	};

	// 取消时的动作
	DialogInterface.OnCancelListener cc = new DialogInterface.OnCancelListener() {
		// Passed to the progress spinner in onPreExecute; cancelling does nothing more.
		public void onCancel(DialogInterface d) {
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Takes the same route back to ActivityFlowBookList with transferType "2" as the back
		// button, and super is still called for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent myIntent = new Intent();
			myIntent.setClass(ActivityGiveAccount.this,
					ActivityFlowBookList.class);
			Bundle para = new Bundle();
			para.putString("transferType", "2");
			myIntent.putExtras(para);
			startActivity(myIntent);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

}
