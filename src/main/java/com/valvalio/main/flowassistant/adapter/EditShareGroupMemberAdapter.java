/*
 * Lists share-group members with two buttons per row. One shows the member's remaining shared
 * traffic and offers to take it back; the other asks before deleting the member. Both buttons
 * share one listener class, which tells them apart by the string tag set on each during binding.
 * Confirmed actions are handed, with the row position, to the hosting
 * ActivityShareGroupEditMemberFlow, which must be the Context passed in; this adapter never edits
 * its own list.
 */
package com.valvalio.main.flowassistant.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valvalio.main.flowassistant.ActivityShareGroupEditMemberFlow;
import com.valvalio.main.flowassistant.R;

import java.util.HashMap;
import java.util.List;

public class EditShareGroupMemberAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<HashMap<String, String>> mList;

    public EditShareGroupMemberAdapter(Context context, List<HashMap<String, String>> list, Boolean isShowView) {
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
            convertView = mInflater.inflate(R.layout.item_share_group_edit_member,
                    null);
        }

        TextView tv_share_group_member_username = AbViewHolder.get(convertView,
                R.id.tv_share_group_member_username);
        TextView tv_share_group_member_telnum = AbViewHolder.get(convertView,
                R.id.tv_share_group_member_telnum);
        Button btn_see = AbViewHolder.get(convertView, R.id.btn_see);
        Button btn_del_share_group_member = AbViewHolder.get(convertView,
                R.id.btn_del_share_group_member);

        // Tags are reset on every bind. onClick reads them to choose the action, so they must
        // match the strings compared there.
        btn_see.setTag("see");
        btn_del_share_group_member.setTag("delShareGroupMember");

        tv_share_group_member_username.setText(mList.get(position).get("MemberName"));
        tv_share_group_member_telnum.setText(mList.get(position).get("SvcNum"));


        // Each button gets its own listener holding the current position, replacing any listener
        // left from a recycled row.
        btn_see.setOnClickListener(new mButtonListner(position, mContext));
        btn_del_share_group_member.setOnClickListener(new mButtonListner(
                position, mContext));

        return convertView;
    }

    class mButtonListner implements View.OnClickListener {

        int pos;
        /**
         * The same Context as the adapter's, passed in explicitly; it shadows the outer mContext.
         */
        Context mContext;

        mButtonListner(int position, Context Context) {
            this.pos = position;
            this.mContext = Context;
        }

        @Override
        public void onClick(View v) {
            // getTag must be non-null here, which the bind step ensures for both buttons.
            String tag = v.getTag().toString();

            if (tag.equals("see")) { // 收回成员的流量
                // "ResNum" is shown as-is followed by M; a missing key makes the message show
                // null.
                String mResNum = mList.get(pos).get("ResNum");
                // 收回提示框
                new AlertDialog.Builder(mContext).setTitle("提示")
                        .setMessage("还剩余共享流量" + mResNum + "M")
                        .setPositiveButton("收回剩余共享流量", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((ActivityShareGroupEditMemberFlow) mContext).doTaskRetrieveShareGroupMemberFlow(pos);
                            }
                        })
                        .setNegativeButton("返回", null)
                        .show();
            } else if (tag.equals("delShareGroupMember")){ // 删除流量共享组的成员
                // Nothing is removed from mList here; the activity's doTaskDelShareGroupMember
                // does the deletion for pos.
                new AlertDialog.Builder(mContext).setTitle("提示")
                        .setMessage("是否删除该成员")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((ActivityShareGroupEditMemberFlow) mContext).doTaskDelShareGroupMember(pos);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        }
    }
}
