/*
 * Shows the account's flow balance: fillData reads businessHandler.flowBookList, fills a label
 * pair for each of four resource types and adds their amounts into a total. The share of each
 * group goes to FlowNumTextView as fractions with matching colours. Back returns to
 * TabHostActivity.
 */
package com.valvalio.main.flowassistant;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valvalio.components.textview.FlowNumTextView;
import com.valvalio.data.flowplatform.FlowBookBean;
import com.valvalio.main.SwipeBackBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityFlowManager extends SwipeBackBaseActivity {

	TextView tv_flow_total;
	TextView tv_province_fow;
	TextView tv_province_flow_inactiveTime;
	TextView tv_internal_fow;
	TextView tv_internal_flow_inactiveTime;

	TextView tv_give_province_fow;
	TextView tv_give_province_fow_inactiveTime;
	TextView tv_give_internal_fow;
	TextView tv_give_internal_fow_inactiveTime;
	ImageButton ib_back;
	FlowNumTextView tv_flow_num;

	/**
	 * Running amounts filled by fillData. It runs once per onCreate, so the += on give_flow starts
	 * from 0.
	 */
	float FlowToalNum = 0;
	float province_flow = 0;
	float internal_fow = 0;
	float give_flow = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flow_manager);
		init();
		fillData();
	}

	private void init() {
		tv_flow_total = (TextView) findViewById(R.id.tv_flow_total);
		tv_province_fow = (TextView) findViewById(R.id.tv_province_fow);
		tv_province_flow_inactiveTime = (TextView) findViewById(R.id.tv_province_flow_inactiveTime);
		tv_internal_fow = (TextView) findViewById(R.id.tv_internal_fow);
		tv_internal_flow_inactiveTime = (TextView) findViewById(R.id.tv_internal_flow_inactiveTime);

		tv_give_province_fow = (TextView) findViewById(R.id.tv_give_province_fow);
		tv_give_province_fow_inactiveTime = (TextView) findViewById(R.id.tv_give_province_fow_inactiveTime);
		tv_give_internal_fow = (TextView) findViewById(R.id.tv_give_internal_fow);
		tv_give_internal_fow_inactiveTime = (TextView) findViewById(R.id.tv_give_internal_fow_inactiveTime);
		tv_flow_num = (FlowNumTextView) findViewById(R.id.tv_flow_num);
	}

	private void fillData() {

		List<FlowBookBean> flowBookList = businessHandler.flowBookList;

		if (flowBookList != null && flowBookList.size() > 0) {
			// Types 112 and 114 overwrite their amounts, so with two 112 entries the last one
			// wins. Types 312 and 314 are both added into give_flow, and other types are ignored.
			// A ResNum that is not a number makes Float.parseFloat throw NumberFormatException.
			for (int i = 0; i < flowBookList.size(); i++) {
				FlowBookBean flowBookBean = flowBookList.get(i);
				tv_flow_total.setText(flowBookBean.getTotalFlowNum());
				if(flowBookBean.getResType().equals("112")) { // 省内国内流量（本金）
					province_flow = Float.parseFloat(flowBookBean.getResNum());
					tv_province_fow.setText(flowBookBean.getResNum() + "M");
					tv_province_flow_inactiveTime.setText(flowBookBean.getInactiveTime() + "过期");
				} else if(flowBookBean.getResType().equals("114")) { // 省内省外流量（本金）
					internal_fow = Float.parseFloat(flowBookBean.getResNum());
					tv_internal_fow.setText(flowBookBean.getResNum() + "M");
					tv_internal_flow_inactiveTime.setText(flowBookBean.getInactiveTime() + "过期");
				} else if(flowBookBean.getResType().equals("312")) { // 省内国内流量 （赠送）
					give_flow += Float.parseFloat(flowBookBean.getResNum());
					tv_give_province_fow.setText(flowBookBean.getResNum() + "M");
					tv_give_province_fow_inactiveTime.setText(flowBookBean.getInactiveTime() + "过期");
				} else if(flowBookBean.getResType().equals("314")) { // 省内省外流量 （赠送）
					give_flow += Float.parseFloat(flowBookBean.getResNum());
					tv_give_internal_fow.setText(flowBookBean.getResNum() + "M");
					tv_give_internal_fow_inactiveTime.setText(flowBookBean.getInactiveTime() + "过期");
				}
			}
		}
		// The int cast truncates the displayed total: 100.5 + 20 + 0.8 = 121.3 shows as "121MB".
		FlowToalNum = province_flow + internal_fow + give_flow;
		tv_flow_total.setText((int)FlowToalNum + "MB");

		List<Float> scaleList = new ArrayList<Float>();
		// Each fraction is a group's part of the total; for example 60, 30 and 10 give 0.6, 0.3
		// and 0.1. With no entries the total is 0, and each 0f/0f is NaN.
		scaleList.add(province_flow / FlowToalNum);
		scaleList.add(internal_fow / FlowToalNum);
		scaleList.add(give_flow / FlowToalNum);
		tv_flow_num.setScaleList(scaleList);
		// Colours follow the same order as scaleList: province, internal, then gift.
		List<Integer> colorList = new ArrayList<Integer>();
		colorList.add(Color.parseColor("#FF8431"));
		colorList.add(Color.parseColor("#00aef1"));
		colorList.add(Color.parseColor("#DDDDDD"));
		tv_flow_num.setColorList(colorList);

	}

	@Override
	public void onBackPressed() {
		// Opens TabHostActivity with a slide-right animation and finishes this screen before the
		// default back handling runs.
		returnMainActivity();
		super.onBackPressed();
	}

	private void returnMainActivity() {
		Intent mIntent = new Intent(ActivityFlowManager.this, TabHostActivity.class);
		startActivity(mIntent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}

}
