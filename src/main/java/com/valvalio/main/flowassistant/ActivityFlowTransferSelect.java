/*
 * Shows a screen for moving mobile data flow between the phone number and the account. onCreate
 * builds the fixed views from the shared businessHandler state and inflates three ViewStubs,
 * caching their inner TextViews in fields. It then starts an asynchronous request for the account
 * flow records. On success, the handler totals the records into businessHandler.accountFlow,
 * splits them into service-area and other flow, picks which account panel to show and fills it.
 * onResume refills both panels from businessHandler each time the screen returns to the
 * foreground, and taps go through onClick to the binding screen, the transfer screens or an
 * external viewer.
 */
package com.valvalio.main.flowassistant;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.data.flowplatform.AccountFlow;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 流量转移页面
 */
public class ActivityFlowTransferSelect extends SwipeBackBaseActivity implements View.OnClickListener {

    /**
     * After inflation, calling setVisibility on this stub toggles the inflated panel, which is how
     * showServiceOrNot shows or hides it.
     */
    private ViewStub serviceStub;
    private TextView tv_can_transfer_flow;
    private TextView tv_service_area_flow;
    private TextView tv_account_balance;
    /**
     * Whole-number flow of the last MemType 210 record, rebuilt by getServiceAreaFlowNum.
     */
    private int mServiceAreaFlowNum = 0;
    /**
     * Sum of the MemNum of every other record, with each value truncated to an int before it is
     * added.
     */
    private int mNoServiceAreaFlowNum = 0;
    /**
     * Only ever set to true, so once a 210 record has been seen the service-area panel stays
     * chosen for this activity.
     */
    private Boolean isServiceArea = false;
    private String TotalResNum;//我的流量数量
    private ViewStub noServiceStub;
    private TextView noServiceFlowTv;
    /**
     * Set in showServiceOrNot; the success handler uses its own local list of the same name.
     */
    private ArrayList<HashMap<String, String>> mAccountFlowInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_transfer_select);
        init();
        // The request runs asynchronously, so both account panels stay hidden until its success
        // handler calls showServiceOrNot.
        doTaskGetAccountFlowInfo();//获取手机流量（供看）
    }

    private void init() {
        ((TextView) findViewById(R.id.tv_title)).setText("流量存取");
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_open).setOnClickListener(this);
        // The bound number is shown only when the first user info record has BindSvcnumFlag "1";
        // otherwise the binding prompt row is shown and made clickable.
        if (businessHandler.netData.getuserInfoList() != null && businessHandler.netData.getuserInfoList().get(0).get("BindSvcnumFlag").equals("1")) {//已绑定手机号码
            ((TextView) findViewById(R.id.tv_bingding_telnum)).setText("绑定的手机号码："
                    + businessHandler.netData.getuserInfoList().get(0).get("SvcNum"));//您的绑定号码

        } else {
            ((LinearLayout) findViewById(R.id.ll_bingding_telnum)).setVisibility(View.GONE);
            ((RelativeLayout) findViewById(R.id.rl_no_bingdingTelnum)).setVisibility(View.VISIBLE);
            ((LinearLayout) findViewById(R.id.ll_binding_telnum)).setOnClickListener(this);
            ((TextView) findViewById(R.id.tv_bingding_telnum2)).getPaint()
                    .setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
        }
        // Values "1" and "2" hide the closed-state row, "3" hides the open-state row, and any
        // other value leaves both rows visible.
        if (businessHandler.mIsVNetwork.equals("1")) {
            ((RelativeLayout) findViewById(R.id.rl_v_network_close)).setVisibility(View.GONE);
        } else if (businessHandler.mIsVNetwork.equals("2")) {
            ((RelativeLayout) findViewById(R.id.rl_v_network_close)).setVisibility(View.GONE);
        } else if (businessHandler.mIsVNetwork.equals("3")) {
            ((RelativeLayout) findViewById(R.id.rl_v_network_open)).setVisibility(View.GONE);
        }
        initPhoneToAccount();
        ViewStub stub_left = (ViewStub)findViewById(R.id.view_stub_no_service_area_to_mobile);
        // findViewById finds a ViewStub only before it is inflated, so this null check keeps the
        // stub from being inflated twice.
        if (stub_left != null) {
            View view_stub_no_service_area_to_mobile = stub_left.inflate();
            tv_account_balance = (TextView)view_stub_no_service_area_to_mobile.findViewById(R.id.tv_account_balance);
            view_stub_no_service_area_to_mobile.findViewById(R.id.tv_flow_transfer_to_mobile).setOnClickListener(this);

            // When transfer is switched off, the phone-to-account row is hidden and this block
            // gets a 12 dp top margin instead.
            if (!businessHandler.mTransferSwitch) {
                LinearLayout ll_to_mobile = (LinearLayout)view_stub_no_service_area_to_mobile.findViewById(R.id.ll_to_mobile);

                LinearLayout.LayoutParams lpl = (LinearLayout.LayoutParams) ll_to_mobile.getLayoutParams();//需要用LinearLayout.LayoutParams，否则可能会不起作用
                //父控件属性获取，或使用 FrameLayout.LayoutParams,RelativeLayout.LayoutParams
                float dp = ActivityFlowTransferSelect.this.getResources().getDisplayMetrics().density;

                // Converts 12 dp to pixels, rounding to the nearest pixel: at density 3.0,
                // 12*3+0.5 = 36.5, which becomes 36 px.
                lpl.setMargins(0,(int)(12* dp + 0.5f),0,0);  //括号内参数:左上右下
                ll_to_mobile.setLayoutParams(lpl);
            }
        }
    }

    /**
     * 手机流量存入手机帐号
     */
    private void initPhoneToAccount() {
        if (!businessHandler.mTransferSwitch) {
            findViewById(R.id.lin).setVisibility(View.GONE);
        }
        serviceStub = (ViewStub) findViewById(R.id.view_stub_service_area_to_account);
        if (serviceStub != null) {
            View view_stub_service_area_to_account = serviceStub.inflate();
            tv_can_transfer_flow = (TextView) view_stub_service_area_to_account.findViewById(R.id.tv_can_transfer_flow);
            view_stub_service_area_to_account.findViewById(R.id.tv_flow_transfer_to_account).setOnClickListener(this);
            tv_service_area_flow = (TextView) view_stub_service_area_to_account.findViewById(R.id.tv_service_area_flow);
            // Both account panels are inflated up front so their TextViews can be cached, then
            // hidden until showServiceOrNot decides which one applies.
            serviceStub.setVisibility(View.GONE);
        }
        noServiceStub = (ViewStub) findViewById(R.id.view_stub_no_service_area_to_account);
        if (noServiceStub != null) {
            View view_stub_no_service_area_to_account = noServiceStub.inflate();
            noServiceFlowTv = (TextView) view_stub_no_service_area_to_account.findViewById(R.id.tv_can_transfer_flow);
            view_stub_no_service_area_to_account.findViewById(R.id.tv_flow_transfer_to_account).setOnClickListener(this);
            noServiceStub.setVisibility(View.GONE);
        }
    }

    /**
     * 根据是否是服务区域显示对应的视图
     */
    private void showServiceOrNot() {
        // Reads the list fresh from netData and recomputes the totals before choosing; at most one
        // panel is made visible here, and only when the list has entries.
        mAccountFlowInfoList = businessHandler.netData.getAccountFlowInfoList();
        getServiceAreaFlowNum();
        if(isServiceArea){
            if(mAccountFlowInfoList!=null && mAccountFlowInfoList.size()>0){
                serviceStub.setVisibility(View.VISIBLE);
            }else{
                serviceStub.setVisibility(View.GONE);
            }

        } else{
            if(mAccountFlowInfoList!=null && mAccountFlowInfoList.size()>0){
                noServiceStub.setVisibility(View.VISIBLE);
            }else{
                noServiceStub.setVisibility(View.GONE);
            }
        }
    }

    private void getServiceAreaFlowNum() {
        mServiceAreaFlowNum = 0;
        mNoServiceAreaFlowNum = 0;
        if (mAccountFlowInfoList != null) {//MemType为210表示服务区域
            // Example: records (210, "300.7"), (another type, "100.5") and (another type, "50")
            // give mServiceAreaFlowNum 300 and mNoServiceAreaFlowNum 150. Records with a null
            // MemType are skipped.
            for (HashMap<String, String> map : mAccountFlowInfoList) {
                if (map.get("MemType") != null){
                    if ("210".equals(map.get("MemType"))){
                        isServiceArea = true;
                        try {
                            // A later 210 record overwrites the amount instead of adding to it,
                            // and a parse failure keeps the previous value.
                            mServiceAreaFlowNum = (int) (Float.parseFloat(map.get("MemNum").toString()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {//计算非服务区域流量总计
                        // An empty MemNum is skipped, and a value that fails to parse adds
                        // nothing.
                        if (!TextUtils.isEmpty(map.get("MemNum"))){
                            try {
                                mNoServiceAreaFlowNum += (int) (Float.parseFloat(map.get("MemNum")));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 帐号流量存取至手机号
     */
    private void fillAccountToPhoneData() {
        // Only the first flow book's total is shown; "0" is shown when there is no book or the
        // total is empty.
        if ((businessHandler.flowBookList != null && businessHandler.flowBookList.size() > 0)) {
            TotalResNum = businessHandler.flowBookList.get(0).getTotalResNum();// 流量总包量
            if (TextUtils.isEmpty(TotalResNum)) {
                TotalResNum = "0";
            }
            // Values longer than four characters, such as "12345", get a smaller 33.3 sp font so
            // they fit.
            if (TotalResNum.length() > 4){
                tv_account_balance.setTextSize((float) 33.3);
            }
            tv_account_balance.setText(TotalResNum);
        } else {
            tv_account_balance.setText("0");
        }
    }

    /**
     * 手机流量存入帐号
     */
    private void fillPhoneToAccountData() {
        // Does nothing while mTransferSwitch is off.
        if (businessHandler.mTransferSwitch) {
            if (isServiceArea) {
                // In the service area, the 210 amount is shown on its own and only the other flow
                // counts as transferable.
                tv_service_area_flow.setText(mServiceAreaFlowNum + "");
                tv_can_transfer_flow.setText(mNoServiceAreaFlowNum + "");
            } else {
                // Outside the service area, the transferable figure is the all-record total that
                // the success handler stored in accountFlow, or "0" if none has been stored.
                if (businessHandler.accountFlow != null) {
                    String MemNum = businessHandler.accountFlow.getMemNum();
                    if (TextUtils.isEmpty(MemNum)){
                        MemNum = "0";
                    }
                    noServiceFlowTv.setText(MemNum);
                } else {
                    noServiceFlowTv.setText("0");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        fillAccountToPhoneData();//帐号流量再存入手机号
        // onResume also runs right after onCreate, before the request returns; this check skips
        // the account panel until netData holds a list, and the TextView fields are already set by
        // init.
        if(businessHandler.netData.getAccountFlowInfoList()!=null) {
            fillPhoneToAccountData();//手机流量存入帐号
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
            case R.id.ll_binding_telnum:// 绑定新号码
                Intent mIntent = new Intent();
                mIntent.putExtra("mode", 3);
                go(ActivityBindingNum.class, mIntent);
                break;
            case R.id.tv_open:
                // Opens the link in whichever app handles ACTION_VIEW for it.
                Uri uri = Uri.parse("http://e.portal.example/e/tglj/link.do?c3ByZWFkaWQ9Mzk0MSZzdmNudW09");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            // Both account panels use this same button id, so one case serves whichever panel is
            // visible; the bind flag here comes from loginRspBean, not from the user info list
            // used in init.
            case R.id.tv_flow_transfer_to_account://手机流量存应到帐号
                String BindSvcnumFlag = businessHandler.loginRspBean.getBindSvcnumFlag();//1绑定  其他（0）未绑定
                if(BindSvcnumFlag.equals("1")) {
                    go(ActivityFlowTransferToAccount.class, null);
                }else{
                    Toast.makeText(this,"您当前未绑定手机号码",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_flow_transfer_to_mobile://帐号流量存应到手机号
                // A null or empty flow book list blocks the account-to-phone screen and shows a
                // toast instead.
                if (businessHandler.flowBookList == null || businessHandler.flowBookList.size() <=0){
                    Toast.makeText(this, "您当前没有可操作的流量", Toast.LENGTH_SHORT).show();
                } else {
                    go(ActivityFlowTransferToMobile.class, null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 流量存取界面获取账户流量信息
     */
    private void doTaskGetAccountFlowInfo() {
        GeneralTask task = new GeneralTask(this);
        SimpleTaskListener taskListener = new SimpleTaskListener("") {
            @Override
            public void onPreExecute(GenericTask task) {}

            @Override
            public void onPostExecute(GenericTask task, String result) {
                // Only "0000" is handled; any other result leaves the views as they are.
                if ("0000".equals(result)) {
                    ArrayList<HashMap<String, String>> mAccountFlowInfoList = businessHandler.netData.getAccountFlowInfoList();
                    if (mAccountFlowInfoList != null && mAccountFlowInfoList.size() > 0) {
                        // Sums every record whatever its MemType, so "300.7", "100.5" and "50"
                        // give 300+100+50 = 450, unlike getServiceAreaFlowNum, which splits by
                        // type.
                        int flowCount = 0;
                        for (HashMap<String, String> map : mAccountFlowInfoList) {
                            if (map.get("MemNum") != null && !TextUtils.isEmpty(map.get("MemNum"))) {

                                try {
                                    flowCount += (int) (Float.parseFloat(map.get("MemNum")));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        AccountFlow accountFlow = new AccountFlow();
                        accountFlow.setMemNum(flowCount + "");
                        businessHandler.accountFlow = accountFlow;
                        // showServiceOrNot must run first so that isServiceArea and the totals it
                        // sets are current when fillPhoneToAccountData reads them.
                        showServiceOrNot();
                        fillPhoneToAccountData();
                    }
                }
            }

            @Override
            public void onProgressUpdate(GenericTask task, Object... param) {}
        };
        task.setListener(taskListener);
        TaskParams params = new TaskParams();
        params.put("ClientIP",businessHandler.userConfig.mClientVersion);
        params.put("BizCode", "FA10161");
        params.put("XmlKey", "FlowRes");
        params.put("ParseMode", "1");
        // AccountId and ServiceNum are read from the login response, so login data must already be
        // in netData when this screen starts the request.
        params.put("AccountId", businessHandler.netData.getLoginRspBean().getAccountId());
        params.put("ServiceNum", businessHandler.netData.getLoginRspBean().getSvcNum());
        task.execute(params);
    }

}
