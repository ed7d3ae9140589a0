/*
 * Shows guide images as floating windows over the app through the WindowManager and tracks them so
 * they can be removed. The single shared instance is set up by initGuide, which captures the
 * activity's context and window manager, a ten-slot view array and the home page activity. Each
 * added image removes itself when tapped. removeViewImage removes images by drawable id, and
 * removeAllViewImage removes every tracked image.
 */
package com.valvalio.tools.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.valvalio.main.AppManager;
import com.valvalio.main.flowassistant.ActivityHomePage;

public class GuideUtil {
	private static GuideUtil instance = null;
	private WindowManager windowManager;
	private ImageView[] imgViewList;

	private Context context;

	private boolean isFirst = true;

	public int index = 0;
	private ActivityHomePage mActivityHomePage;

	/**
	 * 私有的默认构造子
	 */
	private GuideUtil() {
	}

	/**
	 * 静态工厂方法
	 */
	public static GuideUtil getInstance() {
		synchronized (GuideUtil.class) {
			if (instance == null) {
				instance = new GuideUtil();
			}
		}
		return instance;
	}

	/**
	 * Setup only runs while isFirst is true. setFirst is the only way that flag changes.
	 */
	public void initGuide(Activity mActivity){
		if(isFirst){
			this.context =mActivity;
			windowManager = mActivity.getWindowManager();
			imgViewList = new ImageView[10];
			mActivityHomePage = (ActivityHomePage)AppManager.getAppManager().getActivity(ActivityHomePage.class);			
		}
	}
	
	/**
	 * Places the image relative to a view found by id in the home page activity. That view's
	 * window coordinates plus the two offsets are passed on, and dip2px then scales the sums as if
	 * they were dp.
	 */
	public void addViewImage(int drawableRourcesId,int drawableRourcesId2,int topOrSelect,int bottom){
		int[] location=new int[2];
		mActivityHomePage.findViewById(drawableRourcesId2).getLocationInWindow(location);
		//获取控件所在窗口中的位置  
		int x=location[0];
		int y=location[1];
		addViewImage(drawableRourcesId, x+topOrSelect, y+bottom);
	}
	
	public void addViewImage(int drawableRourcesId, int top, int bottom) {
		final ImageView imgView = new ImageView(context);
		// The drawable id stored as the tag lets removeViewImage find this view later.
		imgView.setTag(drawableRourcesId);
		imgView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		imgView.setImageResource(drawableRourcesId);
		
		imgView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				windowManager.removeView(imgView);
				forgetView(imgView);
			}
		});

		WindowManager.LayoutParams params = new WindowManager.LayoutParams();

		// TYPE_PHONE puts the image in its own window above applications rather than inside the
		// activity layout.
		params.type = WindowManager.LayoutParams.TYPE_PHONE; // 系统提示类型,重要
		params.format = 1;
		params.gravity = Gravity.LEFT | Gravity.TOP; // 调整悬浮窗口至左上角
		// 以屏幕左上角为原点，设置x、y初始值

		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Both values are measured in dp from the top-left corner, so at density 1.5 a value of
		// 100 becomes 150 px.
		params.x = dip2px(context, top);
		params.y = dip2px(context, bottom);
		// 显示图像
		windowManager.addView(imgView, params);
		// If all ten slots are full, or the array is null, the view is still shown but not
		// tracked.
		storeView(imgView);
	}

	private void storeView(ImageView view) {
		if (imgViewList == null)
			return;
		for (int i = 0; i < imgViewList.length; i++) {
			if (imgViewList[i] == null) {
				imgViewList[i] = view;
				return;
			}
		}
	}

	private void forgetView(ImageView view) {
		if (imgViewList == null)
			return;
		for (int i = 0; i < imgViewList.length; i++) {
			if (imgViewList[i] == view)
				imgViewList[i] = null;
		}
	}

	public void removeAllViewImage() {

		for (ImageView item : imgViewList) {
			if(item!=null)
			windowManager.removeView(item);
		}
		// After this, storeView and forgetView return early until initGuide builds a new array.
		imgViewList = null;

	}
	public void removeViewImage(int drawableRourcesId) {

		for (int i = 0; i < imgViewList.length; i++) {
			ImageView item = imgViewList[i];
			// The tag holds a boxed Integer, so equals compares by value against the autoboxed id.
			if(item!=null && item.getTag().equals(drawableRourcesId)) {
				windowManager.removeView(item);
				imgViewList[i] = null;
			}
		}

	}

	public boolean isFirst() {
		return isFirst;
	}

	/**
	 * 根据手机分辨率从DP单位转成PX
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5,
		// plus 0.5 is 5.0, stored as 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public void setFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

}
