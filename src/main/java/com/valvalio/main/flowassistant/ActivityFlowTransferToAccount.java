/*
 * Screen for moving flow, counted in megabytes, into the account. The user picks one entry from a
 * radio-style list of account flow types, types an amount, and sees the converted amount update
 * live. On submit the input is checked, an SMS code is requested, and on success the screen hands
 * the amount and choice to ActivityGetCode and closes. Selection state lives in mapIsSelected,
 * shared with ShowFlowTypeAdapter, and selectedPosition holds the last tapped row. The task
 * listeners treat a result string of "0000" as success.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.data.flowplatform.ItemListBean;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.adapter.FlowTypeViewHolder;
import com.valvalio.main.flowassistant.adapter.ShowFlowTypeAdapter;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskGetBuyFlowList;
import com.valvalio.task.flowplatform.TaskGetMSS;
import com.valvalio.tools.utils.ToolsUtils;
import com.valvalio.view.TextChangeListener;
import com.valvalio.view.expandablelayout.ExpandableLayoutListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 流量转入存入
 */
public class ActivityFlowTransferToAccount extends SwipeBackBaseActivity
		implements View.OnClickListener {

	private EditText et_comeout_flow;
	private TextView tv_to_account_flow;
	/**
	 * Rows read from shared network data; the code reads the keys "MemType", "ExchangeRate2" and
	 * "MemNum" from each row.
	 */
	private ArrayList<HashMap<String, String>> mAccountFlowInfoList;
	private ExpandableLayoutListView lv_flow_type_list;
	private ShowFlowTypeAdapter mShowFlowTypeAdapter;
	private String mMemNum;
	/**
	 * Assigned at the end of init(); a message with what == 0 makes the adapter redraw.
	 */
	private Handler handle;
	private HashMap<Integer, Boolean> mapIsSelected;// 定义一个集合, 记录列表项中Radio的选择状态
	private int errCount = 0;// 获取码表失败后的重试次数，最多3次
	private int selectedPosition;// 选中的位置
	private float Fee210Discount = 1; // 210业务区转入折扣，由配置项获取

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_transfer_to_account);
        init();
        
    }

    /**
     * Wires the views in order: title and clicks, the flow-type list and its selection map, the
     * amount field with its live conversion, and last the refresh Handler.
     */
    private void init() {
    	((TextView)findViewById(R.id.tv_title)).setText("流量存取");
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.btn_to_account_transfer).setOnClickListener(this);
        findViewById(R.id.ll_cozy).setOnClickListener(this);
        // 设置贴心提示文字下划线
 		((TextView)findViewById(R.id.tv_cozy)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
 		
  		// 登录人号码
  		 if (businessHandler.netData.getLoginRspBean().getLoginName() != null
  				 && businessHandler.netData.getLoginRspBean().getLoginName().length() > 0) {
  			 ((TextView)findViewById(R.id.tv_loginName))
  				.setText(businessHandler.netData.getLoginRspBean().getLoginName());
  		 }
         
         tv_to_account_flow = (TextView) findViewById(R.id.tv_to_account_flow);// 流量存入
         
 		 // 流量存入方式列表
 		lv_flow_type_list = (ExpandableLayoutListView) findViewById(R.id.lv_flow_type_list);
 		// When this list is null or empty, no adapter or item listener is set, and the amount
 		// watcher skips its conversion.
 		mAccountFlowInfoList = businessHandler.netData.getAccountFlowInfoList();
 		mapIsSelected = new HashMap<Integer, Boolean>();
 		
 		if (mAccountFlowInfoList != null && mAccountFlowInfoList.size() > 0) {
 			// Must run before the adapter is built, because the adapter is given the same map and
 			// reads from it.
 			setSelectedMap(mAccountFlowInfoList.size());
 			mShowFlowTypeAdapter = new ShowFlowTypeAdapter(ActivityFlowTransferToAccount.this,
 					mAccountFlowInfoList, mapIsSelected);
 			// When the adapter reports a change inside a row, the amount field is cleared, so the
 			// shown result never mixes an old amount with a new rate choice.
 			mShowFlowTypeAdapter.setTextChangeListener(new TextChangeListener() {

 				@Override
 				public void onTextChange() {
 					if (!TextUtils.isEmpty(et_comeout_flow.getText())) {
 						et_comeout_flow.setText("");
 					}
 				}
 			});
 			
 			lv_flow_type_list.setAdapter(mShowFlowTypeAdapter);
 			
 			lv_flow_type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

 				@Override
 				public void onItemClick(AdapterView<?> arg0, View arg1, int position,
 						long arg3) {
 					// Kept alongside the map; the MemType lookups in the watcher and in checkInput
 					// use this position, not getSelectIndex().
 					selectedPosition = position;
 					// 点击列表,流量类型重新设置
 					mShowFlowTypeAdapter.setBussinessType1(false);
 					mShowFlowTypeAdapter.setBussinessType2(false);
 					et_comeout_flow.setText("");
 					// 获得选中项的ViewHolder对象
 					FlowTypeViewHolder holder = (FlowTypeViewHolder) arg1.getTag();
 					// Toggling flips the tapped radio. Tapping an already checked row unchecks it,
 					// which leaves no row selected.
 					holder.rb_flow_type.toggle();
 					// Every entry is reset before the tapped one is written, so at most one
 					// position is ever true.
 					for (Integer key : mapIsSelected.keySet()) {
 						mapIsSelected.put(key, false);// 先将所有项设为false
 					}
 					mapIsSelected.put(position, holder.rb_flow_type.isChecked());// 将选中项设置为选中状态
 					
 					// The redraw is posted to the Handler rather than done inside the click
 					// callback.
 					Message msg = new Message();
 					msg.what = 0;
 					handle.sendMessage(msg);
 				}
 			});
 		}
         
         et_comeout_flow = (EditText) findViewById(R.id.et_comeout_flow);
         et_comeout_flow.addTextChangedListener(new TextWatcher() {
 			@Override
 			public void onTextChanged(CharSequence s, int start, int before,
 					int count) {
 			}

 			@Override
 			public void beforeTextChanged(CharSequence s, int start, int count,
 					int after) {
 			}

 			// Recomputes the amount shown in tv_to_account_flow after each edit. An empty field
 			// shows "0", and so does text that is not a whole number.
 			@Override
 			public void afterTextChanged(Editable s) {
 				// 用户输入的流量（为M数）
 				String sInputComeInFlow = et_comeout_flow.getText().toString().trim();

 				if (mAccountFlowInfoList != null && mAccountFlowInfoList.size() > 0) {
 					
 					// 获得选中的"流量类型"
 					int selectIndex = getSelectIndex();
 					
 					// -1 means no row is checked; the user is then warned and the result is reset
 					// to "0".
 					if(selectIndex != -1 ){
 						// Rows with MemType "210" use the adapter's two sub-options instead of the
 						// row's own rate. If neither sub-option is set, the result view is left as
 						// it was.
 						if ((mAccountFlowInfoList.get(selectedPosition).get("MemType")).equals("210")) {
 							if (mShowFlowTypeAdapter.isBussinessType1()) {
 								if(!TextUtils.isEmpty(sInputComeInFlow)){
 									
 									int iInputComeInFlow;
 									try {
 										iInputComeInFlow = Integer.parseInt(sInputComeInFlow);
 									} catch (NumberFormatException e) {
 										tv_to_account_flow.setText("0");
 										return;
 									}
 									// 按 1:3 的比例换算
 									float ExchangeRate2 = Float.parseFloat("0.333333");
 									tv_to_account_flow.setText(String
 											.valueOf((int) Math.ceil(ExchangeRate2
 													* iInputComeInFlow)));
 								}else{
 									tv_to_account_flow.setText("0");
 								}
 							} else if (mShowFlowTypeAdapter.isBussinessType2()) {
 								// 按 1:1 存入
 								if(!TextUtils.isEmpty(sInputComeInFlow)){
 									tv_to_account_flow.setText(sInputComeInFlow);
 								}else{
 									tv_to_account_flow.setText("0");
 								}
 							}
 						} else {
 							// 其他类型按选中项的 ExchangeRate2 换算
 							if(!TextUtils.isEmpty(sInputComeInFlow)){
 								int iInputComeInFlow;
 								try {
 									iInputComeInFlow = Integer.parseInt(sInputComeInFlow);
 								} catch (NumberFormatException e) {
 									tv_to_account_flow.setText("0");
 									return;
 								}
 								// Example: with a rate of "0.5", an entry of 7 gives 3.5, which
 								// rounds up to 4.
 								float ExchangeRate2 = Float.parseFloat((String) mAccountFlowInfoList
 										.get(selectIndex).get("ExchangeRate2"));

 								tv_to_account_flow.setText(String
 									.valueOf((int) Math.ceil(ExchangeRate2
 											* iInputComeInFlow)));
 							} else {
 								tv_to_account_flow.setText("0");
 							}
 						}
 					}else{
 						new AlertDialog.Builder(ActivityFlowTransferToAccount.this)
						.setTitle("提示").setMessage("请至少选择一项")
						.setPositiveButton("确定", null).show();
 						tv_to_account_flow.setText("0");
 					}
 				}

 			}
 		});
         
        // Created after the click listener that uses it. This is fine because that listener only
        // fires on a later user tap.
        handle = new Handler() {

 			@Override
 			public void handleMessage(Message msg) {
 				switch (msg.what) {
 				case 0:
 					mShowFlowTypeAdapter.notifyDataSetChanged();
 					break;
 				}
 			}
 		};
    }
    
    
    /**
	 * 获取选中项的位置，没有选中项时返回 -1
	 */
	private int getSelectIndex() {
		// Keys are 0..size-1 as filled by setSelectedMap, so get(i) finds an entry for each index
		// checked. The lowest checked position is returned.
		if (mapIsSelected != null && mapIsSelected.size() > 0) {
			for (int i = 0; i < mapIsSelected.size(); i++) {
				if (mapIsSelected.get(i)) {
					return i;
				}
			}
		}
		return -1;
	}
    
 // 初始化设定每个Item项的数据选择状态,默认将第一项设为选中
 	private void setSelectedMap(int mFriendCount) {
 		// Example: with 3 rows the map becomes {0=true, 1=false, 2=false} and selectedPosition is
 		// 0. With 0 rows the map stays empty.
 		for (int i = 0; i < mFriendCount; i++) {
 			// 默认将第一项设为选中
 			if (mFriendCount > 0 && i == 0) {
 				mapIsSelected.put(i, true);
 				selectedPosition = i;
 			} else {
 				mapIsSelected.put(i, false);
 			}
 		}
 	}
 	
 	// 输入的正确性判断
 	public boolean checkInput() {
 		// Checks run in order, and only the first failing rule shows its dialog: a row must be
 		// selected, a 210 row needs a ratio, the amount must not be empty, and the amount must be
 		// at least 3 and no more than MemNum.
 		boolean valid = true;
 		// 至少选择一项
 		if (getSelectIndex() == -1) {
 			new AlertDialog.Builder(ActivityFlowTransferToAccount.this)
 					.setTitle("提示").setMessage("请至少选择一项")
 					.setPositiveButton("确定", null).show();
 			valid = false;
 		} else if ((mAccountFlowInfoList.get(selectedPosition).get("MemType")).equals("210")
 				&& mShowFlowTypeAdapter != null
 				&& !(mShowFlowTypeAdapter.isBussinessType1())
 				&& !(mShowFlowTypeAdapter.isBussinessType2())) {
 			// Shown for a 210 row when neither ratio sub-option is picked.
 			new AlertDialog.Builder(ActivityFlowTransferToAccount.this)
 					.setTitle("提示").setMessage("请选择业务区流量转入比例")
 					.setPositiveButton("确定", null).show();
 			valid = false;
 		} else {
 			String comeout_flow = et_comeout_flow.getText().toString().trim();
 			
 			// Available flow for the checked row, used as the upper bound for the entered amount.
 			mMemNum = mAccountFlowInfoList.get(getSelectIndex()).get("MemNum");

 			if (comeout_flow.equals("")) {
 				new AlertDialog.Builder(ActivityFlowTransferToAccount.this)
 						.setTitle("提示").setMessage("存入流量不能为空")
 						.setPositiveButton("确定", null).show();
 				valid = false;
 			} else {
 				try {
 				// Example: with MemNum "50", an entry of 2 fails the minimum, 60 exceeds the
 				// available flow, and 3 to 50 pass.
 				if (comeout_flow != null
 						&& Integer.parseInt(comeout_flow) < 3) {
 					new AlertDialog.Builder(ActivityFlowTransferToAccount.this)
 							.setTitle("提示").setMessage("充入流量必须大于3M")
 							.setPositiveButton("确定", null).show();
 					valid = false;
 				} else if (comeout_flow != null
						&& Integer.parseInt(comeout_flow) > Integer
								.parseInt(mMemNum)) {
					new AlertDialog.Builder(ActivityFlowTransferToAccount.this)
							.setTitle("提示").setMessage("可转出流量不足")
							.setPositiveButton("确定", null).show();
					valid = false;
				}
				} catch (NumberFormatException e) {
					// Text that is not a number, in either the entry or MemNum, ends here with the
					// same insufficient-flow message.
					new AlertDialog.Builder(ActivityFlowTransferToAccount.this)
							.setTitle("提示").setMessage("可转出流量不足")
							.setPositiveButton("确定", null).show();
					valid = false;
				}
 			}
 		}
 		return valid;
 	}
 	
 	@Override
 	public void onBackPressed() {
 		super.onBackPressed();
 	}

 	/**
 	 * Queries the code-table item for the 210 fee. The first item's value is parsed into
 	 * Fee210Discount in iTaskListenerGetBuyFlowList.
 	 */
 	public void doTaskGetFEE210() {
 		TaskGetBuyFlowList task = new TaskGetBuyFlowList(this);
 		task.setListener(iTaskListenerGetBuyFlowList);
 		TaskParams params = new TaskParams();
 		// 客户端IP
 		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
 		params.put("DictName", "FA_FLOW_ACC_BOOK.TRANS_FLOW_FEE210");
 		params.put("ItemKey", "");
 		task.execute(params);
 	}
 	// 获取转入手机短信验证码（流量存储）
 	public void doTaskGetMSS() {
 		// Index 2 of the phone info array is stored in userConfig as well as sent with the SMS
 		// request.
 		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
 		TaskGetMSS task = new TaskGetMSS(this);
 		task.setListener(iTaskListenerTaskGetMSS);
 		TaskParams params = new TaskParams();
 		businessHandler.userConfig.mClientVersion = mClientVersion;
 		params.put("ServiceNum", businessHandler.loginRspBean.getSvcNum());
 		params.put("ClientIP",mClientVersion);
 		params.put("AccountId",businessHandler.loginRspBean.getAccountId());
 		task.execute(params);
 	}
 			
 	// 点击事件
 	@Override
 	public void onClick(View v) {
 		switch (v.getId()) {
 		case R.id.rl_back:// 返回
 			onBackPressed();
 			break;
 		case R.id.ll_cozy:// 贴心弹出小框
 			final Dialog cozy_info_dialog = new Dialog(ActivityFlowTransferToAccount.this, R.style.prompt_dialog);
 			cozy_info_dialog.setContentView(R.layout.cozy_info_dialog);
 			cozy_info_dialog.findViewById(R.id.btn_cozy_info_confirm)
 			.setOnClickListener(new View.OnClickListener() {
 				@Override
 				public void onClick(View v) {
 					cozy_info_dialog.cancel();
 				}
 			});
 			cozy_info_dialog.show();
 			break;
 		case R.id.btn_to_account_transfer:// 流量转入
 			// The SMS request is only sent when every input check passes.
 			if (checkInput()) {

 				// 获取转入短信验证码
 				doTaskGetMSS();
 			}
 			break;
 		}
 	}
 	// 获取转入短信回调 （流量存入）
 	TaskListener iTaskListenerTaskGetMSS = new TaskAdapter() {

 		@Override
 		public String getName() {
 			return "  获取短信验证（流量存储）";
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
 			// On success, the trimmed amount, the mode tag and the selected index are passed
 			// forward, along with bizflag "3" for the first 210 ratio or "1" for the second;
 			// otherwise bizflag is not set.
 			if ("0000".equals(result)) {
 				Intent intent = new Intent();
 				intent.putExtra("comeout_flow", et_comeout_flow.getText().toString().trim());
 				intent.putExtra("mode", "FlowTransferToAccount");
 				intent.putExtra("SelectIndex", getSelectIndex());
 				
 				if (mShowFlowTypeAdapter != null) {
 					// 根据选中的业务区转入方式设置 bizflag
 					if (mShowFlowTypeAdapter.isBussinessType1()) {
 						intent.putExtra("bizflag", "3");
 					}else if(mShowFlowTypeAdapter.isBussinessType2()){
 						intent.putExtra("bizflag", "1");
 					}
 				}
 				go(ActivityGetCode.class, intent);
 				// Closing this screen means going back from the code screen does not return here.
 				finish();
 			} else {
 				// On failure, the server's response text is shown and the screen stays open.
 				new AlertDialog.Builder(ActivityFlowTransferToAccount.this)
 					.setTitle("提示")
 					.setMessage(businessHandler.rspInfoBean.getRspInfo())
 					.setPositiveButton("确定", null).show();
 			}
 		}

 		@Override
 		public void onProgressUpdate(GenericTask task, Object... param) {
 			// param[0] is the total size and param[1] the amount done so far. The spinner text
 			// switches to "loading" once progress starts and to "parsing" when they are equal.
 			int maxSize = (Integer) param[0];
 			int curSize = (Integer) param[1];
 			if (curSize > 0)
 				setProgressDialogSpinnerMessage(getString(R.string.data_loading));

 			if (maxSize > 0 && maxSize == curSize)
 				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
 		}

 		@Override
 		public void onCancelled(GenericTask task) {
 		}
 	};	
 	
 	TaskListener iTaskListenerGetBuyFlowList = new TaskAdapter() {

 		@Override
 		public String getName() {
 			return "码表查询";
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
 			if ("0000".equals(result)) {
 				List<ItemListBean> list = businessHandler.buyFlowList;
 				if (list != null && list.size() > 0) {
 					// Only the first item is read. If its value cannot be parsed, Fee210Discount
 					// keeps its previous value, 1 by default.
 					String mItemValue = list.get(0).getItemValue();
 					
 					try {
 						Fee210Discount = Float.parseFloat(mItemValue);
 					} catch (NumberFormatException e) {
 						e.printStackTrace();
 					}
 				}
 			} else {
 				// 获取码表失败时重试
 				if (errCount < 3) {
 					// Each failure starts a new request, so after the first attempt at most three
 					// more follow.
 					errCount++;
 					doTaskGetFEE210();
 				}
 			}

 		}

 		@Override
 		public void onProgressUpdate(GenericTask task, Object... param) {
 			int maxSize = (Integer) param[0];
 			int curSize = (Integer) param[1];
 			if (curSize > 0)
 				setProgressDialogSpinnerMessage(getString(R.string.data_loading));

 			if (maxSize > 0 && maxSize == curSize)
 				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
 		}

 		@Override
 		public void onCancelled(GenericTask task) {
 		}
 	};
 	
 	/**
 	 * Passed as the progress spinner's cancel listener. It does nothing on cancel.
 	 */
 	DialogInterface.OnCancelListener cc = new DialogInterface.OnCancelListener() {
         @Override
         public void onCancel(DialogInterface dialog) {
         }
     };
     
}
