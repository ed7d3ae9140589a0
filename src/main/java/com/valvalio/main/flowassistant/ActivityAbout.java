/*
 * Shows the title "关于" and the version name read from the package manager. The back row calls
 * onBackPressed.
 */
package com.valvalio.main.flowassistant;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvalio.main.SwipeBackBaseActivity;

/**
 * 关于: the app's name and version.
 */
public class ActivityAbout extends SwipeBackBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.tv_title)).setText("关于");
		findViewById(R.id.rl_back).setOnClickListener(this);
		// If the package lookup fails, the version view keeps whatever text the layout gave it.
		try {
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			((TextView) findViewById(R.id.tv_version)).setText("版本号：V" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back row is handled; clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.rl_back:
			onBackPressed();
			break;
		}
	}
}
