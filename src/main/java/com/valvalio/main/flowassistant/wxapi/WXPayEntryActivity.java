/*
 * Receives the WeChat payment result routed to this activity and, after a successful payment,
 * confirms the order with the server before opening the purchase-success screen. The IWXAPI
 * created in onCreate hands each incoming intent to onResp. onResp reads the order id from the
 * shared businessHandler network data and starts a TaskWxQueryOrder. The task's listener then
 * shows a spinner, reads the query outcome from businessHandler and either navigates to the
 * success screen or reports the state, finishing the activity in those cases.
 */
package com.valvalio.main.flowassistant.wxapi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.ActivityBuyFlowSuccess;
import com.valvalio.main.flowassistant.R;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskWxQueryOrder;
import com.valvalio.tools.utils.ToolsUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

/**
 * 微信支付回调Activity类
 * 
 */
public class WXPayEntryActivity extends SwipeBackBaseActivity implements IWXAPIEventHandler {

	/**
	 * Set in onCreate; onNewIntent uses it too, because a result can arrive while this activity is
	 * still alive.
	 */
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wx_pay_entry);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// The SDK parses the launching intent and calls back onReq or onResp on this activity.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updating the stored intent keeps getIntent in line with the latest payment result before
		// the SDK handles it.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// The order id comes from a map stored earlier in shared network data, not from the
		// response. If that map is null or has no OrderId, a successful payment only shows a toast
		// and the activity stays open.
		HashMap<String, String> resultMap = businessHandler.netData.getGeneralHashMap();
		// 5: pay response type
		if (resp.getType() == 5) {
			if (resp.errCode == 0) {// 支付成功
				if (resultMap != null && !TextUtils.isEmpty(resultMap.get("OrderId"))) {
					queryWxOrder(resultMap.get("OrderId"));
				} else {
					Toast.makeText(this, "订单信息有误", Toast.LENGTH_SHORT).show();
				}
			} else if (resp.errCode == -2) { // 交易取消
				Toast.makeText(this, "您取消了支付", Toast.LENGTH_SHORT).show();
				this.finish();
			} else {
				String showMessage = "微信支付失败";
				if (!TextUtils.isEmpty(resp.errStr))
					showMessage = resp.errStr;
				showOkAlertDialog(getResources().getString(R.string.info_title), showMessage,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								WXPayEntryActivity.this.finish();
							}
						});
			}
		}
	}

	private void queryWxOrder(String orderId) {
		// Index 2 of the getPhoneInfo array is kept in the user config and sent with the query.
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		TaskWxQueryOrder task = new TaskWxQueryOrder(this);
		task.setListener(iTaskListenerQueryWxOrder);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ClientIP", mClientVersion);
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("OrderId", orderId);
		// Runs asynchronously, and the result arrives at iTaskListenerQueryWxOrder.
		task.execute(params);
	}

	TaskListener iTaskListenerQueryWxOrder = new TaskAdapter() {

		@Override
		public String getName() {
			return "微信支付订单查询";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false,
					new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {

						}
					}, R.style.dialog);
		}

		@Override
		public void onCancelled(GenericTask task) {
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// Only the result "0000" is read as a completed query. Any other result shows the
			// server's rspInfo in a dialog whose button finishes the activity.
			if ("0000".equals(result)) {
				if (businessHandler.netData.getWxOrderQueryMap() != null) {
					HashMap<String, String> resultMap = businessHandler.netData.getWxOrderQueryMap();
					if (resultMap != null && "SUCCESS".equals(resultMap.get("TradeState"))) {
						go(ActivityBuyFlowSuccess.class, null);
						finish();
					} else {
						// If TradeState is anything but SUCCESS, the toast shows TradeStateDesc,
						// which is null when the server left it out.
						Toast.makeText(WXPayEntryActivity.this, resultMap.get("TradeStateDesc"),
								Toast.LENGTH_SHORT).show();
						finish();
					}
				} else {
					Toast.makeText(WXPayEntryActivity.this, "暂无支付订单信息", Toast.LENGTH_SHORT)
							.show();
					finish();
				}
			} else {
				new AlertDialog.Builder(WXPayEntryActivity.this)
						.setTitle("提示")
						.setMessage(businessHandler.rspInfoBean.getRspInfo())
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}).show();
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			// Expects param[0] as the total size and param[1] as the received size, both Integer.
			// For example, 0 of 500 changes nothing, 200 of 500 shows the loading text, and 500 of
			// 500 shows the parsing text. A total of 0 never shows the parsing text.
			int totalSize = (Integer) param[0];
			int receivedSize = (Integer) param[1];
			if (receivedSize > 0)
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			if (totalSize > 0 && totalSize == receivedSize)
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
		}
	};
}
