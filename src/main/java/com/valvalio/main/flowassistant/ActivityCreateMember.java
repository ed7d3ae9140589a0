/*
 * Adds a member number with a shared amount to the share group at index position in
 * businessHandler.shareGroupList. init reads that index from the "position" extra and fills the
 * picker from the svc numbers in GCSNList. Pressing create runs checkInput, which stores the
 * trimmed inputs in fields that doTaskGroupAddNum then sends. On success, and on the back button
 * or back key, the screen reopens ActivityMemberMgr with the same position as a string extra and
 * finishes itself.
 */
package com.valvalio.main.flowassistant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.valvalio.main.SwipeBackBaseActivity;
import com.valvalio.task.GenericTask;
import com.valvalio.task.TaskAdapter;
import com.valvalio.task.TaskListener;
import com.valvalio.task.TaskParams;
import com.valvalio.task.flowplatform.TaskGetGroupAddNum;
import com.valvalio.tools.utils.ToolsUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ActivityCreateMember extends SwipeBackBaseActivity {
    private EditText memberNum, shareNum;
    private Button selectBtn, createMemberBtn;
    /**
     * Used with find(), so it accepts digits only. The empty string would also match, but
     * checkInput rejects it before this test.
     */
    private static final String CNUMBER_PATTERN = "^[0-9]*$";
    private String member_num, share_num;
    /**
     * Starts empty, so without GCSNList entries the select button shows the no-member-number
     * dialog instead of a picker.
     */
    private String items[] = {};
    private int position;
    private ImageButton back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_group_member);
        init();
        setListener();
    }

    public void init() {
    	back = (ImageButton)findViewById(R.id.back);
        // The launching intent must carry extras with a "position" string that parses as an int;
        // otherwise this line throws.
        position = Integer.parseInt(this.getIntent().getExtras().getString("position"));
        shareNum = (EditText) findViewById(R.id.share_num);
        memberNum = (EditText) findViewById(R.id.member_num);
        selectBtn = (Button) findViewById(R.id.select_btn);
        createMemberBtn = (Button) findViewById(R.id.createMember);
        // Copies the svc number of each GCSNList entry, in list order, into the picker items.
        if (businessHandler.GCSNList != null && businessHandler.GCSNList.size() > 0) {
            items = new String[businessHandler.GCSNList.size()];
            for (int i = 0; i < businessHandler.GCSNList.size(); i++) {
                items[i] = businessHandler.GCSNList.get(i).getSvcNum();
            }
        }
    }

    public void setListener() {
        selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (items.length > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityCreateMember.this);
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Picking an entry overwrites whatever is typed in the member number
                            // field.
                            memberNum.setText(items[which].toString());
                        }
                    });
                    builder.create().show();
                } else {
                    new AlertDialog.Builder(ActivityCreateMember.this).setTitle("提示").setMessage("抱歉没有成员号码").setPositiveButton("确定", null).show();
                }
            }
        });
        
        // Goes back by starting ActivityMemberMgr again with the same position rather than just
        // finishing.
        back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
	             Intent intent = new Intent();
	             intent.setClass(ActivityCreateMember.this, ActivityMemberMgr.class);
	             Bundle para = new Bundle();
	             para.putString("position", position + "");
	             intent.putExtras(para);
	             startActivity(intent);
	             overridePendingTransition(R.anim.push_right_in,
	                     R.anim.push_right_out);
	             finish();
			}
		});

        createMemberBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (checkInput()) {
                    doTaskGroupAddNum();
                }
            }
        });
    }

    /**
     * Sets member_num and share_num as a side effect; doTaskGroupAddNum reads those fields, so it
     * must run after this method returns true.
     */
    public boolean checkInput() {
        member_num = memberNum.getText().toString().trim();
        share_num = shareNum.getText().toString().trim();
        boolean valid = false;
        // Member number only has to be non-empty; only the shared amount is checked for digits.
        if (member_num.equals("")) {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("成员号码不能为空").setPositiveButton("确定", null).show();
        } else if (share_num.equals("")) {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("共享流量不能为空").setPositiveButton("确定", null).show();
        } else {
            Pattern p = Pattern.compile(CNUMBER_PATTERN);
            Matcher m = p.matcher(share_num);

            // After trimming, "100" passes, while "10a" and "1.5" fail the digits-only pattern.
            if (!m.find()) {
                new AlertDialog.Builder(this).setTitle("提示").setMessage("共享流量值必须为数字!").setPositiveButton("确定", null).show();
            } else {
                valid = true;
            }
        }
        return valid;
    }

    TaskListener iTaskListenerTaskGroupAddNum = new TaskAdapter() {
        @Override
        public String getName() {
            return "  创建成员";
        }

        @Override
        public void onPreExecute(GenericTask task) {
            dismissAllDialogs();
            showProgressDialogSpinner(getString(R.string.connecting), true, false, cancelListener, R.style.dialog);
        }

        @Override
        public void onPostExecute(GenericTask task, String resultCode) {
            dismissAllDialogs();
            // Success reopens the member list for the same group with a left-push animation, the
            // opposite direction from the back paths.
            if (resultCode.equals("0000")) {
                Intent intent = new Intent();
                intent.setClass(ActivityCreateMember.this, ActivityMemberMgr.class);
                Bundle para = new Bundle();
                para.putString("position", position + "");
                intent.putExtras(para);

                startActivity(intent);
                ActivityCreateMember.this.overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                finish();
            } else {
                // Failure shows the server message with retry and cancel labels, but both handlers
                // are null.
                showYesNoAlertDialog(businessHandler.rspInfoBean.getRspInfo(), getString(R.string.cmd_retry),
                        getString(R.string.button_cancel), null, null);
            }
        }

        @Override
        public void onProgressUpdate(GenericTask task, Object... values) {
            int total = (Integer) values[0];
            int current = (Integer) values[1];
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

    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
        }
    };

    public void doTaskGroupAddNum() {
        // The phone-info value at index 2 is stored in userConfig.mClientVersion and also sent as
        // ClientIP.
        String mClientVersion = ToolsUtils.getPhoneInfo(getApplicationContext())[2];
        TaskGetGroupAddNum task = new TaskGetGroupAddNum(this);
        task.setListener(iTaskListenerTaskGroupAddNum);
        TaskParams params = new TaskParams();
        businessHandler.userConfig.mClientVersion = mClientVersion;
        params.put("ClientIP", mClientVersion);
        // GroupId and ResType both come from the group at position, which must be a valid index in
        // shareGroupList.
        params.put("GroupId",
                businessHandler.shareGroupList.get(position).getGroupId());
        params.put("AccountId",
                businessHandler.loginRspBean.getAccountId());
        params.put("SvcNum", member_num);
        params.put("ResNum", share_num);
        params.put("ResType",
                businessHandler.shareGroupList.get(position).getResType());
        // OperatorID and ChannelType are always sent as empty strings.
        params.put("OperatorID", "");
        params.put("ChannelType", "");
        task.execute(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key does the same as the back button and consumes the event; other keys go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(ActivityCreateMember.this,
                    ActivityMemberMgr.class);
            Bundle para = new Bundle();
            para.putString("position", position + "");
            intent.putExtras(para);
            startActivity(intent);
            ActivityCreateMember.this.overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
