/*
 * A login form that takes a user name and password, rejects either one if it is empty, and turns
 * two check boxes into remember-password and auto-login flags. It then passes all four values in a
 * Bundle to ActivityLoginFlowPlatform and finishes itself. The user name is first filled from an
 * intent "username" extra in onCreate, and onResume may replace it with the last name entered from
 * platFormUserConfig. Ticking auto-login also ticks remember-password by posting message 291 to a
 * Handler. The header's right link opens registration and the retrieve-password link opens
 * ActivityRetrievePassword.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.tools.utils.TextHelper;

public class ActivityCheckLoginFlowPlatfrom extends SwipeBackBaseActivity implements View.OnClickListener {
    EditText et_login_userName;
    EditText et_login_password;
    ImageButton ib_back;
    Button btn_regester;
    Button btn_login;

    private String user_name;
    private String pass_wd;
    /**
     * Both flags start false and are worked out again on every login click before doLoginCheck
     * reads them.
     */
    private boolean mRememberPwd = false;
    private boolean mAutoLoginFlag = false;

    private CheckBox autoLogin;
    private CheckBox rememberPwd;

    @Override
    protected void onResume() {
        // 读取上次输入的用户名
        String mLastInputUserName = businessHandler.platFormUserConfig.getLastInputUserName(this);
        // onResume runs after onCreate, so a non-empty saved name overwrites any user name passed
        // in the intent.
        if (!mLastInputUserName.equals("") && mLastInputUserName != null)
            et_login_userName.setText(mLastInputUserName);
        super.onResume();

    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }

    private void init() {
        ((TextView) findViewById(R.id.tv_title)).setText("登录");
        ((TextView) findViewById(R.id.tv_right)).setText("注册");
        LinearLayout ll_right = (LinearLayout) findViewById(R.id.ll_right);
        ll_right.setVisibility(View.VISIBLE);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        et_login_userName = (EditText) findViewById(R.id.et_login_userName);
        et_login_password = (EditText) findViewById(R.id.et_login_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        autoLogin = (CheckBox) findViewById(R.id.autoLogin_flow);
        rememberPwd = (CheckBox) findViewById(R.id.rememberPwd_flow);

        // The intent and its extras are checked before "username" is read; a missing or empty
        // value leaves the field blank.
        if (getIntent() != null && getIntent().getExtras() != null && !TextUtils.isEmpty(getIntent().getExtras().getString("username"))) {
            et_login_userName.setText(getIntent().getExtras().getString("username"));
        }
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        
        findViewById(R.id.tv_retrieve_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go(ActivityRetrievePassword.class, null);
            }
        });
        btn_login.setOnClickListener(this);
        ll_right.setOnClickListener(this);
        // Runs before mUserNameLogin is read on the next line, which treats "-1" the same as an
        // empty name.
        businessHandler.platFormUserConfig.getUserAccount(this);
        if (!TextHelper.isEmpty(businessHandler.platFormUserConfig.mUserNameLogin) && !businessHandler.platFormUserConfig.mUserNameLogin.equalsIgnoreCase("-1")) {
            boolean mRememberPwd = businessHandler.platFormUserConfig.mRememberPwd;
        }
        // Message 291: when auto-login is checked, remember-password is forced on. When it is
        // unchecked, remember-password keeps its state and is only redrawn, so unticking
        // auto-login never clears it.
        Handler myHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 291:
                    if (autoLogin.isChecked()) {

                        rememberPwd.setChecked(true);
                        rememberPwd.invalidate();
                    } else {
                        rememberPwd.invalidate();
                    }
                    break;
                }
            }
        };

        autoLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only posts a message, and the check box update happens when the
                // Handler processes it.
                myHandler.sendEmptyMessage(291);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_login) {
            user_name = et_login_userName.getText().toString().trim();
            pass_wd = et_login_password.getText().toString().trim();
            // Both values are trimmed first, so input of only spaces counts as empty. Each empty
            // check shows a dialog and returns before any flag is changed.
            if (user_name.equals("")) {
                new AlertDialog.Builder(ActivityCheckLoginFlowPlatfrom.this).setTitle("提示").setMessage("用户名不能为空!").setPositiveButton("确定", null).show();
                return;
            }
            if (pass_wd.equals("")) {
                new AlertDialog.Builder(ActivityCheckLoginFlowPlatfrom.this).setTitle("提示").setMessage("密码不能为空!").setPositiveButton("确定", null).show();
                return;
            }
            // Auto-login follows its own box, and only when remember-password is checked.
            if (rememberPwd.isChecked()) { // 记住密码的处理
                mAutoLoginFlag = autoLogin.isChecked();
                // For example, remember checked with auto unchecked gives remember true and auto
                // false, while remember unchecked gives false for both whatever the auto box
                // shows.
                mRememberPwd = true;
            } else { // 不记住密码的处理
                mAutoLoginFlag = false;
                mRememberPwd = false;
            }
            // 隐藏软键盘
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view there is no window token to use, so the keyboard is left as it
            // is.
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // 处理登录检查
            doLoginCheck(user_name, pass_wd);
        } else if (v.getId() == R.id.ll_right) {
            go(ActivityUserRegister.class, null);
        }

    }

    /**
     * No checks are done here. The flags come from the fields, so a caller that skips onClick
     * sends the values from the last click, or false for both.
     */
    public void doLoginCheck(String userName, String pwd) {
        Intent intent = new Intent();
        // ActivityLoginFlowPlatform reads the Bundle keys "user_name", "pass_wd", "mRememberPwd"
        // and "mAutoLoginFlag".
        intent.setClass(ActivityCheckLoginFlowPlatfrom.this, ActivityLoginFlowPlatform.class);
        Bundle bundle = new Bundle();
        bundle.putString("user_name", userName);
        bundle.putString("pass_wd", pwd);
        bundle.putBoolean("mRememberPwd", mRememberPwd);
        bundle.putBoolean("mAutoLoginFlag", mAutoLoginFlag);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing removes this form, so Back from the next screen does not return to it.
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
