// Stand-in for android-wheel's ArrayWheelAdapter (kankan.wheel.widget.adapters): an array's items as text rows.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class ArrayWheelAdapter<T> {
	private final Context mContext;
	private final T[] mItems;

	public ArrayWheelAdapter(Context context, T[] items) {
		mContext = context;
		mItems = items;
	}

	public int getItemsCount() {
		return mItems.length;
	}

	/** 超出范围的位置返回空行 */
	public View getItem(int index) {
		TextView text = new TextView(mContext);
		text.setGravity(Gravity.CENTER);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
		text.setPadding(0, padding, 0, padding);
		text.setSingleLine(true);
		// Out of range gives an empty row here, unlike android-wheel, whose text adapter returns
		// null.
		text.setText(index >= 0 && index < mItems.length ? String.valueOf(mItems[index]) : "");
		return text;
	}
}
