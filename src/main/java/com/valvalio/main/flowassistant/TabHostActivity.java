/*
 * Hosts four child activities in one TabHost through a LocalActivityManager and drives them from a
 * bottom RadioGroup of four buttons. Tab indexes 0 to 3 are home, my orders, personal center and
 * allowance, matching radio buttons 1, 2, 3 and the allowance button in every switch below. The
 * home tab opens freely. The order and allowance tabs need isLogin(), and the allowance tab also
 * needs a bound service number. The personal center tab opens only after a user-info task and then
 * an update-info task both succeed. A refused switch calls restoreTabButton(), which re-checks the
 * button of the tab still shown, guarded by isRestoringTab.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import com.valvalio.components.radiobutton.TabBottomRadioButton;
import com.valvalio.main.BusinessHandler;
import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.GeneralTask;
import com.valvalio.tools.helper.LoginPlatformCheckHelper;
import com.valvalio.tools.utils.ToolsUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class TabHostActivity extends SwipeBackBaseActivity {
    private RadioGroup group;
    private TabBottomRadioButton radiobutton1, radiobutton2, radiobutton3,
            radiobutton4;
    private LocalActivityManager activityGroup;
    private TabHost tabHost;
    /**
     * Sent to the home tab as the "isReLoad" extra.
     */
    private int isReLoad = 0;
    /**
     * Sent to the my-orders tab as the "ReturnWay" extra.
     */
    private int returnWay = 0;
    /**
     * Tab to open at start, read from the "mMainTabIndex" extra with a default of 0 (home).
     */
    private int mtabIndex;
    private Boolean isShowTopHint = true;//是否要显示顶部提示框

    /**
     * tabButton的点击事件监听器
     */
    private View.OnClickListener setOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    /**
     * 对于取消事件的默认预处理
     */
    DialogInterface.OnCancelListener cc = new DialogInterface.OnCancelListener() {
        // Passed as the cancel listener of both tasks' progress dialogs; cancelling a dialog does
        // nothing more here.
        public void onCancel(DialogInterface dialog) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.maintabhost);

        group = (RadioGroup) this.findViewById(R.id.main_radio);
        // With single mode set to true, the manager keeps only one child activity resumed at a
        // time.
        activityGroup = new LocalActivityManager(this, true);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // Child activities must be created through the manager, from any saved state, before
        // setup() binds the manager to the TabHost; intent-based tabs cannot be added without it.
        activityGroup.dispatchCreate(savedInstanceState);
        tabHost.setup(activityGroup);

        Field mCurrentTab = null;
        try {
            // TabHost.addTab selects tab 0 when its current index is -1, which would launch the
            // home activity while the tabs are still being added. Setting the private index to -2
            // avoids that. If the field lookup fails, the exception is only printed and the
            // default behaviour remains.
            mCurrentTab = tabHost.getClass().getDeclaredField("mCurrentTab");
            mCurrentTab.setAccessible(true);
            mCurrentTab.setInt(tabHost, -2);
        } catch (SecurityException e1) {
            e1.printStackTrace();
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (NoSuchFieldException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(TabHostActivity.this, ActivityHomePage.class);
        Bundle bundle = new Bundle();
        bundle.putInt("isReLoad", isReLoad);
        bundle.putString("adName", getIntent().getStringExtra("adName"));
        bundle.putString("adUrl", getIntent().getStringExtra("adUrl"));
        bundle.putInt("isneedlogin", getIntent().getIntExtra("isneedlogin", 0));
        intent.putExtras(bundle);

        Intent intent2= new Intent(TabHostActivity.this, ActivityMyOrder.class);
        Bundle bundle2 = new Bundle();
        bundle2.putInt("ReturnWay", returnWay);
        intent2.putExtras(bundle2);

        final Intent intent3 = new Intent(TabHostActivity.this, ActivityPhoneFlowDetail.class);
        // The service number is set here and set again each time the allowance tab is selected.
        intent3.putExtra("svc_num",businessHandler.loginRspBean.getSvcNum());

        // The order of these addTab calls fixes the indexes: home 0, my orders 1, personal center
        // 2, allowance 3. The first three tabs use FLAG_ACTIVITY_CLEAR_TOP; the allowance intent
        // is added without it.
        tabHost.addTab(tabHost
                .newTabSpec("tab_home")
                .setIndicator("tab_home")
                .setContent(
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

        tabHost.addTab(tabHost
                .newTabSpec("tab_my_order")
                .setIndicator("tab_my_order")
                .setContent(
                        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

        tabHost.addTab(tabHost
                .newTabSpec("tab_personal_center")
                .setIndicator("tab_personal_center")
                .setContent(
                        new Intent(TabHostActivity.this,ActivityPersonalCenter.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

        tabHost.addTab(tabHost
                .newTabSpec("tab_allowance")
                .setIndicator("tab_allowance")
                .setContent(intent3));

        radiobutton1 = (TabBottomRadioButton) findViewById(R.id.radio_button1);
        radiobutton2 = (TabBottomRadioButton) findViewById(R.id.radio_button2);
        radiobutton3 = (TabBottomRadioButton) findViewById(R.id.radio_button3);
        radiobutton4 = (TabBottomRadioButton) findViewById(R.id.radio_button_allowance);

        radiobutton1.setOnClickListener(setOnClick);
        radiobutton2.setOnClickListener(setOnClick);
        radiobutton3.setOnClickListener(setOnClick);
        radiobutton4.setOnClickListener(setOnClick);
        /** 设置默认选择第一个按钮 */
        radiobutton1.setChecked(true);

        mtabIndex = getIntent().getIntExtra(
                "mMainTabIndex", 0);

        // setCurrentTab returns at once when the index equals the current one, so the private
        // index is first set to a different value. For a start index of 0 it is set to 1; for 2 it
        // is set to 0. Either way the next call does launch the chosen tab. If the lookup above
        // failed, mCurrentTab is null and the exception is caught here.
        try {
            if(mtabIndex == 0){
                mCurrentTab.setInt(tabHost, 1);
            }else{
                mCurrentTab.setInt(tabHost, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An index outside 0..3 is ignored by setCurrentTab, and the switch below then matches no
        // button.
        tabHost.setCurrentTab(mtabIndex);

        switch (mtabIndex) {
            case 0:
                radiobutton1.setChecked(true);
                break;
            case 1:
                radiobutton2.setChecked(true);
                break;
            case 2:
                radiobutton3.setChecked(true);
                break;
            case 3:
                radiobutton4.setChecked(true);
                break;
            default:
                break;
        }

        // The top hint is turned off only when account flow data exists and its member number is
        // empty; with no account flow data it stays true.
        if(businessHandler.accountFlow!=null){
            if(TextUtils.isEmpty(businessHandler.accountFlow.getMemNum())){
                isShowTopHint = false;
            }
        }

        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // restoreTabButton() calls setChecked, which runs this listener again in the same
                // call. Returning here keeps that re-check from repeating login checks or tab
                // switches.
                if (isRestoringTab) {
                    return;
                }
                switch (checkedId) {
                    case R.id.radio_button1:
                        /**
                         * 首页
                         */
                        tabHost.setCurrentTabByTag("tab_home");
                        break;
                    case R.id.radio_button_allowance:
                        // The allowance tab needs three things: a login, a bind flag of exactly
                        // "1", and a non-empty service number. Without a bound number, a toast is
                        // shown and the previous button is re-checked.
                        if (isLogin()) {
                            if(businessHandler.loginRspBean.getBindSvcnumFlag().equals("1")
                                    && businessHandler.loginRspBean.getSvcNum()!=null
                                    && businessHandler.loginRspBean.getSvcNum().length()>0){
                                // Read in onPause to choose the push-up transition.
                                animationMode = 1;
                                // The service number is refreshed on the shared allowance intent
                                // before the tab is shown.
                                intent3.putExtra("svc_num",businessHandler.loginRspBean.getSvcNum());
                                tabHost.setCurrentTabByTag("tab_allowance");
                            }else{
                                Toast.makeText(TabHostActivity.this,"您当前未绑定手机号码",Toast.LENGTH_SHORT).show();
                                restoreTabButton();
                            }
                        } else {
                            restoreTabButton();
                        }
                        break;
                    case R.id.radio_button2:
                        if (isLogin()) {
                            animationMode = 1;
                            tabHost.setCurrentTabByTag("tab_my_order");
                        } else {
                            restoreTabButton();
                        }
                        break;
                    case R.id.radio_button3:
                        // This case does not switch tabs directly. The user-info task starts here,
                        // and the personal center tab is shown only from the update-info listener
                        // after both tasks succeed.
                        if (isLogin()) {
                            animationMode = 1;
                            doTaskGetUserInfo();
                        } else {
                            restoreTabButton();
                        }
                        break;
                }
            }

        });

        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
            }

        });
    }

    @Override
    protected void onResume() {
        // Child activities are resumed through the manager before the host's own resume.
        activityGroup.dispatchResume();
        super.onResume();
        // Applies a tab index left in the static BusinessHandler.mMainTabIndex, then resets it to
        // -1 so later resumes do not select it again. With -1, setCurrentTab ignores the index and
        // no case matches. Once the listener is registered, these setChecked calls run it when
        // they change the checked button, so the same login gates apply.
        if (getIntent().getExtras() != null) {
            int i = BusinessHandler.mMainTabIndex;
            tabHost.setCurrentTab(i);
            switch (i) {
                case 0:
                    radiobutton1.setChecked(true);
                    break;
                case 1:
                    radiobutton2.setChecked(true);
                    break;
                case 2:
                    radiobutton3.setChecked(true);
                    break;
                case 3:
                    radiobutton4.setChecked(true);
                    break;
            }
            if (BusinessHandler.mMainTabIndex != -1) {
                BusinessHandler.mMainTabIndex = -1;
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the extras check in onResume sees the latest intent, not
        // the one the activity was first started with.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // The finishing flag lets the manager tear down its child activities for good or only for
        // a restart.
        activityGroup.dispatchDestroy(isFinishing());
        super.onDestroy();
    }

    private boolean isRestoringTab = false;

    /**
     * Re-checks the button that matches the tab still shown, undoing a button press whose switch
     * was refused. With the current tab at 1, radio button 2 becomes checked again. An index
     * outside 0..3 leaves the buttons unchanged.
     */
    private void restoreTabButton() {
        isRestoringTab = true;
        switch (tabHost.getCurrentTab()) {
            case 0:
                radiobutton1.setChecked(true);
                break;
            case 1:
                radiobutton2.setChecked(true);
                break;
            case 2:
                radiobutton3.setChecked(true);
                break;
            case 3:
                radiobutton4.setChecked(true);
                break;
        }
        isRestoringTab = false;
    }

    @Override
    protected void onPause() {
        // Pauses the child activities through the manager. animationMode 1 gives push-up
        // transitions, 2 gives fades, and any other value keeps the default.
        activityGroup.dispatchPause(isFinishing());
        super.onPause();
        if (animationMode == 1) {
            overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
        } else if (animationMode == 2) {
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        }
    }

    /**
     * 是否登录
     */
    private Boolean isLogin() {
        Boolean ret = false;
        LoginPlatformCheckHelper lgPckHelper = LoginPlatformCheckHelper
                .getInstance();
        String flowPlatFormLoginType = lgPckHelper.isLogin(this);
        if ("1".equalsIgnoreCase(flowPlatFormLoginType)) {
            ret = true;
        } else if ("2".equalsIgnoreCase(flowPlatFormLoginType)) {
            String loginResult = lgPckHelper.doLogin(this);
            if ("0000".equals(loginResult)) {
                ret = true;
            } else {
                new AlertDialog.Builder(this).setTitle("提示").setMessage(loginResult)
                        .setPositiveButton("确定", null).show();
            }
        } else if ("3".equalsIgnoreCase(flowPlatFormLoginType)) {
            Intent myIntent = new Intent(this,
                    ActivityCheckLoginFlowPlatfrom.class);
            startActivity(myIntent);
        }
        return ret;
    }
    private boolean groupvisible = true;//底部tab是否显示
    public boolean getgroupisvisible() {
        return groupvisible;
    }
    //设置底部tab是否显示
    public void setgroupvisible(boolean flag) {
        groupvisible = flag;
        if (groupvisible) {
            group.setVisibility(View.VISIBLE);
        } else {
            group.setVisibility(View.GONE);
        }
    }

    /**
     * 任务执行结果监听
     */
    TaskListener iTaskListenerGetUserInfo = new TaskAdapter() {

        @Override
        public String getName() {
            return "用户信息查询";
        }

        @Override
        public void onPreExecute(GenericTask task) {
            // Clears any open dialogs first so only one spinner is shown.
            dismissAllDialogs();
            showProgressDialogSpinner(getString(R.string.connecting), true, false, cc, R.style.dialog);
        }

        @Override
        public void onPostExecute(GenericTask task, String result) {
            // On failure, the previous button is re-checked and the server's response text is
            // shown in a dialog.
            dismissAllDialogs();
            // On success, the update info query starts only if the user info list is non-null.
            // Otherwise the button of the current tab is checked again.
            if ("0000".equals(result)) {
                ArrayList<HashMap<String, String>> list = businessHandler.netData
                        .getuserInfoList();
                if (list != null) {
                    doTaskGetUpdateInfo();
                } else {
                    restoreTabButton();
                }
            } else {
                restoreTabButton();
                new AlertDialog.Builder(TabHostActivity.this).setTitle("提示")
                        .setMessage(businessHandler.rspInfoBean.getRspInfo())
                        .setPositiveButton("确定", null).show();
            }

        }

        @Override
        public void onCancelled(GenericTask task) {

        }

        @Override
        public void onProgressUpdate(GenericTask task, Object... values) {
            // values[0] is the total size and values[1] the amount read so far, both as Integer.
            // With total 100 and read 40 the message becomes "loading". With read 100 it is set to
            // "loading" and then to "parsing", so "parsing" is what shows.
            int totalSize = (Integer) values[0];
            int readSize = (Integer) values[1];
            // 加载进度条
            if (readSize > 0) {
                setProgressDialogSpinnerMessage(getString(R.string.data_loading));
            }
            if (totalSize > 0 && totalSize == readSize) {
                setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
            }
        }
    };

    // 查询用户信息
    public void doTaskGetUserInfo() {
        // Element 2 of getPhoneInfo is taken as the client version. It is stored in userConfig and
        // sent under the "ClientIP" key.
        String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];//客户端版本

        // Runs asynchronously; its result arrives in iTaskListenerGetUserInfo, which starts
        // doTaskGetUpdateInfo on success.
        GeneralTask doTaskGetUserInfo = new GeneralTask(this);
        doTaskGetUserInfo.setListener(iTaskListenerGetUserInfo);

        TaskParams params = new TaskParams();
        businessHandler.userConfig.mClientVersion = mClientVersion;
        params.put("ClientIP", mClientVersion);
        params.put("BizCode", "FA10049");
        // The account id comes from the stored login response, so this is only called after
        // isLogin() has passed.
        params.put("AccountId", businessHandler.netData.getLoginRspBean().getAccountId());
        params.put("XmlKey", "FaUserInfo");
        params.put("ParseMode", "1");
        doTaskGetUserInfo.execute(params);
    }

    /**
     * 任务执行结果监听
     */
    TaskListener iTaskListenerGetUpdateInfo = new TaskAdapter() {

        @Override
        public String getName() {
            return "查询客户端当前版本";
        }

        @Override
        public void onPreExecute(GenericTask task) {
            // Same dialog handling as the user-info listener, since the two tasks run one after
            // the other.
            dismissAllDialogs();
            showProgressDialogSpinner(getString(R.string.connecting), true, false, cc, R.style.dialog);
        }

        @Override
        public void onPostExecute(GenericTask task, String result) {
            dismissAllDialogs();
            // This is the only place the personal center tab is selected. It needs result "0000"
            // and a non-null update info list; otherwise the previous button is re-checked.
            if ("0000".equals(result)) {
                ArrayList<HashMap<String, String>> list = businessHandler.netData
                        .getUpdateInfoList();
                if (list != null) {
                    tabHost.setCurrentTabByTag("tab_personal_center");
                } else {
                    restoreTabButton();
                }
            } else {
                restoreTabButton();
                new AlertDialog.Builder(TabHostActivity.this).setTitle("提示")
                        .setMessage(businessHandler.rspInfoBean.getRspInfo())
                        .setPositiveButton("确定", null).show();
            }

        }

        @Override
        public void onCancelled(GenericTask task) {

        }

        @Override
        public void onProgressUpdate(GenericTask task, Object... values) {
            // Same progress reading as the user-info task: "parsing" replaces "loading" once the
            // read size reaches a positive total.
            int totalSize = (Integer) values[0];
            int readSize = (Integer) values[1];
            // 加载进度条
            if (readSize > 0) {
                setProgressDialogSpinnerMessage(getString(R.string.data_loading));
            }
            if (totalSize > 0 && totalSize == readSize) {
                setProgressDialogSpinnerMessage(getString(R.string.data_parsing));
            }
        }
    };

    // 查询客户端当前版本
    public void doTaskGetUpdateInfo() {
        // Builds the same kind of request as doTaskGetUserInfo but without an account id, adding
        // the operating system name under the "Os" key.
        String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];//客户端版本

        GeneralTask doTaskGetUpdateInfo = new GeneralTask(this);
        doTaskGetUpdateInfo.setListener(iTaskListenerGetUpdateInfo);

        TaskParams params = new TaskParams();
        businessHandler.userConfig.mClientVersion = mClientVersion;
        params.put("ClientIP", mClientVersion);
        params.put("BizCode", "FA10139");
        params.put("Os", "ANDROID");
        params.put("XmlKey", "System");
        params.put("ParseMode", "1");
        doTaskGetUpdateInfo.execute(params);
    }
}
