/*
 * Lets the user build a list of family-circle members by phone number and send it to the server. A
 * number can come from the text field, a picked phone contact or a friend picker. Each one must be
 * 11 characters long and not already in the list before it is appended to mAddShareGroupMembeList,
 * which also backs the grid. Confirm sends every pending number as request FA10366 for the group
 * id passed in the intent. On success, or after a dialog lists the rejected numbers, the screen
 * either returns RESULT_OK (opType 1) or fetches the circle with FA10364 and opens
 * FamilyCircleActivity.
 */
package com.valvalio.main.flowcircle;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.valvalio.beans.circle.Group;
import com.valvalio.data.flowplatform.RelevanceFriendBean;
import com.valvalio.data.flowplatform.RspInfo;
import com.valvalio.data.rsp.F10364Response;
import com.valvalio.data.rsp.F10366Response;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.ActivityAddACloseFriend;
import com.valvalio.main.flowassistant.R;
import com.valvalio.main.flowassistant.adapter.AddShareGroupMemberAdapter;
import com.valvalio.task.TaskCommonListener;
import com.valvalio.task.flowplatform.TaskCommon;
import com.valvalio.tools.utils.ContactUtil;
import com.valvalio.tools.utils.ToolsUtils;
import com.valvalio.view.dialog.AddFamilyMemberDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加家庭圈成员页面
 *
 */
public class AddFamilyMemberActivity extends SwipeBackBaseActivity implements View.OnClickListener {

    @InjectView(R.id.gv_family_add_member)
    GridView gv_family_add_member;

    @InjectView(R.id.actv_input_add_family_member_telnum)
    AutoCompleteTextView actv_input_add_family_member_telnum;

    private AddShareGroupMemberAdapter mAddShareGroupMemberAdapter;

    /**
     * Holds the pending members. Each map has the keys "username" (empty for typed numbers) and
     * "telnum". The grid adapter is built on this same list, so a change appears only after
     * updateGv.
     */
    private List<HashMap<String, String>> mAddShareGroupMembeList;

    private String mInput_share_group_name, input_share_group_member_telnum;

    /**
     * Numbers found to be duplicates, each followed by a comma. onActivityResult empties it before
     * a friend batch so that one toast can report every duplicate in the batch.
     */
    private String existingTel;

    /**
     * Read from the "type" extra, defaulting to 0. The value 1 makes a successful submit return
     * RESULT_OK and finish. Any other value reloads the family circle instead.
     */
    private int opType;

    /**
     * Read from the "id" extra and sent as GroupId when members are submitted.
     */
    private String groupId;

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_family_add_member);
        // Injection has to come before initView and fillData, because both use the injected grid.
        ButterKnife.inject(this);

        initView();
        fillData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.str_add_family_member));

        // A transparent selector hides the grid's default highlight when an item is pressed.
        gv_family_add_member.setSelector(new ColorDrawable(Color.TRANSPARENT));

        groupId = getIntent().getStringExtra("id");
        opType = getIntent().getIntExtra("type", 0);
    }

    private void fillData() {
        mAddShareGroupMembeList = new ArrayList<HashMap<String, String>>();

        // The adapter keeps this list, so members that addMember appends later are shown once
        // notifyDataSetChanged runs in updateGv.
        mAddShareGroupMemberAdapter = new AddShareGroupMemberAdapter(this, mAddShareGroupMembeList);
        gv_family_add_member.setAdapter(mAddShareGroupMemberAdapter);
        mAddShareGroupMemberAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.rl_back, R.id.tv_add_family_member, R.id.ll_family_from_friends_add, R.id.ll_family_from_contact_add,
            R.id.btn_family_confirm_add})
    @Override
    public void onClick(View v) {
        // Request code 1 picks a phone contact and 2 opens the friend picker. onActivityResult
        // branches on these same codes.
        switch (v.getId()) {

            case R.id.tv_add_family_member:
                InputAddShareGroupMember();
                break;
            case R.id.ll_family_from_friends_add:
                startActivityForResult(new Intent(AddFamilyMemberActivity.this, ActivityAddACloseFriend.class), 2);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;
            case R.id.ll_family_from_contact_add:
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                break;

            case R.id.btn_family_confirm_add:
                // Submitting goes ahead only when at least one member is pending. Otherwise a
                // toast asks for a number.
                if (CheckoutAddShareGroup()) {
                    doTaskNewShareGroup(mInput_share_group_name, mAddShareGroupMembeList);
                }
                break;
            case R.id.rl_back:
                onBackPressed();
                break;
            default:
                break;
        }

    }

    /**
     * Adds the typed number only if it has 11 characters and is not already pending, with a toast
     * for either failure. The field is cleared whether or not the number was accepted.
     */
    private void InputAddShareGroupMember() {
        input_share_group_member_telnum = actv_input_add_family_member_telnum.getText().toString().trim();
        if (CheckoutInputTelNum(input_share_group_member_telnum, true, 0)) {
            addMember("", input_share_group_member_telnum);
            updateGv();
        }
        actv_input_add_family_member_telnum.setText("");
    }

    private Boolean CheckoutAddShareGroupMembeCount() {
        Boolean ret;
        if (mAddShareGroupMembeList.size() == 0) {
            Toast.makeText(AddFamilyMemberActivity.this, "请至少添加一个手机号码", Toast.LENGTH_SHORT).show();
            ret = false;
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * Gives the same result as the member-count check.
     */
    private Boolean CheckoutAddShareGroup() {
        Boolean ret;
        Boolean bCount;

        bCount = CheckoutAddShareGroupMembeCount();
        if (bCount == false) {
            ret = false;
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * Returns false for a length other than 11 or for a number already pending. HintMode chooses
     * the length toast: 0 for typed input, 1 for a picked contact, 2 for a chosen friend. isShow
     * controls only the duplicate toast. Every duplicate is still appended to existingTel, for
     * example "a," and then "a,b,".
     */
    private Boolean CheckoutInputTelNum(String telnum, Boolean isShow, int HintMode) {
        if (telnum != null) {
            if (telnum.length() != 11) {
                if (HintMode == 0) {
                    Toast.makeText(AddFamilyMemberActivity.this, "请输入一个正确的手机号码", Toast.LENGTH_SHORT).show();
                }
                else if (HintMode == 1) {
                    Toast.makeText(AddFamilyMemberActivity.this, "所选择的手机号码不正确", Toast.LENGTH_SHORT).show();
                }
                if (HintMode == 2) {
                    Toast.makeText(AddFamilyMemberActivity.this, "所选好友的手机号码不正确，请确认", Toast.LENGTH_SHORT).show();
                }
                return false;
            }

            if (isExistTelnum(telnum)) {
                this.existingTel += telnum + ",";
                if (isShow) {
                    Toast.makeText(AddFamilyMemberActivity.this, telnum + "已存在，请确认", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Appends without refreshing the grid. Callers follow with updateGv, and the friend batch
     * calls it once after its loop.
     */
    private void addMember(String username, String telnum) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("username", username);
        map.put("telnum", telnum);
        mAddShareGroupMembeList.add(map);
    }

    /**
     * Resets the adapter after notifying it, then selects the position equal to the member count,
     * one past the last item, so the grid moves toward the newest entry.
     */
    private void updateGv() {
        mAddShareGroupMemberAdapter.notifyDataSetChanged();
        gv_family_add_member.setAdapter(mAddShareGroupMemberAdapter);
        gv_family_add_member.setSelection(mAddShareGroupMembeList.size());
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // 读取所选联系人的姓名和号码
                Uri contactData = data.getData();
                // managedQuery is the deprecated Activity query that ties the cursor to the
                // activity lifecycle, which is why the method suppresses deprecation warnings.
                Cursor c = managedQuery(contactData, null, null, null, null);
                c.moveToFirst();

                // ContactUtil returns the name at index 0 and the number at index 1. An empty
                // number and one that is not 11 characters long both produce the same "no phone
                // number" toast.
                String[] contactInfo = ContactUtil.getContactPhone(this, c);
                String name = contactInfo[0];
                String telnum = contactInfo[1];

                if (telnum == null || telnum.length() <= 0) {
                    Toast.makeText(AddFamilyMemberActivity.this, "该联系人无手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    if (telnum.length() != 11) {
                        Toast.makeText(AddFamilyMemberActivity.this, "该联系人无手机号码", Toast.LENGTH_SHORT).show();
                    } else if (CheckoutInputTelNum(telnum, true, 1)) {
                        addMember(name, telnum);
                        updateGv();
                    }
                }
            } else if (requestCode == 2) {
                // The picker returns a HashMap from list position 0..size-1 to true for each
                // selected friend. Those positions index businessHandler.relevanceFriendList, so
                // both must be in the same order. Duplicates are collected without a toast (isShow
                // false) and reported together with the trailing comma removed, so "a,b," becomes
                // "a,b".
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    @SuppressWarnings("unchecked")
                    HashMap<Integer, Boolean> map = (HashMap<Integer, Boolean>) bundle.getSerializable("HashMap");
                    if (businessHandler.relevanceFriendList != null) {
                        List<RelevanceFriendBean> relevancefriendList = businessHandler.relevanceFriendList;
                        this.existingTel = "";
                        for (int i = 0; i < map.size(); i++) {
                            if (map.get(i)) {
                                String name = relevancefriendList.get(i).getName();
                                String svcNum = relevancefriendList.get(i).getSvcNum();
                                if (CheckoutInputTelNum(svcNum, false, 2)) {
                                    addMember(name, svcNum);
                                }
                            }
                        }
                        if (!existingTel.equals("")) {
                            Toast.makeText(AddFamilyMemberActivity.this, existingTel.substring(0, existingTel.length() - 1) + "已存在，无法添加",
                                    Toast.LENGTH_SHORT).show();
                        }
                        updateGv();
                    }
                }
            }
        }
    }

    /**
     * Scans every pending map and compares its "telnum" with an exact string match, so any
     * difference in formatting counts as a different number.
     */
    private Boolean isExistTelnum(String inputTelnum) {
        for (Map<String, String> mAddShareGroupMembe : mAddShareGroupMembeList) {
            if (inputTelnum.equals(mAddShareGroupMembe.get("telnum"))) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 查询家庭圈信息任务监听器
     */
    TaskCommonListener iTaskListenerFamilyCircleInfo = new TaskCommonListener() {
        @Override
        public String getName() {
            return "家庭圈信息查询";
        }

        @Override
        public void onProgressUpdate(AsyncTask<Object, Integer, Object> task, Integer... values) {

            // values[0] is the total and values[1] the progress. Any progress shows the loading
            // text, and progress equal to a positive total, for example 5 of 5, switches to the
            // parsing text.
            final int progress = values[1];
            final int total = values[0];

            if (progress > 0) {
                setProgressDialogSpinnerMessage(getString(R.string.data_loading));
            }

            if (total > 0 && total == progress) {
                setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
            }
        }

        @Override
        public void onPreExecute(AsyncTask<Object, Integer, Object> task) {
            dismissAllDialogs();
            showProgressDialogSpinner(getString(R.string.connecting), true, false, new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {

                }
            }, R.style.dialog);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onPostExecute(AsyncTask<Object, Integer, Object> task, Object result) {

            dismissAllDialogs();

            try {
                // The task has already finished, so get() returns its result map with "rspInfo"
                // and "rspBean". A failed cast or a null lands in the catch and shows the generic
                // toast.
                Map<String, Object> returnMap = (Map<String, Object>) task.get();

                RspInfo rspInfo = (RspInfo) returnMap.get("rspInfo");

                // Only the code "0000" counts as success. Otherwise the server's message is shown,
                // or a fallback when that message is empty.
                if ("0000".equals(rspInfo.getRspCode())) {// 调用接口成功
                    F10364Response response = (F10364Response) returnMap.get("rspBean");

                    // type stays 0 when IsGroupMaster is empty. "1" gives 1 and any other value
                    // gives 2, and only in those two cases are the master number and group list
                    // added to the intent.
                    int type = 0;
                    Intent intent = new Intent();
                    if (!TextUtils.isEmpty(response.getIsGroupMaster())) {
                        if ("1".equals(response.getIsGroupMaster())) {
                            type = 1;
                        } else {
                            type = 2;
                        }
                        intent.putExtra("svcnum", response.getMasterSvcNum());
                        intent.putParcelableArrayListExtra("data", response.getGroupList());
                    }
                    intent.putExtra("type", type);
                    go(FamilyCircleActivity.class, intent);
                } else {
                    if (!TextUtils.isEmpty(rspInfo.getRspInfo())) {
                        showToast(rspInfo.getRspInfo());
                    } else {
                        showToast("无法加载信息");
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                showToast("无法加载信息");
            }
        }

        @Override
        public void onCancelled(AsyncTask<Object, Integer, Object> task) {
        }

    };

    // 提交新增的家庭圈成员
    private void doTaskNewShareGroup(String GroupName, List<HashMap<String, String>> mMembeList) {
        TaskCommon task = new TaskCommon(this);
        task.setListener(new TaskCommonListener() {
            @Override
            public String getName() {
                return "";
            }

            @Override
            public void onProgressUpdate(AsyncTask<Object, Integer, Object> task, Integer... values) {

                final int progress = values[1];
                final int total = values[0];

                if (progress > 0) {
                    setProgressDialogSpinnerMessage(getString(R.string.data_loading));
                }

                if (total > 0 && total == progress) {
                    setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
                }
            }

            @Override
            public void onPreExecute(AsyncTask<Object, Integer, Object> task) {
                dismissAllDialogs();
                showProgressDialogSpinner(getString(R.string.connecting), true, false, new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                }, R.style.dialog);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onPostExecute(AsyncTask<Object, Integer, Object> task, Object result) {

                dismissAllDialogs();

                try {
                    Map<String, Object> returnMap = (Map<String, Object>) task.get();

                    RspInfo rspInfo = (RspInfo) returnMap.get("rspInfo");

                    if ("0000".equals(rspInfo.getRspCode())) {// 调用接口成功
                        final F10366Response response = (F10366Response) returnMap.get("rspBean");
                        // A non-empty FailSvcNumList means some numbers were rejected. They are
                        // joined with 、, so [a, b, c] becomes "a、b、c", and shown in a dialog whose
                        // button then continues as on full success.
                        if (response != null && response.getFailSvcNumList().size() > 0) {
                            String failSvcNum = "";
                            for (int i = 0; i < response.getFailSvcNumList().size(); i++) {
                                if (i != response.getFailSvcNumList().size() - 1) {
                                    failSvcNum += response.getFailSvcNumList().get(i) + "、";
                                } else {
                                    failSvcNum += response.getFailSvcNumList().get(i);
                                }
                            }

                            final AddFamilyMemberDialog dialog = new AddFamilyMemberDialog(AddFamilyMemberActivity.this, failSvcNum, rspInfo.getRspInfo());
                            dialog.setOnclickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.cancel();
                                    // With opType 1 the screen ends here with RESULT_OK. Otherwise
                                    // the circle is reloaded, the same as on the path with no
                                    // failures.
                                    if (opType == 1) {
                                        AddFamilyMemberActivity.this.setResult(RESULT_OK);
                                        AddFamilyMemberActivity.this.finish();
                                    } else {
                                        doTaskGetFamilyCircle();
                                    }
                                }
                            });
                            dialog.show();
                        } else {
                            showToast("添加成功");
                            if (opType == 1) {
                                AddFamilyMemberActivity.this.setResult(RESULT_OK);
                                AddFamilyMemberActivity.this.finish();
                            } else {
                                doTaskGetFamilyCircle();
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(rspInfo.getRspInfo())) {
                            showToast(rspInfo.getRspInfo());
                        } else {
                            showToast("无法加载数据");
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    showToast("无法加载数据");
                }
            }

            @Override
            public void onCancelled(AsyncTask<Object, Integer, Object> task) {
            }
        });

        // Index 2 of the phone info array is sent as the client version.
        String[] dstr = ToolsUtils.getPhoneInfo(getApplicationContext());
        String mClientVersion = dstr[2];

        HashMap<String, String> nodeMap = new HashMap<String, String>();

        nodeMap.put("AccountId", businessHandler.netData.getLoginRspBean().getAccountId());
        nodeMap.put("GroupId", groupId);

        // 每个成员号码拼成一个 <SvcNum> 节点
        String request = "";
        // Two pending members a and b produce "<SvcNum>a</SvcNum><SvcNum>b</SvcNum>" as the
        // Members value.
        for (HashMap<String, String> map : mMembeList) {
            request += "<" + "SvcNum" + ">" + map.get("telnum") + "</" + "SvcNum" + ">";
        }
        nodeMap.put("Members", request);

        // TaskCommon receives the request code, version, node map, response class and the two list
        // names. Its result reaches the listener set above.
        task.execute("FA10366", mClientVersion, nodeMap, F10366Response.class, "FailSvcNum", "FailSvcNums");// 执行网络操作

    }

    /**
     * 获取家庭圈信息
     */
    private void doTaskGetFamilyCircle() {
        // 1.初始化数据
        String[] dstr = ToolsUtils.getPhoneInfo(getApplicationContext());
        String mClientVersion = dstr[2];

        TaskCommon task = new TaskCommon(this);
        task.setListener(iTaskListenerFamilyCircleInfo);

        // 加入执行参数到map中
        HashMap<String, String> nodeMap = new HashMap<String, String>();
        // Queries with the account id only. On success iTaskListenerFamilyCircleInfo opens
        // FamilyCircleActivity with the role type, master number and group list.
        nodeMap.put("AccountId", businessHandler.netData.getLoginRspBean().getAccountId());

        task.execute("FA10364", mClientVersion, nodeMap, F10364Response.class, Group.class, "Groups");
    }
}
