/*
 * Shows the first day-pack flow product from the shared general list and starts the pay-mode
 * screen for it. onCreate reads the caller's index, builds the image options and then calls init,
 * which fills in the price, the type label, the big image and a phone number prefilled from the
 * login data. Tapping buy checks the platform login flag. Logged-in users with a non-empty phone
 * go to ActivityChoosePayMode with the product fields as extras, and everyone else is sent to the
 * login screen. A second path, doTaskGetisUnicomTelnum, sends the number to a server task and
 * starts the same screen, choosing the "from" extra by the NumType of the general list's first
 * entry.
 */
package com.valvalio.main.dayPackage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.ActivityCheckLoginFlowPlatfrom;
import com.valvalio.main.flowassistant.ActivityChoosePayMode;
import com.valvalio.main.flowassistant.R;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityDayFlowDetail extends SwipeBackBaseActivity implements View.OnClickListener {
	private ArrayList<HashMap<String, String>> generalList;
	private DisplayImageOptions options;
	private ImageView iv_flow_image;
	private EditText phoneEdit;
	/**
	 * Index received from the caller under "mIndex". It stays 0 when the intent has no extras and
	 * is passed on unchanged to the pay-mode screen.
	 */
	private int mIndex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_day_flow_detail);
		if(getIntent() != null && getIntent().getExtras() != null){
			mIndex = getIntent().getIntExtra("mIndex", 0);
		}
		// Caches the product image in memory and on disk and takes EXIF orientation into account,
		// so reopening the screen can reuse the loaded bitmap.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
		init();
	}

	private void init() {
		((TextView)findViewById(R.id.tv_title)).setText("日包流量购买");
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.btn_buy_flow).setOnClickListener(this);
		// Only entry 0 of the shared list is read in this class, so the list must be non-empty
		// before this screen opens or the get(0) calls throw.
		generalList = businessHandler.netData.getGeneralList();
		((TextView)findViewById(R.id.tv_flow_price)).setText(String.format("￥%s 元", generalList.get(0).get("Price")));
		// No cost price is shown here, even though CostPrice is still sent onward as
		// orderSrcPrice.
		findViewById(R.id.tv_flow_cost_price).setVisibility(View.GONE);
		String AreaType;
		// AreaType "112" selects the in-province label, and any other value gets the nationwide
		// label.
		if (generalList.get(0).get("AreaType").equals("112")) {
			AreaType = "流量类型：省内流量";
		} else {
			AreaType = "流量类型：国内流量";
		}
		((TextView)findViewById(R.id.tv_flow_type)).setText(AreaType);
		iv_flow_image = (ImageView)findViewById(R.id.iv_flow_image);
		phoneEdit = (EditText)findViewById(R.id.edit_day_flow_detail_phone);
		String image_url = generalList.get(0).get("BigImagePath");
		ImageLoader.getInstance().displayImage(image_url, iv_flow_image, options);
		// Prefills the phone box with the logged-in service number and moves the cursor to its
		// end. For example, an 11-digit number puts the selection at index 11.
		if(businessHandler.netData != null &&
                businessHandler.netData.getLoginRspBean() != null && !TextUtils.isEmpty(businessHandler.netData.getLoginRspBean().getSvcNum())){
			phoneEdit.setText(businessHandler.netData.getLoginRspBean().getSvcNum());
			phoneEdit.setSelection(businessHandler.netData.getLoginRspBean().getSvcNum().length());
		}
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
            case R.id.btn_buy_flow:
                // The login flag decides between buying and logging in, and the entered phone is
                // checked only for logged-in users.
                Boolean isLogin = businessHandler.platFormUserConfig.isLogin;
                if (isLogin) {
                    if(TextUtils.isEmpty(phoneEdit.getText())){
                    	Toast.makeText(ActivityDayFlowDetail.this, R.string.str_charge_phone_input_tip, Toast.LENGTH_SHORT).show();
                    	return;
                    }
                    	// Every product extra comes from entry 0. "from" is fixed at 1 here,
                    	// unlike in the task callback below, which derives it from NumType.
                    	Intent intent = new Intent(ActivityDayFlowDetail.this, ActivityChoosePayMode.class);
						intent.putExtra("mIndex", mIndex);
						intent.putExtra("goodsId",
								generalList.get(0).get("GoodsId"));
						intent.putExtra("goodsName",
								generalList.get(0).get("GoodsName"));
						intent.putExtra("flowSize",
								generalList.get(0).get("FlowSize"));
						intent.putExtra("orderPrice",
								generalList.get(0).get("Price"));
						intent.putExtra("orderSrcPrice",
								generalList.get(0).get("CostPrice"));
						intent.putExtra("areaType",
								generalList.get(0).get("AreaType"));
						intent.putExtra("goodsDescUrl",
								generalList.get(0).get("BigImagePath"));
						intent.putExtra("svcNum", phoneEdit.getText().toString());
						intent.putExtra("from", 1);
						startActivity(intent);
                } else {
                    go(ActivityCheckLoginFlowPlatfrom.class, null);
                }
                break;
        }
    }
	private void doTaskGetisUnicomTelnum(String phoneNum) {
		GeneralTask mGeneralTask = new GeneralTask(this);		
		/** 设置监听 */
		mGeneralTask
				.setListener(new SimpleTaskListener("判类型") {
					@Override
					public void onPostExecute(GenericTask task,
							String jsonString) {
						// Closes any open dialogs before the next screen is started; jsonString
						// itself is not read.
						dismissAllDialogs();
                        Intent intent = new Intent(ActivityDayFlowDetail.this, ActivityChoosePayMode.class);
						intent.putExtra("mIndex", mIndex);
						intent.putExtra("goodsId",
								generalList.get(0).get("GoodsId"));
						intent.putExtra("goodsName",
								generalList.get(0).get("GoodsName"));
						intent.putExtra("flowSize",
								generalList.get(0).get("FlowSize"));
						intent.putExtra("orderPrice",
								generalList.get(0).get("Price"));
						intent.putExtra("orderSrcPrice",
								generalList.get(0).get("CostPrice"));
						intent.putExtra("areaType",
								generalList.get(0).get("AreaType"));
						intent.putExtra("goodsDescUrl",
								generalList.get(0).get("BigImagePath"));
	                     if (businessHandler.netData.getGeneralList() == null) {
	                             intent.putExtra("from", 1);
	                     }else{
	                         String NumType = businessHandler
	                        		 .netData.getGeneralList()
									 .get(0).get("NumType");
							 // NumType "1" sends from=0, "3" leaves from out of the intent, and
							 // anything else, including a missing value, sends from=1. For
							 // example, NumType "2" gives from=1.
							 if ("3".equals(NumType)) {
								 // 类型3不设置from
							 } else if ("1".equals(NumType)) {
								 intent.putExtra("from", 0);
							 } else {
								 intent.putExtra("from", 1);
							 }
						 }

						startActivity(intent);
					}
				});
		/** 构造请求参数 */
		TaskParams params = new TaskParams();
		// Builds the request for phoneNum; execute runs the task, whose onPostExecute above then
		// starts the pay-mode screen.
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("BizCode", "W10047");
		params.put("XmlKey", "");
		params.put("ParseMode", "1");
		params.put("SvcNum", phoneNum);
		mGeneralTask.execute(params);
	}

}
