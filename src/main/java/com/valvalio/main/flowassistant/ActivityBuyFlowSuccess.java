/*
 * After a flow purchase succeeds, this screen refreshes the user's flow info with TaskGetFlowInfo
 * before it leaves, whichever button or Back the user presses. The click handler sets selectIndex,
 * and onPostExecute reads it once the task reports "0000". With 0 (OK) it routes by
 * businessHandler.toBuyFlowFinishGoto, and with 1 (view order) it opens tab 1 of TabHostActivity.
 * Any other result shows a retry/cancel dialog with the response info, and Retry runs the same
 * task again. The state lives in businessHandler fields and the static
 * BusinessHandler.mMainTabIndex.
 */
package com.valvalio.main.flowassistant;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvalio.data.flowassistant.UserConfig;
import com.valvalio.main.BusinessHandler;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskGetFlowInfo;
import com.valvalio.tools.utils.ToolsUtils;

public class ActivityBuyFlowSuccess extends SwipeBackBaseActivity implements View.OnClickListener {
    /**
     * Starts at 0, so pressing Back before either button follows the toBuyFlowFinishGoto route.
     */
    private int selectIndex = 0; // 选择status的开关,0--点击确定后,按toBuyFlowFinishGoto跳转,1--点击查看订单后,跳转到主界面的第1号标签

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_flow_success);
        init();
    }

    private void init() {
        ((TextView) findViewById(R.id.tv_title)).setText("流量购买");
        // The header back area goes through onBackPressed, which refreshes and navigates instead
        // of simply closing.
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.btn_see_order).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    /**
     * 启动获取用户流量等信息的任务
     */
    public void doTaskGetFlowInfo() {
        // The value read here is stored in userConfig.mClientVersion and also sent under the
        // "ClientIP" key.
        String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2]; // 获取版本号
        TaskGetFlowInfo task = new TaskGetFlowInfo(ActivityBuyFlowSuccess.this);
        task.setListener(iTaskListenerGetFlowInfo);
        TaskParams params = new TaskParams();
        businessHandler.userConfig.mClientVersion = mClientVersion;
        params.put("AccountId", businessHandler.loginRspBean.getAccountId());
        params.put("ServiceNum", businessHandler.loginRspBean.getSvcNum());
        params.put("ClientIP", mClientVersion);
        // A new task is built on every call, so Retry from the failure dialog repeats the whole
        // request, spinner included.
        task.execute(params);
    }

    /**
     * 获取流量的异步回调
     */
    TaskListener iTaskListenerGetFlowInfo = new TaskAdapter() {
        @Override
        public String getName() {
            return "流量信息";
        }

        @Override
        public void onPreExecute(GenericTask task) {
            // Clears any earlier dialog, such as a failure dialog left from a previous attempt, so
            // the spinner does not stack on top of it.
            dismissAllDialogs();
            showProgressDialogSpinner(getString(R.string.connecting), true, false, cancelListener, R.style.dialog);
        }

        @Override
        public void onPostExecute(GenericTask task, String result) {
            dismissAllDialogs();
            // "0000" is the only success code; any other value, including null, goes to the
            // failure dialog.
            if ("0000".equals(result)) {
                if (selectIndex == 0) {
                    // Only 0, 1 and 2 navigate, and any other value leaves this screen open. Cases
                    // 1 and 2 reset the field to 0 first, so the next purchase defaults to the
                    // home tab unless a caller sets it again.
                    switch (businessHandler.toBuyFlowFinishGoto) {
                    case 0: // 跳转到首页界面
                        Intent mIntent = new Intent();
                        mIntent.putExtra("mMainTabIndex", 0);
                        // The tab index is set both as an intent extra and in the shared static
                        // field, and the two are kept equal.
                        BusinessHandler.mMainTabIndex = 0;
                        go(TabHostActivity.class, mIntent);
                        finish();
                        break;
                    case 1: // 跳转到赠送流量给好友账户界面
                        businessHandler.toBuyFlowFinishGoto = 0;
                        go(ActivityGiveFlowToFriendAccount.class, null);
                        finish();
                        break;
                    case 2: // 跳转到赠送流量给亲友手机号界面
                        businessHandler.toBuyFlowFinishGoto = 0;
                        go(ActivityGiveFlowToCloseFriendMobile.class, null);
                        finish();
                        break;
                    default:
                        break;
                    }
                } else {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("mMainTabIndex", 1);
                    BusinessHandler.mMainTabIndex = 1;
                    go(TabHostActivity.class, mIntent);
                    finish();
                }
            } else {
                // Retry calls doTaskGetFlowInfo again; Cancel only closes the dialog and leaves
                // selectIndex unchanged, so a later Back takes the same route.
                showYesNoAlertDialog(businessHandler.rspInfoBean.getRspInfo(), getString(R.string.cmd_retry), getString(R.string.button_cancel), new DialogInterface.OnClickListener() { // 向用户发起选择提示信息
                            @Override
                            public void onClick(DialogInterface dialog, int which) {// 点击重试
                                doTaskGetFlowInfo(); // 重试一次
                            }
                        }, new DialogInterface.OnClickListener() { // 点击取消
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
            }
        }

        @Override
        public void onProgressUpdate(GenericTask task, Object... param) { // 任务执行进度
            // param[0] is the total and param[1] is the amount so far. For (100, 40) the message
            // becomes loading; for (100, 100) both checks pass and parsing, set last, is shown.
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

    /**
     * Passed to the spinner; it does nothing, so cancelling the spinner triggers no action here.
     */
    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) { // 对话框执行取消操作
        }
    };

    @Override
    public void onBackPressed() {
        // Back never finishes directly: the screen closes only after a successful refresh, and on
        // failure the user stays here.
        doTaskGetFlowInfo();
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_back:
            onBackPressed();
            break;
        case R.id.btn_see_order: // 查看

            // Only OK sets this back to 0, so after a failure a later Back also goes to tab 1.
            selectIndex = 1;
            // Raises the static reload flag on UserConfig before the refresh that leads to the
            // order tab.
            UserConfig.MY_ORDER_RELOAD = true;
            doTaskGetFlowInfo();
            break;
        case R.id.btn_ok: // 确定
            // Setting 0 here restores toBuyFlowFinishGoto routing even after an earlier view-order
            // attempt failed.
            selectIndex = 0;
            doTaskGetFlowInfo();
            break;
        }

    }

}
