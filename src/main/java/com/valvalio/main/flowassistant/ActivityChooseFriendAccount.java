/*
 * Picks the friend account to give flow to. The user either types a number or account into an
 * AutoCompleteTextView, whose suggestions are the service numbers in
 * businessHandler.relevanceFriendList, or opens ActivityFriendSelect. "Next" sends the typed text
 * as AccountId through a GeneralTask user-info query. On "0000" the first row of
 * businessHandler.netData's user info list supplies the LoginName passed to
 * ActivityGiveFlowToFriendAccount. An empty list shows a "not found" toast, and any other result
 * shows the response info in an alert.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.data.flowplatform.RelevanceFriendBean;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.tools.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityChooseFriendAccount extends SwipeBackBaseActivity implements View.OnClickListener {
    private String[] autoString; // 好友数组
    private Button mChooseButton; // 选择好友
    private Button mNextButton; // 下一步按钮
    private AutoCompleteTextView mAccountEditText; // 号码填充
    private String giveToAccountId; // 好友帐号ID
    private Boolean isTelnum = false;
    /**
     * -1 means the value did not come from the friend list; the Next click resets it to -1, so the
     * typed path always sends -1.
     */
    private int friendIndex = -1; // 好友列表下标

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_friends_account);
        init();
        // Suggestions are built once when the screen is created, so later changes to the friend
        // list are not shown until it is created again.
        fillAutoCompleData();

    }

    private void init() {
        ((TextView) findViewById(R.id.tv_title)).setText("选择好友账户");
        mChooseButton = (Button) findViewById(R.id.choose_number);
        mNextButton = (Button) findViewById(R.id.next);
        mAccountEditText = (AutoCompleteTextView) findViewById(R.id.name_edit);
        findViewById(R.id.rl_back).setOnClickListener(this);
        mChooseButton.setOnClickListener(this);
        mNextButton.setOnClickListener(this);
    }

    private void fillAutoCompleData() {

        // With a null or empty list no adapter is set, so typing still works but nothing is
        // suggested.
        if (businessHandler.relevanceFriendList != null && businessHandler.relevanceFriendList.size() > 0) {
            // 将所有好友关联号码存入autoString
            autoString = new String[businessHandler.relevanceFriendList.size()];
            List<RelevanceFriendBean> relevanceFriendList = businessHandler.relevanceFriendList;
            for (int i = 0; i < relevanceFriendList.size(); i++) {
                // Suggestions keep the list order, one service number per friend; three friends
                // give a three-element array.
                autoString[i] = relevanceFriendList.get(i).getSvcNum();
            }
            // 加ArrayAdapter组件
            ArrayAdapter<String> autoAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, autoString);
            mAccountEditText.setAdapter(autoAdapter);
        } else

            return;
    }

    public void doTaskGetUserInfo(String AccountId) {
        // Index 2 of the phone info is stored in userConfig.mClientVersion and sent under
        // "ClientIP".
        String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2]; // 获取版本号
        GeneralTask task = new GeneralTask(ActivityChooseFriendAccount.this);
        task.setListener(iTaskListenerGetUserInfo);
        TaskParams params = new TaskParams();
        businessHandler.userConfig.mClientVersion = mClientVersion;
        params.put("ClientIP", mClientVersion);
        // BizCode, XmlKey and ParseMode are fixed for every query; only AccountId depends on what
        // the user typed.
        params.put("BizCode", "FA10049");
        params.put("AccountId", AccountId);
        params.put("XmlKey", "FaUserInfo");
        params.put("ParseMode", "1");
        task.execute(params);

    }

    TaskListener iTaskListenerGetUserInfo = new TaskAdapter() {
        // Empty, so cancelling the progress spinner triggers nothing in this listener.
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) { // 对话框执行取消操作

            }
        };

        @Override
        public String getName() {
            return "用户信息查询";
        }

        @Override
        public void onPreExecute(GenericTask task) {
            dismissAllDialogs();
            showProgressDialogSpinner(getString(R.string.connecting), true, false, cancelListener, R.style.dialog);
        }

        @Override
        public void onPostExecute(GenericTask task, String result) {
            dismissAllDialogs();
            if ("0000".equals(result)) {
                // The rows are read from the shared netData, not from the result string, and only
                // the first row is used.
                ArrayList<HashMap<String, String>> userInfoList = businessHandler.netData.getuserInfoList();
                if (userInfoList != null && !userInfoList.isEmpty()) {
                    Intent mIntent = new Intent();
                    // If that row has no "LoginName" key, the HashMap returns null and the extra
                    // is null.
                    mIntent.putExtra("giveToAccountID", userInfoList.get(0).get("LoginName"));
                    mIntent.putExtra("friendIndex", friendIndex);
                    mIntent.putExtra("mode", 1);
                    // This screen is not finished, so Back from the give-flow screen returns here.
                    go(ActivityGiveFlowToFriendAccount.class, mIntent);
                } else {
                    Toast.makeText(ActivityChooseFriendAccount.this, "没有找到该帐户名，请确认", Toast.LENGTH_SHORT).show();
                }
            } else {
                // OK only closes the alert, and the typed input stays for another try.
                new AlertDialog.Builder(ActivityChooseFriendAccount.this).setTitle("提示").setMessage(businessHandler.rspInfoBean.getRspInfo()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
            }
        }

        @Override
        public void onProgressUpdate(GenericTask task, Object... param) { // 任务执行进度
            // The same progress rule as elsewhere: current > 0 shows loading, and total == current
            // shows parsing.
            int total = (Integer) param[0];
            int current = (Integer) param[1];
            if (current > 0) {
                setProgressDialogSpinnerMessage(getString(R.string.data_loading));
            }
            if (total > 0 && total == current) {
                setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
            }
        }

		@Override
		public void onCancelled(GenericTask task) {
		}
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Intent mIntent;
        switch (v.getId()) {
        case R.id.choose_number:
            mIntent = new Intent();
            mIntent.putExtra("mode", 1);
            // Mode 1 is passed to the friend picker, and this screen stays open behind it.
            go(ActivityFriendSelect.class, mIntent);
            break;
        case R.id.next:
            isTelnum = false;
            // Reset on every click so values from an earlier attempt are not reused.
            friendIndex = -1;
            giveToAccountId = mAccountEditText.getText().toString().trim();
            // The text is trimmed, so input of only spaces shows the toast and sends no query.
            if (TextUtils.isEmpty(giveToAccountId)) {
                Toast.makeText(ActivityChooseFriendAccount.this, "请输入手机号码或账户", Toast.LENGTH_SHORT).show();
                break;
            }
            doTaskGetUserInfo(giveToAccountId);
            break;
        case R.id.rl_back:
            onBackPressed();
            break;
        }

    }

}
