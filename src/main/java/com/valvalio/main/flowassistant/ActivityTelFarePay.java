/*
 * Lets a logged-in user buy a mobile data package paid from the phone bill. onCreate reads the
 * product's id, size, prices, area type, image URL and purchase code from intent extras, fills the
 * views and creates the countdown timer. A successful TaskGetMSS code request starts the timer and
 * clears isTimeOut, so repeat requests are ignored until it finishes. Confirming checks the code
 * and service password, then sends a GeneralTask with the purchase fields and opens
 * ActivityBuyFlowSuccess on "0000" or shows the server's message. The client value stored in
 * businessHandler.userConfig by the code request is reused as ClientIP in the purchase.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.task.flowplatform.TaskGetMSS;
import com.valvalio.tools.utils.ToolsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 话费支付流量
 */
public class ActivityTelFarePay extends SwipeBackBaseActivity {
	@InjectView(R.id.btn_get_sms_identifying_code)
	Button btn_get_sms_identifying_code; // 获取短信验证码
	@InjectView(R.id.et_tel_password)
	EditText et_tel_password; // 手机服务密码
	@InjectView(R.id.iv_buy_flow)
	ImageView iv_buy_flow; // 商品图片
	@InjectView(R.id.btn_confirm)
	Button btn_confirm; // 点击确定
	@InjectView(R.id.tv_buy_flow_cost_price)
	TextView tv_buy_flow_cost_price; // 原价
	@InjectView(R.id.tv_buy_flow_price)
	TextView tv_buy_flow_price; // 售价
	@InjectView(R.id.et_pay_tel)
	EditText et_pay_tel; // 支付号码
	@InjectView(R.id.tv_buy_flow_num_info)
	TextView tv_buy_flow_num_info; // 流量大小 和省内 全国
	@InjectView(R.id.et_sms_identifying_code)
	EditText et_sms_identifying_code; // 短信验证码

	/**
	 * Created in fillData during onCreate, started only after a successful code request, and
	 * cancelled in onDestroy.
	 */
	private PasswordCountDownTimer mPasswordCountDownTimer;
	private String goodsId;
	private String goodsPrice;
	/**
	 * True while a new SMS code may be requested; false from a successful request until the
	 * countdown's onFinish.
	 */
	private Boolean isTimeOut = true;
	private String goodsSrcPrice;
	private String areaType;// 省内外类型
	private String flowSize;
	private String goodsDescUrl;
	private String purchaseCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_flow_telephone_fare_pay);
		ButterKnife.inject(this);
		// Without extras every product field stays null; fillData then shows the text "null" in
		// the labels, and the purchase price parse fails with a toast.
		if (getIntent() != null && getIntent().getExtras() != null) {
			goodsId = getIntent().getStringExtra("goodsId");
			flowSize = getIntent().getStringExtra("flowSize");
			goodsPrice = getIntent().getStringExtra("orderPrice");
			goodsSrcPrice = getIntent().getStringExtra("orderSrcPrice");
			areaType = getIntent().getStringExtra("areaType");
			goodsDescUrl = getIntent().getStringExtra("goodsDescUrl");
			purchaseCode = getIntent().getStringExtra("purchaseCode");
		}
		initView();
		fillData();
	}

	private void fillData() {
		String flowType = "";
		// Only the codes 114 and 112 get a label (nationwide or in-province); any other value
		// leaves the area part blank.
		if ("114".equals(areaType)) {
			flowType = "全国";
		} else if ("112".equals(areaType)) {
			flowType = "省内";
		}

		String flowUnit = "GB ";
		try {
			// Sizes under 1024 keep their value with MB; larger ones are divided by 1024 with
			// integer division, so "2048" shows 2 GB and "1536" shows 1 GB. A null or non-numeric
			// size is caught and shown unchanged with GB.
			int flowSizeInt = Integer.parseInt(flowSize);
			if (flowSizeInt < 1024) {
				flowUnit = "MB ";
			} else {
				flowSize = String.valueOf(flowSizeInt / 1024);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		tv_buy_flow_num_info.setText(flowSize + flowUnit + flowType);
		tv_buy_flow_price.setText("￥" + goodsPrice + " 元");
		tv_buy_flow_cost_price.setText("￥" + goodsSrcPrice + " 元");
		// 中划线
		tv_buy_flow_cost_price.setPaintFlags(tv_buy_flow_cost_price.getPaintFlags()
				| Paint.STRIKE_THRU_TEXT_FLAG);

		String imgUrl = goodsDescUrl;
		iv_buy_flow.setTag(imgUrl);
		// An empty or null URL skips the image load.
		if (!TextUtils.isEmpty(imgUrl)) {
			ImageLoader.getInstance().displayImage(imgUrl, iv_buy_flow);
		}
		
		// One timer serves every code request; it is only restarted after onFinish, because clicks
		// are ignored while isTimeOut is false.
		mPasswordCountDownTimer = new PasswordCountDownTimer(60000, 1000);
	}
	
	private void initView() {
		((TextView) findViewById(R.id.tv_title)).setText("流量购买");
		
		// The paying number is prefilled from the account's service number, and both requests send
		// that service number rather than this field's text.
		et_pay_tel.setText(businessHandler.loginRspBean.getSvcNum());
		SpannableString ss = new SpannableString("请输入短信验证码");
		et_sms_identifying_code.setHint(ss);
	}

	@OnClick(R.id.btn_get_sms_identifying_code)
	void btn_get_sms_identifying_codeOnClick() {
		// Clicks during the countdown do nothing, so a second code cannot be requested until the
		// timer finishes.
		if(isTimeOut)doTaskGetMSS();
	}

	@OnClick(R.id.rl_back)
	void btn_backOnClick() {
		this.onBackPressed();
	}

	@OnClick(R.id.btn_confirm)
	void btn_confirmOnClick() {
		if(CheckInput()){
			doTaskBuyFlowTelFarePay();
		}
	}
	
	private Boolean CheckInput(){
		// The SMS code is checked before the password, so only the first blank field's toast is
		// shown; whitespace-only input counts as blank.
		if(et_sms_identifying_code.getText().toString().trim().equals("")){
			Toast.makeText(this, "请输入短信取验证码", Toast.LENGTH_SHORT).show();
			return false;
		}
		if(et_tel_password.getText().toString().trim().equals("")){
			Toast.makeText(this, "请输入手机服务密码 ", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// 获取短信验证码
	public void doTaskGetMSS() {
		// The third entry of the phone info array is both stored in the shared user config and
		// sent as ClientIP, so the later purchase request reuses it.
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		TaskGetMSS task = new TaskGetMSS(this);
		task.setListener(iTaskListenerTaskGetMSS);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ServiceNum", businessHandler.loginRspBean.getSvcNum());
		params.put("ClientIP", mClientVersion);
		params.put("AccountId", businessHandler.loginRspBean.getAccountId());
		task.execute(params);
	}

	// 获取验证码
	TaskListener iTaskListenerTaskGetMSS = new TaskAdapter() {
		@Override
		public String getName() {
			return "  获取验证码";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting),
					true, false,
					progressCancelListener,
					R.style.dialog);
		}
		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// Only "0000" counts as success; any other result, including null, shows the message
			// last stored in businessHandler.rspInfoBean.
			if ("0000".equals(result)) {
				Toast.makeText(ActivityTelFarePay.this, "已发送短信取验证码", Toast.LENGTH_SHORT).show();
				
				// 开始按钮改变计时
				isTimeOut = false;
				mPasswordCountDownTimer.start();
				btn_get_sms_identifying_code.setBackgroundResource(R.drawable.login_obtain_psw_bg);
				
			}else{
				new AlertDialog.Builder(ActivityTelFarePay.this).setTitle("提示").setMessage(businessHandler.rspInfoBean.getRspInfo()).setPositiveButton("确定", null).show();
			}
		}
		@Override
		public void onProgressUpdate(GenericTask task, Object... params) {
            // Expects params[0] and params[1] to be Integers. A positive max switches the spinner
            // to the loading text, and once progress equals that max it is overwritten with the
            // parsing text, e.g. (3, 10) shows loading and (10, 10) ends on parsing.
            int progress = (Integer) params[0];
            int maxProgress = (Integer) params[1];
            if (maxProgress > 0) {
            	setProgressDialogSpinnerMessage(getString(R.string.data_loading));
            }
            if (progress > 0 && progress == maxProgress) {
            	setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
            }
		}
		@Override
		public void onCancelled(GenericTask task) {
		}
	};

	DialogInterface.OnCancelListener progressCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};
	
	/**
	 * 计时器，获取短信验证码
	 */
	class PasswordCountDownTimer extends CountDownTimer {
		public PasswordCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			// Re-enables code requests and restores the button's label and normal background.
			isTimeOut = true;
			btn_get_sms_identifying_code.setText("获取短信验证码");
			btn_get_sms_identifying_code.setBackgroundResource(R.drawable.login_btn_bg);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division of the remaining milliseconds, e.g. 42500 shows 42 seconds.
			btn_get_sms_identifying_code.setText(millisUntilFinished / 1000+"秒后重新获取");
		}
	}

	public void doTaskBuyFlowTelFarePay() {
		GeneralTask task = new GeneralTask(this);
		task.setListener(new SimpleTaskListener("话费支付购买流量") {
			@Override
			public void onPostExecute(GenericTask task, String result) {
				dismissAllDialogs();
				// On "0000" the success screen opens; otherwise the server's response text is
				// shown in an OK dialog.
				if ("0000".equals(result)) {
					go(ActivityBuyFlowSuccess.class, null);
				} else {
					showOkAlertDialog("提示", businessHandler.rspInfoBean.getRspInfo(), null);
				}
			}
		});
		TaskParams params = new TaskParams();
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("BizCode", "FA10154");
		params.put("XmlKey", "");
		params.put("ParseMode", "0");
		
		params.put("ServiceNum", businessHandler.loginRspBean.getSvcNum());

		// 购买金额
		try {
			// Price in yuan becomes an integer amount in hundredths, e.g. "5" gives 500 and "0.5"
			// gives 50, rounded to the nearest hundredth.
			float goodsPriceFloat = Float.parseFloat(goodsPrice) * 100;
			params.put("PayPrice", Math.round(goodsPriceFloat) + "");	
			params.put("BuyCount", "1");
			params.put("GoodId", goodsId);
			params.put("VerifyCode", et_sms_identifying_code.getText().toString().trim());
			params.put("SvcPwd", et_tel_password.getText().toString().trim());
			params.put("AccountId",  businessHandler.loginRspBean.getAccountId());
			params.put("PurchaseCode", purchaseCode);

			// The request is sent only if the price parsed; a null or non-numeric goodsPrice
			// throws before this line and shows the invalid-amount toast instead.
			task.execute(params);
		}catch (Exception e) {
			showToast("购买金额有误");
		}

	}

	@Override
	protected void onDestroy() {
		// Stops pending ticks so the timer no longer updates the button after the activity is
		// destroyed.
		mPasswordCountDownTimer.cancel();
		super.onDestroy();
	}
	
}
