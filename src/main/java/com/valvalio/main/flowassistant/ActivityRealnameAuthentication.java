/*
 * Collects a name and an ID number, checks that neither is blank, and sends both in a real-name
 * check task. The task's listener shows a progress spinner and then handles the result code. For
 * "0000", the check flag in businessHandler.netData decides the outcome. "0" marks the user as
 * verified in the login bean and the cached user info list, closes the personal centre screen, and
 * shows a dialog that returns to the tab host on tab 2; any other flag shows a failure toast. For
 * "9999", the server's response text is shown as a toast.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.main.AppManager;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskRealnameAuthentication;

public class ActivityRealnameAuthentication extends SwipeBackBaseActivity {
    EditText et_myname;
    EditText et_certNum;
    Button btn_submit;
    ImageButton ib_back;
    int mode;
    /**
     * Holds the response text from the last "0000" or "9999" result and is overwritten on each
     * one.
     */
    String RspInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname_authentication);
        mode = getIntent().getIntExtra("mode", 0);
        init();
    }

    private void init() {

        ((TextView) findViewById(R.id.tv_title)).setText("实名认证");
        et_myname = (EditText) findViewById(R.id.et_myname);
        et_certNum = (EditText) findViewById(R.id.et_certNum);
        RelativeLayout rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both checks trim first, so input made only of spaces is refused. The name is
                // checked first: if both fields are empty, only the name prompt appears.
                if (TextUtils.isEmpty(et_myname.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请输入姓名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(et_certNum.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "请输入身份证号", Toast.LENGTH_SHORT).show();
                } else {
                    doRealnameAuthentication();// 发送实名验证请求
                }
            }
        });
        // Each clear button empties only its own field.
        final ImageButton ib_myname = (ImageButton) findViewById(R.id.ib_myname);
        final ImageButton ib_certNum = (ImageButton) findViewById(R.id.ib_certNum);
        ib_myname.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                et_myname.setText("");
            }
        });
        ib_certNum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                et_certNum.setText("");
            }
        });

    }

    /**
     * Attached to each new task in doRealnameAuthentication; its callbacks drive the spinner
     * dialog and act on the result code.
     */
    private TaskListener iTaskListenerRealnameAuthentication = new TaskAdapter() {

        @Override
        public String getName() {
            return "RealnameAuthenticationTask";
        }

        @Override
        public void onPreExecute(GenericTask task) {
            // Closes any open dialog before showing the spinner, so repeated submits do not stack
            // dialogs.
            dismissAllDialogs();
            // cancelListener has an empty body, so cancelling only closes the dialog.
            showProgressDialogSpinner(getString(R.string.connecting), true, true, cancelListener, R.style.dialog);
        }

        @Override
        public void onCancelled(GenericTask task) {
        }

        @Override
        public void onProgressUpdate(GenericTask task, Object... params) {
            // params[0] is the total and params[1] the current count. With total 100 and current
            // 40 the loading text shows; at current 100 it switches to the parsing text. If total
            // is 0, only the loading text can appear.
            int total = (Integer) params[0];
            int current = (Integer) params[1];
            if (current > 0) {
                setProgressDialogSpinnerMessage(getString(R.string.data_loading));
            }
            if (total > 0 && total == current) {
                setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
            }
        }

        @Override
        public void onPostExecute(GenericTask task, String result) {
            dismissAllDialogs();
            // The result code is compared ignoring case. Codes other than "0000" and "9999" only
            // close the dialog.
            if (result.equalsIgnoreCase("0000")) {

                RspInfo = businessHandler.netData.getCheckFlag().getRspInfo();
                if (businessHandler.netData.getCheckFlag().getCheckFlag().equals("0")) {// 0：校验正确

                    businessHandler.loginRspBean.setRealNameFlag("1");

                    // The name is stored as typed, while the ID number is trimmed, as it was when
                    // sent.
                    businessHandler.loginRspBean.setUserName(et_myname.getText().toString());
                    businessHandler.loginRspBean.setCertNum(et_certNum.getText().toString().trim());
                    // The cached first user entry is updated as well, so screens reading that list
                    // see the verified flag.
                    businessHandler.netData.getuserInfoList().get(0).put("RealnameFlag", "1");
                    // 关闭个人中心页面
                    AppManager.getAppManager().finishActivity(ActivityPersonalCenter.class);
                    // The dialog belongs to this activity. Pressing OK opens the tab host on tab 2
                    // and then finishes this screen.
                    new android.app.AlertDialog.Builder(ActivityRealnameAuthentication.this)
                            .setMessage("实名验证已通过")
                            .setTitle("提示")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent mIntent = new Intent();
                                    mIntent.putExtra("mMainTabIndex", 2);// 这个参数，用来告诉首页，应该显示哪一个tab
                                    go(TabHostActivity.class, mIntent);
                                    finish();
                                }
                            }).show();

                } else {

                    Toast.makeText(ActivityRealnameAuthentication.this, "实名验证未通过，请确认信息", Toast.LENGTH_SHORT).show();
                }
            } else if (result.equalsIgnoreCase("9999")) {
                // For "9999", the message is read from the same check flag object and shown
                // unchanged.
                RspInfo = businessHandler.netData.getCheckFlag().getRspInfo();
                Toast.makeText(ActivityRealnameAuthentication.this,
                        RspInfo, Toast.LENGTH_SHORT).show();
            }
        }
    };

    public void doRealnameAuthentication() {
        // A fresh task is built on every submit and given the listener above.
        TaskRealnameAuthentication taskRealnameAuthentication = new TaskRealnameAuthentication(ActivityRealnameAuthentication.this);
        taskRealnameAuthentication.setListener(iTaskListenerRealnameAuthentication);
        TaskParams params = new TaskParams();
        // OperatorID and ChannelType are sent as empty strings.
        params.put("OperatorID", "");
        params.put("ChannelType", "");
        // ClientIP is filled with the client version from userConfig.
        params.put("ClientIP", businessHandler.userConfig.mClientVersion);
        // AccountId is taken from the login response bean held in netData.
        params.put("AccountId", businessHandler.netData.getLoginRspBean().getAccountId());
        params.put("CertNum", et_certNum.getText().toString().trim());
        params.put("CustName", et_myname.getText().toString().trim());
        taskRealnameAuthentication.execute(params);
    }

    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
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

}
