/*
 * Flow circle home screen with a friend entry and a family entry. The friend entry opens
 * ActivityFlowShare directly. The family entry first sends the FA10364 request for the logged-in
 * account. Its listener turns the reply into a type code, plus a master number and group list when
 * one applies, and opens FamilyCircleActivity with them. Failure codes and exceptions become
 * toasts instead.
 */
package com.valvalio.main.flowcircle;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvalio.beans.circle.Group;
import com.valvalio.data.flowplatform.RspInfo;
import com.valvalio.data.rsp.F10364Response;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.ActivityFlowShare;
import com.valvalio.main.flowassistant.R;
import com.valvalio.task.TaskCommonListener;
import com.valvalio.task.flowplatform.TaskCommon;
import com.valvalio.tools.utils.ToolsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 流量圈首页
 */
public class FlowCircleMainActivity extends SwipeBackBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_circle_main);
		
		// 设置标题栏
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.flow_circle));
		findViewById(R.id.rl_back).setOnClickListener(this);

		findViewById(R.id.iv_flow_circle_friend).setOnClickListener(this);
		findViewById(R.id.iv_flow_circle_family).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			onBackPressed();
			break;
		case R.id.iv_flow_circle_friend:
			// 点击流量好友
			go(ActivityFlowShare.class, null);
			break;
		case R.id.iv_flow_circle_family:
			// 点击家庭流量
			doTaskGetFamilyCircle();
			
			
			break;
		default:
			break;
		}
	}
	
	private void doTaskGetFamilyCircle() {
		 //版本号
	    String[] dstr = ToolsUtils.getPhoneInfo(getApplicationContext());
		// Index 2 of the phone info array is sent as the client version.
		String mClientVersion = dstr[2];
		TaskCommon task = new TaskCommon(FlowCircleMainActivity.this);
		task.setListener(iTaskListenerFamilyCircleInfo);
		HashMap<String, String> nodeMap = new HashMap<String, String>();
		// The account id comes from the login response held in businessHandler, so this request
		// expects a login response to be present.
		nodeMap.put("AccountId", businessHandler.netData.getLoginRspBean().getAccountId());
		
		// Passes F10364Response and Group as the response and item classes, with the "Groups" key.
		// The result map is read back in onPostExecute.
		task.execute("FA10364", mClientVersion, nodeMap, F10364Response.class, Group.class ,"Groups");
	}
	
	TaskCommonListener iTaskListenerFamilyCircleInfo = new TaskCommonListener() {
		@Override
		public String getName() {
			return "";
		}

		@Override
		public void onPreExecute(AsyncTask<Object, Integer, Object> asyncTask) {
			dismissAllDialogs();
			// The cancel listener is empty, so cancelling the spinner only closes the dialog.
			showProgressDialogSpinner(getString(R.string.connecting), true, false,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
						}
					}, R.style.dialog);
			
			
		}

		@Override
		public void onProgressUpdate(
				AsyncTask<Object, Integer, Object> asyncTask, Integer... args) {
			int total = args[0];
			int current = args[1];
			if (current > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (total > 0 && total == current) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onPostExecute(AsyncTask<Object, Integer, Object> asyncTask,
				Object resultObject) {

			dismissAllDialogs();
			Map<String, Object> returnMap;
			try {
				// Exceptions, including a missing rspInfo or rspBean, are caught, printed and
				// reported with a fixed message.
				returnMap = (Map<String, Object>) asyncTask.get();
				RspInfo rspInfo = (RspInfo) returnMap.get("rspInfo");
				String rspCode = rspInfo.getRspCode();

				if ("0000".equals(rspCode)) {
					F10364Response dataSet = (F10364Response) returnMap.get("rspBean");
					// type stays 0 when IsGroupMaster is empty, and then only the type extra is
					// sent. "1" gives 1 and any other non-empty value gives 2. Only types 1 and 2
					// carry the master number and group list.
					int type = 0;
					Intent intent = new Intent();
					if(!TextUtils.isEmpty(dataSet.getIsGroupMaster())){//有分组
						if("1".equals(dataSet.getIsGroupMaster())){//主分组进
							type = 1;
						}else{//从号进
							type = 2;
						}
						intent.putExtra("svcnum", dataSet.getMasterSvcNum());
						// putParcelableArrayListExtra needs getGroupList to return an ArrayList of
						// Parcelable Group items.
						intent.putParcelableArrayListExtra("data", dataSet.getGroupList());
					}
					intent.putExtra("type", type);
					//页面跳转
					go(FamilyCircleActivity.class, intent);
					
				} else{
					// For a failure code, the server's text is shown when it is non-empty,
					// otherwise the fixed load-failure message.
					if(!TextUtils.isEmpty(rspInfo.getRspInfo())){
						showToast(rspInfo.getRspInfo());
					}else{
						showToast("无法加载信息");
					}
				}

			} catch (Throwable e) {
				e.printStackTrace();
				showToast("无法加载信息");
			}

		}

		@Override
		public void onCancelled(AsyncTask<Object, Integer, Object> asyncTask) {
			
		}
	};

}
