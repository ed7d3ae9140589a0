package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valvalio.main.flowassistant.ActivityCheckLoginFlowPlatfrom;
import com.valvalio.main.flowassistant.ActivityDelAccount;
import com.valvalio.main.flowassistant.ActivityDelAccountInputPasswrod;
import com.valvalio.main.flowassistant.ActivityHomePage;
import com.valvalio.main.flowassistant.ActivityLoginFlowPlatform;
import com.valvalio.main.flowassistant.ActivityLoginPasswordManager;
import com.valvalio.main.flowassistant.ActivityPasswordAlter;
import com.valvalio.main.flowassistant.ActivityPersonalCenter;
import com.valvalio.main.flowassistant.ActivityRegisterSubmit;
import com.valvalio.main.flowassistant.ActivityRegisterSubmitPIN;
import com.valvalio.main.flowassistant.ActivityRegisterSuccess;
import com.valvalio.main.flowassistant.ActivityRetrievePassword;
import com.valvalio.main.flowassistant.ActivityUserRegister;
import com.valvalio.main.flowassistant.R;
import com.valvalio.main.flowassistant.TabHostActivity;
import com.valvalio.tools.utils.GenerateCodeUtil;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/** J1-J4, J7 logout, J8: the account jobs through the app's screens against the stand-in server. */
public class AccountJobsTest extends ServerTestBase {

	/**
	 * Calls the view's click listener directly, so no touch events or layout are needed.
	 */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** A returning user: the home page's new-user guide was seen before. */
	@Before
	public void guideSeen() {
		handler.platFormUserConfig.setIsShowGuide(RuntimeEnvironment.getApplication(), false);
	}

	/** The server's account with that login name, phone or e-mail, or null. */
	private Map<String, String> account(String key) {
		// Compares the key with every field value of each account and returns the first account
		// that holds it, in the map's iteration order.
		return server.accounts.values().stream().filter(a -> a.containsValue(key)).findFirst().orElse(null);
	}

	/** From the logged-out home page to the login form. */
	private ActivityCheckLoginFlowPlatfrom loginForm() {
		// Setting up the tab host makes an ActivityHomePage available to screen; its login link
		// then starts the form that next returns.
		Robolectric.buildActivity(TabHostActivity.class).setup();
		click(screen(ActivityHomePage.class), R.id.tv_login);
		return next(ActivityCheckLoginFlowPlatfrom.class);
	}

	/** Logs in through the form and returns the logged-in home page. */
	private ActivityHomePage logIn(ActivityCheckLoginFlowPlatfrom form, String name, String pw, boolean remember) {
		// Both fields and the remember box are set before the click, because the button acts on
		// whatever they hold at that moment.
		type(form, R.id.et_login_userName, name);
		type(form, R.id.et_login_password, pw);
		((CheckBox) form.findViewById(R.id.rememberPwd_flow)).setChecked(remember);
		click(form, R.id.btn_login);
		// Login passes through ActivityLoginFlowPlatform before the tab host, and next is asked
		// for each step in the order the app starts them.
		next(ActivityLoginFlowPlatform.class);
		next(TabHostActivity.class);
		return screen(ActivityHomePage.class);
	}

	/** Logged in as the given user, the tab host's personal centre tab. */
	private ActivityPersonalCenter personalCentre(String name, String pw) {
		// Besides loginAs, the name and password are saved through the app's user config before
		// the tab host is built, so the screens opened from it use this account.
		loginAs(name, pw);
		handler.platFormUserConfig.mUserNameLogin = name;
		handler.platFormUserConfig.mPassWdLogin = pw;
		handler.platFormUserConfig.saveAccount(RuntimeEnvironment.getApplication());
		TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class).setup().get();
		// radio_button3 is the tab that brings up ActivityPersonalCenter; the switch can complete
		// after the click returns, hence the wait.
		click(tabs, R.id.radio_button3);
		waitUntil("the personal centre", () -> screen(ActivityPersonalCenter.class) != null);
		return screen(ActivityPersonalCenter.class);
	}

	@Test
	public void logInFromTheHomePage() {
		// Worked case: alice, account 10001, shows balance 1524. With remember ticked, the stored
		// config reads mRememberPwd true and mAutoLoginFlag false, and a session for 10001 on the
		// server shows that the login reached it.
		ActivityHomePage home = logIn(loginForm(), "alice", "secret1", true);
		assertEquals("alice", ((TextView) home.findViewById(R.id.tv_home_username)).getText().toString());
		assertEquals("1524", ((TextView) home.findViewById(R.id.tv_account_balance)).getText().toString());
		handler.platFormUserConfig.getUserAccount(home);
		assertEquals("alice", handler.platFormUserConfig.mUserNameLogin);
		assertTrue(handler.platFormUserConfig.mRememberPwd && !handler.platFormUserConfig.mAutoLoginFlag);
		assertTrue(server.sessions.containsValue("10001"));
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() {
		// The empty name and then the empty password are each refused by a dialog on the form;
		// only the wrong password goes on to ActivityLoginFlowPlatform and the server.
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
		// No session exists after the refusal, so a failed login leaves the server unchanged.
		assertTrue(server.sessions.isEmpty());
		// The dialog's negative button goes back to a new login form, which still holds the typed
		// name bob.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		form = next(ActivityCheckLoginFlowPlatfrom.class);
		assertEquals("bob", ((TextView) form.findViewById(R.id.et_login_userName)).getText().toString());
	}

	@Test
	public void logOutFromThePersonalCentre() {
		// Logout must return to the tab host, remove bob's server session, clear the config's
		// isLogin flag and show the home page's login link again.
		click(personalCentre("bob", "secret2"), R.id.ll_logout);
		next(TabHostActivity.class);
		assertTrue(server.sessions.isEmpty());
		assertFalse(handler.platFormUserConfig.isLogin);
		assertEquals(View.VISIBLE, screen(ActivityHomePage.class).findViewById(R.id.tv_login).getVisibility());
	}

	/** The register form, filled in for phone (picture code read off the screen) or e-mail, protocol ticked. */
	private ActivityUserRegister registerForm(String name, String phoneOrEmail) {
		click(loginForm(), R.id.ll_right);
		ActivityUserRegister form = next(ActivityUserRegister.class);
		// An @ in the contact selects the e-mail option. A phone number needs the picture code
		// instead, taken from GenerateCodeUtil's current code.
		if (phoneOrEmail.contains("@")) {
			click(form, R.id.rb_user_register2);
		} else {
			type(form, R.id.et_login_code, GenerateCodeUtil.getInstance().getCode());
		}
		type(form, R.id.et_user_name, name);
		type(form, R.id.et_telnum, phoneOrEmail);
		((CheckBox) form.findViewById(R.id.cb_agree_protocol)).setChecked(true);
		return form;
	}

	/** The code step: types the code the server sent (or the one given) and submits it. */
	private ActivityRegisterSubmitPIN enterCode(String to, String code) {
		// When code is null, the code the server last sent to that phone or address is typed from
		// its outbox; passing a code lets a test try a wrong one.
		ActivityRegisterSubmitPIN pin = next(ActivityRegisterSubmitPIN.class);
		type(pin, R.id.et_reset_password_new_password, code != null ? code : server.outbox.get(to));
		click(pin, R.id.btn_reset_password_login);
		return pin;
	}

	/** Picks the wheel's row in the area dialog that the button opens. */
	private void pickArea(Activity a, int button, int row) {
		// The wait checks both that a dialog exists and that it holds the wheel, so the dialog
		// taken next is the area dialog and not an earlier one.
		click(a, button);
		waitUntil("the area wheel", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.wv_share_friend) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		((WheelView) d.findViewById(R.id.wv_share_friend)).setCurrentItem(row);
		d.findViewById(R.id.btn_ok).performClick();
	}

	/**
	 * Runs a full registration: get the code, enter it, pick area rows 0, 1 and 0 for the three
	 * levels, set the password twice, submit, then go from the success screen back to the tab
	 * host.
	 */
	private void register(String name, String phoneOrEmail, String pw) {
		click(registerForm(name, phoneOrEmail), R.id.btn_get_code);
		enterCode(phoneOrEmail, null);
		ActivityRegisterSubmit submit = next(ActivityRegisterSubmit.class);
		pickArea(submit, R.id.ib_location1, 0);
		pickArea(submit, R.id.ib_location2, 1);
		pickArea(submit, R.id.ib_location3, 0); // 厦门市 has no counties: OK applies nothing
		assertEquals("", ((TextView) submit.findViewById(R.id.et_location3)).getText().toString());
		type(submit, R.id.et_password1, pw);
		type(submit, R.id.et_password2, pw);
		click(submit, R.id.btn_register_submit);
		next(ActivityRegisterSuccess.class);
		next(TabHostActivity.class);
	}

	@Test
	public void registerByPhoneThenLogIn() {
		// Rows 0 and 1 give RegionId 381 on the new account. A phone registration binds the phone,
		// so BindSvcnumFlag is 1, and leaves the new user logged in, with a server session and the
		// name shown on the home page.
		register("dave2016", "13900000009", "Dave#2016");
		Map<String, String> acc = account("dave2016");
		assertEquals("13900000009", acc.get("SvcNum"));
		assertEquals("1", acc.get("BindSvcnumFlag"));
		assertEquals("381", acc.get("RegionId"));
		assertTrue(server.sessions.containsValue(acc.get("AccountId")));
		assertEquals("dave2016", ((TextView) screen(ActivityHomePage.class).findViewById(R.id.tv_home_username)).getText().toString());
	}

	@Test
	public void registerByEmailThenLogIn() {
		// The e-mail case looks the account up by address and checks the e-mail bind flag instead
		// of the phone one.
		register("erin2016", "erin@example.com", "Erin#2016");
		Map<String, String> acc = account("erin@example.com");
		assertEquals("erin2016", acc.get("LoginName"));
		assertEquals("1", acc.get("BindEmailFlag"));
		assertTrue(server.sessions.containsValue(acc.get("AccountId")));
	}

	@Test
	public void registerFormRulesAndATakenName() {
		// Only the name changes between cases, and each is refused by the form before anything is
		// sent.
		ActivityUserRegister form = registerForm("", "13900000009");
		String[][] cases = {{"", "用户名不能为空"}, {"ab1", "用户名请在4-20位之间"}, {"12345678", "用户名中须包含英文和数字"}};
		for (String[] c : cases) {
			type(form, R.id.et_user_name, c[0]);
			click(form, R.id.btn_get_code);
			assertEquals(c[1], dialogText());
		}
		type(form, R.id.et_user_name, "dave2016");
		// After the name passes, a wrong picture code, a 7-digit phone and an unticked protocol
		// are tried one at a time, each corrected before the next.
		type(form, R.id.et_login_code, "####");
		click(form, R.id.btn_get_code);
		assertEquals("图片验证码错误，请重新输入", dialogText());
		type(form, R.id.et_login_code, GenerateCodeUtil.getInstance().getCode());
		type(form, R.id.et_telnum, "1390000");
		click(form, R.id.btn_get_code);
		assertEquals("输入的手机号码不正确，请确认", dialogText());
		// 13800000002 is bob's number, so the valid form is refused by the server, and frank2016
		// is a name already taken. Neither refusal sends a code, so the outbox stays empty.
		type(form, R.id.et_telnum, "13800000002");
		((CheckBox) form.findViewById(R.id.cb_agree_protocol)).setChecked(false);
		click(form, R.id.btn_get_code);
		assertEquals("请同意《流量交易用户服务协议》", dialogText());
		((CheckBox) form.findViewById(R.id.cb_agree_protocol)).setChecked(true);
		click(form, R.id.btn_get_code);
		waitUntil("the server's refusal", () -> "该手机号码已注册".equals(dialogText()));
		type(form, R.id.et_user_name, "frank2016");
		click(form, R.id.btn_get_code);
		waitUntil("the server's refusal", () -> "用户名已存在".equals(dialogText()));
		assertTrue(server.outbox.isEmpty());
	}

	@Test
	public void registerRefusesAWrongCodeResendsAndRefusesWeakPasswords() {
		// The wrong code is refused by the server. Idling the main looper for 61 seconds lets the
		// countdown on tv_countbackwards run out before the resend click.
		click(registerForm("dave2016", "13900000009"), R.id.btn_get_code);
		ActivityRegisterSubmitPIN pin = enterCode("13900000009", "000000x");
		waitUntil("the server's refusal", () -> "验证码错误".equals(dialogText()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		click(pin, R.id.tv_countbackwards);
		waitUntil("a new code", () -> "已重新获短信取验证码".equals(ShadowToast.getTextOfLatestToast()));
		type(pin, R.id.et_reset_password_new_password, server.outbox.get("13900000009"));
		click(pin, R.id.btn_reset_password_login);
		ActivityRegisterSubmit submit = next(ActivityRegisterSubmit.class);
		String[][] cases = {{"", "", "密码不能为空"}, {"Dave#2016", "Dave#2017", "两次密码不一致"},
				{"dave2016", "dave2016", "密码长度为8-16个字符，包含字母、数字及特殊字符(~!@#$%&*)3种组成，请重新输入"}};
		// Empty, mismatched, and a password of letters and digits only are each refused on the
		// form, and no account dave2016 exists afterwards.
		for (String[] c : cases) {
			type(submit, R.id.et_password1, c[0]);
			type(submit, R.id.et_password2, c[1]);
			click(submit, R.id.btn_register_submit);
			assertEquals(c[2], dialogText());
		}
		assertNull(account("dave2016"));
	}

	/** Types the new password twice on the password screen and confirms. */
	private void newPassword(ActivityPasswordAlter alter, String pw1, String pw2) {
		type(alter, R.id.et_new_password1, pw1);
		type(alter, R.id.et_new_password2, pw2);
		click(alter, R.id.btn_confirm_alter);
	}

	/** "密码修改成功" confirmed. */
	private void confirmChanged() {
		// Idling after the positive button lets whatever that button starts run before the caller
		// goes on.
		waitUntil("the change", () -> "密码修改成功".equals(dialogText()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void forgottenPasswordByPhone() {
		// Worked case: bob's phone gets a code, the new password is stored on account 10002, the
		// used code is removed from the outbox, and loginAs with the new password at the end shows
		// that it works.
		click(loginForm(), R.id.tv_retrieve_password);
		ActivityRetrievePassword retrieve = next(ActivityRetrievePassword.class);
		type(retrieve, R.id.et_retrieve_password, "13800000002");
		click(retrieve, R.id.btn_retrieve_password_next);
		enterCode("13800000002", null);
		newPassword(next(ActivityPasswordAlter.class), "Bob#2016x", "Bob#2016x");
		confirmChanged();
		next(TabHostActivity.class);
		assertEquals("Bob#2016x", server.accounts.get("10002").get("Password"));
		assertNull(server.outbox.get("13800000002"));
		loginAs("bob", "Bob#2016x");
	}

	@Test
	public void forgottenPasswordByEmailRulesAndAWrongCode() {
		// Pressing next with nothing typed gives a toast, not a dialog; rb_retrieve_password2 then
		// switches to frank's address.
		click(loginForm(), R.id.tv_retrieve_password);
		ActivityRetrievePassword retrieve = next(ActivityRetrievePassword.class);
		click(retrieve, R.id.btn_retrieve_password_next);
		assertEquals("请输入用户名、手机或邮箱", ShadowToast.getTextOfLatestToast());
		click(retrieve, R.id.rb_retrieve_password2);
		type(retrieve, R.id.et_retrieve_password, "frank@example.com");
		click(retrieve, R.id.btn_retrieve_password_next);
		// Code 123 is refused by the server, but the screen stays, so the real code can be typed
		// into the same field.
		ActivityRegisterSubmitPIN pin = enterCode("frank@example.com", "123");
		waitUntil("the server's refusal", () -> "验证码错误".equals(dialogText()));
		type(pin, R.id.et_reset_password_new_password, server.outbox.get("frank@example.com"));
		click(pin, R.id.btn_reset_password_login);
		ActivityPasswordAlter alter = next(ActivityPasswordAlter.class);
		String[][] cases = {{"", "", "新密码不能为空"}, {"Frank#2017", "", "确认密码不能为空"},
				{"Frank#2017", "Frank#2018", "新密码与确认新密码不一致，请重新输入"}};
		for (String[] c : cases) {
			newPassword(alter, c[0], c[1]);
			assertEquals(c[2], dialogText());
		}
		// Replacing frank's code in the outbox makes the server refuse the final change: the
		// password stays Frank#2016, and the config's stored password reads -1.
		server.outbox.put("frank@example.com", "999999");
		newPassword(alter, "Frank#2017", "Frank#2017");
		waitUntil("the server's refusal", () -> "验证码错误".equals(dialogText()));
		assertEquals("Frank#2016", server.accounts.get("10004").get("Password"));
		handler.platFormUserConfig.getUserAccount(alter);
		assertEquals("-1", handler.platFormUserConfig.mPassWdLogin);
	}

	private ActivityLoginPasswordManager passwordManager(String name, String pw) {
		click(personalCentre(name, pw), R.id.ll_password_manage);
		return next(ActivityLoginPasswordManager.class);
	}

	@Test
	public void changeLoginPasswordWithTheOldOne() {
		// A new password equal to the old one is refused on the screen, and a wrong old password
		// is refused by the server. Only the third try changes alice's password to Alice#2016,
		// both on the server and in the saved config.
		click(passwordManager("alice", "secret1"), R.id.rl_reset_password_by_old_password);
		ActivityPasswordAlter alter = next(ActivityPasswordAlter.class);
		type(alter, R.id.et_old_password, "secret1");
		newPassword(alter, "secret1", "secret1");
		assertEquals("新密码不能与旧密码一样，请修改", dialogText());
		type(alter, R.id.et_old_password, "secret9");
		newPassword(alter, "Alice#2016", "Alice#2016");
		waitUntil("the server's refusal", () -> "用户名或密码错误".equals(dialogText()));
		type(alter, R.id.et_old_password, "secret1");
		newPassword(alter, "Alice#2016", "Alice#2016");
		confirmChanged();
		assertEquals("Alice#2016", server.accounts.get("10001").get("Password"));
		handler.platFormUserConfig.getUserAccount(alter);
		assertEquals("Alice#2016", handler.platFormUserConfig.mPassWdLogin);
	}

	@Test
	public void changeLoginPasswordByCode() {
		ActivityLoginPasswordManager manager = passwordManager("bob", "secret2");
		// bob has no e-mail bound, so that option gives only a toast; the phone option sends a
		// code to 13800000002 and leads to the same new-password screen.
		click(manager, R.id.rl_reset_password_by_email);
		assertEquals("您未绑定邮箱，请选择其他方式", ShadowToast.getTextOfLatestToast());
		click(manager, R.id.rl_reset_password_by_telnum);
		enterCode("13800000002", null);
		newPassword(next(ActivityPasswordAlter.class), "Bob#2016x", "Bob#2016x");
		confirmChanged();
		next(TabHostActivity.class);
		assertEquals("Bob#2016x", server.accounts.get("10002").get("Password"));
	}

	@Test
	public void switchThePaymentPasswordOffWithTheLoginPassword() {
		// Switching the payment password off opens a dialog that asks for the login password:
		// empty and wrong entries get toasts, and secret1 is accepted. The result is checked only
		// after rl_back returns to the tab host, on the server's PayPwdFlag and on the app's
		// loginRspBean.
		ActivityLoginPasswordManager manager = passwordManager("alice", "secret1");
		click(manager, R.id.cb_password);
		android.view.Window w = ShadowAlertDialog.getLatestAlertDialog().getWindow();
		w.findViewById(R.id.btn_password_confirm).performClick();
		assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
		((TextView) w.findViewById(R.id.et_password)).setText("secret9");
		w.findViewById(R.id.btn_password_confirm).performClick();
		assertEquals("输入的登录密码不正确，请确认", ShadowToast.getTextOfLatestToast());
		((TextView) w.findViewById(R.id.et_password)).setText("secret1");
		w.findViewById(R.id.btn_password_confirm).performClick();
		click(manager, R.id.rl_back);
		next(TabHostActivity.class);
		assertEquals("0", server.accounts.get("10001").get("PayPwdFlag"));
		assertEquals("0", handler.loginRspBean.getPayPwdFlag());
	}

	@Test
	public void switchThePaymentPasswordOn() {
		// Switching it on needs no password dialog: the box is checked at once, and bob's
		// PayPwdFlag becomes 1.
		ActivityLoginPasswordManager manager = passwordManager("bob", "secret2");
		click(manager, R.id.cb_password);
		assertTrue(((CheckBox) manager.findViewById(R.id.cb_password)).isChecked());
		click(manager, R.id.rl_back);
		next(TabHostActivity.class);
		assertEquals("1", server.accounts.get("10002").get("PayPwdFlag"));
	}

	/** From the personal centre to the code step of deleting the account. */
	private ActivityDelAccount deleteAccount(String name, String pw) {
		// The password step's empty and wrong answers are checked by toast before it is passed.
		// The code request is only clicked here; the caller waits for the code in the outbox.
		click(personalCentre(name, pw), R.id.ll_del_account);
		ActivityDelAccountInputPasswrod check = next(ActivityDelAccountInputPasswrod.class);
		click(check, R.id.btn_del_account_next);
		assertEquals("请输入登录密码", ShadowToast.getTextOfLatestToast());
		type(check, R.id.et_login_password, "secret9");
		click(check, R.id.btn_del_account_next);
		assertEquals("输入的登录密码不正确，请确认", ShadowToast.getTextOfLatestToast());
		type(check, R.id.et_login_password, pw);
		click(check, R.id.btn_del_account_next);
		ActivityDelAccount del = next(ActivityDelAccount.class);
		click(del, R.id.btn_get_identifying_code);
		return del;
	}

	private void deleted(String accId) {
		// Deletion must remove the account, every session and every flow book with its id, log the
		// app out and show the login link again.
		waitUntil("the deletion", () -> "账号删除成功".equals(dialogText()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		next(TabHostActivity.class);
		assertNull(server.accounts.get(accId));
		assertFalse(server.sessions.containsValue(accId) || server.books.stream().anyMatch(b -> accId.equals(b.get("AccountId"))));
		assertFalse(handler.platFormUserConfig.isLogin);
		assertEquals(View.VISIBLE, screen(ActivityHomePage.class).findViewById(R.id.tv_login).getVisibility());
	}

	@Test
	public void deleteTheAccountWithAnSmsCode() {
		ActivityDelAccount del = deleteAccount("bob", "secret2");
		waitUntil("the code", () -> server.outbox.containsKey("13800000002"));
		type(del, R.id.et_identifying_code, server.outbox.get("13800000002"));
		click(del, R.id.btn_del_account);
		deleted("10002");
	}

	@Test
	public void deleteByEmailRefusesAnEmptyAndAWrongCode() {
		ActivityDelAccount del = deleteAccount("frank2016", "Frank#2016");
		waitUntil("the code", () -> server.outbox.containsKey("frank@example.com"));
		click(del, R.id.btn_del_account);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		type(del, R.id.et_identifying_code, "000000x");
		click(del, R.id.btn_del_account);
		waitUntil("the server's refusal", () -> "验证码错误".equals(dialogText()));
		type(del, R.id.et_identifying_code, server.outbox.get("frank@example.com"));
		click(del, R.id.btn_del_account);
		deleted("10004");
	}
}
