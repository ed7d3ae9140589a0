package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.valvalio.data.flowassistant.dialog.PersonImgDialog;
import com.valvalio.main.flowassistant.ActivityAbout;
import com.valvalio.main.flowassistant.ActivityPersonalCenter;
import com.valvalio.main.flowassistant.R;
import com.valvalio.main.flowassistant.TabHostActivity;
import com.valvalio.tools.helper.LoginPlatformCheckHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Personal centre jobs (issue 12): the tab, real name, binding, help, suggestions. */
public class CenterJobsTest extends ServerTestBase {

	/** Logged in, the tab host open, then the personal centre tab as the user taps it. */
	private ActivityPersonalCenter openCentre(String name, String pw) {
		ReflectionHelpers.setStaticField(LoginPlatformCheckHelper.class, "loginCheckHelper", null);
		handler.platFormUserConfig.setIsShowGuide(RuntimeEnvironment.getApplication(), false);
		loginAs(name, pw);
		TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class).setup().get();
		tabs.findViewById(R.id.radio_button3).performClick();
		waitUntil("the personal centre", () -> screen(ActivityPersonalCenter.class) != null);
		return screen(ActivityPersonalCenter.class);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String tab(TabHostActivity tabs) {
		return ((TabHost) tabs.findViewById(android.R.id.tabhost)).getCurrentTabTag();
	}

	@Test
	public void personalCentreShowsTheAccountAndChangesTheAvatar() {
		server.version.put("Version", "2.0");
		ActivityPersonalCenter c = openCentre("alice", "secret1");
		assertEquals("alice", text(c, R.id.tv_user_id));
		assertEquals("已认证", text(c, R.id.tv_isrealname));
		assertEquals("13800000001", text(c, R.id.tv_bind_telnum));
		assertEquals("alice@example.com", text(c, R.id.tv_bind_email));
		assertEquals("有新版本", text(c, R.id.tv_version));

		c.findViewById(R.id.iv_person_img).performClick();
		waitUntil("the avatar picker", () -> ShadowDialog.getLatestDialog() instanceof PersonImgDialog);
		GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gv_person_img);
		grid.getAdapter().getView(2, null, grid).findViewById(R.id.iv_person_img).performClick();
		waitUntil("the avatar saved", () -> "2".equals(server.accounts.get("10001").get("UserPhotoFlag")));

		c.findViewById(R.id.ll_check_update).performClick();
		Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(server.url().replace("/appzf", "/download/app.apk"), update.getDataString());

		c.findViewById(R.id.ll_about).performClick();
		assertEquals("版本号：V1.0", text(next(ActivityAbout.class), R.id.tv_version));

		c.findViewById(R.id.ll_show_flow_detail).performClick();
		ListView books = ShadowDialog.getLatestDialog().findViewById(R.id.lv_flow_detail);
		assertEquals(2, books.getAdapter().getCount());
		c.findViewById(R.id.ll_myOrder).performClick();
		TabHostActivity tabs = next(TabHostActivity.class);
		assertEquals("tab_my_order", tab(tabs));
	}
}
