/*
 * Decides the flow-platform login state and performs the login through the shared
 * BusinessHandler's NetInterfaceData. isLogin reads the in-memory flag and the saved account
 * settings. doLogin loads the saved credentials, checks the network and client version, sends the
 * request, and on success copies every response field into BusinessHandler's shared LoginRspBean
 * and marks the config as logged in. After a successful login, a short-lived thread with its own
 * Looper hands any changed push alias and tags to PushHandler.
 */
package com.valvalio.tools.helper;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.valvalio.data.flowplatform.LoginReqBean;
import com.valvalio.data.flowplatform.LoginRspBean;
import com.valvalio.data.flowplatform.PlatFormUserConfig;
import com.valvalio.main.BusinessHandler;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.NetUtil;
import com.valvalio.tools.handlers.PushHandler;
import com.valvalio.tools.utils.SharedPreUtil;
import com.valvalio.tools.utils.TextHelper;
import com.valvalio.tools.utils.ToolsUtils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 流量平台登录检测类
 */
public class LoginPlatformCheckHelper {

	/**
	 * Holds the last state computed by isLogin: "1", "2" or "3".
	 */
	private String loginState = "3";
	private BusinessHandler businessHandler;
	NetInterfaceData netData;
	PlatFormUserConfig platFormUserConfig;
	public LoginRspBean loginRspBean;
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static LoginPlatformCheckHelper loginCheckHelper;

	private LoginPlatformCheckHelper() {
		businessHandler = BusinessHandler.getInstance();
		this.netData = businessHandler.netData;
		this.platFormUserConfig = businessHandler.platFormUserConfig;
	}

	/**
	 * LoginPlatformCheckHelper单例类
	 * 
	 * @return
	 */
	public static LoginPlatformCheckHelper getInstance() {
		if (loginCheckHelper == null) {
			loginCheckHelper = new LoginPlatformCheckHelper();
		}
		return loginCheckHelper;
	}

	public String isLogin(Context context) {
		// Returns "1" when already logged in. Otherwise it returns "2" only when a saved user name
		// exists (non-empty and not "-1") and both remember-password and auto-login are set; every
		// other case gives "3". For example, a saved name with remember-password but no auto-login
		// gives "3".
		boolean isLogin = businessHandler.platFormUserConfig.isLogin;
		if (isLogin) {
			loginState = "1";
		} else {
			loginState = "3";
			// Reloads the saved account so the checks below see the current preferences.
			businessHandler.platFormUserConfig.getUserAccount(context);
			if (TextHelper
					.isEmpty(businessHandler.platFormUserConfig.mUserNameLogin)
					||businessHandler.platFormUserConfig.mUserNameLogin.equalsIgnoreCase("-1")) {
			} else {
				if (businessHandler.platFormUserConfig.mRememberPwd) {
					if (businessHandler.platFormUserConfig.mAutoLoginFlag) {
						loginState = "2";
					} else {
						loginState = "3";
					}
				}
			}
		}
		return loginState;
	}

	/**
	 * 
	 * 流量平台登录
	 * 
	 * @param context
	 * @return
	 */
	public String doLogin(final Context context) {
		// Refers to the shared bean, so the setters below update the object BusinessHandler
		// exposes to the rest of the app.
		loginRspBean = businessHandler.loginRspBean;

		businessHandler.platFormUserConfig.getUserAccount(context);
		String LoginName = businessHandler.platFormUserConfig.mUserNameLogin;
		String Code = businessHandler.platFormUserConfig.mPassWdLogin;

		// The third entry of the phone info array is treated as the client version.
		String mClientVersion = ToolsUtils.getPhoneInfo(context)[2];

		String result = "";

		// 检测网络连接是否可用
		if (!NetUtil.checkNet(context)) {
			// Without a network the method returns an empty string and never contacts the server.
			result = "";
		}
		// 检测客户端版本号是否配置
		else if (TextHelper.isEmpty(mClientVersion)) {
			result = "发布前请配置客户端的版本号";
		} else {

			LoginReqBean loginReqBean = new LoginReqBean();
			loginReqBean.setLogType("3");
			loginReqBean.setLoginName(LoginName);
			loginReqBean.setCode(Code);
			// Sends the push registration id saved in shared preferences under "registrationid".
			loginReqBean.setRegistrationId(SharedPreUtil.query(
					context.getApplicationContext(), "registrationid"));

			// A result of "0000" counts as success; any other code is replaced below by the
			// server's response info text.
			result = netData.connection16_login_flow_platform(null, "",
					ToolsUtils.getLocalIpAddress(context), loginReqBean);

			// 如果登录成功
			if ("0000".equals(result)) {

				// 将登录返回结果赋给全局loginRspBean
				// 登录消息参数
				loginRspBean.setAccountId(netData.getLoginRspBean()
						.getAccountId());
				loginRspBean.setAccountType(netData.getLoginRspBean()
						.getAccountType());
				loginRspBean.setPassword(netData.getLoginRspBean()
						.getPassword());
				loginRspBean.setLoginName(netData.getLoginRspBean()
						.getLoginName());
				loginRspBean.setSvcNum(netData.getLoginRspBean().getSvcNum());
				loginRspBean.setUserName(netData.getLoginRspBean()
						.getUserName());
				loginRspBean.setNickName(netData.getLoginRspBean()
						.getNickName());
				loginRspBean.setSex(netData.getLoginRspBean().getSex());
				loginRspBean.setCertType(netData.getLoginRspBean()
						.getCertType());
				loginRspBean.setCertNum(netData.getLoginRspBean().getCertNum());
				loginRspBean.setBirth(netData.getLoginRspBean().getBirth());
				loginRspBean.setProvince(netData.getLoginRspBean()
						.getProvince());
				loginRspBean.setRegionId(netData.getLoginRspBean()
						.getRegionId());
				loginRspBean.setCountyId(netData.getLoginRspBean()
						.getCountyId());
				loginRspBean.setAddress(netData.getLoginRspBean().getAddress());
				loginRspBean.setEmail(netData.getLoginRspBean().getEmail());
				loginRspBean.setMobilePhone(netData.getLoginRspBean()
						.getMobilePhone());
				loginRspBean.setUserLevel(netData.getLoginRspBean()
						.getUserLevel());
				loginRspBean.setRealNameFlag(netData.getLoginRspBean()
						.getRealNameFlag());
				loginRspBean.setFixPhone(netData.getLoginRspBean()
						.getFixPhone());
				loginRspBean.setQqNum(netData.getLoginRspBean().getQqNum());
				loginRspBean.setWexinNum(netData.getLoginRspBean()
						.getWexinNum());
				loginRspBean.setBindSvcnumFlag(netData.getLoginRspBean()
						.getBindSvcnumFlag());
				loginRspBean.setCreateTime(netData.getLoginRspBean()
						.getCreateTime());
				loginRspBean.setCreater(netData.getLoginRspBean().getCreater());
				loginRspBean.setActiveTime(netData.getLoginRspBean()
						.getActiveTime());
				loginRspBean.setInactiveTime(netData.getLoginRspBean()
						.getInactiveTime());
				loginRspBean.setPayPwdFlag(netData.getLoginRspBean()
						.getPayPwdFlag());
				loginRspBean.setUserPhotoFlag(netData.getLoginRspBean()
						.getUserPhotoFlag());
				loginRspBean.setToken(netData.getLoginRspBean().getToken());

				loginRspBean.setAreaCode(netData.getLoginRspBean()
						.getAreaCode());
				loginRspBean.setCountyCode(netData.getLoginRspBean()
						.getCountyCode());

				loginRspBean.setJpushAlias(netData.getLoginRspBean()
						.getJpushAlias());
				loginRspBean.setJpushTags(netData.getLoginRspBean()
						.getJpushTags());
				// Runs on a new thread that prepares its own Looper, because PushHandler, being a
				// Handler, needs one on the creating thread. The quit Runnable is posted after the
				// alias and tag messages, so the queue handles both messages first and then ends
				// the loop, letting the thread finish.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Looper.prepare();
							PushHandler handler = new PushHandler(context);
							// Sends the alias only when it is non-empty and differs from the one
							// PushHandler last saved under "jpushAlias", so an unchanged alias is
							// not set again.
							if (!TextUtils.isEmpty(netData.getLoginRspBean()
									.getJpushAlias())
									&& !netData
											.getLoginRspBean()
											.getJpushAlias()
											.equals(SharedPreUtil.query(
													context.getApplicationContext(),
													"jpushAlias"))) {
								handler.sendMessage(handler.obtainMessage(
										PushHandler.MSG_SET_ALIAS, netData
												.getLoginRspBean()
												.getJpushAlias()));
							}
							if (!TextUtils.isEmpty(netData.getLoginRspBean()
									.getJpushTags())
									&& !netData
											.getLoginRspBean()
											.getJpushTags()
											.equals(SharedPreUtil.query(
													context.getApplicationContext(),
													"jpushTags"))) {
								// Splits the comma-separated tags into an ordered set and drops
								// duplicates, e.g. "a,b,a" becomes {a,b}. The check above compares
								// against the comma-joined string PushHandler saves, so unchanged
								// tags skip this step.
								String[] sArray = netData.getLoginRspBean()
										.getJpushTags().split(",");
								Set<String> tagSet = new LinkedHashSet<String>();
								for (String sTagItme : sArray) {
									tagSet.add(sTagItme);
								}
								handler.sendMessage(handler.obtainMessage(
										PushHandler.MSG_SET_TAGS, tagSet));
							}
							handler.post(new Runnable() {
								public void run() {
									Looper.myLooper().quit();
								}
							});
							Looper.loop();
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}).start();
				// Set right after the thread starts, without waiting for push registration; later
				// isLogin calls then return "1".
				businessHandler.platFormUserConfig.isLogin = true;
				
			} else {
				// On failure the returned text is the response info held by netData rather than
				// the code.
				result = netData.getRspInfoBean().getRspInfo();
			}
		}
		return result;
	}
}
