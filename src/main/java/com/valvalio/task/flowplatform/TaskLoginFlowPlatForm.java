/*
 * Runs a platform login on the task's background thread. It reads the request fields from the
 * first TaskParams, packs them into a LoginReqBean and sends them through the activity's shared
 * NetInterfaceData. On a "0000" reply it copies the returned profile, field by field, into the
 * LoginRspBean that the activity's businessHandler holds. A short-lived looper thread then passes
 * any changed push alias and tags to a PushHandler. The method returns the response code string,
 * and network progress is relayed through onProgres.
 */
package com.valvalio.task.flowplatform;

import android.os.Looper;
import android.text.TextUtils;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.data.flowplatform.LoginReqBean;
import com.valvalio.data.flowplatform.LoginRspBean;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.net.ProgressListener;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;
import com.valvalio.tools.handlers.PushHandler;
import com.valvalio.tools.utils.SharedPreUtil;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 流量平台登录
 * 
 */
public class TaskLoginFlowPlatForm extends GenericTask implements ProgressListener {
	
	/**
	 * The activity this task reports into; the constructor reads its businessHandler, and the
	 * request writes to it again.
	 */
	SwipeBackBaseActivity aBase = null;
	UserConfig userConfig;
	/**
	 * Same object as the businessHandler's loginRspBean, so filling it in updates what the rest of
	 * the activity sees without swapping the reference.
	 */
	LoginRspBean loginRspBean;

	//网络同步类
	NetInterfaceData netData;
	
	/**
	 * Takes its config, shared response bean and network helper from the activity's
	 * businessHandler, so that handler must already be set up when the task is built.
	 */
	public TaskLoginFlowPlatForm(SwipeBackBaseActivity aLogin) {
		super(aLogin);
		aBase = aLogin;
		this.userConfig = aLogin.businessHandler.userConfig;
		this.loginRspBean = aLogin.businessHandler.loginRspBean;
		this.netData = aLogin.businessHandler.netData;
		
	}

	
	@Override
	public void start() {
		
	}

	@Override
	public void stop(int why, Exception e) {
		
	}

	@Override
	protected String _doInBackground(TaskParams... params) {
		// Only the first TaskParams is read, and this line sits outside the try, so an empty
		// params array throws instead of returning a code.
		TaskParams param = params[0];
		// Returned unchanged if anything fails before the network call assigns rspCode.
		String rspCode = "10008";
		try {
		    LoginReqBean loginReqBean = new LoginReqBean();
			
			String LogType = param.getString("LogType");
			String LoginName = param.getString("LoginName");
			String Code =  param.getString("Code");
			String ClientIP = param.getString("ClientIP");
			
			loginReqBean.setLogType(LogType);
			loginReqBean.setLoginName(LoginName);
			loginReqBean.setCode(Code);
			loginReqBean.setDeviceId(param.getString("DeviceId"));
			loginReqBean.setDeviceMac(param.getString("DeviceMac"));
			loginReqBean.setAppVersion(param.getString("AppVersion"));
			loginReqBean.setRegistrationId(SharedPreUtil.query(aBase.getApplicationContext(), "registrationid"));
			// Points the handler's rspInfoBean at netData's bean and presets a connection-failed
			// text, so a call that throws still leaves a failure message there.
			aBase.businessHandler.rspInfoBean = netData.getRspInfoBean();
			aBase.businessHandler.rspInfoBean.setRspInfo("网络连接失败");
			rspCode = netData.connection16_login_flow_platform(this, "FA10021", ClientIP, loginReqBean);

			// Read again after the call, so the handler holds whatever bean netData carries once
			// the reply is parsed.
			aBase.businessHandler.rspInfoBean = netData.getRspInfoBean();

            // Only an exact "0000" counts as success; any other code leaves loginRspBean as it
            // was.
            if (rspCode.equals("0000")) {
                // Copies each profile field, including token and push alias and tags, from
                // netData's reply bean into the shared bean.
                loginRspBean.setAccountId(netData.getLoginRspBean().getAccountId());
                loginRspBean.setAccountType(netData.getLoginRspBean().getAccountType());
                loginRspBean.setPassword(netData.getLoginRspBean().getPassword());
                loginRspBean.setLoginName(netData.getLoginRspBean().getLoginName());
                loginRspBean.setSvcNum(netData.getLoginRspBean().getSvcNum());
                loginRspBean.setUserName(netData.getLoginRspBean().getUserName());
                loginRspBean.setNickName(netData.getLoginRspBean().getNickName());
                loginRspBean.setSex(netData.getLoginRspBean().getSex());
                loginRspBean.setCertType(netData.getLoginRspBean().getCertType());
                loginRspBean.setCertNum(netData.getLoginRspBean().getCertNum());
                loginRspBean.setBirth(netData.getLoginRspBean().getBirth());
                loginRspBean.setProvince(netData.getLoginRspBean().getProvince());
                loginRspBean.setRegionId(netData.getLoginRspBean().getRegionId());
                loginRspBean.setCountyId(netData.getLoginRspBean().getCountyId());
                loginRspBean.setAddress(netData.getLoginRspBean().getAddress());
                loginRspBean.setEmail(netData.getLoginRspBean().getEmail());
                loginRspBean.setMobilePhone(netData.getLoginRspBean().getMobilePhone());
                loginRspBean.setUserLevel(netData.getLoginRspBean().getUserLevel());
                loginRspBean.setRealNameFlag(netData.getLoginRspBean().getRealNameFlag());
                loginRspBean.setFixPhone(netData.getLoginRspBean().getFixPhone());
                loginRspBean.setQqNum(netData.getLoginRspBean().getQqNum());
                loginRspBean.setWexinNum(netData.getLoginRspBean().getWexinNum());
                loginRspBean.setBindSvcnumFlag(netData.getLoginRspBean().getBindSvcnumFlag());
                loginRspBean.setCreateTime(netData.getLoginRspBean().getCreateTime());
                loginRspBean.setCreater(netData.getLoginRspBean().getCreater());
                loginRspBean.setActiveTime(netData.getLoginRspBean().getActiveTime());
                loginRspBean.setInactiveTime(netData.getLoginRspBean().getInactiveTime());
                loginRspBean.setPayPwdFlag(netData.getLoginRspBean().getPayPwdFlag());
                loginRspBean.setUserPhotoFlag(netData.getLoginRspBean().getUserPhotoFlag());
                loginRspBean.setToken(netData.getLoginRspBean().getToken());
                loginRspBean.setAreaCode(netData.getLoginRspBean().getAreaCode());
                loginRspBean.setCountyCode(netData.getLoginRspBean().getCountyCode());
                loginRspBean.setJpushAlias(netData.getLoginRspBean().getJpushAlias());
                loginRspBean.setJpushTags(netData.getLoginRspBean().getJpushTags());

                // Alias and tags are set on a separate thread. Its looper is prepared before the
                // handler is built, and loop() then runs the messages sent to it and quits once
                // they have been handled, so the thread ends.
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Looper.prepare();
                            PushHandler handler = new PushHandler(aBase); // 极光推送，别名和标签设置加裁
                            // Sends the alias as message 1001 only when it is non-empty and
                            // differs from the value stored under "jpushAlias"; an unchanged alias
                            // sends nothing.
                            if (!TextUtils.isEmpty(netData.getLoginRspBean().getJpushAlias()) && !netData.getLoginRspBean().getJpushAlias().equals(SharedPreUtil.query(aBase.getApplicationContext(), "jpushAlias"))) {
                                handler.sendMessage(handler.obtainMessage(1001, netData.getLoginRspBean().getJpushAlias()));
                            }
                            if (!TextUtils.isEmpty(netData.getLoginRspBean().getJpushTags()) && !netData.getLoginRspBean().getJpushTags().equals(SharedPreUtil.query(aBase.getApplicationContext(), "jpushTags"))) {
                                // Tags arrive as one comma-separated string, and the LinkedHashSet
                                // drops repeats while keeping order, so "a,b,a" becomes {a, b}; it
                                // is sent as message 1002 under the same non-empty-and-changed
                                // rule.
                                String[] sArray = netData.getLoginRspBean().getJpushTags().split(",");
                                Set<String> tagSet = new LinkedHashSet<String>();
                                for (String sTagItme : sArray) {
                                    tagSet.add(sTagItme);
                                }
                                handler.sendMessage(handler.obtainMessage(1002, tagSet));
                            }
                            // With neither alias nor tags to send, this is the only queued item,
                            // so the loop starts and quits at once.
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
            }
		} catch (Exception e) {
			// After an exception, rspCode keeps its last value. It is "10008" if the network call
			// never returned, or the server's code if the failure came later, for example during
			// the field copy.
			e.printStackTrace();
		}
		return rspCode;
	}
	
	@Override
	public void onProgres(int current, int total) {
		// Relays network progress to the task, passing total first and current second.
		publishProgress(total, current);
		
	}

}
