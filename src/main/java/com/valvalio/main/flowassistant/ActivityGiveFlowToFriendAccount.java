/*
 * Lets the logged-in user transfer part of a flow balance to another account, either a listed
 * friend or a raw account ID from the launching Intent. init reads the target, fee and mode from
 * the Intent and wires the views, then fillData shows one radio row per flow book in
 * businessHandler.flowBookList and tags each radio button with that book's list index. On the
 * transfer button, CheckInput validates the amount against the checked book, and doTaskGiveAccount
 * sends it, behind a password dialog when the pay-password flag is "1". Three async tasks share
 * one listener shape: a spinner first, then on result "0000" they read businessHandler data and
 * navigate or update the fee; any other result shows businessHandler.rspInfoBean's message.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.R;
import com.valvalio.data.flowplatform.FlowBookBean;
import com.valvalio.data.flowplatform.ItemListBean;
import com.valvalio.data.flowplatform.RelevanceFriendBean;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.task.flowplatform.TaskGetBuyFlowList;
import com.valvalio.task.flowplatform.TaskGiveAccount;
import com.valvalio.tools.utils.ToolsUtils;
import com.valvalio.view.flowradiogroup.FlowRadioGroup;

import java.util.List;

/**
 * <p>
 * Description: 好友流量转赠
 * </p>
 */
public class ActivityGiveFlowToFriendAccount extends SwipeBackBaseActivity
		implements View.OnClickListener {

	private RelativeLayout rl_flow_type1, rl_flow_type2, rl_flow_type3,
			rl_flow_type4;
	private TextView tv_can_transfer_amount1, tv_can_transfer_amount2,
			tv_can_transfer_amount3, tv_can_transfer_amount4,
			tv_can_transfer_amount5;
	private RadioButton rb_flow_type1, rb_flow_type2, rb_flow_type3,
			rb_flow_type4, rb_flow_type5;
	/**
	 * Balances parsed in fillData from the books of the matching type; each stays 0 when no such
	 * book exists, and SetRadioButtonChecked relies on that.
	 */
	private int province_flow, internal_fow, give_province_flow, give_internal_fow,
			serviceAreaFlow;// 省内，省外，本地受让
	/**
	 * Fee shown in tv_fee, subtracted in the text watcher and sent as Fee; init replaces this
	 * default with the Intent extra, and a completed fee lookup replaces it again.
	 */
	private String newFee = "0";
	private FlowRadioGroup flowradiogroup;
	private TextView et_come_in_flow, tv_weast;
	/**
	 * flowType is filled in doTaskGiveAccount with the chosen book's type name and passed on to
	 * the success screen.
	 */
	private String giveToAccountID, flowType;// 转赠给的账号
	/**
	 * Index into businessHandler.relevanceFriendList; -1 means the target is giveToAccountID
	 * rather than a listed friend, and every later branch checks this.
	 */
	private int giveFirendIndex = -1;
	private int mode = 0; // 1表示先查询手续费

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_give_to_account);
		// init must run first because fillData writes into the views that init looks up.
		init();
		fillData();
	}

	private void init() {
		// 顶部
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("流量转赠");
		et_come_in_flow = (TextView) findViewById(R.id.et_come_in_flow);
		rl_flow_type1 = (RelativeLayout) findViewById(R.id.rl_flow_type1);
		rl_flow_type2 = (RelativeLayout) findViewById(R.id.rl_flow_type2);
		rl_flow_type3 = (RelativeLayout) findViewById(R.id.rl_flow_type3);
		rl_flow_type4 = (RelativeLayout) findViewById(R.id.rl_flow_type4);
		tv_can_transfer_amount1 = (TextView) findViewById(R.id.tv_can_transfer_amount1);
		tv_can_transfer_amount2 = (TextView) findViewById(R.id.tv_can_transfer_amount2);
		tv_can_transfer_amount3 = (TextView) findViewById(R.id.tv_can_transfer_amount3);
		tv_can_transfer_amount4 = (TextView) findViewById(R.id.tv_can_transfer_amount4);
		tv_can_transfer_amount5 = (TextView) findViewById(R.id.tv_can_transfer_amount5);
		rb_flow_type1 = (RadioButton) findViewById(R.id.rb_flow_type1);
		rb_flow_type2 = (RadioButton) findViewById(R.id.rb_flow_type2);
		rb_flow_type3 = (RadioButton) findViewById(R.id.rb_flow_type3);
		rb_flow_type4 = (RadioButton) findViewById(R.id.rb_flow_type4);
		rb_flow_type5 = (RadioButton) findViewById(R.id.rb_flow_type5);
		flowradiogroup = (FlowRadioGroup) findViewById(R.id.flowradiogroup);
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.btn_add_flow_share).setOnClickListener(this);
		findViewById(R.id.tv_buy_flow).setOnClickListener(this);

		// The fee lookup runs asynchronously, so its result arrives after the Intent's newFee
		// below has been shown, and then overwrites both newFee and tv_fee.
		mode = getIntent().getIntExtra("mode", 0);
		if (mode == 1) {
			doTaskGetNewFee();
		}

		giveToAccountID = getIntent().getStringExtra("giveToAccountID");
		newFee = getIntent().getStringExtra("newFee");
		TextView tv_fee = (TextView) findViewById(R.id.tv_fee);
		tv_fee.setText(newFee + " MB");
		tv_weast = (TextView) findViewById(R.id.tv_weast);
		tv_weast.setText("0 MB");

		TextView tv_my_accountid = (TextView) findViewById(R.id.tv_my_accountid);
		tv_my_accountid.setText(businessHandler.netData.getLoginRspBean()
				.getLoginName());
		// With a valid index the friend's account number is shown and later sent; otherwise the
		// raw account ID from the Intent is used for both.
		giveFirendIndex = getIntent().getIntExtra("friendIndex", -1);
		if (giveFirendIndex != -1) {
			relevanceFriend = businessHandler.relevanceFriendList
					.get(giveFirendIndex);
			((TextView) findViewById(R.id.tv_friend_name)).setText(relevanceFriend.getAccNo());
		} else {
			((TextView) findViewById(R.id.tv_friend_name)).setText(giveToAccountID);
		}

		et_come_in_flow.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Only recomputes when there is text and a fee. For example, input "500" with fee
				// "10" shows "490 MB"; if either value is not an integer the label falls back to
				// "0 MB". Clearing the field leaves the last value shown.
				if (arg0.length() > 0&&newFee!=null) {
					int remaining;
					try {
						remaining = Integer.parseInt(arg0.toString())
								- Integer.parseInt(newFee);
					} catch (NumberFormatException e) {
						tv_weast.setText("0 MB");
						return;
					}
					tv_weast.setText(remaining+" MB");
				}
			}
		});

		setPersonImg(businessHandler.loginRspBean.getUserPhotoFlag(),
				(ImageView) findViewById(R.id.iv_oneself));
		// For a non-friend target the photo flag comes from the first entry of the user info list;
		// an empty flag keeps the layout's default image.
		if (giveFirendIndex == -1) {
			if (businessHandler.netData.getuserInfoList() != null) {
				String mGiveAccountImgIndex = businessHandler.netData
						.getuserInfoList().get(0).get("UserPhotoFlag");
				if (!mGiveAccountImgIndex.equals("")) {
					setPersonImg(mGiveAccountImgIndex,
							(ImageView) findViewById(R.id.iv_give_account));
				}
			}
		}
	}

	/**
	 * Scans every flow book and picks a row by its resource type code; books with other codes are
	 * ignored. Each radio button's tag is the book's index in flowBookList, which CheckInput and
	 * doTaskGiveAccount use to find the book again.
	 */
	private void fillData() {
		List<FlowBookBean> flowBookList = businessHandler.flowBookList;
		if (null != flowBookList && flowBookList.size() > 0) {
			for (int f = 0; f < flowBookList.size(); f++) {
				FlowBookBean flowBookBean = flowBookList.get(f);
				if (flowBookBean.getResType().equals("112")) {
					// ResNum must be a decimal integer string, since parseInt here sits outside
					// any try block.
					province_flow = Integer.parseInt(flowBookBean.getResNum());
					// A zero balance hides the row and leaves the button untagged, which
					// CheckInput reports as an invalid choice.
					if (province_flow > 0) {
						rl_flow_type1.setVisibility(View.VISIBLE);
						findViewById(R.id.v_flow_type1).setVisibility(
								View.VISIBLE);
						tv_can_transfer_amount1.setText(String.format("可转额度%sMB",
								province_flow));
						// 流量户口帐本id
						flowBookBean.getFlowBookId();
						rb_flow_type1.setText(flowBookBean.getResTypeName());
						rb_flow_type1.setTag(f);
					} else {
						rl_flow_type1.setVisibility(View.GONE);
					}
				} else if (flowBookBean.getResType().equals("114")) {
					internal_fow = Integer.parseInt(flowBookBean.getResNum());
					if (internal_fow > 0) {
						rl_flow_type2.setVisibility(View.VISIBLE);
						findViewById(R.id.v_flow_type2).setVisibility(
								View.VISIBLE);
						tv_can_transfer_amount2.setText(String.format("可转额度%sMB",
								internal_fow));
						rb_flow_type2.setText(flowBookBean.getResTypeName());
						rb_flow_type2.setTag(f);
					} else {
						rl_flow_type2.setVisibility(View.GONE);
					}

				} else if (flowBookBean.getResType().equals("312")) {
					give_province_flow = Integer.parseInt(flowBookBean
							.getResNum());
					if (give_province_flow > 0) {
						rl_flow_type3.setVisibility(View.VISIBLE);
						findViewById(R.id.v_flow_type3).setVisibility(
								View.VISIBLE);
						tv_can_transfer_amount3.setText(String.format("可转额度%sMB",
								give_province_flow));
						rb_flow_type3.setText(flowBookBean.getResTypeName());
						rb_flow_type3.setTag(f);
					} else {
						rl_flow_type3.setVisibility(View.GONE);
					}

				} else if (flowBookBean.getResType().equals("314")) {
					give_internal_fow = Integer.parseInt(flowBookBean
							.getResNum());
					if (give_internal_fow > 0) {
						rl_flow_type4.setVisibility(View.VISIBLE);
						findViewById(R.id.v_flow_type4).setVisibility(
								View.VISIBLE);
						tv_can_transfer_amount4.setText(String.format("可转额度%sMB",
								give_internal_fow));
						rb_flow_type4.setText(flowBookBean.getResTypeName());
						rb_flow_type4.setTag(f);
					} else {
						rl_flow_type4.setVisibility(View.GONE);
					}

				} else if (flowBookBean.getResType().equals("310")) {
					// Unlike rows 1 to 4, this row is shown and tagged even when its balance is 0,
					// so CheckInput also checks the book's ResNum. Its scroll bar is kept from
					// fading, presumably so the extra row is visibly scrollable.
					findViewById(R.id.rl_flow_type5).setVisibility(View.VISIBLE);
					findViewById(R.id.lin_5).setVisibility(View.VISIBLE);
					serviceAreaFlow = Integer.parseInt(flowBookBean.getResNum());
					tv_can_transfer_amount5.setText(String.format("可转额度%sMB",
							serviceAreaFlow));
					rb_flow_type5.setText(flowBookBean.getResTypeName());
					rb_flow_type5.setTag(f);
					((ScrollView) findViewById(R.id.sv_flow_type))
							.setScrollbarFadingEnabled(false);
				}
			}
		}
		// Runs after the loop so that all four balances are known before a default is chosen.
		SetRadioButtonChecked();
	}

	/**
	 * Sets a default only when province_flow is 0: it checks the first of rows 2, 3 and 4 with a
	 * nonzero balance, else row 1. For example, balances 0, 0, 50, 20 check rb_flow_type3. When
	 * province_flow is nonzero nothing is checked here, and row 5 is never chosen.
	 */
	private void SetRadioButtonChecked() {
		if (province_flow == 0) {
			if (internal_fow == 0) {
				if (give_province_flow == 0) {
					if (give_internal_fow == 0) {
						rb_flow_type1.setChecked(true);
					} else {
						rb_flow_type4.setChecked(true);
					}
				} else {
					rb_flow_type3.setChecked(true);
				}
			} else {
				rb_flow_type2.setChecked(true);
			}
		}
	}

	/**
	 * Checks in order: empty text; a value that is 0 or not an integer; an untagged checked
	 * button; a book balance of 0; an amount above the balance. Each failure shows a toast, and
	 * all but the first also clear the input. With a balance of 300, input 300 passes and 400
	 * fails.
	 */
	private Boolean CheckInput() {// 判断输入可不可用
		String tip2 = "请输入转入流量";
		if (TextUtils.isEmpty(et_come_in_flow.getText().toString().trim())) {
			Toast.makeText(this, tip2, Toast.LENGTH_SHORT).show();
			return false;
		}
		int inpuntFlow;
		try {
			inpuntFlow = Integer.parseInt(et_come_in_flow.getText().toString()
					.trim());
		} catch (NumberFormatException e) {
			inpuntFlow = 0;
		}
		if (inpuntFlow == 0) {
			String tip3 = "请输入一个大等于1M的流量";
			Toast.makeText(this, tip3, Toast.LENGTH_SHORT).show();
			et_come_in_flow.setText("");
			return false;
		}
		// The checked button's tag is the flow book index set in fillData; buttons whose rows had
		// a zero balance carry none.
		RadioButton selectRadioButton = (RadioButton) findViewById(flowradiogroup
				.getCheckedRadioButtonId());
		Object mselecttag = selectRadioButton.getTag();
		if (null == mselecttag) {
			String tip4 = "请选择一个可转入额度不为0的流量";
			Toast.makeText(this, tip4, Toast.LENGTH_SHORT).show();
			et_come_in_flow.setText("");
			return false;
		}

		// The balance is re-read from the book itself rather than from the cached fields, so the
		// check covers the row 5 book as well.
		int ResNum = Integer.parseInt(businessHandler.flowBookList.get(
				(Integer) selectRadioButton.getTag()).getResNum());
		if (ResNum == 0) {
			String tip4 = "请选择一个可转入额度不为0的流量";
			Toast.makeText(this, tip4, Toast.LENGTH_SHORT).show();
			et_come_in_flow.setText("");
			return false;
		}
		if (inpuntFlow > ResNum) {
			String tip5 = "请输入一个低于可转入额度的流量";
			Toast.makeText(this, tip5, Toast.LENGTH_SHORT).show();
			et_come_in_flow.setText("");
			return false;
		}
		// 通过判断
		return true;
	}

	/**
	 * Assumes CheckInput has already passed, so the checked button has a tag. The same tag selects
	 * both the type name kept for the success screen and the FlowBookId sent to the server.
	 */
	public void doTaskGiveAccount() {
		RadioButton selectRadioButton = (RadioButton) findViewById(flowradiogroup
				.getCheckedRadioButtonId());
		String ToAcc;
		if (giveFirendIndex != -1) {
			ToAcc = relevanceFriend.getAccNo();
		} else {
			ToAcc = giveToAccountID;
		}
		flowType = businessHandler.flowBookList.get(
				(Integer) selectRadioButton.getTag()).getResTypeName();
		// Element 2 of getPhoneInfo is sent under ClientIP, as in doTaskGetFlowGoods.
		String mClientVersion = ToolsUtils
				.getPhoneInfo(getApplicationContext())[2];
		TaskGiveAccount task = new TaskGiveAccount(this);
		task.setListener(iTaskListenerGiveAccount);
		TaskParams params = new TaskParams();
		params.put("ClientIP", mClientVersion);
		params.put("AccId", businessHandler.loginRspBean.getAccountId());// 自己的账户号码
		params.put("FlowBookId", businessHandler.flowBookList.get(
				(Integer) selectRadioButton.getTag()).getFlowBookId());// 流量账本id
		params.put("ToAcc", ToAcc);// 转入流量账号
		params.put("Flow", et_come_in_flow.getText().toString().trim());// 流量值
		params.put("Fee", newFee);// 手续费
		task.execute(params);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Wraps doTaskGiveAccount so that it can be handed to the password dialog and started from
	 * there.
	 */
	public Runnable okproc() {
		return new Runnable() {
			@Override
			public void run() {
				doTaskGiveAccount();
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back: {
			this.onBackPressed();
			break;
		}
		case R.id.tv_buy_flow: {// 去购买
			doTaskGetFlowGoods();
			break;
		}
		case R.id.btn_add_flow_share: {// 开始转赠
			if (CheckInput()) {
				// Any pay-password flag other than "1" skips the dialog and sends the transfer at
				// once.
				if (businessHandler.loginRspBean.getPayPwdFlag().equals("1")) {
					FlowAssistantMessageDialog dlg = new FlowAssistantMessageDialog();
					dlg.showPasswordDialog(this, okproc(), null);
				} else {
					doTaskGiveAccount();
				}
			}
			break;
		}
		default:
			break;
		}
	}

	private RelevanceFriendBean relevanceFriend;
	/**
	 * 流量转赠接口异步请求回调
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
					false, cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if (result.equals("0000")) {
				Intent mIntent = new Intent();
				if (giveFirendIndex != -1) {
					// The friend is looked up again by index instead of relying on the field set
					// in init.
					relevanceFriend = businessHandler.relevanceFriendList
							.get(giveFirendIndex);
					mIntent.putExtra("accNo", relevanceFriend.getAccNo());
				} else {
					mIntent.putExtra("accNo", giveToAccountID);
				}

				mIntent.putExtra("giveFirendIndex", giveFirendIndex);
				mIntent.putExtra("friend_share_flownum", et_come_in_flow
						.getText().toString().trim());
				mIntent.putExtra("tv_flow_type", flowType);
				go(ActivityGiveFlowToFriendAccountSuccess.class, mIntent);
			} else {
				showOkAlertDialog(getString(R.string.info_title),
						businessHandler.rspInfoBean.getRspInfo(),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
			}
		}

		// param[0] and param[1] are read as Integers. Any positive progress shows the loading
		// text, and progress equal to a positive changType then switches to the parsing text; for
		// example, changType 3 with progress 3 ends on parsing.
		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int changType = (Integer) param[0];
			int progress = (Integer) param[1];
			if (progress > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (changType > 0 && changType == progress) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};
	/**
	 * Shared by all three progress spinners; cancelling a spinner runs no extra action.
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};

	/**
	 * 商品查询(拿到商品列表)
	 */
	public void doTaskGetFlowGoods() {
		// Sends a fixed goods query for page 1 with up to 50 items, ordered ascending by field 2.
		// Content1 and Content2 wrap the Param entries in their element tags.
		String mClientVersion = ToolsUtils
				.getPhoneInfo(getApplicationContext())[2];
		GeneralTask task = new GeneralTask(this);
		task.setListener(iTaskListenerGetFlowGoods);
		TaskParams params = new TaskParams();
		// Cached so that doTaskGetNewFee can send the same ClientIP value.
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ClientIP", mClientVersion);
		params.put("BizCode", "W10037");
		params.put("XmlKey", "Goods");
		params.put("ParseMode", "1");
		params.put("UserType", "");
		params.put("AreaType", "114");
		params.put("PrivareaCode", "10");
		params.put("AreaCode", "");
		params.put("OrderField", "2");
		params.put("OrderBy", "asc");
		params.put("OperatorID", "");
		params.put("RegionId", "");
		params.put("CountyId", "");
		params.put("OfficeId", "");
		params.put("ChannelType", "");
		params.put("SvmNum", "");
		params.put("PageSize", "50");
		params.put("CurrentPage", "1");
		params.put("Content1", "<Param>");
		params.put("ParamCode", "");
		params.put("DictKey", "");
		params.put("ParamValue", "");
		params.put("Content2", "</Param>");
		task.execute(params);
	}

	TaskListener iTaskListenerGetFlowGoods = new TaskAdapter() {

		@Override
		public String getName() {
			return "流量商品查询";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if ("0000".equals(result)) {
				// Opens the purchase screen only when the buy-flow list is present, and sets
				// toBuyFlowFinishGoto to 1 first; when the list is null, success does nothing.
				if (businessHandler.netData.getUserBuyFlowList() != null) {
					businessHandler.toBuyFlowFinishGoto = 1;
					go(ActivityBuyFlow.class, null);
				}
			} else {
				new AlertDialog.Builder(ActivityGiveFlowToFriendAccount.this)
						.setTitle("提示")
						.setMessage(businessHandler.rspInfoBean.getRspInfo())
						.setPositiveButton("确定", null).show();
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int changType = (Integer) param[0];
			int progress = (Integer) param[1];
			if (progress > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (changType > 0 && changType == progress) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	/**
	 * 码表查询
	 */
	public void doTaskGetNewFee() {
		// Queries the dictionary FA_FLOW_ACC_BOOK.FLOW_GIVE_FEE with an empty ItemKey; the
		// listener reads the answer from businessHandler.buyFlowList.
		TaskGetBuyFlowList task = new TaskGetBuyFlowList(this);
		task.setListener(iTaskListenerGetBuyFlowList);
		TaskParams params = new TaskParams();
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("DictName", "FA_FLOW_ACC_BOOK.FLOW_GIVE_FEE");// 字典名称
		params.put("ItemKey", "");// 字典项Key
		task.execute(params);
	}

	TaskListener iTaskListenerGetBuyFlowList = new TaskAdapter() {

		@Override
		public String getName() {
			return "码表查询";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true,
					false, cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			if ("0000".equals(result)) {
				boolean flag = false;
				List<ItemListBean> list = businessHandler.buyFlowList;
				// A null or empty list leaves newFee and tv_fee unchanged.
				flag = list != null && list.size() > 0;
				if (flag) {
					// The first item's value becomes the fee sent with the transfer. The text
					// watcher applies it only on the next edit, so tv_weast can still show the
					// amount computed with the old fee.
					newFee = list.get(0).getItemValue();
					TextView tv_fee = (TextView) findViewById(R.id.tv_fee);
					tv_fee.setText(newFee+" MB");
				}
			} else {
				new AlertDialog.Builder(ActivityGiveFlowToFriendAccount.this)
						.setTitle("提示")
						.setMessage(businessHandler.rspInfoBean.getRspInfo())
						.setPositiveButton("确定", null).show();
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... param) {
			int changType = (Integer) param[0];
			int progress = (Integer) param[1];
			if (progress > 0) {
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			}
			if (changType > 0 && changType == progress) {
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
			}
		}

		@Override
		public void onCancelled(GenericTask task) {
		}
	};
}
