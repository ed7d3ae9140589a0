/*
 * Shows one flow goods order, with its price, struck-through original price and image, from intent
 * extras. It also prepares an intent for ActivityChoosePayMode that carries those values. Pressing
 * the buy button runs a GeneralTask that queries the goods detail for goodsId. If the task reports
 * "0000" and the shared general list is non-null, the payment screen opens; any other result shows
 * the stored rspInfo text in an alert. The image is loaded through Universal Image Loader with
 * memory and disk caching.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.tools.utils.ToolsUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ActivityFlowBuy extends SwipeBackBaseActivity {
	private TextView mAccountNameText;
	private ImageView mFlowImageView;
	private TextView mPayMoneyText;
	private TextView mSrcMoneyText;
	private Button mBuyButton;
	private Intent mIntent;
	private String orderId;
	private String orderSrcPrice;
	private String orderPrice;
	private String image;
	private String goodsId;
	private String areaType;
	private String flowSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_buy);
		initTitle();
		
		orderId = getIntent().getStringExtra("orderInfo");
		orderSrcPrice = getIntent().getStringExtra("orderInfo1");
		orderPrice = getIntent().getStringExtra("orderInfo2");
		image = getIntent().getStringExtra("orderInfo3");
		goodsId = getIntent().getStringExtra("orderInfo4");
		areaType = getIntent().getStringExtra("areaType");
		flowSize = getIntent().getStringExtra("flowSize");
		// Runs after the extras are read, because initView copies them into the view texts and the
		// payment intent.
		initView();
	}
	
	private void initTitle(){
		TextView mTitleTextView = (TextView) findViewById(R.id.tv_title);
		mTitleTextView.setText("流量购买");
		findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	ActivityFlowBuy.this.onBackPressed();
            }
        });
	}

	private void initView() {
		mAccountNameText = (TextView) findViewById(R.id.account_name);
		mFlowImageView = (ImageView)findViewById(R.id.goods_image);
		mPayMoneyText = (TextView)findViewById(R.id.pay_money);
		mSrcMoneyText = (TextView)findViewById(R.id.src_price);
		mBuyButton = (Button)findViewById(R.id.pay);
		
		mAccountNameText.setText(businessHandler.netData.getLoginRspBean().getLoginName());
		mPayMoneyText.setText("￥"+orderPrice);
		mSrcMoneyText.setText("￥"+orderSrcPrice);
		// Strike-through marks the original price as crossed out. The flag is added to the
		// paint's existing flag set.
		mSrcMoneyText.setPaintFlags(mSrcMoneyText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		
		// Built once here from the onCreate extras and reused for each successful buy press. Its
		// extras are fixed for the life of this screen.
		mIntent = new Intent(ActivityFlowBuy.this,ActivityChoosePayMode.class);
        mIntent.putExtra("paymode",1);
        mIntent.putExtra("orderId",orderId);
        mIntent.putExtra("from",1);
        mIntent.putExtra("orderSrcPrice",orderSrcPrice);
        mIntent.putExtra("orderPrice",orderPrice);
        // The same image string is both displayed below and forwarded to the payment screen as
        // goodsDescUrl.
        mIntent.putExtra("goodsDescUrl",image);
        mIntent.putExtra("goodsId",goodsId);
        mIntent.putExtra("areaType",areaType);
        mIntent.putExtra("flowSize",flowSize);
		
		// Caches the goods image in memory and on disk, and applies EXIF orientation when
		// decoding.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
		ImageLoader.getInstance().displayImage(image, mFlowImageView, options);
		mBuyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Each press starts a new query task. The payment screen opens only from the
				// task's onPostExecute.
				doTaskGetFlowGoodsDetail(goodsId);
			}
		});
	}
	
	/**
	 * A no-op passed to the progress dialog, so cancelling it has no side effect here.
	 */
	DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};

	public void doTaskGetFlowGoodsDetail(String GoodsId) {
		// The third element of the phone info array is stored in userConfig and sent under the
		// "ClientIP" key.
		String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
		GeneralTask task = new GeneralTask(this);
		task.setListener(iTaskListenerGetFlowGoodsDetail);
		TaskParams params = new TaskParams();
		businessHandler.userConfig.mClientVersion = mClientVersion;
		params.put("ClientIP",mClientVersion);
		params.put("BizCode", "W10038");
		params.put("XmlKey", "Goods");
		params.put("ParseMode", "1");
		params.put("GoodsId", GoodsId);
		params.put("PrivareaCode", "10");
		task.execute(params);
	}

	TaskListener iTaskListenerGetFlowGoodsDetail = new TaskAdapter() {

		@Override
		public String getName() {
			return "流量商品下订单详情查询";
		}

		@Override
		public void onPreExecute(GenericTask task) {
			dismissAllDialogs();
			showProgressDialogSpinner(getString(R.string.connecting), true, false,cancelListener, R.style.dialog);
		}

		@Override
		public void onPostExecute(GenericTask task, String result) {
			dismissAllDialogs();
			// Both conditions must hold to open the payment screen. If the code matches but
			// getGeneralList() is null, the dialog just closes and nothing else happens.
			if("0000".equals(result)){
				if(businessHandler.netData.getGeneralList() != null){
					startActivity(mIntent);
				}
			}else{
					// Any result other than "0000" shows the response text held in rspInfoBean,
					// with a plain dismiss button.
					new AlertDialog.Builder(ActivityFlowBuy.this)
					.setTitle("提示")
					.setMessage(businessHandler.rspInfoBean.getRspInfo())
					.setPositiveButton("确定",null)
					.show();
			}
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object... values) {
			// Expects two Integer values, total then current. When total equals a non-zero
			// current, the parsing message overrides the loading message set just before.
			int total = ((Integer) values[0]).intValue();
			int current = ((Integer) values[1]).intValue();
			if (current > 0)
				setProgressDialogSpinnerMessage(getString(R.string.data_loading));
			if (total > 0 && total == current)
				setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};
}
