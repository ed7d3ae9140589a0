package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import com.valvalio.main.flowassistant.ActivityCheckLoginFlowPlatfrom;
import com.valvalio.main.flowassistant.ActivityHomePage;
import com.valvalio.main.flowassistant.ActivityLoginFlowPlatform;
import com.valvalio.main.flowassistant.R;
import com.valvalio.main.flowassistant.TabHostActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** J1-J4, J7 logout, J8: the account jobs through the app's screens against the stand-in server. */
public class AccountJobsTest extends ServerTestBase {

	private static void type(Activity a, int id, String text) {
		TextView v = (TextView) a.findViewById(id);
		v.requestFocus();
		v.setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String dialogText() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : String.valueOf(org.robolectric.Shadows.shadowOf(d).getMessage());
	}

	/** From the logged-out home page to the login form. */
	private ActivityCheckLoginFlowPlatfrom loginForm() {
		Robolectric.buildActivity(TabHostActivity.class).setup();
		click(screen(ActivityHomePage.class), R.id.tv_login);
		return next(ActivityCheckLoginFlowPlatfrom.class);
	}

	/** Logs in through the form and returns the logged-in home page. */
	private ActivityHomePage logIn(ActivityCheckLoginFlowPlatfrom form, String name, String pw, boolean remember) {
		type(form, R.id.et_login_userName, name);
		type(form, R.id.et_login_password, pw);
		((android.widget.CheckBox) form.findViewById(R.id.rememberPwd_flow)).setChecked(remember);
		click(form, R.id.btn_login);
		next(ActivityLoginFlowPlatform.class);
		next(TabHostActivity.class);
		return screen(ActivityHomePage.class);
	}

	@Test
	public void logInFromTheHomePage() {
		ActivityHomePage home = logIn(loginForm(), "alice", "secret1", true);
		assertEquals("alice", ((TextView) home.findViewById(R.id.tv_home_username)).getText().toString());
		assertEquals("1524", ((TextView) home.findViewById(R.id.tv_account_balance)).getText().toString());
		handler.platFormUserConfig.getUserAccount(home);
		assertEquals("alice", handler.platFormUserConfig.mUserNameLogin);
		assertTrue(handler.platFormUserConfig.mRememberPwd && handler.platFormUserConfig.mAutoLoginFlag);
		assertTrue(server.sessions.containsValue("10001"));
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() {
		ActivityCheckLoginFlowPlatfrom form = loginForm();
		click(form, R.id.btn_login);
		assertEquals("用户名不能为空!", dialogText());
		type(form, R.id.et_login_userName, "bob");
		click(form, R.id.btn_login);
		assertEquals("密码不能为空!", dialogText());
		type(form, R.id.et_login_password, "wrong-pw");
		click(form, R.id.btn_login);
		next(ActivityLoginFlowPlatform.class);
		waitUntil("the refusal", () -> "用户名或密码错误".equals(dialogText()));
		assertTrue(server.sessions.isEmpty());
	}
}
