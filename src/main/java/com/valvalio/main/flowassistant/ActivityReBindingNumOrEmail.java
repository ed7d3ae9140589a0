/*
 * Shows the phone number (mode 0) or email (mode 1) bound to the first entry of the cached user
 * info list, and starts the unbinding flow. init reads the mode extra, fills the field, label and
 * button texts, and hooks up the click handler. onClick passes the mode, the same bound value and
 * an isSend flag to ActivityRemoveBindingNumGetCode. The list must hold at least one entry,
 * because entry 0 is read both in init and on click.
 */
package com.valvalio.main.flowassistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.main.SwipeBackBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityReBindingNumOrEmail extends SwipeBackBaseActivity implements View.OnClickListener {
    /**
     * 0 selects the phone number and 1 selects the email; it defaults to 0 when the extra is
     * absent.
     */
    private int mode = 0;

    private TextView tv_general;
    private String tv_generalText;

    private Button btn_general;
    private String btn_generalText;


    private EditText et_general;

    private ArrayList<HashMap<String, String>> userInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_binding);
        init();

    }

    private void init() {
        ((TextView) findViewById(R.id.tv_title)).setText("手机解绑");
        et_general = (EditText) findViewById(R.id.et_general);
        btn_general = (Button) findViewById(R.id.btn_general);
        tv_general = (TextView) findViewById(R.id.tv_general);
        mode = getIntent().getIntExtra("mode", 0);
        btn_general.setOnClickListener(this);
        findViewById(R.id.rl_back).setOnClickListener(this);

        // Read once from businessHandler.netData and reused in onClick.
        userInfoList = businessHandler.netData.getuserInfoList();

        if (mode == 0) {

            tv_generalText = "当前绑定的手机号为：";
            btn_generalText = "重新绑定手机号";//点击该按钮 调到  重新绑定界面

            et_general.setText(userInfoList.get(0).get("SvcNum"));
        } else if (mode == 1) {
            ((TextView) findViewById(R.id.tv_title)).setText("邮箱解绑");
            tv_generalText = "当前绑定的邮箱地址为：";
            btn_generalText = "重新绑定邮箱地址";//点击该按钮 调到  重新绑定界面

            et_general.setText(userInfoList.get(0).get("Email"));
        }

        // Both texts are applied after the branch. For a mode other than 0 or 1 neither is
        // assigned, so both stay null.
        btn_general.setText(btn_generalText);
        tv_general.setText(tv_generalText);


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_general:

                Intent mIntent = new Intent();
                mIntent.putExtra("mode", mode);

                if (mode == 0) {
                    // The value comes from the cached list, not from the EditText, so edits made
                    // in the field are not passed on.
                    mIntent.putExtra("generaldata", userInfoList.get(0).get("SvcNum").toString());
                } else if (mode == 1) {
                    mIntent.putExtra("generaldata", userInfoList.get(0).get("Email").toString());
                }

                mIntent.putExtra("isSend", true);///是否发送验证码
                go(ActivityRemoveBindingNumGetCode.class, mIntent);
                break;

            // The title-bar back area shares this handler with the button.
            case R.id.rl_back:
                onBackPressed();
                break;
        }
    }
}
