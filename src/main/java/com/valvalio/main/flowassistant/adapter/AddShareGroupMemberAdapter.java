/*
 * Shows share-group members in a list, one row per map with the keys "username" and "telnum". The
 * user can drop a member after a confirmation dialog. Rows are inflated once and then reused, and
 * each bind attaches a fresh click listener that carries that row's position. Removal edits the
 * held list in place and redraws, so the list object last passed in changes too.
 */
package com.valvalio.main.flowassistant.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvalio.main.flowassistant.R;

import java.util.HashMap;
import java.util.List;

public class AddShareGroupMemberAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<HashMap<String, String>> mAddShareGroupMembeList;

    public AddShareGroupMemberAdapter(Context context,
                                      List<HashMap<String, String>> AddShareGroupMembeList) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mAddShareGroupMembeList = AddShareGroupMembeList;
    }

    /**
     * Swaps in a new list reference and redraws. getCount reads its size, so the list must not be
     * null.
     */
    public void updateList(List<HashMap<String, String>> AddShareGroupMembeList) {
        this.mAddShareGroupMembeList = AddShareGroupMembeList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAddShareGroupMembeList.size();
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
        // A recycled row arrives non-null and keeps its inflated children, so only a first-time
        // row is inflated here.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_share_group_member,
                    null);
        }

        TextView tv_share_group_member_username = AbViewHolder.get(convertView,
                R.id.tv_share_group_member_username);
        TextView tv_share_group_member_telnum = AbViewHolder.get(convertView,
                R.id.tv_share_group_member_telnum);
        LinearLayout ll_user_touch = AbViewHolder.get(convertView,
                R.id.ll_user_touch);

        tv_share_group_member_username.setText(mAddShareGroupMembeList.get(
                position).get("username"));
        tv_share_group_member_telnum.setText(mAddShareGroupMembeList.get(
                position).get("telnum"));

        // A new listener is set on every bind, because a recycled row would otherwise keep the
        // position of the row it showed before.
        ll_user_touch.setOnClickListener(new mButtonListner(position));

        return convertView;
    }

    class mButtonListner implements View.OnClickListener {

        int pos;

        mButtonListner(int position) {
            this.pos = position;
        }

        @Override
        public void onClick(View v) {
            // 删除流量共享组的成员
            new AlertDialog.Builder(mContext).setTitle("提示")
                    .setMessage("是否删除该成员")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removing by index shifts later members down one place. The refresh
                            // rebinds every visible row, which gives each listener its new
                            // position. Example: with three members, deleting position 0 makes the
                            // old position 1 the new position 0.
                            mAddShareGroupMembeList.remove(pos);
                            notifyDataSetChanged();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }
}
