/*
 * Lists share-group members and marks the newly added ones using the "isNewAdd" key. When the key
 * is present, the row gets the share_03 dot and can be deleted; when it is absent, the row gets
 * share_04 and stays fixed. Deleting asks for confirmation, then removes the entry from the held
 * list in place and redraws. Rows read "MemberName" and "SvcNum" from the same item layout that
 * AddShareGroupMemberAdapter fills from "username" and "telnum".
 */
package com.valvalio.main.flowassistant.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.main.flowassistant.R;

import java.util.HashMap;
import java.util.List;

public class MemberSetAddShareGroupMemberAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<HashMap<String, String>> mList;

    public MemberSetAddShareGroupMemberAdapter(Context context,
                                               List<HashMap<String, String>> list) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mList = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Same row layout as AddShareGroupMemberAdapter, whose ib_dot image is used here as
            // well.
            convertView = mInflater.inflate(R.layout.item_share_group_member,null);
        }

        TextView tv_share_group_member_username = AbViewHolder.get(convertView,
                R.id.tv_share_group_member_username);
        TextView tv_share_group_member_telnum = AbViewHolder.get(convertView,
                R.id.tv_share_group_member_telnum);
        LinearLayout ll_user_touch = AbViewHolder.get(convertView,
                R.id.ll_user_touch);
        ImageButton ib_dot = AbViewHolder.get(convertView,
                R.id.ib_dot);

        tv_share_group_member_username.setText(mList.get(position).get("MemberName"));
        tv_share_group_member_telnum.setText(mList.get(position).get("SvcNum"));

        // Set on every bind, so a recycled row carries the current position.
        ll_user_touch.setOnClickListener(new mButtonListner(position));

        // The background is set in both branches, so a recycled row never keeps the previous
        // member's dot.
        if (mList.get(position).get("isNewAdd") == null) {
            ib_dot.setBackgroundResource(R.drawable.share_04);
        } else {
            ib_dot.setBackgroundResource(R.drawable.share_03);
        }

        return convertView;
    }

    class mButtonListner implements View.OnClickListener {

        int pos;

        mButtonListner(int position) {
            this.pos = position;
        }

        /**
         * Clicks on existing members do nothing. The check runs at click time, so it follows the
         * list's current contents.
         */
        @Override
        public void onClick(View v) {
            // 只有新添加的成员可以删除
            if (mList.get(pos).get("isNewAdd") != null) {
                // 删除流量共享组的成员
                new AlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage("是否删除该成员")
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Removing by index shifts later entries up one place. The
                                        // refresh rebinds rows, so their listeners pick up the new
                                        // positions.
                                        mList.remove(pos);
                                        notifyDataSetChanged();
                                    }
                                }).setNegativeButton("取消", null).show();
            }
        }
    }
}
