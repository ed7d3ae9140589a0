/*
 * Shows a list of give records in a dialog with a fixed title and a confirm button that closes it.
 * The constructor stores the caller's record list and builds the dialog at once. The inner adapter
 * reads that list on every call, so rows follow whatever the list holds when the ListView asks.
 * The confirm button also gets the press-darkening touch listener.
 */
package com.valvalio.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.beans.circle.Record;
import com.valvalio.main.flowassistant.R;

import java.util.List;

public class FamilyHistoryDialog {
	private Dialog mDialog;
	private Context mContext;
	private AccountAdapter mAdapter;
	private ListView mListView;
	/**
	 * Kept by reference from the constructor; the adapter reads it directly.
	 */
	private List<Record> recordList;

	public View.OnTouchListener BtnOnTouchListener = new View.OnTouchListener() {
		Drawable drawable;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (v.getBackground() != null
						&& v.getBackground() instanceof Drawable) {
					drawable = v.getBackground();
					drawable.setColorFilter(Color.GRAY,
							PorterDuff.Mode.MULTIPLY);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				if (drawable != null && v.getBackground() instanceof Drawable) {
					drawable.clearColorFilter();
				}
			}
			return false;
		}

	};

	public FamilyHistoryDialog(Context context, List<Record> recordList) {
		mContext = context;
		this.recordList = recordList;
		init();
	}

	private void init() {
		mDialog = new Dialog(mContext, R.style.prompt_dialog);
		mDialog.setContentView(R.layout.dialog_family_history);

		TextView titleTv = (TextView) mDialog
				.findViewById(R.id.tv_family_history_title);
		titleTv.setText(mContext.getResources().getString(
				R.string.str_family_history_give_record));
		// Closing is built in here, so callers only need to call show.
		mDialog.findViewById(R.id.btn_cozy_info_confirm)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mDialog.cancel();
					}
				});

		// The touch listener returns false, so the click listener set just above still runs.
		mDialog.findViewById(R.id.btn_cozy_info_confirm)
				.setOnTouchListener(BtnOnTouchListener);
		mListView = (ListView) mDialog
				.findViewById(R.id.lv_flow_detail);
		mAdapter = new AccountAdapter(mContext);
		mListView.setAdapter(mAdapter);

		// Asks the ListView to reload its rows from recordList.
		mAdapter.notifyDataSetChanged();
	}

	public void show() {
		mDialog.show();
	}

	private class AccountAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public AccountAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// The row count comes straight from recordList.
			return recordList.size();
		}

		@Override
		public Record getItem(int position) {
			return recordList.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			// Positions double as row ids.
			return arg0;
		}

		@Override
		public View getView(int position, View converView, ViewGroup parent) {

			ViewHolder holder = null;
			// New rows inflate the item layout and store a fresh holder in the tag. Recycled rows
			// reuse that holder and skip the findViewById lookups.
			if (converView == null) {
				holder = new ViewHolder();
				converView = inflater.inflate(R.layout.dialog_family_history_item, null);
				holder.giveDate = (TextView) converView.findViewById(R.id.tv_family_history_date);
				holder.resName = (TextView) converView.findViewById(R.id.tv_family_history_name);
				holder.resNum = (TextView) converView.findViewById(R.id.tv_family_history_num);

				
				converView.setTag(holder);
			} else {
				holder = (ViewHolder) converView.getTag();
			}
			Record info = recordList.get(position);
			holder.giveDate.setText(info.getGiveDate());
			holder.resName.setText(info.getGiveResTypeName());
			holder.resNum.setText(info.getGiveResNum());
			return converView;
		}

	}

	/**
	 * Caches the three text views of one row.
	 */
	class ViewHolder {
		public TextView giveDate,resName,resNum;
	}
}
