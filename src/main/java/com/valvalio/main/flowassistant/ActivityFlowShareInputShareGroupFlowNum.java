/*
 * Lets the user choose which flow book to draw from and how many MB to share with the members
 * picked on the previous screen, then passes that choice to the per-member distribution screen.
 * onCreate reads the member list and group name from the intent. initView binds the views and
 * click handlers. fillData shows the two recognised flow book types whose balance is above zero
 * and stores each book's list index as its radio button's tag. On the distribute button,
 * CheckInput checks the amount against the tagged book and the over-member fee, and onClick
 * forwards what it computed. The buy-flow link runs a goods query whose listener opens the
 * purchase screen.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.data.flowplatform.FlowBookBean;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.tools.utils.ToolsUtils;
import com.valvalio.view.flowradiogroup.FlowRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityFlowShareInputShareGroupFlowNum extends SwipeBackBaseActivity implements
        android.view.View.OnClickListener {
    private RadioButton rb_flow_type1;
    private RadioButton rb_flow_type2;
    private int internal_fow;// 国内流量
    private int province_flow;// 省内流量
    /**
     * Each map carries at least a "telnum" key. setCnt adds a "Cnt" flag of "1" or "0" to every
     * map, and this same list, flags included, is passed to the next screen.
     */
    private List<HashMap<String, String>>  addMemberInfo;//已选择加入共享组的成员信息
    private List<HashMap<String, String>>  mAllocatedTelNumListList;//激活的流量群组成员
    private TextView tv_share_gourp_member_num;//共享组成员数量
    private TextView et_share_flow;//待共享的流量数值
    private TextView tv_can_transfer_amount1;//省内流量可转入额度
    private TextView tv_can_transfer_amount2;//国内流量可转入额度
    private TextView tv_share_group_name;//流量群组名称
    private FlowRadioGroup flowradiogroup;//可供转入流量选择列表
    private View devider1;
    private View devider2;
    private RelativeLayout  typeLayout1;
    private RelativeLayout  typeLayout2;
    private String mShareGroupMame;//共享组名称
    /**
     * Holds the amount last parsed by CheckInput. onClick reads it only after CheckInput has
     * returned true.
     */
    private int inpuntFlow;
    /**
     * CheckInput can only return true after assigning this, so the value onClick forwards is
     * always the one from the current click.
     */
    private int mAllocatedTelNumCount;//输入过程中已激活的成员数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_share_input_share_group_flownum);
        // The extras are read only when the intent has them. fillData expects both values to have
        // been supplied.
        if(getIntent() != null && getIntent().getExtras() != null){
            addMemberInfo=(List<HashMap<String, String>>) getIntent().getSerializableExtra("list");
            mShareGroupMame = getIntent().getStringExtra("mShareGroupMame");
        }
        // initView must run first, because fillData writes to the views it looks up.
        initView();
        fillData();
    }
    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("流量共享");
        et_share_flow = (TextView) findViewById(R.id.et_share_flow);
        tv_can_transfer_amount1 =(TextView) findViewById(R.id.tv_can_transfer_amount1);
        tv_can_transfer_amount2 =(TextView) findViewById(R.id.tv_can_transfer_amount2);
        tv_share_group_name =(TextView) findViewById(R.id.tv_share_group_name);
        tv_share_gourp_member_num =(TextView) findViewById(R.id.tv_share_gourp_member_num);
        rb_flow_type1 = (RadioButton) findViewById(R.id.rb_flow_type1);
        rb_flow_type2 = (RadioButton) findViewById(R.id.rb_flow_type2);
        flowradiogroup = (FlowRadioGroup) findViewById(R.id.flowradiogroup);
        devider1 = (View) findViewById(R.id.v_transfer_devider1);
        devider2 = (View) findViewById(R.id.v_transfer_devider2);

        typeLayout1 =(RelativeLayout)findViewById(R.id.rl_transfer_type1);
        typeLayout2 =(RelativeLayout)findViewById(R.id.rl_transfer_type2);
        findViewById(R.id.btn_distribution_flow_num).setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_buy_flow).setOnClickListener(this);
    }
    private void fillData() {
        tv_share_group_name.setText(mShareGroupMame);
        tv_share_gourp_member_num.setText(addMemberInfo.size()+"");
        // setCnt later matches selected members against the "SvcNum" values in this list.
        mAllocatedTelNumListList =businessHandler.netData.getAllocatedTelNumListList();//激活的共享组成员
        List<FlowBookBean> FlowBookList = businessHandler.flowBookList;
        try {
            // If the list repeats a type, the later book overwrites the balance, label and tag set
            // by the earlier one.
            if (FlowBookList != null&&FlowBookList.size()>0) {
                for (int i = 0; i < FlowBookList.size(); i++) {
                    FlowBookBean flowBookBean = FlowBookList.get(i);
                    // Only resource types 112 and 114 get a row. Any other type is skipped, and
                    // getResType() must be non-null.
                    if (flowBookBean.getResType().equals("112")) {// 省内
                        // parseInt throws on a non-numeric balance. The catch below then ends the
                        // loop, and later books are not processed.
                        province_flow = Integer.parseInt(flowBookBean.getResNum());
                        if (province_flow > 0) {
                            typeLayout1.setVisibility(View.VISIBLE);
                            devider1.setVisibility(View.VISIBLE);
                            tv_can_transfer_amount1.setText(String.format("可使用额度%sMB",province_flow));
                            String flowBookId = flowBookBean.getFlowBookId();
                            rb_flow_type1.setText(flowBookBean.getResTypeName());
                            // The tag is the book's index in businessHandler.flowBookList.
                            // CheckInput and onClick use it to look the book up again, so that
                            // list must keep the same order until the click.
                            rb_flow_type1.setTag(i);
                        } else {
                            // A zero balance hides the row and leaves the button untagged. If that
                            // button is checked, CheckInput rejects it through its null-tag check.
                            typeLayout1.setVisibility(View.GONE);
                            devider1.setVisibility(View.GONE);
                        }
                    } else if (flowBookBean.getResType().equals("114")) {// 国内
                        internal_fow = Integer.parseInt(flowBookBean.getResNum());
                        if (internal_fow > 0) {
                            typeLayout2.setVisibility(View.VISIBLE);
                            devider2.setVisibility(View.VISIBLE);
                            tv_can_transfer_amount2.setText(String.format("可使用额度%sMB",internal_fow));
                            rb_flow_type2.setText(flowBookBean.getResTypeName());
                            rb_flow_type2.setTag(i);
                        } else {
                            typeLayout2.setVisibility(View.GONE);
                            devider2.setVisibility(View.GONE);
                        }
                    }

                }
            }
            // When there is no in-province balance, including when there is no 112 book at all,
            // the national option starts selected.
            if(province_flow == 0){
                rb_flow_type2.setChecked(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 检查将要共享的流量是否符合条件*/
    private Boolean CheckInput() {
        // The checks run in this order: empty input, zero or unparsable amount, untagged button,
        // zero balance, amount above balance, then fee. Each failure shows a toast and clears the
        // input.
        Boolean b=true;
        if (TextUtils.isEmpty(et_share_flow.getText().toString().trim())) {
            Toast.makeText(this, "请输入流量", Toast.LENGTH_SHORT).show();
            b = false;
        }else{
            try {
                inpuntFlow=Integer.parseInt(et_share_flow.getText().toString().trim());
            } catch (NumberFormatException e) {
                // A non-numeric entry becomes 0, so it gets the same at-least-1M message.
                inpuntFlow=0;
            }
            if(inpuntFlow==0){
                Toast.makeText(this, "请输入一个大等于1M的流量", Toast.LENGTH_SHORT).show();
                et_share_flow.setText("");
                b = false;
            }else{
                // Reads the checked button by id and takes the flow book index that fillData
                // stored in its tag.
                RadioButton selectRadioButton = (RadioButton) findViewById(flowradiogroup.getCheckedRadioButtonId());
                Object mselecttag=selectRadioButton.getTag();
                if(mselecttag==null){
                    Toast.makeText(this, "请选择一个可转入额度不为0的流量", Toast.LENGTH_SHORT).show();
                    et_share_flow.setText("");
                    b = false;
                }else{
                    // The balance is read again from the shared list at the tagged index, not from
                    // province_flow or internal_fow.
                    int  ResNum=Integer.parseInt(businessHandler.flowBookList.get((Integer) selectRadioButton.getTag()).getResNum());
                    if(ResNum==0){
                        Toast.makeText(this, "请选择一个可转入额度不为0的流量", Toast.LENGTH_SHORT).show();
                        et_share_flow.setText("");
                        b = false;
                    }else if(inpuntFlow>ResNum){
                        Toast.makeText(this, "请输入一个低于可转入额度的流量", Toast.LENGTH_SHORT).show();
                        et_share_flow.setText("");
                        b = false;
                    }else{
                        int mSurplusSvcNum=businessHandler.mSurplusSvcNum;//共享组剩余组员数
                        int mTotalCount=addMemberInfo.size();//共享组成员总数,包含已激活和未激活的
                        int mBeyondFee=businessHandler.mBeyondFee;//超员手续费
                        mAllocatedTelNumCount=getAllocatedTelNumCount();//已激活的成员数
                        // Members beyond the remaining slots who are not already active count as
                        // over the limit. Example: 5 selected, 2 remaining slots and 1 already
                        // active gives 2 over. With a fee of 10 each, the fee is 20 and the
                        // required minimum is 5 + 20 = 25, so an input of 24 is rejected and 25
                        // passes. When the count is 0 or less, no fee check applies.
                        int mOverstepMemberCount=mTotalCount-mSurplusSvcNum-mAllocatedTelNumCount;//超员成员
                            if(mOverstepMemberCount>0){
                                int mOverstepMemberFee=mOverstepMemberCount*mBeyondFee;//超员手续费
                                if(addMemberInfo.size()+mOverstepMemberFee>inpuntFlow){
                                    Toast.makeText(this, String.format("输入的共享流量不足手续费，请至少输入%dM流量", addMemberInfo.size()+mOverstepMemberFee), Toast.LENGTH_SHORT).show();
                                    et_share_flow.setText("");
                                    return false;
                                }
                            }
                    }

                }


            }
        }
        return b;
    }
    /**
     * Sets Cnt to "1" for each selected member whose "telnum" equals some active member's
     * "SvcNum", and to "0" otherwise. Earlier flags are overwritten, so calling it again is
     * harmless. The scan is nested, so its cost is selected members times active members.
     */
    private void setCnt(){
        for(HashMap<String, String> member :addMemberInfo){
            Boolean isExist=false;
            for(HashMap<String, String> allocated :mAllocatedTelNumListList){
                // Every selected map must contain "telnum", and mAllocatedTelNumListList must be
                // non-null here.
                if(member.get("telnum").equals(allocated.get("SvcNum"))){
                    isExist=true;
                    break;
                }
            }
            if(isExist){
                member.put("Cnt", "1");
            }else{
                member.put("Cnt", "0");
            }

        }
    }
    /**
     * Counts the members flagged as active. setCnt is called first so that every map has a Cnt key
     * before equals is called on it.
     */
    private int getAllocatedTelNumCount(){
        // This local has the same name as the field. The caller assigns the returned count to the
        // field.
        int mAllocatedTelNumCount=0;//激活的共享组成员
        setCnt();
        for(HashMap<String, String> member :addMemberInfo){
            if(!member.get("Cnt").equals("0")){
                mAllocatedTelNumCount+=1;
            }
        }
        return mAllocatedTelNumCount;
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
            case R.id.tv_buy_flow:
                doTaskGetFlowGoods();
                break;
            case R.id.btn_distribution_flow_num:
                // Navigation happens only after CheckInput passes, which ensures a checked, tagged
                // button and sets inpuntFlow and mAllocatedTelNumCount.
                if(CheckInput()){
                    RadioButton selectRadioButton = (RadioButton) findViewById(flowradiogroup.getCheckedRadioButtonId());
                    Intent intent =new Intent();
                    // The cast to ArrayList requires the list received in onCreate to actually be
                    // one.
                    intent.putExtra("ShareGroupMame", mShareGroupMame)
                            .putExtra("TotalShareFlow", inpuntFlow)
                            .putExtra("ResTypeName", businessHandler.flowBookList.get((Integer) selectRadioButton.getTag()).getResTypeName())
                            .putExtra("ResType", businessHandler.flowBookList.get((Integer) selectRadioButton.getTag()).getResType())
                            .putExtra("AllocatedTelNumCount", mAllocatedTelNumCount)
                            .putParcelableArrayListExtra("list", (ArrayList) addMemberInfo);
                    go(ActivityAddShareGroupDistributionMemberFlow.class, intent);
                }
                break;
            default:
                break;
        }

    }
    /**
     * Shows a spinner while the goods query runs and updates its message as data arrives. On
     * completion it opens the purchase screen or shows the server's message.
     */
    TaskListener iTaskListenerGetFlowGoods = new TaskAdapter() {

        @Override
        public String getName() {
            return "流量商品查询";
        }

        @Override
        public void onProgressUpdate(GenericTask task, Object... param) {
            // param[0] is the total length and param[1] the amount received so far. Once they are
            // equal and non-zero, the message changes from loading to parsing.
            int totalLen = (Integer) param[0];
            int curLen = (Integer) param[1];
            if (curLen > 0) {
                setProgressDialogSpinnerMessage(getString(R.string.data_loading));
            }
            if (totalLen > 0 && totalLen == curLen) {
                setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
            }
        }

        @Override
        public void onPreExecute(GenericTask task) {
            dismissAllDialogs();
            showProgressDialogSpinner(getString(R.string.connecting), true,
                    false, new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {

                        }
                    }, R.style.dialog);
        }

        @Override
        public void onPostExecute(GenericTask task, String taskResultCode) {
            dismissAllDialogs();
            // Only "0000" counts as success. Even then, the purchase screen opens only if the task
            // filled the user's buy-flow list.
            if ("0000".equals(taskResultCode)) {
                if (businessHandler.netData.getUserBuyFlowList() != null) {
                    go(ActivityBuyFlow.class, null);
                }
            } else {
                // For any other code, the dialog shows the message held in
                // businessHandler.rspInfoBean.
                new AlertDialog.Builder(ActivityFlowShareInputShareGroupFlowNum.this)
                        .setTitle("提示")
                        .setMessage(businessHandler.rspInfoBean.getRspInfo())
                        .setPositiveButton("确定", null).show();
            }
        }

        @Override
        public void onCancelled(GenericTask task) {

        }
    };
    /**
     * Builds a fixed parameter set for the goods query and runs it with the listener above.
     * Results come back through businessHandler, not through a return value.
     */
    public void doTaskGetFlowGoods() {

        // Element 2 of the phone info array is used as the client version and also stored in the
        // shared user config.
        String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
        GeneralTask curTask = new GeneralTask(this);
        curTask.setListener(iTaskListenerGetFlowGoods);
        TaskParams param = new TaskParams();
        businessHandler.userConfig.mClientVersion = mClientVersion;
        param.put("ClientIP", mClientVersion);
        param.put("BizCode", "W10037");
        param.put("XmlKey", "Goods");
        param.put("ParseMode", "1");
        param.put("UserType", "");
        param.put("AreaType", "114");
        param.put("PrivareaCode", "10");
        param.put("AreaCode", "");
        param.put("OrderField", "2");
        param.put("OrderBy", "asc");
        param.put("OperatorID", "");
        param.put("RegionId", "");
        param.put("CountyId", "");
        param.put("OfficeId", "");
        param.put("ChannelType", "");
        param.put("SvmNum", "");
        // Only the first page of up to 50 goods is requested, ordered ascending by field 2.
        param.put("PageSize", "50");
        param.put("CurrentPage", "1");
        param.put("Content1", "<Param>");
        param.put("ParamCode", "");
        param.put("DictKey", "");
        param.put("ParamValue", "");
        param.put("Content2", "</Param>");

        curTask.execute(new TaskParams[]{param});
    }
}
