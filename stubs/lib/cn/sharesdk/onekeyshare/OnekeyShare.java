// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): hands title, text and url to the system ACTION_SEND chooser.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
	private String mTitle;
	private String mText;
	private String mUrl;

	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		mText = text;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void setPlatform(String platform) {
	}

	public void setImagePath(String imagePath) {
	}

	/**
	 * Opens Android's ACTION_SEND chooser, unlike ShareSDK's own platform panel; values given to
	 * the empty setters are dropped.
	 */
	public void show(Context context) {
		String text = mText.contains(mUrl) ? mText : mText + " " + mUrl;
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
		send.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(send, mTitle));
	}
}
