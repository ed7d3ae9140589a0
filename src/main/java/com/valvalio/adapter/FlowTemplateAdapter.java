/*
 * Feeds a list of Template beans to an Android list or grid, one row per item, showing each item's
 * getResNum value in a single TextView. The list comes from the constructor or setmTemplateList.
 * getView reuses recycled row views through an ItemHolder stored as the view's tag, so each row
 * looks up its TextView only once.
 */
package com.valvalio.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvalio.beans.redBags.Template;
import com.valvalio.main.flowassistant.R;

import java.util.List;

public class FlowTemplateAdapter extends BaseAdapter {
    private Context mContext;
    private List<Template> mTemplateList;

    public FlowTemplateAdapter(Context c) {
        mContext = c;
    }

    public FlowTemplateAdapter(Context c, List<Template> templatelist) {
        mContext = c;
        mTemplateList = templatelist;
    }

    public void setmTemplateList(List<Template> templateList) {
        // Only the list reference is swapped; the attached view shows the new rows after the
        // caller calls notifyDataSetChanged.
        this.mTemplateList = templateList;
    }

    @Override
    public int getCount() {
        // A missing list counts as zero rows, so the adapter can be attached before any data
        // arrives.
        return mTemplateList == null ? 0 : mTemplateList.size();
    }

    @Override
    public Template getItem(int position) {
        return mTemplateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.activity_flow_redbags_template_item, null);
            holder = new ItemHolder();
            holder.resnum = (TextView) convertView.findViewById(R.id.tv_flow_redbags_template_flownum);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries the holder set in the inflate branch, so no
            // findViewById is repeated.
            holder = (ItemHolder) convertView.getTag();
        }
        Template data = getItem(position);

        holder.resnum.setText(data.getResNum());
        return convertView;
    }

    class ItemHolder {
        TextView resnum;
    }
}
