/*
 * Shows a list of images, each loaded asynchronously by Universal Image Loader from an
 * ItemListBean's item value. A tap is reported by passing that bean's item key to the
 * DialogListener's refreshActivity. ImageLoader.getInstance() must be initialised with a
 * configuration before the first row is drawn, as that library requires.
 */
package com.valvalio.main.flowassistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valvalio.data.flowplatform.ItemListBean;
import com.valvalio.main.flowassistant.DialogListener;
import com.valvalio.main.flowassistant.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SelectPersonImgAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<ItemListBean> mList;
	DialogListener mDialogListener;

	public SelectPersonImgAdapter(Context context, List<ItemListBean> list,
			DialogListener l) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mList = list;
		this.mDialogListener = l;
	}

	public void updateList(List<ItemListBean> list) {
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
			convertView = mInflater.inflate(R.layout.person_img_item, null);
		}

		ImageView iv_person_img = AbViewHolder.get(convertView,
				R.id.iv_person_img);
		// A new listener on each bind keeps the key matched to the row a recycled view now shows.
		iv_person_img.setOnClickListener(new ButtonListener(mList.get(position)
				.getItemKey()));
		ImageLoader.getInstance().displayImage(mList.get(position)
				.getItemValue(), iv_person_img); // 显示图片.

		return convertView;
	}

	class ButtonListener implements View.OnClickListener {
		/**
		 * Key sent to refreshActivity; the constructor always overwrites the empty default.
		 */
		private String mKey = "";

		ButtonListener(String key) {
			this.mKey = key;
		}

		@Override
		public void onClick(View v) {
			mDialogListener.refreshActivity(this.mKey);
		}
	}
}
