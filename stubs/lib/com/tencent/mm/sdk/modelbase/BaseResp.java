// Stand-in for the WeChat SDK's BaseResp (com.tencent.mm.sdk.modelbase): errCode 0 paid, -2 cancelled.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
	public String errStr;

	public abstract int getType();
}
