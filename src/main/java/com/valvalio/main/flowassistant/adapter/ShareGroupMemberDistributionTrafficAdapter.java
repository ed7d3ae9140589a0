/*
 * Backs a list where each row shows a share-group member's name and phone number, plus an editable
 * amount of flow to give that member. Typed amounts go straight back to the hosting activity
 * through InputNewFlowNum with the row position, so the context must be an
 * ActivityAddShareGroupDistributionMemberFlow. A touch on a row's field records that row in
 * mIndex. When rows are rebuilt, for example after updateList, the field in that row takes focus
 * again with the cursor at the end. Each row also shows a fee hint chosen from its "Cnt" and
 * "hint" values.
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

import com.valvalio.main.flowassistant.ActivityAddShareGroupDistributionMemberFlow;
import com.valvalio.main.flowassistant.R;

import java.util.HashMap;
import java.util.List;

public class ShareGroupMemberDistributionTrafficAdapter extends BaseAdapter{

	private Context mContext;
	private List<HashMap<String, String>> mMemberTrafficList;
	private LayoutInflater mInflater;
	/**
	 * Fee amount in MB, put into the hint through %d; with 10 the hint reads "超出成员手续费：10MB".
	 */
	private int mBeyondFee;
	
	/**
	 * Position of the row whose amount field was last released after a touch; getView compares it
	 * against each position to decide which field regains focus.
	 */
	public int mIndex = -1;
	public ShareGroupMemberDistributionTrafficAdapter (Context context,List<HashMap<String,String>> list, int BeyondFee){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mMemberTrafficList = list;
		mBeyondFee = BeyondFee;
	}
	
	/**
	 * Keeps the given list reference itself, and notifyDataSetChanged makes the list call getView
	 * again for the visible rows.
	 */
	public void updateList(List<HashMap<String,String>> list){
		mMemberTrafficList = list;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mMemberTrafficList.size();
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
		if (convertView==null) {
			convertView = mInflater.inflate(R.layout.item_share_group_member_distribution_flow , null);
		}
		
		TextView tv_member_name = AbViewHolder.get(convertView, R.id.tv_member_name);
		TextView tv_member_telnum = AbViewHolder.get(convertView, R.id.tv_member_telnum);
		TextView tv_poundage_hint = AbViewHolder.get(convertView, R.id.tv_poundage_hint);
		EditText et_member_distribution_flow = AbViewHolder.get(convertView, R.id.et_member_distribution_flow);
	
		tv_member_name.setText(mMemberTrafficList.get(position).get("username"));
		tv_member_telnum.setText(mMemberTrafficList.get(position).get("telnum"));
		
		// Because mTextWatcher.equals always returns true, this removal drops the single watcher
		// already on a recycled field, which still holds its old position. Removing it before
		// setText keeps the programmatic text from being reported under that old row. A fresh
		// watcher for this position is then added, so each field carries at most one watcher.
		et_member_distribution_flow.removeTextChangedListener(new mTextWatcher(position));
		et_member_distribution_flow.setText(mMemberTrafficList.get(position).get("flow"));
		et_member_distribution_flow.addTextChangedListener(new mTextWatcher(position));
		
		// On the Done key the soft keyboard is hidden and the action is consumed; any other action
		// returns false and keeps its default handling.
		et_member_distribution_flow.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE){
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					handled = true;
				}
				return handled;
			}
		});
		
		
		// Each row map must contain "Cnt", and also "hint" when "Cnt" is "0". With Cnt "0", a hint
		// of "1" shows the fee and any other value hides the label. Any nonzero Cnt shows that the
		// member was already charged and needs no fee.
		if (mMemberTrafficList.get(position).get("Cnt").equals("0")) {
			if (mMemberTrafficList.get(position).get("hint").equals("1")) {
				tv_poundage_hint.setText(String.format("超出成员手续费：%dMB",mBeyondFee));
				tv_poundage_hint.setVisibility(View.VISIBLE);
			}else {
				tv_poundage_hint.setVisibility(View.GONE);
			}
		}else {
			tv_poundage_hint.setText("该成员已收取过，无需手续费");
			tv_poundage_hint.setVisibility(View.VISIBLE);
		}
		
		// Returning false lets the EditText still handle the touch itself, so it takes focus and
		// places the cursor as usual.
		et_member_distribution_flow.setOnTouchListener(new View.OnTouchListener(){
	        @Override
	        public boolean onTouch(View v, MotionEvent event){
	            if (event.getAction()==MotionEvent.ACTION_UP){
	            	mIndex=position;
	            }
	            return false;
	        }
	    });  
		
		// Only -1 turns off refocusing. The field starts at -1.
		if (mIndex!=-1){   
	        if(mIndex==position){   
		        //当前行是最后触摸的行时，重新获取焦点并把光标移到末尾
	        	et_member_distribution_flow.requestFocus();  
	        	et_member_distribution_flow.setSelection(et_member_distribution_flow.getText()  
	                            .toString().length());  
	        }
	    }
		return convertView;
	}

	/**
	 * Watcher bound to one row position, captured when it is created.
	 */
	class mTextWatcher implements TextWatcher{
		
		int pos;
		
		mTextWatcher(int position){
			pos = position;
		}
		
		//恒为true，使removeTextChangedListener能移除已添加的监听器
		@Override
		public boolean equals(Object object) {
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

		@Override
		public void afterTextChanged(Editable s) {
			((ActivityAddShareGroupDistributionMemberFlow)mContext).InputNewFlowNum(pos,s.toString());
		}
		
	}
}
