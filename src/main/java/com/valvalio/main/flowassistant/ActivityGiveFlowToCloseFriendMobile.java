/*
 * Lets the user choose one of the shared flow books, type an amount and give it to the phone
 * number passed in the "giveToTelnum" extra. The list click sets selectedPosition, which
 * CheckInput and doTaskGiveMobile then read. On the give button, CheckInput validates the amount
 * against the chosen book's resNum. The task then runs either straight away or, when the
 * pay-password flag is "1", through the Runnable from okproc once the password dialog calls it. On
 * result "0000" the give listener opens the success screen. The buy link runs a goods query whose
 * listener opens ActivityBuyFlow.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.adapter.FlowTypeAdapter;
import com.valvalio.data.flowplatform.FlowBookBean;
import com.valvalio.data.flowplatform.RelevanceFriendBean;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.task.flowplatform.TaskGivePhone;
import com.valvalio.tools.utils.ToolsUtils;

import java.util.List;

/**
 * 流量转赠至亲密好友手机
 */

public class ActivityGiveFlowToCloseFriendMobile extends
        SwipeBackBaseActivity implements View.OnClickListener {

    /**
     * Same list object as businessHandler.flowBookList, assigned in init, so the adapter and the
     * validation read the same entries.
     */
    private List<FlowBookBean> mFlowBookList;
    /**
     * Index into mFlowBookList. It is set to 0 in init, so the first row counts as chosen before
     * any click.
     */
    private int selectedPosition;
    private String giveToTelnum;
    private TextView et_come_in_flow;
    /**
     * Filled by doTaskGiveMobile just before the request, so the success screen shows the type of
     * the book that was actually sent.
     */
    private String flowType;
    /**
     * Stays -1 when the target number matches no entry in relevanceFriendList; the success screen
     * reads it to decide whether to offer adding a friend.
     */
    private int giveFirendIndex = -1;
    ListView mFlowListView;
    FlowTypeAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_give_to_friend);
        init();
    }

    private void init() {
        ((TextView) findViewById(R.id.tv_title)).setText("流量转赠");

        selectedPosition = 0;
        mFlowListView = (ListView) findViewById(R.id.lv_giveflow_to_friend_mobile);
        // Must hold the books before this screen opens, because the adapter is built from it right
        // away.
        mFlowBookList = businessHandler.flowBookList;

        mAdapter = new FlowTypeAdapter(
                ActivityGiveFlowToCloseFriendMobile.this, mFlowBookList);
        mFlowListView.setAdapter(mAdapter);
        mFlowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Both the stored index and the adapter's highlight are updated, and
                // notifyDataSetChanged redraws the rows so the highlight moves.
                selectedPosition = position;
                mAdapter.setSelectedPosition(selectedPosition);
                mAdapter.notifyDataSetChanged();
            }

        });

        et_come_in_flow = (TextView) findViewById(R.id.et_come_in_flow);

        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.btn_add_flow_share).setOnClickListener(this);
        findViewById(R.id.tv_buyflow).setOnClickListener(this);

        // This extra must be present when relevanceFriendList has entries, since
        // getShareFirendIndex calls equals on it for each friend.
        giveToTelnum = getIntent().getStringExtra("giveToTelnum");

        // 获取转赠好友号码的index,如果index==-1,则表示转赠的号码不是好友号码
        giveFirendIndex = getShareFirendIndex(giveToTelnum);

        ((TextView) findViewById(R.id.tv_friend_telnum)).setText(giveToTelnum);

        // 显示本人头像
        setPersonImg(businessHandler.loginRspBean.getUserPhotoFlag(),
                (ImageView) findViewById(R.id.iv_oneself));
    }

    /**
     * Handles the give request started in doTaskGiveMobile, from spinner to result screen.
     */
    TaskListener iTaskListenerGivePhone = new TaskAdapter() {

        @Override
        public String getName() {
            return "手机充值流量";
        }

        @Override
        public void onPreExecute(GenericTask task) {
            dismissAllDialogs();
            showProgressDialogSpinner(getString(R.string.connecting), true,
                    false, cancelListener, R.style.dialog);
        }

        @Override
        public void onPostExecute(GenericTask task, String result) {
            dismissAllDialogs();
            // "0000" is the only result that counts as success; any other value shows the message
            // held in businessHandler.rspInfoBean.
            if (result.equals("0000")) {
                Intent mIntent = new Intent();
                mIntent.putExtra("friend_telnum", giveToTelnum);
                mIntent.putExtra("giveFirendIndex", giveFirendIndex);
                // The amount is read from the field again when the reply arrives, not saved when
                // the request was sent.
                mIntent.putExtra("friend_share_flownum", et_come_in_flow
                        .getText().toString().trim());
                mIntent.putExtra("tv_flow_type", flowType);
                go(ActivityGiveFlowToCloseFriendSuccess.class, mIntent);
            } else {
                showOkAlertDialog(
                        getString(R.string.cozy_hint),
                        businessHandler.rspInfoBean.getRspInfo(),
                        new DialogInterface.OnClickListener() {
                            // The empty handler only lets the dialog close, leaving the user on
                            // this screen to retry.
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        });
            }
        }

        @Override
        public void onProgressUpdate(GenericTask task, Object... param) {
            // The two values are total size and received size. With total 200: received 50 shows
            // the loading text; received 200 shows the parsing text. A total of 0 never reaches
            // the parsing text.
            int totalSize = (Integer) param[0];
            int responseSize = (Integer) param[1];

            if (responseSize > 0) {
                setProgressDialogSpinnerMessage(getString(R.string.data_loading));
            }

            if (totalSize > 0 && totalSize == responseSize) {
                setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
            }
        }

        @Override
        public void onCancelled(GenericTask task) {

        }

    };

    /**
     * Passed to both progress spinners; cancelling a spinner runs nothing here.
     */
    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface arg0) {

        }
    };

    /**
     * 获取转赠好友号码的index
     *
     * @param giveToTelnum 转赠手机号码
     * @return 好友列表中的下标,不是好友号码时为-1
     */
    private int getShareFirendIndex(String giveToTelnum) {
        // Returns the position of the first friend whose SvcNum equals the number. With friends A,
        // B, C and a match on B, the result is 1.
        int i = 0;
        for (RelevanceFriendBean relevanceFriendBean : businessHandler.relevanceFriendList) {
            if (giveToTelnum.equals(relevanceFriendBean.getSvcNum())) {
                return i;
            }
            i++;
        }
        return -1;
    }

    /**
     * The checks run in this order: empty, parse, zero, selection, zero allowance, over allowance.
     * Each failure shows a toast and returns false, and every check after the parse also clears
     * the field. An amount equal to the allowance passes: input 30 with resNum 30 is accepted, but
     * 50 is rejected.
     */
    private Boolean CheckInput() {
        try {
            if (TextUtils.isEmpty(et_come_in_flow.getText().toString().trim())) {
                Toast.makeText(ActivityGiveFlowToCloseFriendMobile.this, "请输入转入流量", Toast.LENGTH_SHORT).show();
                return false;
            }
            // Non-numeric text such as "abc" throws NumberFormatException here, which the catch
            // below turns into the generic toast.
            int inpuntFlow = Integer.parseInt(et_come_in_flow.getText()
                    .toString().trim());
            if (inpuntFlow == 0) {
                Toast.makeText(ActivityGiveFlowToCloseFriendMobile.this, "请输入一个大等于1M的流量", Toast.LENGTH_SHORT).show();
                et_come_in_flow.setText("");
                return false;
            }
            if (selectedPosition == -1) {
                Toast.makeText(
                        ActivityGiveFlowToCloseFriendMobile.this, "请选择一个流量类型", Toast.LENGTH_SHORT).show();
                et_come_in_flow.setText("");
                return false;
            }
            // The allowance is kept as a string in the bean, so it is parsed too; a bad value or
            // an index outside the list also ends in the catch.
            int resNum = Integer.parseInt(mFlowBookList
                    .get(selectedPosition).getResNum());

            if (resNum == 0) {
                Toast.makeText(ActivityGiveFlowToCloseFriendMobile.this,
                        "请选择一个可转入额度不为0的流量", Toast.LENGTH_SHORT).show();
                et_come_in_flow.setText("");
                return false;
            }

            if (inpuntFlow > resNum) {
                Toast.makeText(ActivityGiveFlowToCloseFriendMobile.this,
                        "请输入一个低于可转入额度的流量", Toast.LENGTH_SHORT).show();
                et_come_in_flow.setText("");
                return false;
            }

        } catch (Throwable t) {
            Toast.makeText(ActivityGiveFlowToCloseFriendMobile.this, "暂时无法转赠",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 流量转赠手机接口
     */
    public void doTaskGiveMobile() {
        // When the list is null, nothing is sent and no message is shown.
        if (mFlowBookList != null) {

            flowType = mFlowBookList.get(selectedPosition)
                    .getResTypeName();

            // Element 2 of the phone-info array is sent as the ClientIP parameter.
            String mClientVersion[] = ToolsUtils
                    .getPhoneInfo(getApplicationContext());

            TaskGivePhone task = new TaskGivePhone(this);
            task.setListener(iTaskListenerGivePhone);
            TaskParams params = new TaskParams();
            params.put("ClientIP", mClientVersion[2]);
            params.put("OperatorID", "");
            params.put("ChannelType", "");
            params.put("SrcSvcNum", businessHandler.loginRspBean.getSvcNum());
            params.put("AccountId",
                    businessHandler.loginRspBean.getAccountId());
            params.put("SvcNum", giveToTelnum);
            params.put("FlowBookId", mFlowBookList.get(selectedPosition)
                    .getFlowBookId());
            // The trimmed text already checked by CheckInput is sent as the amount.
            params.put("ResNum", et_come_in_flow.getText().toString().trim());
            params.put("ResUnit", "");
            task.execute(params);

        }
    }

    /**
     * 流量商品查询
     */
    public void doTaskGetFlowGoods() {
        // Besides sending the query, this stores the client IP in
        // businessHandler.userConfig.mClientVersion.
        String mClientVersion[] = ToolsUtils
                .getPhoneInfo(getApplicationContext());

        GeneralTask task = new GeneralTask(this);
        task.setListener(iTaskListenerGetFlowGoods);
        TaskParams params = new TaskParams();

        businessHandler.userConfig.mClientVersion = mClientVersion[2];
        params.put("ClientIP", mClientVersion[2]);
        params.put("BizCode", "W10037");
        params.put("XmlKey", "Goods");
        params.put("ParseMode", "1");
        params.put("UserType", "");
        params.put("AreaType", "114");
        params.put("PrivareaCode", "10");
        params.put("AreaCode", "");
        params.put("OrderField", "2");
        params.put("OrderBy", "asc");
        params.put("OperatorID", "");
        params.put("RegionId", "");
        params.put("CountyId", "");
        params.put("OfficeId", "");
        params.put("ChannelType", "");
        params.put("SvmNum", "");
        params.put("PageSize", "50");
        params.put("CurrentPage", "1");
        params.put("Content1", "<Param>");
        params.put("ParamCode", "");
        params.put("DictKey", "");
        params.put("ParamValue", "");
        params.put("Content2", "</Param>");
        task.execute(params);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Wraps doTaskGiveMobile so the password dialog can start the give request after the password
     * step.
     */
    public Runnable okproc() {
        return new Runnable() {
            @Override
            public void run() {
                doTaskGiveMobile();
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.btn_add_flow_share:
                // Validation runs before any password prompt, so a bad amount never reaches the
                // dialog.
                if (CheckInput()) {
                    if (businessHandler.loginRspBean.getPayPwdFlag().equals(
                            "1")) {
                        FlowAssistantMessageDialog mFlowAssistantMessageDialog = new FlowAssistantMessageDialog();
                        mFlowAssistantMessageDialog.showPasswordDialog(
                                ActivityGiveFlowToCloseFriendMobile.this,
                                okproc(), null);
                        // Returns here so the request is not sent once now and again by the
                        // dialog's Runnable.
                        return;
                    }
                    doTaskGiveMobile();
                }
                break;
            case R.id.tv_buyflow:
                doTaskGetFlowGoods();
                break;
            default:
                break;
        }
    }

    /**
     * Handles the goods query started from the buy link.
     */
    TaskListener iTaskListenerGetFlowGoods = new TaskAdapter() {

        @Override
        public String getName() {
            return "流量商品查询";
        }

        @Override
        public void onPreExecute(GenericTask task) {
            dismissAllDialogs();
            showProgressDialogSpinner(getString(R.string.connecting), true,
                    false, cancelListener, R.style.dialog);
        }

        @Override
        public void onPostExecute(GenericTask task, String result) {
            dismissAllDialogs();
            if ("0000".equals(result)) {

                // Even after "0000", the screen only changes when netData holds a buy list. The
                // shared toBuyFlowFinishGoto is set to 2 before ActivityBuyFlow opens.
                if (businessHandler.netData.getUserBuyFlowList() != null) {
                    businessHandler.toBuyFlowFinishGoto = 2;
                    go(ActivityBuyFlow.class, null);
                }
            } else {
                // Errors here use a platform AlertDialog whose button has no listener, so pressing
                // it only dismisses the dialog.
                new AlertDialog.Builder(
                        ActivityGiveFlowToCloseFriendMobile.this)
                        .setTitle("提示")
                        .setMessage(
                                businessHandler.rspInfoBean.getRspInfo())
                        .setPositiveButton("确定", null).show();
            }
        }

        @Override
        public void onProgressUpdate(GenericTask task, Object... param) {
            // Same size-to-message logic as the give listener.
            int totalSize = (Integer) param[0];
            int responseSize = (Integer) param[1];

            if (responseSize > 0) {
                setProgressDialogSpinnerMessage(getString(R.string.data_loading));
            }

            if (totalSize > 0 && totalSize == responseSize) {
                setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
            }
        }

        @Override
        public void onCancelled(GenericTask task) {

        }

    };
}
