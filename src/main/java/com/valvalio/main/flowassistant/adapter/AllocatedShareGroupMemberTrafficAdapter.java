/*
 * Binds share-group members to rows where the user types a traffic amount for each one. Each row
 * also shows a note about the extra-member fee and, in mode 1, a marker tied to new members. Each
 * edit is pushed at once, with its row position, to the hosting ActivityShareGroupSet's member
 * fragment through InputNewFlowNum, so the Context passed in must be that activity. mIndex
 * remembers the last-touched row, so that after rows are redrawn its input box gets focus back
 * with the cursor at the end.
 */
package com.valvalio.main.flowassistant.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.main.flowassistant.ActivityShareGroupSet;
import com.valvalio.main.flowassistant.R;

import java.util.HashMap;
import java.util.List;

public class AllocatedShareGroupMemberTrafficAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<HashMap<String, String>> mList;
    /**
     * Fee in MB, formatted into the hint for members whose "Cnt" is "0" and "hint" is "1".
     */
    private int mBeyondFee;
    /**
     * Only the value 1 makes getView set the tv_increase marker's visibility.
     */
    private int mMode;
    /**
     * Position of the input box last released by a touch; -1 means none yet.
     */
    private int mIndex = -1;

    public AllocatedShareGroupMemberTrafficAdapter(Context context, List<HashMap<String, String>> list,
                                                   int BeyondFee, int mode) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mList = list;
        this.mBeyondFee = BeyondFee;
        this.mMode = mode;
    }

    public void updateList(List<HashMap<String, String>> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.item_share_group_member_distribution_flow, null);
        }

        TextView tv_member_name = AbViewHolder.get(convertView,
                R.id.tv_member_name);
        TextView tv_member_telnum = AbViewHolder.get(convertView,
                R.id.tv_member_telnum);
        TextView tv_poundage_hint = AbViewHolder.get(convertView,
                R.id.tv_poundage_hint);
        TextView tv_increase = AbViewHolder.get(convertView,
                R.id.tv_increase);
        EditText et_member_distribution_flow = AbViewHolder.get(convertView,
                R.id.et_member_distribution_flow);

        tv_member_name.setText(mList.get(position).get("MemberName"));
        tv_member_telnum.setText(mList.get(position).get("SvcNum"));

        // Removing first stops the setText below from firing the watcher left by the row this view
        // showed before, which would write this row's value into that other position.
        // mTextWatcher.equals always returns true, so the fresh instance passed here matches the
        // first registered watcher, and that watcher is removed.
        et_member_distribution_flow.removeTextChangedListener(new mTextWatcher(position));
        et_member_distribution_flow.setText(mList.get(position).get("addFlow"));
        // Added after setText, so only edits made from now on reach InputNewFlowNum with this
        // row's position.
        et_member_distribution_flow.addTextChangedListener(new mTextWatcher(position));

        et_member_distribution_flow.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Done hides the soft keyboard and consumes the action. Other actions return false
                // and get default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v
                            .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
                    handled = true;
                }
                return handled;
            }
        });

        // "Cnt" must be present, and so must "hint" when Cnt is "0", because equals is called on
        // the map value and a missing key throws. Example: Cnt "0", hint "1" and mBeyondFee 5 show
        // the fee line with 5MB; any other Cnt shows the no-fee-needed line.
        if (mList.get(position).get("Cnt").equals("0")) {
            if (mList.get(position).get("hint").equals("1")) {
                tv_poundage_hint.setText(String.format("超出成员手续费：%dMB",
                        mBeyondFee));
                tv_poundage_hint.setVisibility(View.VISIBLE);
            } else {
                tv_poundage_hint.setVisibility(View.GONE);
            }
        } else {
            tv_poundage_hint.setText("该成员已收取过，无需手续费");
            tv_poundage_hint.setVisibility(View.VISIBLE);
        }

        // 是否显示新增
        if (mMode == 1) {
            // A member without the "isNewAdd" key shows tv_increase; one that has the key hides
            // it.
            if (mList.get(position).get("isNewAdd") == null) {
                tv_increase.setVisibility(View.VISIBLE);
            } else {
                tv_increase.setVisibility(View.GONE);
            }
        }

        // 当点击EditText确保光标处于最后位置，避免点击文本从新从头位置开始
        et_member_distribution_flow.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the release records the row. Returning false lets the EditText still handle
                // the touch, so it takes focus and places the cursor.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mIndex = position;
                }
                return false;
            }
        });

        // 恢复被点击输入框的焦点，并将光标移到末尾
        if (mIndex != -1 && mIndex == position) {
            // Runs for the last-touched row on every rebind, for example after
            // notifyDataSetChanged, and moves the cursor to the end of the text.
            et_member_distribution_flow.requestFocus();
            et_member_distribution_flow.setSelection(et_member_distribution_flow
                    .getText().toString().length());
        }

        return convertView;
    }

    /**
     * Watcher tied to one row position; afterTextChanged forwards the whole current text, not just
     * the change.
     */
    class mTextWatcher implements TextWatcher {

        int pos;

        mTextWatcher(int position) {
            this.pos = position;
        }

        // 使 removeTextChangedListener 能移除之前添加的任一监听
        @Override
        public boolean equals(Object o) {
            return true;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        /**
         * Casts mContext on every edit, so any other host Context fails here with
         * ClassCastException.
         */
        @Override
        public void afterTextChanged(Editable s) {
            ((ActivityShareGroupSet) mContext).mFragmentShareGroupMemberSet.InputNewFlowNum(pos, s.toString());
        }
    }
}
