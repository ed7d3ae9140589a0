/*
 * Splits a shared data pool among the members of a new share group and submits it. onCreate reads
 * the member maps and totals from the Intent, and fillData sets an equal integer share per member.
 * It also charges a per-member fee for members beyond the free allowance and marks which members
 * carry that fee with a "hint" entry. InputNewFlowNum accepts edits from the list: it recomputes
 * fee, allocated total and remainder from all maps, and rejects any edit that drives the remainder
 * below zero. On confirm, an optional payment password check runs, then the group is created. Its
 * GroupId is then used in a second request that sends each member's flow, and success opens a
 * summary screen.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.main.R;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.adapter.ShareGroupMemberDistributionTrafficAdapter;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/***
 * 创建新的共享组，并进行流量分配
 */
public class ActivityAddShareGroupDistributionMemberFlow extends SwipeBackBaseActivity implements View.OnClickListener {

    private List<HashMap<String, String>> mMembeDistributionList;// 共享组成员集合
    @InjectView(R.id.lv_distribution_member_flow)
    ListView lv_distribution_member_flow;// 共享组成员流量列表
    private ShareGroupMemberDistributionTrafficAdapter mAddShareGroupMemberAdapter;
    @InjectView(R.id.tv_unabsorbed_share_flow_num)
    TextView tv_unabsorbed_share_flow_num;// 未被分配共享流量
    @InjectView(R.id.tv_overstep_share_member_fee)
    TextView tv_overstep_share_member_fee;// 超出部分共享成员费用
    @InjectView(R.id.tv_share_group_flow_type)
    TextView tv_share_group_flow_type;// 共享组流量类型
    @InjectView(R.id.tv_total_share_flow_num)
    TextView tv_total_share_flow_num;// 总共享流量
    private String mShareGroupMame = "";// 共享组名称
    private String mGroupId;// 共享组ID
    /**
     * Display name of the pool type, shown in the header and passed on to the summary screen;
     * mResType is the code sent when creating the group.
     */
    private String mResTypeName = "";
    private String mResType = "";
    /**
     * Set to 1 once the create request succeeds, so a later confirm only resends the distribution
     * instead of creating the group again.
     */
    private int isCreateShareGroup = 0;
    private int mTotalCount;// 总成员数
    private int mTotalShareFlow;// 总共享流量
    private int mMemberDistributionTotalFlow;// 分配给成员的总流量
    private int mOverstepMemberFee;// 超出部分共享成员费用
    private int mUnabsorbedShareFlowNum;// 未被分配共享流量
    private int mSurplusSvcNum;// 免余量的数量
    private int mAllocatedTelNumCount;// 已经分配流量的
    private int mOverstepMemberCount;// 超出部分共享成员数
    private int mBeyondFee;// 超出部分共享成员费用单价
    /**
     * Refreshed as a side effect of getOverstepMemberFee and read by SetOverstepMemberFeeHint, so
     * the fee must be recomputed before hints are redrawn.
     */
    private int mCancelFLowCount;// 流量为0或NULL省略的手机号个数
    /**
     * Cleared in fillData when no member exceeds the free allowance; once false, every hint is "0"
     * and the fee stays 0.
     */
    private Boolean isOverstep = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_share_add_share_group_distribution_member_flow);
        ButterKnife.inject(this);

        if (getIntent() != null && getIntent().getExtras() != null) {
            mMembeDistributionList = (List<HashMap<String, String>>) getIntent().getSerializableExtra("list");
            mShareGroupMame = getIntent().getStringExtra("ShareGroupMame");
            mResTypeName = getIntent().getStringExtra("ResTypeName");
            mResType = getIntent().getStringExtra("ResType");
            mTotalShareFlow = getIntent().getIntExtra("TotalShareFlow", 0);
            mAllocatedTelNumCount = getIntent().getIntExtra("AllocatedTelNumCount", 0);
        }
        initView();
        fillData();
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("共享流量");
    }

    private void fillData() {
        mSurplusSvcNum = businessHandler.mSurplusSvcNum;
        mBeyondFee = businessHandler.mBeyondFee;
        // Example: 5 members, 2 free slots, 1 already allocated gives 2 charged members; with unit
        // fee 10 the fee is 20.
        mTotalCount = mMembeDistributionList.size();// 总成员数
        // 超出免余量的数等于：总成员数-免余量的数-已经存在免余量的数
        mOverstepMemberCount = mTotalCount - mSurplusSvcNum - mAllocatedTelNumCount;
        if (mOverstepMemberCount > 0) {// 已经超出免余量的数，用超出免余量的个数乘以超出部分共享成员费用单价
            mOverstepMemberFee = mOverstepMemberCount * mBeyondFee;
        } else {
            isOverstep = false;
        }
        // 共享成员流量，等于（总流量-超出部分共享成员费用）/总成员数
        int mMemberFlow = (mTotalShareFlow - mOverstepMemberFee) / mMembeDistributionList.size();
        // 超出部分共享成员数
        int mOverstepMemberCountFlag = mOverstepMemberCount;
        // Walks the list from the end, marking members whose "Cnt" is "0" with hint "1" until the
        // charged count is used up; later (earlier-indexed) members get "0". Members with a
        // non-"0" Cnt are left unchanged while the count is still positive.
        for (int i = mMembeDistributionList.size() - 1; i >= 0; i--) {
            mMembeDistributionList.get(i).put("flow", mMemberFlow + "");
            if (isOverstep) {
                if (mOverstepMemberCountFlag == 0) {
                    mMembeDistributionList.get(i).put("hint", "0");
                } else if (mMemberFlow != 0) {// 平均
                    if (mMembeDistributionList.get(i).get("Cnt").equals("0")) {// 只有剩余量为0的才标出超额
                        mMembeDistributionList.get(i).put("hint", "1");
                        mOverstepMemberCountFlag--;
                    }
                } else {
                    mMembeDistributionList.get(i).put("hint", "0");
                }
            } else {
                mMembeDistributionList.get(i).put("hint", "0");
            }
        }
        // 分配给成员的总流量：成员数乘以共享成员流量
        mMemberDistributionTotalFlow = mTotalCount * mMemberFlow;
        // 未被分配共享流量=总共享流量-超出部分共享成员费用-分配给成员的总流量
        mUnabsorbedShareFlowNum = mTotalShareFlow - mOverstepMemberFee - mMemberDistributionTotalFlow;
        tv_unabsorbed_share_flow_num.setText(mUnabsorbedShareFlowNum + "");
        tv_share_group_flow_type.setText(mResTypeName);
        tv_total_share_flow_num.setText(mTotalShareFlow + "");
        tv_overstep_share_member_fee.setText(mOverstepMemberFee + "");
        if (mMembeDistributionList != null && mMembeDistributionList.size() > 0) {
            mAddShareGroupMemberAdapter = new ShareGroupMemberDistributionTrafficAdapter(ActivityAddShareGroupDistributionMemberFlow.this,
                    mMembeDistributionList, mBeyondFee);
            lv_distribution_member_flow.setAdapter(mAddShareGroupMemberAdapter);
            mAddShareGroupMemberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 流量最大限度以当前计算出的值为准，不能超过。
     */
    public void InputNewFlowNum(int pos, String sInputNumber) {
        // Integer.parseInt strips leading zeros, so "03" becomes "3". Input must be digits; other
        // text would throw NumberFormatException.
        if (!sInputNumber.equals("") && sInputNumber.length() > 0) {
            sInputNumber = String.valueOf(Integer.parseInt(sInputNumber));// 将03转成3
        }
        // 接收之前的流量数
        String currentFlow = mMembeDistributionList.get(pos).get("flow");
        mMembeDistributionList.get(pos).put("flow", sInputNumber);
        // Both totals are rebuilt from every map rather than adjusted by the difference, so
        // clearing one member's flow also changes the fee through the cancelled-member count.
        mOverstepMemberFee = getOverstepMemberFee();
        mMemberDistributionTotalFlow = getMemberDistributionTotalFlow();
        // 未被分配共享流量=总共享流量-超出部分共享成员费用-分配给成员的总流量
        mUnabsorbedShareFlowNum = mTotalShareFlow - mOverstepMemberFee - mMemberDistributionTotalFlow;
        if (mUnabsorbedShareFlowNum >= 0) {
            // Hints only need redrawing when a member moves to or from zero/empty flow, because
            // only then can the cancelled count, and thus the charged count, change.
            if (sInputNumber.equals("") || sInputNumber.equals("0") || currentFlow.equals("0") || currentFlow.equals("")) {
                // 超出部分共享成员数
                SetOverstepMemberFeeHint();
            }
            tv_overstep_share_member_fee.setText(mOverstepMemberFee + "");
            tv_unabsorbed_share_flow_num.setText(mUnabsorbedShareFlowNum + "");
        } else {
            mMembeDistributionList.get(pos).put("flow", currentFlow);
            mOverstepMemberFee = getOverstepMemberFee();
            mMemberDistributionTotalFlow = getMemberDistributionTotalFlow();
            mUnabsorbedShareFlowNum = mTotalShareFlow - mOverstepMemberFee - mMemberDistributionTotalFlow;
            new AlertDialog.Builder(ActivityAddShareGroupDistributionMemberFlow.this).setTitle("提示").setMessage("已超出可分配流量， 请重新分配！")
                    .setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Refreshing after the dialog makes the list show the restored flow
                            // instead of the rejected input.
                            mAddShareGroupMemberAdapter.notifyDataSetChanged();
                        }
                    }).show();
        }
    }

    /**
     * 将超额成员数目减去取消流量数目，重新标记超额成员提示。
     */
    private void SetOverstepMemberFeeHint() {
        // 超出部分共享成员数
        int mOverstepMemberCountFlag = mOverstepMemberCount - mCancelFLowCount;
        for (int i = mMembeDistributionList.size() - 1; i >= 0; i--) {
            String flow = mMembeDistributionList.get(i).get("flow");
            if (isOverstep) {
                if (mOverstepMemberCountFlag > 0) {
                    // Zero or empty flow clears the hint without using up the count; otherwise
                    // only members with "Cnt" "0" are marked, walking from the end as fillData
                    // does.
                    if (flow.equals("0") || flow.equals("")) {
                        mMembeDistributionList.get(i).put("hint", "0");
                    } else if (mMembeDistributionList.get(i).get("Cnt").equals("0")) {
                        mMembeDistributionList.get(i).put("hint", "1");
                        mOverstepMemberCountFlag--;
                    }
                } else {
                    mMembeDistributionList.get(i).put("hint", "0");
                }
            } else {
                mMembeDistributionList.get(i).put("hint", "0");
            }
        }
        mAddShareGroupMemberAdapter.notifyDataSetChanged();
    }

    /**
     * 计算取消流量的个数
     */
    private int getCancelFLowCount() {
        // Counts only members whose "Cnt" is "0" and whose flow is null, "0" or empty; every map
        // is expected to hold a "Cnt" entry.
        int mCancelFLowCount = 0;
        for (HashMap<String, String> map : mMembeDistributionList) {
            String mFlow = map.get("flow");
            if (mFlow == null || mFlow.equals("0") || mFlow.equals("")) {
                if (map.get("Cnt").equals("0")) {
                    mCancelFLowCount++;
                }
            }
        }
        return mCancelFLowCount;
    }

    /**
     * 重新计算超额成员费在分配流量中消耗资费
     */
    private int getOverstepMemberFee() {
        int mOverstepMemberFee = 0;
        // Stores the count in the field as well, where SetOverstepMemberFeeHint reads it.
        mCancelFLowCount = getCancelFLowCount();
        if (isOverstep) {
            // Example: 2 charged, 1 cancelled, unit fee 10 gives a fee of 10; when cancellations
            // reach the charged count the fee is 0.
            if (mCancelFLowCount < mOverstepMemberCount) {
                mOverstepMemberFee = (mOverstepMemberCount - mCancelFLowCount) * mBeyondFee;
            }
        }
        return mOverstepMemberFee;
    }

    /**
     * 根据重新分配的流量计算分配给成员的总流量，用于计算未被分配流量数
     */
    private int getMemberDistributionTotalFlow() {
        int mMemberTotalFlow = 0;
        for (HashMap<String, String> map : mMembeDistributionList) {
            String mFlow = map.get("flow");
            // Null, "0" and empty flows add nothing; any other value must parse as an integer.
            if (mFlow != null && (!mFlow.equals("0") && !mFlow.equals(""))) {
                mMemberTotalFlow += Integer.parseInt(mFlow);
            }
        }
        return mMemberTotalFlow;
    }

    @Override
    @OnClick({ R.id.rl_back, R.id.btn_confirm_share })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.btn_confirm_share:
                // After a successful create, only the distribution step is repeated, using the
                // stored GroupId.
                if (isCreateShareGroup == 1) {
                    doTaskShareGroupMemberDistributionFlow(mGroupId, mMembeDistributionList);
                } else {
                    // When the account's payment password flag is "1", creation is handed to the
                    // password dialog through okProcedure instead of running at once.
                    if (businessHandler.loginRspBean.getPayPwdFlag().equals("1")) {
                        FlowAssistantMessageDialog flowAssistantMessageDialog = new FlowAssistantMessageDialog();
                        // 调用密码校验
                        flowAssistantMessageDialog.showPasswordDialog(this, okProcedure, null);
                    } else {
                        doTaskNewShareGroup(mShareGroupMame, mTotalShareFlow + "", mResType, mMembeDistributionList);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passed to the password dialog; it starts the create request with the current field values.
     */
    Runnable okProcedure = new Runnable() {
        @Override
        public void run() {
            doTaskNewShareGroup(mShareGroupMame, mTotalShareFlow + "", mResType, mMembeDistributionList);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 请求新建共享组
     */
    public void doTaskNewShareGroup(String GroupName, String GroupFlowLimit, String ResType, List<HashMap<String, String>> mMembeList) {
        GeneralTask task = new GeneralTask(this);
        // On success the first entry of the general list supplies the GroupId, which is chained
        // straight into the distribution request. On failure the retry button reruns creation
        // using the fields, not the method arguments.
        task.setListener(new SimpleTaskListener("新建共享组") {
            @Override
            public void onPostExecute(com.valvalio.task.GenericTask task, String result) {
                dismissAllDialogs();
                // 0000成功
                if ("0000".equals(result)) {
                    if (businessHandler.netData.getGeneralList() != null) {
                        Toast.makeText(ActivityAddShareGroupDistributionMemberFlow.this, "群组创建成功", Toast.LENGTH_SHORT).show();
                        ArrayList<HashMap<String, String>> generalList = businessHandler.netData.getGeneralList();
                        mGroupId = generalList.get(0).get("GroupId");
                        isCreateShareGroup = 1;
                        doTaskShareGroupMemberDistributionFlow(mGroupId, mMembeDistributionList);
                    }
                } else {
                    showYesNoAlertDialog(businessHandler.rspInfoBean.getRspInfo(), getString(R.string.re_connect), getString(R.string.button_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    doTaskNewShareGroup(mShareGroupMame, mTotalShareFlow + "", mResType, mMembeDistributionList);
                                }
                            }, null);
                }
            }
        });
        TaskParams params = new TaskParams();
        params.put("ClientIP", businessHandler.userConfig.mClientVersion);
        params.put("BizCode", "FA10066");
        params.put("XmlKey", "");
        params.put("ParseMode", "1");
        params.put("GroupName", GroupName);
        params.put("AccountId", businessHandler.loginRspBean.getAccountId());
        params.put("GroupFlowLimit", GroupFlowLimit);
        params.put("ResType", ResType);
        // Each member becomes a Members element with phone number and name, escaped by xmlText;
        // the request carries no flow amounts, which go in the second request.
        String request = "";
        for (HashMap<String, String> map : mMembeList) {
            request += "<Members>";
            request += "<" + "SvcNum" + ">" + xmlText(map.get("telnum")) + "</" + "SvcNum" + ">";
            request += "<" + "MemberName" + ">" + xmlText(map.get("username")) + "</" + "MemberName" + ">";
            request += "</Members>";
        }
        params.put("Content", request);
        params.put("NewFlag", "1");
        task.execute(params);
    }

    /**
     * 请求群组成员分配流量
     */
    public void doTaskShareGroupMemberDistributionFlow(String mGroupId, List<HashMap<String, String>> mMembeList) {
        GeneralTask task = new GeneralTask(this);
        // The success path needs a non-null general list before moving on. On failure the user can
        // retry with the stored GroupId or go to the share overview screen.
        task.setListener(new SimpleTaskListener("群组成员分配流量接口") {
            @Override
            public void onPostExecute(com.valvalio.task.GenericTask task, String result) {
                dismissAllDialogs();
                // 0000成功
                if ("0000".equals(result)) {
                    // 请求成功，则跳到下一页
                    if (businessHandler.netData.getGeneralList() != null) {
                        // Every figure passed on is the value last computed in fillData or
                        // InputNewFlowNum.
                        Bundle bundle = new Bundle();
                        bundle.putString("shareGroupMame", mShareGroupMame);// 共享组名称
                        bundle.putString("memberCount", mTotalCount + "");// 成员数
                        bundle.putString("totalShareFlow", mTotalShareFlow + "");// 总共享流量
                        bundle.putString("flowType", mResTypeName);// 流量类型名称
                        bundle.putString("memberDistributionTotalFlow", mMemberDistributionTotalFlow + "");// 分配给成员的总流量
                        bundle.putString("overstepMemberFee", mOverstepMemberFee + "");// 超出部分成员费用
                        bundle.putString("unabsorbedShareFlowNum", mUnabsorbedShareFlowNum + "");// 未被分配的共享流量数
                        Intent mIntent = new Intent();
                        mIntent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", 1);
                        mIntent.putExtras(bundle);
                        go(ActivityShareFlowSuccess.class, mIntent);
                        finish();
                    }
                } else {
                    showYesNoAlertDialog(businessHandler.rspInfoBean.getRspInfo(), getString(R.string.re_connect), getString(R.string.button_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The field is named explicitly because the method parameter
                                    // of the same name hides it inside this method.
                                    doTaskShareGroupMemberDistributionFlow(ActivityAddShareGroupDistributionMemberFlow.this.mGroupId, mMembeDistributionList);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    go(ActivityFlowShare.class, null);
                                }
                            });
                }
            }
        });
        TaskParams params = new TaskParams();
        params.put("ClientIP", businessHandler.userConfig.mClientVersion);
        params.put("BizCode", "FA10206");
        params.put("XmlKey", "Fa");
        params.put("ParseMode", "1");
        params.put("AccountId", businessHandler.loginRspBean.getAccountId());
        params.put("GroupId", mGroupId);
        // Each member becomes a Trans element pairing the phone number with its current flow
        // string.
        String request = "";
        for (HashMap<String, String> map : mMembeList) {
            request += "<Trans>";
            request += "<" + "SvcNum" + ">" + xmlText(map.get("telnum")) + "</" + "SvcNum" + ">";
            request += "<" + "Flow" + ">" + xmlText(map.get("flow")) + "</" + "Flow" + ">";
            request += "</Trans>";
        }
        params.put("Content", request);
        task.execute(params);
    }

    /**
     * String.valueOf turns a missing value into the text "null"; htmlEncode then escapes
     * characters such as < and & so values cannot break the XML.
     */
    private static String xmlText(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }
}
