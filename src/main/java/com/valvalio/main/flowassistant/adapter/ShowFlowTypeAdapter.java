/*
 * Shows one row for each flow type in the list, chosen by its "MemType" code. Code "210" gets a
 * business layout holding two sub-option radio buttons, which act as a pair. Clicking either one
 * notifies the textChangeListener and sets the bussinessType1/bussinessType2 flags. Every other
 * code gets a package layout whose label depends on the code. Whether a row is checked and opened
 * is read by position from the shared mMapIsSelected map, which the caller keeps up to date.
 */
package com.valvalio.main.flowassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valvalio.main.flowassistant.R;
import com.valvalio.view.TextChangeListener;
import com.valvalio.view.expandablelayout.ExpandableLayoutItem;

import java.util.HashMap;
import java.util.List;

public class ShowFlowTypeAdapter extends BaseAdapter{
   
	private Context mContext;
	private LayoutInflater mInflater;
	private List<HashMap<String, String>> mList;
	/**
	 * Selection state by position; it must have an entry for every position, because each value is
	 * unboxed to a boolean in getView.
	 */
	private HashMap<Integer, Boolean> mMapIsSelected;
    private TextChangeListener textChangeListener;
    /**
     * Both flags start false. After a click on a business sub-option exactly one of them is true,
     * and they are read back through isBussinessType1/isBussinessType2.
     */
    private boolean bussinessType1;
    private boolean bussinessType2;
    
    
    
	/**
	 * Must be set before a business sub-option can be clicked, since both click handlers call it
	 * directly.
	 */
	public void setTextChangeListener(TextChangeListener textChangeListener) {
		this.textChangeListener = textChangeListener;
	}

	public void setBussinessType1(boolean bussinessType1) {
		this.bussinessType1 = bussinessType1;
	}

	public void setBussinessType2(boolean bussinessType2) {
		this.bussinessType2 = bussinessType2;
	}

	public boolean isBussinessType1() {
		return bussinessType1;
	}

	public boolean isBussinessType2() {
		return bussinessType2;
	}

	public ShowFlowTypeAdapter(Context context, List<HashMap<String,String>> list, HashMap<Integer, Boolean> map_isSelected ){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mList = list;
		mMapIsSelected = map_isSelected;

		bussinessType1 = false;
		bussinessType2 = false;

	}
	public void updateList(List<HashMap<String,String>> list){
		mList = list;
		this.notifyDataSetChanged();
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
    	// convertView is never reused. Each call inflates a fresh layout chosen by MemType,
    	// because the business and package rows use different layouts and ids.
    	FlowTypeViewHolder viewholder ;
    	View view;
        if (mList.get(position).get("MemType").equals("210")){
    		viewholder = new FlowTypeViewHolder();
    		view = mInflater.inflate(R.layout.flow_type_item_bussiness, null);
    		viewholder.expandLayout = (ExpandableLayoutItem) view.findViewById(R.id.expand_flow_type_item_bussiness);
    		viewholder.rb_flow_type = (RadioButton) viewholder.expandLayout.findViewById(R.id.rb_flow_type);
    		viewholder.tv_can_transfer_amount = (TextView) viewholder.expandLayout.findViewById(R.id.tv_can_transfer_amount);
    	
    		view.setTag(viewholder);
    		
    	}else{
    		viewholder = new FlowTypeViewHolder();
    		view = mInflater.inflate(R.layout.flow_type_item_package, null);
    		viewholder.expandLayout = (ExpandableLayoutItem) view.findViewById(R.id.expand_flow_type_item_package);
    		viewholder.rb_flow_type= (RadioButton) viewholder.expandLayout.findViewById(R.id.rb_flow_type);
    		viewholder.tv_can_transfer_amount = (TextView) viewholder.expandLayout.findViewById(R.id.tv_can_transfer_amount);
    		view.setTag(viewholder);
    	}
        
        if (mList.get(position).get("MemType").equals("210")) {
        	
        	viewholder.rb_flow_type.setText("业务区流量");

        	final RadioButton radioButton1 = (RadioButton) viewholder.expandLayout.findViewById(R.id.rb_flow_type_item_bussiness_item1);
        	final RadioButton radioButton2 = (RadioButton) viewholder.expandLayout.findViewById(R.id.rb_flow_type_item_bussiness_item2);
        	
        	// Each click unchecks the other sub-option by hand. The listener is called before the
        	// flags change, so reading isBussinessType1/2 inside onTextChange gives the values
        	// from before this click.
        	radioButton1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					radioButton2.setChecked(false);
					textChangeListener.onTextChange();
					bussinessType1 = true;
					bussinessType2 = false;
				}
    		});
    		radioButton2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					radioButton1.setChecked(false);
					textChangeListener.onTextChange();
					bussinessType1 = false;
					bussinessType2 = true;
				}
			});

        }else {
        	// Label by code: 212 gives provincial flow, 214 domestic, 211 local, and any other
        	// code gives package flow.
        	if (mList.get(position).get("MemType").equals("212")) {
        		viewholder.rb_flow_type.setText("省内流量");
			}else if (mList.get(position).get("MemType").equals("214")) {
				viewholder.rb_flow_type.setText("国内流量");
			}else if (mList.get(position).get("MemType").equals("211")){
				viewholder.rb_flow_type.setText("本地流量");
			}else{
				viewholder.rb_flow_type.setText("套餐流量");
			}
        }
        
        // Opens a selected row that is not yet open; rows that are not selected are never closed
        // here.
        if (mMapIsSelected.get(position) && !viewholder.expandLayout.isOpened()) {
        		viewholder.expandLayout.show();
        }
		viewholder.rb_flow_type.setChecked(mMapIsSelected.get(position));
		// "MemNum" must be present; "500" is shown as "可转额度500MB".
		viewholder.tv_can_transfer_amount.setText(String.format("可转额度%sMB",mList.get(position).get("MemNum").toString()));
		return view;
	}
}
