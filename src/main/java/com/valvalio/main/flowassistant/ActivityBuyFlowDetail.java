/*
 * Shows one flow good's detail from the first row of businessHandler.netData's general list:
 * current and struck-through original price, area type and large image. The buy button sends the
 * user to the login screen if not logged in. Otherwise it sends a W10047 request with the
 * logged-in service number. When that request finishes, ActivityChoosePayMode opens with the
 * good's fields, mIndex and a "from" value taken from NumType.
 */
package com.valvalio.main.flowassistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *流量商品详情
 */
public class ActivityBuyFlowDetail extends SwipeBackBaseActivity implements View.OnClickListener {


	private ImageView iv_flow_image;
	
	 private DisplayImageOptions options;
	 
	 private ArrayList<HashMap<String, String>> generalList;
	 
	 /**
	  * Received from the list screen and only passed on to the payment screen.
	  */
	 private int mIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_flow_detail);
		
		// Without extras the index stays 0.
		if(getIntent() != null && getIntent().getExtras() != null){
			mIndex = getIntent().getIntExtra("mIndex", 0);
		}
		
		options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();
		        
		
		init();
	}

	
	private void init(){
		
		((TextView) findViewById(R.id.tv_title)).setText("流量购买");
		findViewById(R.id.rl_back).setOnClickListener(this);
		findViewById(R.id.btn_buy_flow).setOnClickListener(this);
		// Filled by the detail request made on the previous screen; only the first row is read.
		generalList = businessHandler.netData.getGeneralList();
		
		((TextView) findViewById(R.id.tv_flow_price)).setText(String.format("￥%s 元", generalList.get(0).get("Price")));
		((TextView) findViewById(R.id.tv_flow_cost_price)).setText(String.format("原价：￥%s 元", generalList.get(0).get("CostPrice")));
		((TextView) findViewById(R.id.tv_flow_cost_price)).getPaint().setStrikeThruText(true);
		String AreaType = "";
			//返回值为112时为省内流量，否则为国内流量
			if(generalList.get(0).get("AreaType").equals("112")){
				// AreaType "112" shows provincial traffic; any other value shows national.
				AreaType = "流量类型：省内流量";	
			}
			else AreaType = "流量类型：国内流量"; 		
		  
		((TextView) findViewById(R.id.tv_flow_type)).setText(AreaType);
		
		iv_flow_image = (ImageView) findViewById(R.id.iv_flow_image);
		String image_url = generalList.get(0).get("BigImagePath");
		
		ImageLoader.getInstance().displayImage(image_url, iv_flow_image, options);
	}
	

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_buy_flow:
	       Boolean isLogin = businessHandler.platFormUserConfig.isLogin;        
	        if(isLogin){
	        	// The service number comes from the stored login response.
	        	String svcNum = businessHandler.netData.getLoginRspBean().getSvcNum();
	        	doTaskGetisUnicomTelnum(svcNum);
	        }
	        else{
	        	go(ActivityCheckLoginFlowPlatfrom.class, null);
	        }
		break;
		case R.id.rl_back:
			onBackPressed();
			break;
		default:
			break;
		}		
	}
	
	//判断类型接口
	private void doTaskGetisUnicomTelnum(String svcNum) {

		GeneralTask task = new GeneralTask(this);
		 task.setListener(new SimpleTaskListener("判类型") {
			
			@Override
			public void onPostExecute(GenericTask task, String result) {
				// The result code is not checked here; the payment screen opens whenever the
				// request reports completion.
				dismissAllDialogs();
				Intent intent = new Intent(ActivityBuyFlowDetail.this, ActivityChoosePayMode.class);
				intent.putExtra("mIndex", mIndex);
				intent.putExtra("goodsId", generalList.get(0).get("GoodsId"));
				intent.putExtra("goodsName", generalList.get(0).get("GoodsName"));
				intent.putExtra("flowSize", generalList.get(0).get("FlowSize"));
				intent.putExtra("orderPrice", generalList.get(0).get("Price"));
				intent.putExtra("orderSrcPrice", generalList.get(0).get("CostPrice"));
				intent.putExtra("areaType", generalList.get(0).get("AreaType"));
				intent.putExtra("goodsDescUrl", generalList.get(0).get("BigImagePath"));
				
				if(businessHandler.netData.getGeneralList()!=null)
				{String NumType = businessHandler.netData.getGeneralList().get(0).get("NumType");
					// NumType "1" sets from to 0; any other value, or a null list, sets it to 1.
					if("1".equals(NumType)){
						intent.putExtra("from", 0);
					}else {
						intent.putExtra("from", 1);
					}
				}else {
					intent.putExtra("from", 1);
				}
				startActivity(intent);
			}
		});
		// 设置参数
		TaskParams params = new TaskParams();
		// Reuses the value stored in userConfig.mClientVersion by the list screen's requests.
		params.put("ClientIP", businessHandler.userConfig.mClientVersion);
		params.put("BizCode", "W10047");
		params.put("XmlKey", "");
		params.put("ParseMode", "1");
		params.put("SvcNum", svcNum);
		// 执行
		task.execute(params);
	}

}
