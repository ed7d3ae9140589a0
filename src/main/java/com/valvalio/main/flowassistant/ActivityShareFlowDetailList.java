/*
 * Shows one share group's flow details for a chosen month: a header with group name, creation
 * date, and shared and unallocated flow, above a list of member rows. onCreate reads the group id
 * from the intent, and fillData queries the current month; picking another month in the date
 * dialog queries again. Each query runs as a background task. On result code "0000", showData
 * reads the rows from businessHandler.netData, treating the first row as the group header and the
 * rest as list items. The isLoad flag ties the picker to the query, so only one picked month is
 * pending at a time.
 */
package com.valvalio.main.flowassistant;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.components.DatePickerDialog.mDatePickerDialog;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.adapter.ShowShareFlowDeatilListAdapter;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * 流量共享明细列表
 */
public class ActivityShareFlowDetailList extends SwipeBackBaseActivity implements View.OnClickListener {
    @InjectView(R.id.tv_group_name)
    TextView tv_group_name;
    @InjectView(R.id.tv_undistributed_flow)
    TextView tv_undistributed_flow;
    @InjectView(R.id.tv_overstep_member_fee)
    TextView tv_overstep_member_fee;
    @InjectView(R.id.lv_share_detail_flow_list)
    ListView lv_share_detail_flow_list;
    @InjectView(R.id.tv_select_month)
    TextView tv_select_month;
    @InjectView(R.id.tv_group_create_time)
    TextView tv_group_create_time;
    @InjectView(R.id.tv_group_have_shared_flow)
    TextView tv_group_have_shared_flow;
    private ShowShareFlowDeatilListAdapter mShowShareFlowDeatilListAdapter;
    private int selectYear; //年份
    private int selectMonth;
    /**
     * Read from the "GroupId" extra only when the intent carries extras; otherwise it stays null.
     */
    private String GroupId;//群组id
    /**
     * Set when a month is picked and cleared once the query returns. While it is true, further month
     * picks are ignored.
     */
    private Boolean isLoad = false; //防抖

    @Override
    protected void onDestroy() {
        businessHandler.netData.getGeneralList();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_share_detail);
        ButterKnife.inject(this);
        if (getIntent() != null && getIntent().getExtras() != null) {
            GroupId = getIntent().getStringExtra("GroupId");
        }
        initView();
        fillData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("流量共享明细");
    }

    private void fillData() {
        /**获取当前日期的年份和月份*/
        Calendar c = Calendar.getInstance();
        // The zone is set before the fields are read, so year and month follow GMT+8 rather than
        // the device default.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        selectYear = c.get(Calendar.YEAR);
        // Calendar months are zero based, so one is added here; the date picker later subtracts it
        // again.
        selectMonth = c.get(Calendar.MONTH) + 1;
        tv_select_month.setText(selectYear + "年" + selectMonth + "月");
        String  yearMonth;
        // Builds the six-digit year-month key the query expects, padding single-digit months:
        // month 3 gives the year followed by "03", and month 11 gives the year followed by "11".
        if (selectMonth > 9){
            yearMonth = selectYear+""+selectMonth;
        } else {
            yearMonth = selectYear+"0"+selectMonth;
        }
        doTaskGetShareGroupDetailList(GroupId, yearMonth);
    }


    private void showData() {
        ArrayList<HashMap<String, String>> generalList = businessHandler.netData.getGeneralList();
        // A null or empty list means the month has no data, so every header view is reset to blank
        // or zero values and the list adapter is removed.
        if (generalList != null && generalList.size() > 0) {
            tv_group_name.setText("群名：" + generalList.get(0).get("GroupName"));
            String getCreateTime = generalList.get(0).get("CreateTime");
            String mCreateTime = "";
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
            try {
                // The time part is dropped, so only the day is shown. If CreateTime does not match
                // yyyy-MM-dd HH:mm:ss, the stack trace is printed and the creation date stays
                // empty.
                Date date = format1.parse(getCreateTime);
                mCreateTime = format2.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tv_group_create_time.setText("创建时间：" + mCreateTime);
            tv_group_have_shared_flow.setText(generalList.get(0).get("ShareNum"));
            tv_undistributed_flow.setText("未分配流量：" + generalList.get(0).get("ResNum") + "MB");
            tv_overstep_member_fee.setText("超出成员手续费：" + getOverstepFee(generalList) + "MB");
            // The fee text is computed and set, but the view is hidden.
            tv_overstep_member_fee.setVisibility(View.GONE);
            // Row 0 is the group header, so the list shows rows 1 onwards; subList is a view
            // backed by generalList, not a copy. With only one row, the list is empty.
            List<HashMap<String, String>> mShareFlowDetailList = generalList.subList(1, generalList.size());
            mShowShareFlowDeatilListAdapter = new ShowShareFlowDeatilListAdapter(ActivityShareFlowDetailList.this, mShareFlowDetailList, generalList.get(0).get("GroupName"));
            lv_share_detail_flow_list.setAdapter(mShowShareFlowDeatilListAdapter);
            mShowShareFlowDeatilListAdapter.notifyDataSetChanged();
        } else {
            tv_group_name.setText("群名：");
            tv_group_create_time.setText("");
            tv_group_have_shared_flow.setText("0");
            tv_undistributed_flow.setText("未分配流量：0MB");
            tv_overstep_member_fee.setText("超出成员手续费：0MB");
            lv_share_detail_flow_list.setAdapter(null);
            tv_group_create_time.setText("创建时间：");
        }
        // Cleared after the views are filled, so the month picker accepts a new choice.
        isLoad = false;
    }


    /**
     * 查询共享群组明细
     */
    public void doTaskGetShareGroupDetailList(String GroupId, String Years) {
        GeneralTask task = new GeneralTask(this);
        task.setListener(new SimpleTaskListener("群组订单查询") {
            @Override
            public void onPostExecute(GenericTask task, String result) {
                dismissAllDialogs();
                // Only "0000" counts as success. Any other code shows the server message from
                // rspInfoBean in an alert and clears isLoad, so the user can pick again.
                if ("0000".equals(result)) {
                    showData();
                } else {
                    showOkAlertDialog("提示", businessHandler.rspInfoBean.getRspInfo(), null);
                    isLoad = false;
                }
            }
        });

        TaskParams params = new TaskParams();
        params.put("ClientIP", businessHandler.userConfig.mClientVersion);
        params.put("BizCode", "FA10211");
        params.put("XmlKey", "Order");
        params.put("ParseMode", "1");
        params.put("AccountId", businessHandler.loginRspBean.getAccountId()); //用户id
        params.put("GroupId", GroupId);//群组id
        // Must be the six-digit year-month string built in fillData or in the picker callback.
        params.put("Years", Years); //时间 - 年月 （6位）
        // A single page of up to 1000 rows is requested, with CurrentPage left empty.
        params.put("PageSize", "1000");
        params.put("CurrentPage", "");
        task.execute(params);
    }

    /**
     * 超额手续费
     */
    private int getOverstepFee(ArrayList<HashMap<String, String>> list) {
        int OverstepFee = 0;
        // Starts at 1 to skip the header row. Each row whose OrderType is "4" adds mBeyondFee
        // once, so two such rows with mBeyondFee 5 give 10.
        for (int i = 1; i < list.size(); i++) {
            if (list.get(i).get("OrderType") != null && list.get(i).get("OrderType").equals("4")) {
                OverstepFee += businessHandler.mBeyondFee;
            }
        }
        // A negative total, as when mBeyondFee is negative, is returned as its absolute value: -10
        // becomes 10.
        if (OverstepFee < 0) {
            OverstepFee = Math.abs(OverstepFee);
        }
        return OverstepFee;
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * The injector wires these same two ids to this method.
     */
    @OnClick({R.id.rl_back,R.id.tv_select_detail_month})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.tv_select_detail_month:
                // The dialog opens on the currently selected year and month; the month is passed
                // back as zero based through selectMonth - 1.
                mDatePickerDialog datePickerDialog = new mDatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                // Picks made while a query is pending are ignored. The flag is set
                                // before the request starts, so a second pick in between is
                                // dropped.
                                if (!isLoad) {
                                    selectYear = year;
                                    // The picker reports zero-based months, so one is added to
                                    // match selectMonth.
                                    selectMonth = monthOfYear + 1;
                                    isLoad = true;
                                    tv_select_month.setText(selectYear + "年" + selectMonth + "月");
                                    String yearMonth;
                                    if (selectMonth > 9){
                                        yearMonth = selectYear+""+selectMonth;
                                    } else {
                                        yearMonth = selectYear+"0"+selectMonth;
                                    }
                                    businessHandler.netData.getGeneralList();
                                    doTaskGetShareGroupDetailList(GroupId, yearMonth);
                                }

                            }
                        }, selectYear, selectMonth - 1);
                datePickerDialog.show();

                break;
            default:
                break;
        }

    }
}
