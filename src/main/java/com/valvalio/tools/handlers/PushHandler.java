/*
 * Forwards push alias and tag settings to JPush from messages handled on this handler's looper,
 * and records each accepted value in shared preferences so callers can compare against it before
 * sending again. MSG_SET_ALIAS carries a String alias and MSG_SET_TAGS a Set<String>; each has its
 * own callback, which saves only on result code 0.
 */
package com.valvalio.tools.handlers;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.valvalio.tools.utils.SharedPreUtil;

import java.util.Iterator;
import java.util.Set;

public final class PushHandler extends Handler {
	public final static int MSG_SET_ALIAS = 1001;
	public final static int MSG_SET_TAGS = 1002;

	private Context mContext;

	public PushHandler(Context context) {
		mContext = context;
	}

	/**
	 * On code 0 stores the alias under "jpushAlias"; other codes leave the stored value unchanged.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:
				SharedPreUtil.save(mContext.getApplicationContext(),
						"jpushAlias", alias);
				break;
			}
		}
	};

	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			switch (code) {
			case 0:
				// Joins the tags with commas and no trailing comma, e.g. {"a","b"} becomes "a,b";
				// a null or empty set saves nothing.
				String sTags = "";
				if (tags != null && tags.size() > 0) {
					Iterator<String> iterator = tags.iterator();
					int i = 0;
					while (iterator.hasNext()) {
						sTags += iterator.next();
						if (i != tags.size() - 1) {
							sTags += ",";
						}
						++i;
					}
					SharedPreUtil.save(mContext.getApplicationContext(),
							"jpushTags", sTags);
				}
				break;
			}
		}
	};

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_SET_ALIAS:
			// Null tags, so only the alias is set; msg.obj must be a String or the cast throws.
			JPushInterface.setAliasAndTags(
					mContext.getApplicationContext(), (String) msg.obj, null,
					mAliasCallback);
			break;
		case MSG_SET_TAGS:
			// Null alias, so only the tags are set; msg.obj must be a Set<String>.
			JPushInterface.setAliasAndTags(
					mContext.getApplicationContext(), null, (Set<String>) msg.obj,
					mTagsCallback);
			break;
		}
	}
}
