/*
 * Lets the user rename a selected share group and move an amount of flow from the account into it,
 * reading the group's fields from the host ActivityShareGroupSet's list at mShareGroupIndex. The
 * confirm button compares the typed name with the stored one and checks whether a flow amount was
 * typed, then either renames right away or asks for a password before running mProcedure or
 * mProcedure2. CheckInput bounds the amount by the account's transferable total mResNum. Two more
 * links hand off to the activity to buy flow or, after a yes/no dialog, recover it.
 */
package com.valvalio.main.flowassistant;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valvalio.main.SwipeBackBaseActivity;

import java.util.HashMap;
import java.util.List;

public class FragmentAllocatedShareGroupFlowSet extends Fragment {
    Button btn_confirm_edit;
    EditText et_add_share_distribution_flow;
    EditText et_input_new_share_group_name;
    View inflateView;
    String inputNewGroupName;
    /**
     * Name of the group as loaded, kept unchanged so a click can tell whether the user edited the
     * name field.
     */
    String mGroupName;
    int mInpuntFlow;
    List<HashMap<String, String>> mMyShareGroupList;
    /**
     * Account's transferable total, parsed from the activity's getResNum(); it is 0 when that
     * string is null or empty, which makes CheckInput reject any transfer.
     */
    int mResNum;
    String mResType;
    String mResTypeName;
    int mShareGroupIndex = 0;
    String mUnabsorbedFlow;
    /**
     * Run by the activity after password entry when only the flow changes; sends the amount as a
     * decimal string with a fixed trailing argument of 1.
     */
    Runnable mProcedure = new Runnable() {

        public void run() {
            ((ActivityShareGroupSet) FragmentAllocatedShareGroupFlowSet.this.getActivity()).doTaskAddShareGroupFlowNum(FragmentAllocatedShareGroupFlowSet.this.mResType, FragmentAllocatedShareGroupFlowSet.this.mResTypeName, new StringBuilder(String.valueOf(FragmentAllocatedShareGroupFlowSet.this.mInpuntFlow)).toString(), 1);
        }
    };
    /**
     * Used when both name and flow change: renames first, then sends the same flow request as
     * mProcedure.
     */
    Runnable mProcedure2 = new Runnable() {

        public void run() {
            ((ActivityShareGroupSet) FragmentAllocatedShareGroupFlowSet.this.getActivity()).doTaskUpdateShareGroup(FragmentAllocatedShareGroupFlowSet.this.inputNewGroupName);
            ((ActivityShareGroupSet) FragmentAllocatedShareGroupFlowSet.this.getActivity()).doTaskAddShareGroupFlowNum(FragmentAllocatedShareGroupFlowSet.this.mResType, FragmentAllocatedShareGroupFlowSet.this.mResTypeName, new StringBuilder(String.valueOf(FragmentAllocatedShareGroupFlowSet.this.mInpuntFlow)).toString(), 1);
        }
    };
    TextView tv_account_shareable_flow;
    TextView tv_share_group_flow_type;
    TextView tv_unabsorbed_share_flow_num;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflateView = inflater.inflate(R.layout.fragment_flow_share_allocated_group_flow_set, container, false);
        initView();
        return this.inflateView;
    }

    private void initView() {
        this.et_input_new_share_group_name = (EditText) this.inflateView.findViewById(R.id.et_input_new_share_group_name);
        this.et_add_share_distribution_flow = (EditText) this.inflateView.findViewById(R.id.et_add_share_distribution_flow);
        this.tv_unabsorbed_share_flow_num = (TextView) this.inflateView.findViewById(R.id.tv_unabsorbed_share_flow_num);
        this.tv_account_shareable_flow = (TextView) this.inflateView.findViewById(R.id.tv_account_shareable_flow);
        this.tv_share_group_flow_type = (TextView) this.inflateView.findViewById(R.id.tv_share_group_flow_type);
        this.btn_confirm_edit = (Button) this.inflateView.findViewById(R.id.btn_confirm_edit);
        // Both casts assume the host is ActivityShareGroupSet; the index and list must be set
        // before this view is built, since every group field below is read at that index.
        this.mShareGroupIndex = ((ActivityShareGroupSet) getActivity()).getmShareGroupIndex();
        this.mMyShareGroupList = ((ActivityShareGroupSet) getActivity()).getmMyShareGroupList();
        this.mGroupName = this.mMyShareGroupList.get(this.mShareGroupIndex).get("GroupName");
        this.et_input_new_share_group_name.setText(this.mGroupName);
        this.tv_share_group_flow_type.setText(this.mMyShareGroupList.get(this.mShareGroupIndex).get("ResTypeName"));
        // The group's own ResNum is only displayed as its unallocated flow; the account total in
        // mResNum is what limits a transfer.
        this.mUnabsorbedFlow = this.mMyShareGroupList.get(this.mShareGroupIndex).get("ResNum");
        this.mResType = this.mMyShareGroupList.get(this.mShareGroupIndex).get("ResType");
        this.mResTypeName = this.mMyShareGroupList.get(this.mShareGroupIndex).get("ResTypeName");
        String sResNum = ((ActivityShareGroupSet) getActivity()).getResNum();
        if (sResNum != null && !sResNum.equals("")) {
            this.mResNum = Integer.parseInt(sResNum);
        } else {
            this.mResNum = 0;
        }
        this.tv_unabsorbed_share_flow_num.setText(this.mUnabsorbedFlow);
        this.tv_account_shareable_flow.setText(new StringBuilder(String.valueOf(this.mResNum)).toString());
        this.btn_confirm_edit.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // When the flow field is empty, mInpuntFlow keeps its earlier value, but each path
                // that uses it first passes CheckInput, which rejects an empty field.
                FragmentAllocatedShareGroupFlowSet.this.inputNewGroupName = FragmentAllocatedShareGroupFlowSet.this.et_input_new_share_group_name.getText().toString().trim();
                String inputAllocatedFlow = FragmentAllocatedShareGroupFlowSet.this.et_add_share_distribution_flow.getText().toString().trim();
                if (inputAllocatedFlow != null && !inputAllocatedFlow.equals("")) {
                    FragmentAllocatedShareGroupFlowSet.this.mInpuntFlow = Integer.parseInt(inputAllocatedFlow);
                }
                // An empty name stops everything, even if a flow amount was typed.
                if (FragmentAllocatedShareGroupFlowSet.this.inputNewGroupName.equals("")) {
                    Toast.makeText(FragmentAllocatedShareGroupFlowSet.this.getActivity(), "请输入一个群共享名", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Name only: rename only if it differs from mGroupName, so an unchanged name with
                // no amount does nothing.
                if (!FragmentAllocatedShareGroupFlowSet.this.inputNewGroupName.equals("") && inputAllocatedFlow.toString().equals("")) {
                    if (!FragmentAllocatedShareGroupFlowSet.this.inputNewGroupName.equals(FragmentAllocatedShareGroupFlowSet.this.mGroupName)) {
                        ((ActivityShareGroupSet) FragmentAllocatedShareGroupFlowSet.this.getActivity()).doTaskUpdateShareGroup(FragmentAllocatedShareGroupFlowSet.this.inputNewGroupName);
                    }
                } else if (FragmentAllocatedShareGroupFlowSet.this.inputNewGroupName.equals(FragmentAllocatedShareGroupFlowSet.this.mGroupName) && !inputAllocatedFlow.equals("")) {
                    // Same name with an amount: validate, then transfer flow after the password
                    // dialog.
                    if (FragmentAllocatedShareGroupFlowSet.this.CheckInput().booleanValue()) {
                        ((ActivityShareGroupSet) FragmentAllocatedShareGroupFlowSet.this.getActivity()).showPasswordDialog(FragmentAllocatedShareGroupFlowSet.this.mProcedure);
                    }
                } else if (!FragmentAllocatedShareGroupFlowSet.this.inputNewGroupName.equals(FragmentAllocatedShareGroupFlowSet.this.mGroupName) && !inputAllocatedFlow.equals("") && FragmentAllocatedShareGroupFlowSet.this.CheckInput().booleanValue()) {
                    ((ActivityShareGroupSet) FragmentAllocatedShareGroupFlowSet.this.getActivity()).showPasswordDialog(FragmentAllocatedShareGroupFlowSet.this.mProcedure2);
                }
            }
        });
        // Buying flow goes straight to the activity with no input from this screen.
        this.inflateView.findViewById(R.id.tv_buy_flow).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ((ActivityShareGroupSet) FragmentAllocatedShareGroupFlowSet.this.getActivity()).doTaskGetFlowGoods();
            }
        });
        this.inflateView.findViewById(R.id.tv_recovery_flow).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                ((SwipeBackBaseActivity) FragmentAllocatedShareGroupFlowSet.this.getActivity()).showYesNoAlertDialog("是否回收流量", new DialogInterface.OnClickListener() {

                    // Recovery runs only after the user answers yes; the negative button has no
                    // listener.
                    public void onClick(DialogInterface dialog, int which) {
                        ((ActivityShareGroupSet) FragmentAllocatedShareGroupFlowSet.this.getActivity()).doTaskRecoveryFlow("");
                    }
                }, null);
            }
        });
    }

    /**
     * Checks run in order and the first failure shows a toast and returns false; each failure
     * except the empty one also clears the amount field. With mResNum 500, typing 600 fails the
     * last check and clears the field, while typing 300 returns true. Typing 0 fails before the
     * account total is checked.
     */
    private Boolean CheckInput() {
        if (TextUtils.isEmpty(this.et_add_share_distribution_flow.getText().toString().trim())) {
            Toast.makeText(getActivity(), "请输入流量", Toast.LENGTH_SHORT).show();
            return false;
        } else if (this.mInpuntFlow == 0) {
            Toast.makeText(getActivity(), "请输入一个大等于1M的流量", Toast.LENGTH_SHORT).show();
            this.et_add_share_distribution_flow.setText("");
            return false;
        } else if (this.mResNum == 0) {
            Toast.makeText(getActivity(), "没有可转入的额度", Toast.LENGTH_SHORT).show();
            this.et_add_share_distribution_flow.setText("");
            return false;
        } else if (this.mInpuntFlow <= this.mResNum) {
            return true;
        } else {
            Toast.makeText(getActivity(), "请输入一个低于可转入额度的流量", Toast.LENGTH_SHORT).show();
            this.et_add_share_distribution_flow.setText("");
            return false;
        }
    }
}
