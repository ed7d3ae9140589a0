/*
 * Shows FlowBookBean items as rows with a checkbox, a type name and an amount, and checks at most
 * one row. The checked row is held in mselectedPosition, set by a constructor, setSelectedPosition
 * or the two-argument setFlowBookList, and getView compares each row's position with it. Row views
 * are recycled through an ItemHolder tag, so every bind must set the checkbox state explicitly.
 */
package com.valvalio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valvalio.data.flowplatform.FlowBookBean;
import com.valvalio.main.flowassistant.R;

import java.util.List;

public class FlowTypeAdapter extends BaseAdapter {
    private Context mContext;
    private List<FlowBookBean> mFlowBookList;
    /**
     * Index of the checked row, or -1 for none; as an int field it starts at 0, so with the
     * constructors that take no position the first row shows as checked until another value is
     * set.
     */
    private int mselectedPosition;

    public FlowTypeAdapter(Context c) {
        mContext = c;
    }

    public FlowTypeAdapter(Context c, List<FlowBookBean> flowBookList) {
        mContext = c;
        this.mFlowBookList = flowBookList;
    }


    /**
     * Replaces list and selection together; the view picks up both after notifyDataSetChanged.
     */
    public void setFlowBookList(int selectedPosition, List<FlowBookBean> flowBookList) {
        this.mselectedPosition = selectedPosition;
        this.mFlowBookList = flowBookList;
    }

    public FlowTypeAdapter(Context c, List<FlowBookBean> flowBookList, int selectedPosition) {
        mContext = c;
        this.mFlowBookList = flowBookList;
        this.mselectedPosition = selectedPosition;
    }

    public void setFlowBookList(List<FlowBookBean> flowBookList) {
        this.mFlowBookList = flowBookList;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.mselectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        return mFlowBookList == null ? 0 : mFlowBookList.size();
    }

    @Override
    public FlowBookBean getItem(int position) {
        return mFlowBookList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.activity_give_flow_to_friend_mobile_item, null);
            holder = new ItemHolder();
            holder.check = (CheckBox) convertView.findViewById(R.id.cb_giveflow_to_friend_mobile_check);
            holder.typename = (TextView) convertView.findViewById(R.id.tv_giveflow_to_friend_mobile_name);
            holder.resnum = (TextView) convertView.findViewById(R.id.tv_giveflow_to_friend_mobile_num);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        FlowBookBean data = getItem(position);

        holder.typename.setText(data.getResTypeName());
        // getResNum is placed into a fixed label ending in MB, so a value of 50 shows as the label
        // followed by 50MB.
        holder.resnum.setText(String.format("可转额度%sMB",data.getResNum()));
        // Every branch sets the checkbox because a recycled view keeps the state of the row it
        // last showed; with mselectedPosition 2, row 2 is checked and rows 0, 1 and 3 are cleared,
        // and with -1 every row is cleared.
        if(mselectedPosition != -1){
        if(mselectedPosition == position){
            holder.check.setChecked(true);
        }else{
            holder.check.setChecked(false);
        }}else{
            holder.check.setChecked(false);
        }
        return convertView;
    }

    class ItemHolder {
        CheckBox check;
        TextView typename;
        TextView resnum;
    }
}
