/*
 * Shows the account-settings screen: it fills in the logged-in user's name and status icons from
 * businessHandler.loginRspBean, then wires each row to an action. Most rows open another activity
 * and finish this one. The binding-number row instead runs TaskGetUserBindingNum, whose listener
 * shows a progress spinner and, on result "0000", forwards the relation flag and number to
 * ActivityBindingNum; on any other result it shows the server's message in a dialog. Logout clears
 * the stored platform settings and flow data, then returns to TabHostActivity.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.main.BusinessHandler;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskGetUserBindingNum;

public class ActivityAccountMaintenance extends SwipeBackBaseActivity {
	LinearLayout lv_BindNum;
	LinearLayout lv_about;
	LinearLayout lv_Userdata;
	LinearLayout lv_password_manage;
	LinearLayout lv_update;
	LinearLayout lv_user_guide;
	TextView tv_username;
	
	Button btn_logout;
	ImageButton ib_back;
	ImageView iv_RealnameFlag;
	ImageView iv_BindEmailFlag;
	ImageView iv_BindSvcnumFlag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// init must run after setContentView, because findViewById only finds views in the layout
		// that has already been inflated.
		setContentView(R.layout.activity_account_maintenance);
		
		init();
	
	}
	
	private void init() {
		TextView view = (TextView) findViewById(R.id.tv_title);
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		btn_logout = (Button) findViewById(R.id.btn_logout);
		iv_RealnameFlag = (ImageView) findViewById(R.id.iv_RealnameFlag);
		iv_BindEmailFlag = (ImageView)findViewById(R.id.iv_BindEmailFlag);
		iv_BindSvcnumFlag = (ImageView) findViewById(R.id.iv_BindSvcnumFlag);
		
		tv_username = (TextView)findViewById(R.id.tv_username);
		tv_username.setText(businessHandler.loginRspBean.getUserName());
		
		
			Resources res = getResources();
		// Only the exact string "1" swaps in the highlighted icon; any other value keeps the
		// layout's default background. The flag must be non-null, because equals is called on it.
		if(businessHandler.loginRspBean.getBindSvcnumFlag().equals("1")) {
			Drawable maintainicon4 = res.getDrawable(R.drawable.maintainicon4);
			iv_BindSvcnumFlag.setBackgroundDrawable(maintainicon4);
		}
	
		if(businessHandler.loginRspBean.getRealNameFlag().equals("1")) {
			Drawable maintainicon2 = res.getDrawable(R.drawable.maintainicon2);
			iv_RealnameFlag.setBackgroundDrawable(maintainicon2);
		}
		
				// 该监听器未绑定到任何控件
				View.OnTouchListener l = new View.OnTouchListener() {
					//触摸事件，此处实现的是将当前触摸linearlayout背景色改变
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Pressing turns the touched view grey (217, 217, 217), and lifting the
						// finger restores #F9F8F8.
						if(event.getAction()==MotionEvent.ACTION_DOWN) {
							v.setBackgroundColor(Color.rgb(217, 217, 217));
						} else if(event.getAction()==MotionEvent.ACTION_UP) {
							v.setBackgroundColor(Color.parseColor("#F9F8F8"));
						}
						
						// Returning false leaves the event unconsumed, so a click listener on the
						// same view would still get the tap.
						return false;
						}
				};
				
		//绑定号码
		lv_BindNum = (LinearLayout) findViewById(R.id.lv_BindNum);
		// This row does not navigate by itself; navigation waits for the task result in
		// iTaskListenerGetUserBindingNum.onPostExecute.
		lv_BindNum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doGetUserBindingNum();
			}
		});
		
		//关于
		lv_about = (LinearLayout)findViewById(R.id.ll_about);
		lv_about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActivityAccountMaintenance.this, ActivityAbout.class);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so Back from the About screen
				// does not return here.
				finish();		
			}
		});

		//用户资料
		lv_Userdata = (LinearLayout) findViewById(R.id.lv_Userdata);
		lv_Userdata.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mIntent = new Intent(
						ActivityAccountMaintenance.this,
						ActivityUpdateUserData.class);
				startActivity(mIntent);
				// overridePendingTransition is called right after startActivity so the slide-in
				// animation applies to this switch.
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				finish();
			}
		});
		
		//密码管理
		lv_password_manage = (LinearLayout)findViewById(R.id.lv_password_manage);
		lv_password_manage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent mIntent = new Intent(
						ActivityAccountMaintenance.this,
						ActivityPasswordAlter.class);
				startActivity(mIntent);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				finish();

			}
		});

		//版本更新
		lv_update = (LinearLayout)findViewById(R.id.lv_update);
		lv_update.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//此处跳转至固定的更新版本网址
				Uri uri = Uri.parse("http://downloads.example/jsp/fa/download/FlowAssistant_2.05.apk");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// ACTION_VIEW with an http Uri lets the system choose an app to open the address.
				// This screen is not finished, so it stays open.
				startActivity(intent);
			}
		});
		
		//使用指南
		lv_user_guide = (LinearLayout)findViewById(R.id.lv_user_guide);
		lv_user_guide.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(
						ActivityAccountMaintenance.this,
						ActivityUserGuide.class);
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				// Unlike the other rows, this one does not call finish, so Back from the guide
				// returns here.
				startActivity(mIntent);			
			}
		});
		
		ib_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btn_logout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The platform settings are cleared with the application context from the
				// BusinessHandler singleton before the flow data is cleared and TabHostActivity is
				// started.
				businessHandler.platFormUserConfig.clear(BusinessHandler
						.getInstance().applicationContext);
				businessHandler.clearFlowFlatfromData();
				Intent myIntent = new Intent();
				myIntent.setClass(ActivityAccountMaintenance.this,
						TabHostActivity.class);
				startActivity(myIntent);
				finish();
			}
		});
		
	}
	
	private TaskListener iTaskListenerGetUserBindingNum = new TaskAdapter() {
		@Override
		public String getName() {
			return "GetGetUserBindingNumTask";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			// Any open dialog is closed first so only the spinner is shown; cc is passed as its
			// cancel listener, and cc does nothing.
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting),
					true, true, cc, R.style.dialog);
		}

		@Override
		public void onProgressUpdate(GenericTask task,
				Object... values) {
			// values[0] is the total and values[1] the current count. For example, (100, 40) shows
			// data_loading, while (100, 100) sets data_loading and then data_parsing, so the
			// parsing message is what stays.
			int total = ((Integer) values[0]).intValue();
			int current = ((Integer) values[1]).intValue();
			if (current > 0)
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			if ((total > 0) && (total == current))
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			return;
		}

		@Override
		public void onPostExecute(GenericTask task,
				String result) {
			dismissAllDialogs();
			// "0000" is the success code, compared ignoring case. The relation flag and number are
			// read from businessHandler.netData's binding bean and passed in the Bundle under
			// "IfRelation" and "SvcNum".
			if (result.equalsIgnoreCase("0000")) {
				String IfRelation = businessHandler.netData.getbindingNumBean().getIfRelation();
				String SvcNum = businessHandler.netData.getbindingNumBean().getSvcNum();
				Intent intent = new Intent();
				intent.setClass(ActivityAccountMaintenance.this, ActivityBindingNum.class);
				Bundle bundle = new Bundle();
				bundle.putString("IfRelation", IfRelation);
				bundle.putString("SvcNum", SvcNum);
				intent.putExtras(bundle);
				startActivity(intent);	
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				finish();	
	
			} else {
				// On any other code, the reason text from the same binding bean is shown in a
				// dialog whose only button just closes it.
				String RspInfo = businessHandler.netData.getbindingNumBean().getRspInfo();
				new AlertDialog.Builder(ActivityAccountMaintenance.this)
				.setTitle("提示")
				.setMessage(RspInfo)
				.setPositiveButton("确定", null)
				.show();				
			}
		}
		
		@Override
		public void onCancelled(GenericTask task) {
		}
	};
	
	DialogInterface.OnCancelListener cc = new DialogInterface.OnCancelListener(){

		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};
	public void doGetUserBindingNum() {
		// A new task object is built on each click, with this listener attached before execute so
		// it receives every callback.
		TaskGetUserBindingNum taskGetUserBindingNum = new TaskGetUserBindingNum(this);
		taskGetUserBindingNum.setListener(iTaskListenerGetUserBindingNum);
	    
		
		TaskParams params = new TaskParams();
		params.put("ClientIP",businessHandler.userConfig.mClientVersion);
		// The account id comes from the login response held in businessHandler.netData.
		params.put("AccountId", businessHandler.netData.getLoginRspBean().getAccountId());
		taskGetUserBindingNum.execute(new TaskParams[] { params });
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	
}
