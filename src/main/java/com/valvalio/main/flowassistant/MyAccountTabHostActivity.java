/*
 * Hosts four account screens as embedded activities in a TabHost and drives them from a bottom
 * radio group instead of the TabHost's own indicators. Three of the radio buttons start a
 * background task; that task's listener shows a progress spinner and, only when the result code is
 * "0000", recolours the buttons with setTabHostBackground and switches to the matching tab tag.
 * The fourth button switches tabs directly. The embedded activities live in a LocalActivityManager
 * that is created in onCreate and destroyed in onDestroy, and both the back key and the back
 * button start TabHostActivity and finish this screen.
 */
package com.valvalio.main.flowassistant;

import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.valvalio.components.radiobutton.TabBottomRadioButton;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskGetAccountBook;
import com.valvalio.task.flowplatform.TaskGetAccountFlow;
import com.valvalio.task.flowplatform.TaskGetFlowBill;
import com.valvalio.tools.utils.ToolsUtils;

import java.lang.reflect.Field;

/**
 * 我的流量tabhoastactivity
 * 
 */
public class MyAccountTabHostActivity extends SwipeBackBaseActivity {

	/**
	 * Tabs are addressed by their tags "tab_flow_manager", "tab_flowlist", "tab_buyflow" and
	 * "tab_myaccount", added in that order as indices 0 to 3.
	 */
	TabHost tabHost;
	/**
	 * Owns the child activities launched as tab content, so its dispatch calls must follow this
	 * activity's create and destroy.
	 */
	LocalActivityManager activityGroup;
	TabBottomRadioButton radiobutton1, radiobutton2, radiobutton3,
			radiobutton4;
	//res.Drawable
	Drawable myaccount_menu, myaccount_menu_gray, myaccount_menu_item_transparent,
			myaccount_menu_item_gray, myaccount_menu_, myaccount_menu_gray_;
	
	/************* 取账户流量(流量存储) *************/
	// ④为存储任务,增加一级子界面
	TaskListener iTaskListenerTaskGetAccountFlow = new TaskAdapter() {

		public String getName() {

			return " 取账户流量（流量存储）";
		}

		// All three listeners begin the same way: they close any open dialog before showing a
		// connecting spinner, so spinners never stack when the user taps buttons quickly.
		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, cc, com.valvalio.main.R.style.dialog);
		}

		// params[0] is the total and params[1] the amount done, both cast to Integer. With total
		// 100 and current 40 the message becomes "loading". With 100 and 100 it is set to
		// "loading" and then overwritten with "parsing".
		@Override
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
		public void onPostExecute(GenericTask task, String resultCode) {
			dismissAllDialogs();
			// Any code other than "0000" only closes the dialog, leaving the previous tab and
			// button colours showing.
			if (resultCode.equalsIgnoreCase("0000")) {
				// Mode 3 highlights radiobutton4, which matches the "tab_myaccount" tab at index
				// 3.
				setTabHostBackground(3);
				// 切换子模块
				tabHost.setCurrentTabByTag("tab_myaccount");
			}

		}

		public void onCancelled(GenericTask task) {

		}
	};
	
	
	/************* 取流量账单 *************/
	// ②为取流量账单任务,增加一级子界面
	private TaskListener iTaskListenerGetFlowBill = new TaskAdapter() {

		public String getName() {
			return "GetFlowBillTask";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					true, cc, com.valvalio.main.R.style.dialog);

		}

		
		@Override
		public void onPostExecute(GenericTask task, String resultCode) {
			dismissAllDialogs();
			if (resultCode.equalsIgnoreCase("0000")) {
				// 切换子模块
				setTabHostBackground(1);
				tabHost.setCurrentTabByTag("tab_flowlist");
			}

		}

		@Override
		public void onCancelled(GenericTask task) {

		}

		@Override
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
	};
	
	/************* 流量账本 *************/
	// ①为账本任务,增加一级子界面
	TaskListener iTaskListenerFlowBook = new TaskAdapter() {

		public String getName() {
			return "流量账本";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, cc, com.valvalio.main.R.style.dialog);
		}

		@Override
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
		public void onPostExecute(GenericTask task, String resultCode) {
			dismissAllDialogs();
			if (resultCode.equalsIgnoreCase("0000")) {
				
				setTabHostBackground(0);
				// 切换子模块
				tabHost.setCurrentTabByTag("tab_flow_manager");
			}
		}

		public void onCancelled(GenericTask task) {
		}

	};
	
	/**
	 * 对话框点击事件
	 */
	DialogInterface.OnCancelListener cc = new DialogInterface.OnCancelListener() {

		// Cancelling a spinner calls this, and this does nothing.
		@Override
		public void onCancel(DialogInterface dialog) {
		}

	};
	
	private View.OnClickListener setOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaccount_tabhost);

		RadioGroup group = (RadioGroup) this.findViewById(R.id.main_radio);
		radiobutton1 = (TabBottomRadioButton) findViewById(R.id.radio_button1);
		radiobutton2 = (TabBottomRadioButton) findViewById(R.id.radio_button2);
		radiobutton3 = (TabBottomRadioButton) findViewById(R.id.radio_button3);
		radiobutton4 = (TabBottomRadioButton) findViewById(R.id.radio_button4);

		radiobutton1.setOnClickListener(setOnClick);
		radiobutton2.setOnClickListener(setOnClick);
		radiobutton3.setOnClickListener(setOnClick);
		radiobutton4.setOnClickListener(setOnClick);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// 通过反射修改TabHost内部的当前选项卡索引
		Field mCurrentTab = null;
		// Puts -2 into TabHost's private mCurrentTab before any tab is added. TabHost.addTab only
		// auto-selects and launches the first tab while that field is -1. If the lookup fails, the
		// stack trace is printed and mCurrentTab stays null.
		try {
			mCurrentTab = tabHost.getClass().getDeclaredField("mCurrentTab");
			mCurrentTab.setAccessible(true);
			mCurrentTab.setInt(tabHost, -2);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// The second argument makes the manager host one child activity at a time. The manager
		// must receive dispatchCreate before TabHost.setup uses it.
		activityGroup = new LocalActivityManager(this, true);
		activityGroup.dispatchCreate(savedInstanceState);
		tabHost.setup(activityGroup);

		// 初始化
		tabHost.addTab(tabHost.newTabSpec("tab_flow_manager").setIndicator("tab_flow_manager")//流量账本
				.setContent(new Intent(this, ActivityFlowManager.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		
		tabHost.addTab(tabHost.newTabSpec("tab_flowlist").setIndicator("tab_flowlist")//取流量账单
				.setContent(new Intent(this, ActivityFlowList.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

		tabHost.addTab(tabHost.newTabSpec("tab_buyflow").setIndicator("tab_buyflow")//购买流量
				.setContent(new Intent(this, ActivityBuyFlow.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

		tabHost.addTab(tabHost.newTabSpec("tab_myaccount").setIndicator("tab_myaccount")//流量存储
				.setContent(new Intent(this, ActivityFlowCutIn.class)
						.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

		// The extra holds an index from 0 to 3 and defaults to 0, the flow-book tab.
		int mtabIndex = getIntent().getIntExtra("mMyAccountTabIndex", 0);
		// TabHost.setCurrentTab returns early when the index equals mCurrentTab, so the field is
		// first set to a different value. For index 0 it is set to 1, and for 2 it is set to 0.
		// Then setCurrentTab(2) really launches ActivityBuyFlow. If the earlier reflection failed,
		// the null field throws here and is caught.
		try {
			if (mtabIndex == 0) {
				mCurrentTab.setInt(tabHost, 1);
			} else {
				mCurrentTab.setInt(tabHost, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		tabHost.setCurrentTab(mtabIndex);
		setTabHostBackground(mtabIndex);
		// Runs before the RadioGroup listener is registered, so checking the starting button does
		// not start a network task.
		switch (mtabIndex) {
		case 0:
			radiobutton1.setChecked(true);
			break;
		case 1:
			radiobutton2.setChecked(true);
			break;
		case 2:
			radiobutton3.setChecked(true);
			break;
		case 3:
			radiobutton4.setChecked(true);
			break;

		}

		// 选项卡实现
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// Buttons 1, 2 and 4 change tab only after their task succeeds, while button 3 changes
			// tab at once.
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {

				case R.id.radio_button1:
					// 取账本数据
					doTaskFlowBook();

					break;

				case R.id.radio_button2:
					// 取流量账单
					doTotalGetFlowBill();

					break;
				case R.id.radio_button4:
					// 取流量存储
					doTaskGetAccountFlow();// 流量存储

					break;
				case R.id.radio_button3:
					// 切换子模块
					// 设置背景
					setTabHostBackground(2);
					tabHost.setCurrentTabByTag("tab_buyflow");

					break;

				}
			}

		});	
		
		// 返回键
		ImageButton ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				returnMainActivity();
			}
		});
	}

	
	 
	

	/**
	 * Casts getParent() to TabHostActivity, so this activity must be hosted inside one.
	 */
	public void setVisbletabhost(boolean visible) {
		TabHostActivity parent = (TabHostActivity) getParent();

		parent.getgroupisvisible();
		parent.setgroupvisible(visible);
	}

	
	/**
	 * 更新选项卡背景图片DrawableId
	 */
	private void setTabHostBackground(int mode) {
		// Modes 0 and 1 use the plain drawables and modes 2 and 3 use the gray set. In each mode
		// the selected button gets the drawable without the trailing underscore.
		switch (mode) {
		case 0:
			radiobutton1.setBackgroundResource(R.drawable.myaccount_menu);
			radiobutton2.setBackgroundResource(R.drawable.myaccount_menu_);
			radiobutton3.setBackgroundResource(R.drawable.myaccount_menu_);
			radiobutton4.setBackgroundResource(R.drawable.myaccount_menu_);
			break;

		case 1:

			radiobutton1.setBackgroundResource(R.drawable.myaccount_menu_);
			radiobutton2.setBackgroundResource(R.drawable.myaccount_menu);
			radiobutton3.setBackgroundResource(R.drawable.myaccount_menu_);
			radiobutton4.setBackgroundResource(R.drawable.myaccount_menu_);
			break;

		case 2:

			radiobutton1.setBackgroundResource(R.drawable.myaccount_menu_gray_);
			radiobutton2.setBackgroundResource(R.drawable.myaccount_menu_gray_);
			radiobutton3.setBackgroundResource(R.drawable.myaccount_menu_gray);
			radiobutton4.setBackgroundResource(R.drawable.myaccount_menu_gray_);
			break;

		case 3:

			radiobutton1.setBackgroundResource(R.drawable.myaccount_menu_gray_);
			radiobutton2.setBackgroundResource(R.drawable.myaccount_menu_gray_);
			radiobutton3.setBackgroundResource(R.drawable.myaccount_menu_gray_);
			radiobutton4.setBackgroundResource(R.drawable.myaccount_menu_gray);
			break;

		// Any other mode leaves all four backgrounds unchanged.
		default:

		}

	}
	
	/**
	 * 取账户流量（流量存储）
	 */
	public void doTaskGetAccountFlow() {

		// Element 2 of the phone-info array is stored in userConfig and also sent under the
		// "ClientIP" key.
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		TaskGetAccountFlow task = new TaskGetAccountFlow(this);
		task.setListener(iTaskListenerTaskGetAccountFlow);
		TaskParams params = new TaskParams();
		// doTotalGetFlowBill reads this value instead of querying the phone again. It therefore
		// sends whatever the last account-flow or flow-book call stored there.
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ServiceNum", businessHandler.loginRspBean.getSvcNum());
		params.put("ClientIP", mClientVersion);
		task.execute(params);
	}
	
	/**
	 * 取流量账单
	 */
	public void doTotalGetFlowBill() {
		TaskGetFlowBill taskGetFlowBill = new TaskGetFlowBill(this);
		taskGetFlowBill.setListener(iTaskListenerGetFlowBill);
		TaskParams params = new TaskParams();
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);

		// The AccountId comes from netData's login response, while the other two tasks read
		// businessHandler.loginRspBean directly.
		params.put("AccountId", businessHandler.netData.getLoginRspBean()
				.getAccountId());
		// The filters and the paging fields are all sent as empty strings.
		params.put("OrderType", "");
		params.put("FlowType", "");
		params.put("Month", "");
		params.put("PageSize", "");
		params.put("CurrentPage", "");
		taskGetFlowBill.execute(params);
	}
	
	/**
	 * 流量账本
	 */
	public void doTaskFlowBook() {
		String mClientVersion = ToolsUtils
				.getPhoneInfo(getApplicationContext())[2];
		TaskGetAccountBook task = new TaskGetAccountBook(this);
		task.setListener(iTaskListenerFlowBook);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		// The account book is requested by AccountId, while the account-flow task sends
		// ServiceNum.
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		params.put("ClientIP", mClientVersion);
		task.execute(params);
	}

	// 返回键 ***********************
	@Override
	public void onBackPressed() {
		// Starts TabHostActivity and finishes this activity before the default back handling runs.
		returnMainActivity();
		super.onBackPressed();

	}

	@Override
	protected void onDestroy() {
		// Passes whether this activity is finishing, so the child activities in the tabs are
		// destroyed along with it.
		activityGroup.dispatchDestroy(isFinishing());
		super.onDestroy();
	}

	/**
	 * 返回主界面
	 */
	private void returnMainActivity() {
		// 创建intent类
		Intent mIntent = new Intent(this, TabHostActivity.class);

		// 启动intent
		MyAccountTabHostActivity.this.startActivity(mIntent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		MyAccountTabHostActivity.this.finish();
	}
}
