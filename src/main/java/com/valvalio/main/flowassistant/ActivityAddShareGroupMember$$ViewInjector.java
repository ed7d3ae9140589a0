/*
 * Binds the views of ActivityAddShareGroupMember by resource ID, replacing the reflection the
 * @InjectView and @OnClick annotations would otherwise need. inject fills the two annotated fields
 * and attaches a click listener to five views, and each listener forwards to the activity's single
 * onClick. reset nulls only the two fields and leaves the listeners attached.
 */
package com.valvalio.main.flowassistant;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;

import butterknife.ButterKnife;

public class ActivityAddShareGroupMember$$ViewInjector {
	/**
	 * Every lookup goes through findRequiredView, so a layout missing any of these IDs fails
	 * during injection; the string argument names the field or method in that failure.
	 */
	public static void inject(ButterKnife.Finder finder,
			final ActivityAddShareGroupMember target, Object source) {
		target.actv_input_share_group_member_telnum = (AutoCompleteTextView) finder
				.findRequiredView(source,
						R.id.actv_input_share_group_member_telnum,
						"field 'actv_input_share_group_member_telnum'");
		target.gv_flow_new_add_share_group_member = (GridView) finder
				.findRequiredView(source, R.id.gv_flow_new_add_share_group_member,
						"field 'gv_flow_new_add_share_group_member'");
		((View) finder.findRequiredView(source, R.id.rl_back,
				"method 'onClick'")).setOnClickListener(new View.OnClickListener() {
			// All five listeners are identical forwarders, so the activity's onClick must tell the
			// views apart by getId.
			@Override
			public void onClick(View p0) {
				target.onClick(p0);
			}
		});
		((View) finder.findRequiredView(source, R.id.tv_add_share_group_member,
				"method 'onClick'")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.onClick(p0);
			}
		});
		((View) finder.findRequiredView(source, R.id.ll_from_friends_add,
				"method 'onClick'")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.onClick(p0);
			}
		});
		((View) finder.findRequiredView(source, R.id.ll_from_contact_add,
				"method 'onClick'")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.onClick(p0);
			}
		});
		((View) finder.findRequiredView(source, R.id.btn_confirm_add,
				"method 'onClick'")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	/**
	 * Clears only the view fields so the activity stops referencing its views; it does not detach
	 * the click listeners.
	 */
	public static void reset(ActivityAddShareGroupMember target) {
		target.actv_input_share_group_member_telnum = null;
		target.gv_flow_new_add_share_group_member = null;
	}
}
