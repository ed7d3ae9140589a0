/*
 * Collects the number to share flow with. The input field auto-completes from cached related
 * friends whose intimacy is "1". A side button opens the friend picker in mode 0. The next button
 * forwards a non-empty trimmed number to the share-to-friend screen.
 */
package com.valvalio.main.flowassistant;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.data.flowplatform.RelevanceFriendBean;
import com.valvalio.main.SwipeBackBaseActivity;

import java.util.List;

public class ActivityFlowShareSelectFriend extends SwipeBackBaseActivity
        implements android.view.View.OnClickListener {
    private String giveToTelnum;
    private AutoCompleteTextView  et_add_share_account;
    private String [] autoString;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_share_add_input_account);
        init();
        // init must run first, because this step sets the adapter on the field that init looks up.
        fillAutoCompleData();
    }
    private void init() {
        ((TextView) findViewById(R.id.tv_title)).setText("编辑共享流量");
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.btn_add_share_next) .setOnClickListener(this);
        findViewById(R.id.ib_selectCloseFriend) .setOnClickListener(this);
        et_add_share_account=(AutoCompleteTextView)findViewById(R.id.et_add_share_account);
    }
    /**
     * Makes two passes over businessHandler.relevanceFriendList. The first counts entries with
     * intimacy "1" so the array has exactly that size. The second copies their SvcNum values in
     * list order. Example: four friends with two marked "1" give a two-element array. When the
     * list is null or empty, no adapter is set.
     */
    private void fillAutoCompleData(){
        if(businessHandler.relevanceFriendList!=null&&businessHandler.relevanceFriendList.size()>0){
            int total=0;
            List<RelevanceFriendBean> relevanceFriendList=businessHandler.relevanceFriendList;
            for(int i=0;i<relevanceFriendList.size();i++){
                // getIntimacy() must be non-null for every entry.
                if(relevanceFriendList.get(i).getIntimacy().equals("1")){
                    total+=1;
                }
            }
            autoString=new String[total];
            int j=0;
            for(int i=0;i<relevanceFriendList.size();i++){
                if(relevanceFriendList.get(i).getIntimacy().equals("1")){
                    autoString[j]=relevanceFriendList.get(i).getSvcNum();
                    j+=1;
                }

            }
            ArrayAdapter<String> autoAdapter = new ArrayAdapter<String>(ActivityFlowShareSelectFriend.this,
                    android.R.layout.simple_dropdown_item_1line, autoString);
            et_add_share_account.setAdapter(autoAdapter);

        }


    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                onBackPressed();
                break;
           case R.id.ib_selectCloseFriend:
               Intent mIntent=new Intent();
               mIntent.putExtra("mode", 0);
               go(ActivityFriendSelect.class, mIntent);
               break;
            case R.id.btn_add_share_next:
                giveToTelnum=et_add_share_account.getText().toString().trim();
                // Only emptiness after trimming is checked here.
                if(TextUtils.isEmpty(giveToTelnum)){
                    Toast.makeText(this, "请输入号码", Toast.LENGTH_SHORT).show();
                }else{
                    Intent mIntent1=new Intent();
                    mIntent1.putExtra("giveToTelnum", giveToTelnum);
                    go(ActivityFlowShareToFriend.class, mIntent1);
                }
                break;
        default:
            break;
        }
    }
}
