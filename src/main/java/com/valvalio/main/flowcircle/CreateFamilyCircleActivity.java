/*
 * Lets the user name a new family circle and submits it to the server as request FA10363. A click
 * on the create button checks that the name is not empty, then starts a TaskCommon with the shared
 * listener. The listener shows a spinner while the request runs and updates its message as
 * progress arrives. On the success code it opens AddFamilyMemberActivity with the new group id,
 * closes FamilyCircleActivity and finishes this screen; otherwise it shows a toast.
 */
package com.valvalio.main.flowcircle;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.data.flowplatform.RspInfo;
import com.valvalio.data.rsp.F10363Response;
import com.valvalio.main.AppManager;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.main.flowassistant.R;
import com.valvalio.task.TaskCommonListener;
import com.valvalio.task.flowplatform.TaskCommon;
import com.valvalio.tools.utils.ToolsUtils;

import java.util.HashMap;
import java.util.Map;

public class CreateFamilyCircleActivity extends SwipeBackBaseActivity implements View.OnClickListener {

    private EditText familyCircleNameEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_family_circle);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.str_create_family_circle));
        findViewById(R.id.rl_back).setOnClickListener(this);
        familyCircleNameEt = (EditText) findViewById(R.id.et_create_family_circle_name);
        findViewById(R.id.btn_create_family_circle).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
            case R.id.btn_create_family_circle:
                // TextUtils.isEmpty only rejects null or zero-length text, so a name made only of
                // spaces passes and is sent as typed.
                if (TextUtils.isEmpty(familyCircleNameEt.getText())) {
                    showToast(getResources().getString(R.string.str_please_input_family_circle_name));
                    familyCircleNameEt.requestFocus();
                } else {
                    doTaskGetAddFamilyCircle();
                }
                break;
        }
    }

    /**
     * One listener instance is held in a field and attached to every task created in
     * doTaskGetAddFamilyCircle, so repeated clicks report through the same callbacks.
     */
    TaskCommonListener iTaskListenerFamilyCircleInfo = new TaskCommonListener() {

        @Override
        public String getName() {
            return "";
        }

        @Override
        public void onPreExecute(AsyncTask<Object, Integer, Object> task) {
            // Any open dialog is dismissed before the spinner is shown, so the spinner is the only
            // dialog during the request; its cancel listener does nothing.
            dismissAllDialogs();
            showProgressDialogSpinner(
                    getString(R.string.connecting),
                    true,
                    false, new DialogInterface.OnCancelListener() {

                        public void onCancel(DialogInterface dialog) {

                        }
                    }, R.style.dialog);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onPostExecute(AsyncTask<Object, Integer, Object> task, Object result) {
            // The spinner is dismissed before the result is read, so it closes on the success,
            // error-code and exception paths alike.
            dismissAllDialogs();
            try {
                // The task result is read as a map holding "rspInfo" and, on success, "rspBean"; a
                // missing key or wrong type throws, is logged below and the user sees a failure
                // toast.
                Map<String, Object> returnMap = (Map<String, Object>) task.get();
                RspInfo rspInfo = (RspInfo) returnMap.get("rspInfo");
                String rspCode = rspInfo.getRspCode();
                if ("0000".equals(rspCode)) {
                    Intent intent = new Intent();
                    // The group id comes from the parsed F10363Response and is passed to the next
                    // screen under the extra key "id".
                    intent.putExtra("id", ((F10363Response) returnMap.get("rspBean")).getGroupId());
                    go(AddFamilyMemberActivity.class, intent);
                    // AppManager is asked to finish FamilyCircleActivity before this activity
                    // finishes itself.
                    AppManager.getAppManager().finishActivity(FamilyCircleActivity.class);
                    finish();
                } else {
                    // The server's message is shown when it is present; an empty or null message
                    // falls back to the fixed failure text.
                    if (!TextUtils.isEmpty(rspInfo.getRspInfo())) {
                        showToast(rspInfo.getRspInfo());
                    } else {
                        showToast("无法新增家庭圈");
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                showToast("无法新增家庭圈");
            }
        }

        @Override
        public void onProgressUpdate(AsyncTask<Object, Integer, Object> task, Integer... value) {
            // At least two values are expected: status and type. For example, (0, 3) sets the
            // loading message, while (3, 3) sets loading and then parsing, so parsing is what
            // remains shown.
            int status = value[0];
            int type = value[1];
            if (type > 0) {
                setProgressDialogSpinnerMessage(getString(R.string.data_loading));
            }
            if (status > 0 && status == type) {
                setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
            }
        }

        @Override
        public void onCancelled(AsyncTask<Object, Integer, Object> task) {

        }
    };

    /**
     * 新增家庭圈
     */
    private void doTaskGetAddFamilyCircle() {
        String[] info = ToolsUtils.getPhoneInfo(getApplicationContext());
        // Index 2 of the phone info array is sent as the client version, so the array must have at
        // least three entries.
        String mClientVersion = info[2];
        TaskCommon iTaskFamilyCircleInfo = new TaskCommon(this);
        iTaskFamilyCircleInfo.setListener(iTaskListenerFamilyCircleInfo);
        HashMap<String, String> nodeMap = new HashMap<String, String>();
        // Requires a stored login response; the account id is read from it on every submission.
        nodeMap.put("AccountId", businessHandler.netData.getLoginRspBean().getAccountId());
        nodeMap.put("OptType", "1");
        nodeMap.put("GroupName", familyCircleNameEt.getText().toString());
        // F10363Response is the class passed to execute alongside the request code, version and
        // parameters; onPostExecute later reads the "rspBean" entry as this type.
        iTaskFamilyCircleInfo.execute("FA10363", mClientVersion, nodeMap, F10363Response.class, null, null);
    }

}
