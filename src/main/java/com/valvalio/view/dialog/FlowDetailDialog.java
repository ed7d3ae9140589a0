/*
 * Shows a dialog that lists FlowBookBean entries, one row per entry, and closes when its confirm
 * button is clicked. The constructor stores the context and list, then init builds the dialog,
 * wires the button and attaches an inner adapter that reads flowBookList for its count and rows.
 * Rows whose count parses to a positive number show type name, count and inactive time; all other
 * rows are hidden. The button also gets a touch listener that greys its background while pressed.
 * show() displays the dialog built in the constructor.
 */
package com.valvalio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.data.flowplatform.FlowBookBean;
import com.valvalio.main.flowassistant.R;

import java.util.List;

public class FlowDetailDialog {

	private Context mContext;
	private ListView mListView;
	private AccountAdapter mAdapter;
	private Dialog mFlowDetailDialog;
	private List<FlowBookBean> flowBookList;
	
	public FlowDetailDialog(Context context, List<FlowBookBean> flowBookList){
		this.mContext = context;
		this.flowBookList = flowBookList;
		// init must run after both fields are set, because the adapter it creates reads
		// flowBookList on every getCount and getView call.
		init();
	}
	
	private void init(){
    	mFlowDetailDialog = new Dialog(mContext, R.style.prompt_dialog);
		mFlowDetailDialog.setContentView(R.layout.dialog_flow_detail);
		mFlowDetailDialog.findViewById(R.id.btn_cozy_info_confirm).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mFlowDetailDialog.cancel();
					}
				});
		// The touch listener returns false, so the click listener set just above still receives
		// the click and cancels the dialog.
		mFlowDetailDialog.findViewById(R.id.btn_cozy_info_confirm).setOnTouchListener(BtnOnTouchListener);
		mListView = (ListView)mFlowDetailDialog.findViewById(R.id.lv_flow_detail);
		mAdapter = new AccountAdapter(mContext);
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();
	}
	
	public void show(){
		mFlowDetailDialog.show();
	}
	
	/**
	 * Reads the outer flowBookList directly; a null list makes getCount throw a
	 * NullPointerException.
	 */
	private class AccountAdapter extends BaseAdapter{
		private LayoutInflater inflater;
		
		public AccountAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return flowBookList.size();
		}

		@Override
		public FlowBookBean getItem(int position) {
			return flowBookList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the item ID, so IDs follow list order and shift if entries
			// are inserted or removed.
			return position;
		}

		@Override
		public View getView(int position, View converView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row inflates the item layout once and caches its four TextViews in the tag; a
			// recycled row reuses them without further lookups.
			if(converView == null){
				holder = new ViewHolder();
				converView = inflater.inflate(R.layout.dialog_flow_detail_item, null);
				holder.mTextView = (TextView)converView.findViewById(R.id.tv_flow_detail_item_info);
				holder.resnumTv = (TextView)converView.findViewById(R.id.tv_flow_detail_item_resnum);
				holder.unitTv = (TextView)converView.findViewById(R.id.tv_flow_detail_item_unit);
				holder.inactiveTv = (TextView)converView.findViewById(R.id.tv_flow_detail_item_inactive);
				converView.setTag(holder);
			}else{
				holder = (ViewHolder)converView.getTag();
			}
			
			FlowBookBean info = flowBookList.get(position);
			
			try {
				// A null or non-numeric count throws. The catch then hides the row, as for a
				// zero count.
				int nResNum = Integer.parseInt(info.getResNum());
				// For example "5" shows the row and "0" or "-2" hides it. Both branches set
				// visibility on every view, because a recycled row may still carry the state of
				// the entry it showed before.
				if(nResNum > 0)
				{
					holder.mTextView.setVisibility(View.VISIBLE);
					holder.resnumTv.setVisibility(View.VISIBLE);
					holder.unitTv.setVisibility(View.VISIBLE);
					holder.inactiveTv.setVisibility(View.VISIBLE);
					holder.mTextView.setText(info.getResTypeName()+":");
					holder.resnumTv.setText(info.getResNum());
					// unitTv only changes visibility here; its text comes from the item layout.
					holder.inactiveTv.setText(","+info.getInactiveTime()+mContext.getResources().getString(R.string.str_inactive));
				}
				else
				{
					holder.mTextView.setVisibility(View.GONE);
					holder.resnumTv.setVisibility(View.GONE);
					holder.unitTv.setVisibility(View.GONE);
					holder.inactiveTv.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				holder.mTextView.setVisibility(View.GONE);
				holder.resnumTv.setVisibility(View.GONE);
				holder.unitTv.setVisibility(View.GONE);
				holder.inactiveTv.setVisibility(View.GONE);
				e.printStackTrace();
				Log.e("FlowDetailDialog", e.getMessage());
			}
			
			return converView;
		}
		
	}
	class ViewHolder{
		public TextView mTextView,resnumTv,unitTv,inactiveTv;
	}
	
	//button点击时背景变换  
    public View.OnTouchListener BtnOnTouchListener = new View.OnTouchListener(){
    	// Set on ACTION_DOWN and read on the next up or cancel; one instance is shared by every
    	// view given this listener.
    	private Drawable drawable;
    	
    	@Override  
        public boolean onTouch(View paramView,MotionEvent paramMotionEvent){   	
        	        	
			if(paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN){
				if(paramView.getBackground() != null) {
					if(paramView.getBackground() instanceof Drawable){
						drawable = paramView.getBackground();	
	        			// Multiplying by gray darkens the background's colors while the button is
	        			// held.
	        			drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
	        		}
        		}
			}
			else if ((paramMotionEvent.getAction() == MotionEvent.ACTION_UP) ||
					paramMotionEvent.getAction() == MotionEvent.ACTION_CANCEL){     			
				// Clears only a filter captured by an earlier press; an up with no prior down does
				// nothing.
				if(drawable != null) {
					if(paramView.getBackground() instanceof Drawable){
		            	drawable.clearColorFilter();
					}
				}
    		}
        	
            // Returning false leaves the event to the view, so its normal press and click handling
            // still run.
            return false;  
        }
    };
}
