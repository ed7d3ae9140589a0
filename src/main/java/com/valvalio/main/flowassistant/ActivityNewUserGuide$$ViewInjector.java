/*
 * Binds each view field of ActivityNewUserGuide from a source by resource id and clears those
 * fields again. inject looks up every view through the ButterKnife Finder, casts it to the field's
 * declared widget type and stores it on the target. Twelve of the views also get a click listener,
 * and all of those listeners forward to the same target.onClick(View), which tells them apart by
 * view id. reset undoes the field assignments, so a caller pairs one inject with at most one later
 * reset on the same target.
 */
package com.valvalio.main.flowassistant;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public class ActivityNewUserGuide$$ViewInjector
{
	/**
	 * Each lookup runs in the order written and stops at the first failure, so a layout that lacks
	 * any of these ids makes the whole call fail. Fields bound before that point stay set and the
	 * rest stay null. The target is final because every anonymous listener below captures it.
	 */
	public static void inject(ButterKnife.Finder finder, final ActivityNewUserGuide target, Object source)
	{
		View view;
		// findRequiredView fails instead of returning null when the id is absent from source, and
		// the quoted text names the field in that failure message.
		view = finder.findRequiredView(source, R.id.iv_select_7_arrow, "field 'iv_select_7_arrow'");
		// The cast throws ClassCastException if the layout declares a different widget type for
		// this id, so a layout change must be matched by a change to the field type.
		target.iv_select_7_arrow = (ImageView)view;
			
		view = finder.findRequiredView(source, R.id.iv_select_4, "field 'iv_select_4'");
		target.iv_select_4 = (ImageView)view;
			
		view = finder.findRequiredView(source, R.id.iv_select_3_arrow, "field 'iv_select_3_arrow'");
		target.iv_select_3_arrow = (ImageView)view;
			
		view = finder.findRequiredView(source, R.id.iv_select_1, "field 'iv_select_1'");
		target.iv_select_1 = (ImageView)view;
			
		view = finder.findRequiredView(source, R.id.iv_select_8, "field 'iv_select_8'");
		target.iv_select_8 = (ImageView)view;
			
		view = finder.findRequiredView(source, R.id.iv_select_6_arrow, "field 'iv_select_6_arrow'");
		target.iv_select_6_arrow = (ImageView)view;
			
		view = finder.findRequiredView(source, R.id.iv_select_4_arrow, "field 'iv_select_4_arrow'");
		target.iv_select_4_arrow = (ImageView)view;
			
		// The description also names onClick because this view both fills a field and receives a
		// listener. The same pattern repeats for every id that appears in the activity's @OnClick
		// list.
		view = finder.findRequiredView(source, R.id.iv1, "field 'iv1' and method 'onClick'");
		target.iv1 = (ImageView)view;
		// The listener holds no state of its own and passes the clicked view straight on, so which
		// button was pressed is decided only by target.onClick from the view's id.
		view.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View p0)
			{
					target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.iv4, "field 'iv4' and method 'onClick'");
		target.iv4 = (ImageView)view;
		view.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View p0)
			{
					target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.iv_select_0_arrow, "field 'iv_select_0_arrow'");
		target.iv_select_0_arrow = (ImageView)view;
			
		view = finder.findRequiredView(source, R.id.iv5, "field 'iv5' and method 'onClick'");
		target.iv5 = (ImageView)view;
		view.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View p0)
			{
					target.onClick(p0);
			}
		});
		// Container views are cast to RelativeLayout. The activity relies on this type when it
		// reads and rewrites the layout params of one of them.
		view = finder.findRequiredView(source, R.id.rl_t, "field 'rl_t'");
		target.rl_t = (RelativeLayout)view;
			
		view = finder.findRequiredView(source, R.id.iv6, "field 'iv6' and method 'onClick'");
		target.iv6 = (ImageView)view;
		view.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View p0)
			{
					target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.iv2, "field 'iv2' and method 'onClick'");
		target.iv2 = (ImageView)view;
		view.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View p0)
			{
					target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.iv_select_6, "field 'iv_select_6'");
		target.iv_select_6 = (ImageView)view;
			
		view = finder.findRequiredView(source, R.id.iv_t, "field 'iv_t'");
		target.iv_t = (ImageView)view;
			
		view = finder.findRequiredView(source, R.id.iv7, "field 'iv7' and method 'onClick'");
		target.iv7 = (ImageView)view;
		view.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View p0)
			{
					target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.iv_select_8_arrow, "field 'iv_select_8_arrow'");
		target.iv_select_8_arrow = (ImageView)view;
			
		view = finder.findRequiredView(source, R.id.iv8, "field 'iv8' and method 'onClick'");
		target.iv8 = (ImageView)view;
		view.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View p0)
			{
					target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.iv_select_7, "field 'iv_select_7'");
		target.iv_select_7 = (ImageView)view;
			
		view = finder.findRequiredView(source, R.id.rl_2, "field 'rl_2'");
		target.rl_2 = (RelativeLayout)view;
			
		view = finder.findRequiredView(source, R.id.iv_btn2, "field 'iv_btn2' and method 'onClick'");
		target.iv_btn2 = (ImageView)view;
		view.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View p0)
			{
					target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.iv_select_3, "field 'iv_select_3'");
		target.iv_select_3 = (ImageView)view;
			
		view = finder.findRequiredView(source, R.id.iv3, "field 'iv3' and method 'onClick'");
		target.iv3 = (ImageView)view;
		view.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View p0)
			{
					target.onClick(p0);
			}
		});
		// If iv_login is made INVISIBLE, it stops receiving clicks, so the login step of the guide
		// can then be reached only while it is shown.
		view = finder.findRequiredView(source, R.id.iv_login, "field 'iv_login' and method 'onClick'");
		target.iv_login = (ImageView)view;
		view.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View p0)
			{
					target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.iv_select_5, "field 'iv_select_5'");
		target.iv_select_5 = (ImageView)view;
			
		view = finder.findRequiredView(source, R.id.iv_select_5_arrow, "field 'iv_select_5_arrow'");
		target.iv_select_5_arrow = (ImageView)view;
			
		view = finder.findRequiredView(source, R.id.iv_select_2, "field 'iv_select_2'");
		target.iv_select_2 = (ImageView)view;
			
		view = finder.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClick'");
		target.iv_close = (ImageView)view;
		view.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View p0)
			{
					target.onClick(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.iv_select_2_arrow, "field 'iv_select_2_arrow'");
		target.iv_select_2_arrow = (ImageView)view;
			
		view = finder.findRequiredView(source, R.id.tl_top, "field 'tl_top'");
		target.tl_top = (RelativeLayout)view;
			
		view = finder.findRequiredView(source, R.id.rl_1, "field 'rl_1'");
		target.rl_1 = (RelativeLayout)view;
			
		view = finder.findRequiredView(source, R.id.iv_select_1_arrow, "field 'iv_select_1_arrow'");
		target.iv_select_1_arrow = (ImageView)view;
			
		view = finder.findRequiredView(source, R.id.iv_select_0, "field 'iv_select_0'");
		target.iv_select_0 = (ImageView)view;
			
		// The last listener is attached here. Twelve views receive one in total, matching the
		// twelve ids in the activity's @OnClick annotation.
		view = finder.findRequiredView(source, R.id.iv_btn1, "field 'iv_btn1' and method 'onClick'");
		target.iv_btn1 = (ImageView)view;
		view.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View p0)
			{
					target.onClick(p0);
			}
		});
	}
	/**
	 * Sets to null every field that inject assigns and nothing else. The click listeners stay on
	 * the views themselves, and the views are neither detached nor altered.
	 */
	public static void reset(ActivityNewUserGuide target)
	{
		// The order matches inject only for readability. Each assignment is independent, so they
		// can be reordered or added to freely when a field is added above.
		target.iv_select_7_arrow = null;
		target.iv_select_4 = null;
		target.iv_select_3_arrow = null;
		target.iv_select_1 = null;
		target.iv_select_8 = null;
		target.iv_select_6_arrow = null;
		target.iv_select_4_arrow = null;
		target.iv1 = null;
		target.iv4 = null;
		target.iv_select_0_arrow = null;
		target.iv5 = null;
		target.rl_t = null;
		target.iv6 = null;
		target.iv2 = null;
		target.iv_select_6 = null;
		target.iv_t = null;
		target.iv7 = null;
		target.iv_select_8_arrow = null;
		target.iv8 = null;
		target.iv_select_7 = null;
		target.rl_2 = null;
		target.iv_btn2 = null;
		target.iv_select_3 = null;
		target.iv3 = null;
		target.iv_login = null;
		target.iv_select_5 = null;
		target.iv_select_5_arrow = null;
		target.iv_select_2 = null;
		target.iv_close = null;
		target.iv_select_2_arrow = null;
		target.tl_top = null;
		target.rl_1 = null;
		target.iv_select_1_arrow = null;
		target.iv_select_0 = null;
		target.iv_btn1 = null;
	}
}
