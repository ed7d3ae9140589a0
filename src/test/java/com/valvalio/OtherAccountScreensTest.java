/*
 * Drives account screens under Robolectric against the test server: each test builds a screen
 * straight from an Intent with the extras it reads, types into its fields, taps buttons and
 * follows the chain of started screens with next. Results are checked in three places: the dialog
 * or toast text a screen shows, the extras handed to the next screen, and what the server or the
 * shared user config holds afterwards. The setup method runs before every test, and confirm,
 * account and loggedInWithUserInfo are shared steps for answering dialogs, finding a registered
 * account and preloading a logged-in user with its info.
 */
package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.valvalio.main.flowassistant.ActivityAccountMaintenance;
import com.valvalio.main.flowassistant.ActivityBindingNum;
import com.valvalio.main.flowassistant.ActivityCheckLoginFlowPlatfromOld;
import com.valvalio.main.flowassistant.ActivityLoginFlowPlatform;
import com.valvalio.main.flowassistant.ActivityPasswordAlter;
import com.valvalio.main.flowassistant.ActivityPasswordAlterRealNameVerification;
import com.valvalio.main.flowassistant.ActivityQuickRegister;
import com.valvalio.main.flowassistant.ActivityRegisterChoose;
import com.valvalio.main.flowassistant.ActivityResetPassword;
import com.valvalio.main.flowassistant.ActivityUpdateUserData;
import com.valvalio.main.flowassistant.ActivityUserGuide;
import com.valvalio.main.flowassistant.ActivityUserRegisterOld;
import com.valvalio.main.flowassistant.CopyOfActivityDelAccount;
import com.valvalio.main.flowassistant.R;
import com.valvalio.main.flowassistant.TabHostActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** J29 and the other versions' account screens, each from its manifest entry with the extras its code reads. */
public class OtherAccountScreensTest extends ServerTestBase {

	/**
	 * Runs before every test and clears the show-guide setting in the shared user config, so no
	 * test starts with it still set.
	 */
	@Before
	public void returningUser() {
		handler.platFormUserConfig.setIsShowGuide(RuntimeEnvironment.getApplication(), false);
	}

	@Test
	public void oldLoginScreenLogsIn() {
		// Built with no extras; the first tap, with both fields empty, is refused by the form at
		// once, which is why its dialog text is asserted without waiting.
		ActivityCheckLoginFlowPlatfromOld form = Robolectric.buildActivity(ActivityCheckLoginFlowPlatfromOld.class).setup().get();
		form.findViewById(R.id.login_btn).performClick();
		assertEquals("用户名不能为空!", dialogText());
		type(form, R.id.userName_flow, "carol");
		type(form, R.id.password_flow, "secret3");
		form.findViewById(R.id.login_btn).performClick();
		// A valid tap starts ActivityLoginFlowPlatform, which then opens the tab host; only after
		// both steps are the login flag set and a server session held for account 10003.
		next(ActivityLoginFlowPlatform.class);
		next(TabHostActivity.class);
		assertTrue(handler.platFormUserConfig.isLogin);
		assertTrue(server.sessions.containsValue("10003"));
	}

	@Test
	public void resetPasswordScreenResendsANewPasswordThatLogsIn() {
		// UserKey names the login whose password is reset; for bob the outbox is keyed by his
		// number 13800000002 and his account id is 10002.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityResetPassword.class).putExtra("UserKey", "bob");
		ActivityResetPassword reset = Robolectric.buildActivity(ActivityResetPassword.class, intent).setup().get();
		reset.findViewById(R.id.btn_reset_password_login).performClick();
		assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
		// Moves the paused main looper 61 seconds ahead, so whatever the screen scheduled in its
		// first minute has run before the resend link is tapped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		reset.findViewById(R.id.tv_countbackwards).performClick();
		waitUntil("the new password", () -> "新密码已重新发送".equals(ShadowToast.getTextOfLatestToast()));
		// The password the server sent to bob's number; his old password secret2 is tried first
		// and must be refused.
		String sent = server.outbox.get("13800000002");
		type(reset, R.id.et_reset_password_new_password, "secret2");
		reset.findViewById(R.id.btn_reset_password_login).performClick();
		waitUntil("the refusal", () -> "用户名或密码错误".equals(dialogText()));
		type(reset, R.id.et_reset_password_new_password, sent);
		reset.findViewById(R.id.btn_reset_password_login).performClick();
		next(TabHostActivity.class);
		// The server now stores the sent password as account 10002's password.
		assertEquals(sent, server.accounts.get("10002").get("Password"));
	}

	@Test
	public void accountMaintenanceUpdatesDataAndShowsTheBoundNumber() {
		loginAs("alice", "secret1");
		// Built after loginAs, the screen shows the account's real name 张丽 rather than the login
		// name alice.
		ActivityAccountMaintenance main = Robolectric.buildActivity(ActivityAccountMaintenance.class).setup().get();
		assertEquals("张丽", ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
		main.findViewById(R.id.lv_user_guide).performClick();
		next(ActivityUserGuide.class);
		main.findViewById(R.id.lv_Userdata).performClick();
		ActivityUpdateUserData data = next(ActivityUpdateUserData.class);
		// With every field empty the update is refused; a name alone is refused too, because the
		// account is already verified and name and ID number are not accepted.
		data.findViewById(R.id.btn_update_userdata).performClick();
		assertEquals("请输入资料", dialogText());
		type(data, R.id.et_user_name, "张三");
		data.findViewById(R.id.btn_update_userdata).performClick();
		assertEquals("该用户已实名认证，无需输入姓名和身份证号", dialogText());
		// Address and fixed phone are accepted; the server stores the address while UserName stays
		// 张丽 even though 张三 is still typed in the name field.
		type(data, R.id.et_address, "福州市鼓楼区1号");
		type(data, R.id.et_fixPhone, "059112345678");
		data.findViewById(R.id.btn_update_userdata).performClick();
		waitUntil("the update", () -> "更新修改成功".equals(dialogText()));
		assertEquals("福州市鼓楼区1号", server.accounts.get("10001").get("Address"));
		assertEquals("张丽", server.accounts.get("10001").get("UserName"));
		// Confirming the success dialog leads to a new ActivityAccountMaintenance, so main is
		// reassigned and the remaining taps go to that instance.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main = next(ActivityAccountMaintenance.class);
		main.findViewById(R.id.lv_BindNum).performClick();
		ActivityBindingNum bind = next(ActivityBindingNum.class);
		// The binding screen receives IfRelation "1" and Alice's number as SvcNum in its start
		// intent.
		assertEquals("1", bind.getIntent().getStringExtra("IfRelation"));
		assertEquals("13800000001", bind.getIntent().getStringExtra("SvcNum"));
		// Logging out returns to the tab host and clears the login flag in the shared config.
		main.findViewById(R.id.btn_logout).performClick();
		next(TabHostActivity.class);
		assertFalse(handler.platFormUserConfig.isLogin);
	}

	private Map<String, String> account(String name) {
		// Looks the account up by LoginName, since a registration test does not know which id the
		// server gave it; first match, or null when none matches.
		return server.accounts.values().stream().filter(a -> name.equals(a.get("LoginName"))).findFirst().orElse(null);
	}

	private void confirm(String text) {
		// Waits until the latest dialog shows exactly this text, taps its positive button, then
		// idles the main looper so whatever the click posted, such as starting the next screen,
		// has run before the caller goes on.
		waitUntil(text, () -> text.equals(dialogText()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void quickRegisterFromTheRegisterChoice() {
		// The register choice leads to ActivityQuickRegister; asking for a code with an empty
		// number is refused on the form.
		Robolectric.buildActivity(ActivityRegisterChoose.class).setup().get().findViewById(R.id.btn_user_quick_register).performClick();
		ActivityQuickRegister quick = next(ActivityQuickRegister.class);
		quick.findViewById(R.id.btn_getCheckCode).performClick();
		assertEquals("号码不能为空", dialogText());
		type(quick, R.id.et_quick_register_telNum, "13900000010");
		quick.findViewById(R.id.btn_getCheckCode).performClick();
		confirm("验证码请求成功");
		// The code the server sent to the new number is read back from its outbox and typed in.
		type(quick, R.id.et_quick_register_checkCode, server.outbox.get("13900000010"));
		type(quick, R.id.et_quick_register_loginname, "chen2016");
		quick.findViewById(R.id.btn_user_quick_register).performClick();
		confirm("注册成功");
		next(TabHostActivity.class);
		Map<String, String> acc = account("chen2016");
		// The new account carries the number, the subscriber name 陈明 that no field supplied, and
		// the password 123456 although none was typed.
		assertEquals("13900000010", acc.get("SvcNum"));
		assertEquals("陈明", acc.get("UserName"));
		assertEquals("123456", acc.get("Password"));
	}

	@Test
	public void oldRegisterScreenFillsTheSubscriberAndRegisters() {
		// This form checks number and code first, fills in the subscriber's name, and only then
		// takes login name and passwords.
		ActivityUserRegisterOld reg = Robolectric.buildActivity(ActivityUserRegisterOld.class).setup().get();
		type(reg, R.id.ed_SvcNum, "13900000011");
		reg.findViewById(R.id.btn_get_mss).performClick();
		confirm("验证码请求成功");
		type(reg, R.id.et_mss_code, server.outbox.get("13900000011"));
		reg.findViewById(R.id.btn_user_quick_register).performClick();
		// 13900000011 gets a code but is refused at registration as unknown; 13900000010 then
		// passes only with its real code, the wrong 000000x being refused.
		waitUntil("the refusal", () -> "号码不存在".equals(dialogText()));
		type(reg, R.id.ed_SvcNum, "13900000010");
		reg.findViewById(R.id.btn_get_mss).performClick();
		confirm("验证码请求成功");
		type(reg, R.id.et_mss_code, "000000x");
		reg.findViewById(R.id.btn_user_quick_register).performClick();
		waitUntil("the refusal", () -> "验证码错误".equals(dialogText()));
		type(reg, R.id.et_mss_code, server.outbox.get("13900000010"));
		reg.findViewById(R.id.btn_user_quick_register).performClick();
		// The name field is filled from the server after the code is accepted, so the test waits
		// for it instead of asserting at once.
		waitUntil("the subscriber's name", () -> "陈明".equals(((TextView) reg.findViewById(R.id.ed_username)).getText().toString()));
		type(reg, R.id.ed_loginname, "chen2016");
		type(reg, R.id.ed_password, "Chen#2016");
		type(reg, R.id.ed_password2, "Chen#2017");
		reg.findViewById(R.id.btn_user_register).performClick();
		// Unequal passwords are refused on the form itself, so the dialog is asserted directly.
		assertEquals("两次密码不一致", dialogText());
		type(reg, R.id.ed_password2, "Chen#2016");
		reg.findViewById(R.id.btn_user_register).performClick();
		confirm("注册成功");
		next(TabHostActivity.class);
		// The registered account keeps the certificate number of the subscriber behind
		// 13900000010.
		assertEquals("350102199202020011", account("chen2016").get("CertNum"));
	}

	/** Logged in, with the user info the personal centre loads (FA10049) and, if to is given, a code sent there (FA10029). */
	private void loggedInWithUserInfo(String name, String pw, String to) {
		loginAs(name, pw);
		// Besides loginAs, the login name and password are set in the config and saved, for
		// screens that read the stored account.
		handler.platFormUserConfig.mUserNameLogin = name;
		handler.platFormUserConfig.mPassWdLogin = pw;
		handler.platFormUserConfig.saveAccount(RuntimeEnvironment.getApplication());
		// FA10049 goes straight through netData with the logged-in account id, loading the user
		// info; Map.of is immutable, so the request is copied into a HashMap, and any result other
		// than 0000 fails the setup.
		HashMap<String, Object> req = new HashMap<>(Map.of("BizCode", "FA10049", "ClientIP", "1.0",
				"AccountId", handler.loginRspBean.getAccountId(), "XmlKey", "FaUserInfo", "ParseMode", "1"));
		assertEquals("0000", handler.netData.connection_GeneralCon(null, req));
		if (to != null) {
			// FA10029 has the server send a code to the number in to, which tests then read from
			// the outbox.
			assertEquals("0000", handler.netData.connection_GeneralCon(null, new HashMap<>(Map.of("BizCode", "FA10029",
					"ClientIP", "1.0", "ServiceNum", to))));
		}
	}

	@Test
	public void realNameCheckBeforeChangingThePasswordByCode() {
		loggedInWithUserInfo("alice", "secret1", "13800000001");
		// Extras the screen reads: mode 1, the number, verify type 1 and the code the server sent
		// to that number.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPasswordAlterRealNameVerification.class)
				.putExtra("switchMode", 1).putExtra("telnumOrEmail", "13800000001").putExtra("VerifyType", "1")
				.putExtra("VerifyCode", server.outbox.get("13800000001"));
		ActivityPasswordAlterRealNameVerification check = Robolectric.buildActivity(ActivityPasswordAlterRealNameVerification.class, intent).setup().get();
		// An empty name is refused, then a wrong name with an ID number; only the account's real
		// name 张丽 moves on to ActivityPasswordAlter.
		check.findViewById(R.id.btn_confirm).performClick();
		assertEquals("姓名不能为空", dialogText());
		type(check, R.id.et_username, "张三");
		type(check, R.id.et_certNum, "110101199001010021");
		check.findViewById(R.id.btn_confirm).performClick();
		assertEquals("姓名不正确", dialogText());
		type(check, R.id.et_username, "张丽");
		check.findViewById(R.id.btn_confirm).performClick();
		ActivityPasswordAlter alter = next(ActivityPasswordAlter.class);
		type(alter, R.id.et_new_password1, "Alice#2016");
		type(alter, R.id.et_new_password2, "Alice#2016");
		alter.findViewById(R.id.btn_confirm_alter).performClick();
		confirm("密码修改成功");
		// The changed password is stored on account 10001.
		assertEquals("Alice#2016", server.accounts.get("10001").get("Password"));
	}

	@Test
	public void deleteAccountCopyChecksTheLoginPassword() {
		loggedInWithUserInfo("bob", "secret2", null);
		CopyOfActivityDelAccount del = Robolectric.buildActivity(CopyOfActivityDelAccount.class).setup().get();
		// An empty and then a wrong password each show a toast before the right one, secret2, is
		// typed.
		del.findViewById(R.id.btn_del_account_next).performClick();
		assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
		type(del, R.id.et_login_password, "secret9");
		del.findViewById(R.id.btn_del_account_next).performClick();
		assertEquals("输入的登录密码不正确，请确认", ShadowToast.getTextOfLatestToast());
		// Toast count taken before the correct password, so the check below can tell whether that
		// tap showed anything.
		int toasts = ShadowToast.shownToastCount();
		type(del, R.id.et_login_password, "secret2");
		del.findViewById(R.id.btn_del_account_next).performClick();
		// This copy stops after the check: no message, no next screen, the account stays.
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(server.accounts.containsKey("10002"));
	}
}
