// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi): no WeChat; sendReq opens the app's wxapi.WXPayEntryActivity with a cancelled answer (-2) unless a test set nextErrCode.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	/** 测试用：下一次 sendReq 的 errCode，用后恢复为 -2（未支付） */
	public static int nextErrCode = -2;

	private static final String EXTRA_TYPE = "stub_wx_type";
	private static final String EXTRA_ERR_CODE = "stub_wx_err_code";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Intent intent = new Intent();
				intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(EXTRA_TYPE, req.getType());
				intent.putExtra(EXTRA_ERR_CODE, nextErrCode);
				nextErrCode = -2;
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				// Only intents from this stub's own sendReq carry this extra, whereas the real SDK
				// reads the reply that WeChat sends back.
				if (!intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				final int type = intent.getIntExtra(EXTRA_TYPE, 0);
				BaseResp resp = new BaseResp() {
					@Override
					public int getType() {
						return type;
					}
				};
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
