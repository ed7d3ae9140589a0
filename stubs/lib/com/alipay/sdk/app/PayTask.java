// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): no payment; pay() answers cancelled (6001) unless a test set nextResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/** 测试用：下一次 pay() 的 resultStatus，用后恢复为 6001（未支付） */
	public static String nextResultStatus = "6001";

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		String status = nextResultStatus;
		nextResultStatus = "6001";
		if ("9000".equals(status)) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={" + status + "};memo={用户取消};result={}";
	}

	public String getVersion() {
		return "stand-in 1.0";
	}
}
