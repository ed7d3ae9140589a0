/*
 * Drives the personal-centre screens under Robolectric against the server fake inherited from
 * ServerTestBase, and checks both what the screens show and what the fake stores in its accounts,
 * books, outbox, records and sessions. Each test logs in, reaches a screen either by tapping
 * through the tab host or by building the activity directly, acts through its views, then waits on
 * the fake's state or on the latest dialog or toast. openCentre builds on tabsAs, which clears the
 * guide flag before logging in, and alert and chooseAvatar wrap the polling for dialogs.
 * Verification codes are read back from the fake's outbox by phone number or email, so each test
 * types the code the app caused to be sent.
 */
package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.valvalio.data.flowassistant.dialog.PersonImgDialog;
import com.valvalio.main.flowassistant.ActivityAbout;
import com.valvalio.main.flowassistant.ActivityBindingNum;
import com.valvalio.main.flowassistant.ActivityBindingNumGetCode;
import com.valvalio.main.flowassistant.ActivityHelp;
import com.valvalio.main.flowassistant.ActivityHelpDetail;
import com.valvalio.main.flowassistant.ActivityHomePage;
import com.valvalio.main.flowassistant.ActivityNewUserGuide;
import com.valvalio.main.flowassistant.ActivityPersonalCenter;
import com.valvalio.main.flowassistant.ActivityPhoneFlowDetail;
import com.valvalio.main.flowassistant.ActivityRealnameAuthentication;
import com.valvalio.main.flowassistant.ActivityReBindingNumOrEmail;
import com.valvalio.main.flowassistant.ActivityRemoveBindingNumGetCode;
import com.valvalio.main.flowassistant.ActivitySubmitSuggestion;
import com.valvalio.main.flowassistant.R;
import com.valvalio.main.flowassistant.TabHostActivity;
import com.valvalio.tools.security.MD5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/** Personal centre jobs: the tab, real name, binding, help, suggestions. */
public class CenterJobsTest extends ServerTestBase {

	/** Logged in, the tab host open, then the personal centre tab as the user taps it. */
	private ActivityPersonalCenter openCentre(String name, String pw) {
		// The click only switches the tab, so the personal centre activity is polled for rather
		// than assumed to exist right after it.
		tabsAs(name, pw).findViewById(R.id.radio_button3).performClick();
		waitUntil("the personal centre", () -> screen(ActivityPersonalCenter.class) != null);
		return screen(ActivityPersonalCenter.class);
	}

	/** Logged in, then the tab host as the login screen opens it. */
	private TabHostActivity tabsAs(String name, String pw) {
		// Clearing the guide flag before the tab host is built keeps it from opening
		// ActivityNewUserGuide, which newUserGuideShownOnceThenFromItsLink shows happening when
		// the flag is left as it is.
		handler.platFormUserConfig.setIsShowGuide(RuntimeEnvironment.getApplication(), false);
		loginAs(name, pw);
		// setup() runs create, start and resume, so the first tab is already populated when the
		// activity is returned.
		return Robolectric.buildActivity(TabHostActivity.class).setup().get();
	}

	/**
	 * The cast to TextView also covers input fields such as et_general, so one helper reads both
	 * labels and typed text.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Waits for the alert dialog with this message, the one the user sees. */
	private AlertDialog alert(String message) {
		// Both the presence of a dialog and its message are checked, because an earlier alert in
		// the same test (for example the wrong-code alert before the bound-elsewhere one) stays
		// the latest until a new one appears; String.valueOf turns a missing message into "null"
		// instead of throwing.
		waitUntil("the dialog " + message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps the avatar, then the picture at that place in the picker. */
	private void chooseAvatar(ActivityPersonalCenter c, int position) {
		c.findViewById(R.id.iv_person_img).performClick();
		// The picker is recognised by its type, so any earlier dialog that is still the latest
		// does not end the wait.
		waitUntil("the avatar picker", () -> ShadowDialog.getLatestDialog() instanceof PersonImgDialog);
		GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gv_person_img);
		// getView with a null convertView builds a fresh cell for that position, so the cell's own
		// click handling runs without the grid having been laid out.
		grid.getAdapter().getView(position, null, grid).findViewById(R.id.iv_person_img).performClick();
	}

	private static String tab(TabHostActivity tabs) {
		// Returns the tag of the selected tab, such as "tab_my_order" or "tab_personal_center",
		// which the tests compare against.
		return ((TabHost) tabs.findViewById(android.R.id.tabhost)).getCurrentTabTag();
	}

	@Test
	public void personalCentreShowsTheAccountAndChangesTheAvatar() {
		// The fake advertises version "2.0" while the installed app reports V1.0, which is why the
		// centre shows its new-version label.
		server.version.put("Version", "2.0");
		ActivityPersonalCenter c = openCentre("alice", "secret1");
		assertEquals("alice", text(c, R.id.tv_user_id));
		assertEquals("已认证", text(c, R.id.tv_isrealname));
		assertEquals("13800000001", text(c, R.id.tv_bind_telnum));
		assertEquals("alice@example.com", text(c, R.id.tv_bind_email));
		assertEquals("有新版本", text(c, R.id.tv_version));

		chooseAvatar(c, 2);
		// The picker position is stored unchanged: choosing position 2 sets UserPhotoFlag to "2".
		waitUntil("the avatar saved", () -> "2".equals(server.accounts.get("10001").get("UserPhotoFlag")));

		c.findViewById(R.id.ll_check_update).performClick();
		// The update intent's data is the server base URL with "/appzf" replaced by
		// "/download/app.apk".
		Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(server.url().replace("/appzf", "/download/app.apk"), update.getDataString());

		c.findViewById(R.id.ll_about).performClick();
		assertEquals("版本号：V1.0", text(next(ActivityAbout.class), R.id.tv_version));

		c.findViewById(R.id.ll_show_flow_detail).performClick();
		// The flow detail opens as a dialog in place, not an activity, so it is read from the
		// latest dialog.
		ListView books = ShadowDialog.getLatestDialog().findViewById(R.id.lv_flow_detail);
		assertEquals(2, books.getAdapter().getCount());
		c.findViewById(R.id.ll_myOrder).performClick();
		// The order entry starts a new TabHostActivity that opens directly on the order tab.
		TabHostActivity tabs = next(TabHostActivity.class);
		assertEquals("tab_my_order", tab(tabs));
	}

	@Test
	public void realNameAuthenticationVerifiesTheAccount() {
		ActivityPersonalCenter c = openCentre("bob", "secret2");
		assertEquals("未认证", text(c, R.id.tv_isrealname));
		c.findViewById(R.id.ll_realname).performClick();
		ActivityRealnameAuthentication form = next(ActivityRealnameAuthentication.class);
		type(form, R.id.et_myname, "王强");
		// An 18-character number ending in X is accepted, while the same digits ending in 1 are
		// refused in the next test.
		type(form, R.id.et_certNum, "35010219850612003X");
		form.findViewById(R.id.btn_submit).performClick();
		alert("实名验证已通过");
		// The account is already marked verified and holds the number before the alert's OK button
		// is pressed.
		assertEquals("1", server.accounts.get("10002").get("RealnameFlag"));
		assertEquals("35010219850612003X", server.accounts.get("10002").get("CertNum"));
		// Pressing OK returns to a fresh tab host on the personal-centre tab, whose status now
		// reads verified.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TabHostActivity tabs = next(TabHostActivity.class);
		assertEquals("tab_personal_center", tab(tabs));
		c = screen(ActivityPersonalCenter.class);
		assertEquals("已认证", text(c, R.id.tv_isrealname));
		c.findViewById(R.id.ll_realname).performClick();
		// For a verified account the same entry shows a masked summary instead of the form: of the
		// 18 characters, the first six and last two are kept and the ten between become asterisks.
		assertEquals("姓名：王强\n身份证号：350102**********3X",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void realNameRefusesEmptyFieldsAWrongNumberAndAVerifiedAccount() {
		loginAs("bob", "secret2");
		// Building the form directly skips the centre, so its checks run without any navigation.
		ActivityRealnameAuthentication form = Robolectric.setupActivity(ActivityRealnameAuthentication.class);
		form.findViewById(R.id.btn_submit).performClick();
		// Empty fields are caught locally in order, name first and then number, so the toast is
		// already there and needs no waiting.
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		type(form, R.id.et_myname, "王强");
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
		type(form, R.id.et_certNum, "350102198506120031");
		form.findViewById(R.id.btn_submit).performClick();
		waitUntil("the refusal", () -> "实名验证未通过，请确认信息".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", server.accounts.get("10002").get("RealnameFlag"));

		// Logging in as alice while the form stays open swaps the session, so the same form now
		// submits for an account that is already verified; alice's stored UserName is left
		// unchanged.
		loginAs("alice", "secret1");
		type(form, R.id.et_certNum, "35010219850612003X");
		form.findViewById(R.id.btn_submit).performClick();
		waitUntil("the refusal", () -> "该用户已实名认证".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("张丽", server.accounts.get("10001").get("UserName"));
	}

	@Test
	public void bindAPhoneNumber() {
		openCentre("carol", "secret3").findViewById(R.id.ll_bindingTelnum).performClick();
		ActivityBindingNum bind = next(ActivityBindingNum.class);
		type(bind, R.id.et_general, "13800000003");
		bind.findViewById(R.id.btn_general).performClick();
		ActivityBindingNumGetCode code = next(ActivityBindingNumGetCode.class);
		assertEquals("已经向13800000003发送了短信验证码", text(code, R.id.tv_hint1));
		// The outbox is keyed by destination, so the code sent to this number can be typed
		// straight back.
		type(code, R.id.et_general, server.outbox.get("13800000003"));
		code.findViewById(R.id.btn_general).performClick();
		alert("绑定成功").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		next(TabHostActivity.class);
		assertNotNull(screen(ActivityPersonalCenter.class));
		assertEquals("13800000003", server.accounts.get("10003").get("SvcNum"));
		assertEquals("1", server.accounts.get("10003").get("BindSvcnumFlag"));
		// A successful bind updates the login response held by the handler as well as the server
		// account.
		assertEquals("13800000003", handler.loginRspBean.getSvcNum());
	}

	@Test
	public void bindingRefusesAnEmptyNumberAWrongCodeAndANumberBoundElsewhere() {
		loginAs("carol", "secret3");
		ActivityBindingNum bind = Robolectric.setupActivity(ActivityBindingNum.class);
		bind.findViewById(R.id.btn_general).performClick();
		assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.et_general, "13800000001");
		bind.findViewById(R.id.btn_general).performClick();
		ActivityBindingNumGetCode code = next(ActivityBindingNumGetCode.class);
		// The first code is kept so a resend can be detected by a changed outbox value.
		String first = server.outbox.get("13800000001");
		type(code, R.id.et_general, "abc");
		code.findViewById(R.id.btn_general).performClick();
		alert("验证码错误");
		// Tapping tv_hint2 asks for a new code to be sent to the same number.
		code.findViewById(R.id.tv_hint2).performClick();
		waitUntil("a new code", () -> !first.equals(server.outbox.get("13800000001")));
		type(code, R.id.et_general, server.outbox.get("13800000001"));
		code.findViewById(R.id.btn_general).performClick();
		// 13800000001 is already alice's number, so even a correct code ends in the
		// bound-elsewhere alert.
		alert("该手机号码已被其他账号绑定");
		assertEquals("0", server.accounts.get("10003").get("BindSvcnumFlag"));
	}

	@Test
	public void bindAnEmail() {
		openCentre("bob", "secret2").findViewById(R.id.ll_bindingEmail).performClick();
		ActivityBindingNum bind = next(ActivityBindingNum.class);
		type(bind, R.id.et_general, "bob@example.com");
		bind.findViewById(R.id.btn_general).performClick();
		ActivityBindingNumGetCode code = next(ActivityBindingNumGetCode.class);
		type(code, R.id.et_general, server.outbox.get("bob@example.com"));
		code.findViewById(R.id.btn_general).performClick();
		alert("绑定成功").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("bob@example.com", server.accounts.get("10002").get("Email"));
		assertEquals("tab_personal_center", tab(next(TabHostActivity.class)));
		assertEquals("bob@example.com", text(screen(ActivityPersonalCenter.class), R.id.tv_bind_email));
	}

	@Test
	public void rebindThePhoneNumberClearingActivityFlow() {
		// Copying the first book keeps every other field, and only the id, type and amount are
		// overridden; the amount 50 reappears as "50MB" in the tip and in the confirmation alert.
		Map<String, String> activity = new HashMap<>(server.books.get(0));
		activity.put("FlowBookId", "20009");
		activity.put("ResType", "610");
		activity.put("ResNum", "50");
		server.books.add(activity);
		openCentre("alice", "secret1").findViewById(R.id.ll_bindingTelnum).performClick();
		ActivityReBindingNumOrEmail current = next(ActivityReBindingNumOrEmail.class);
		assertEquals("13800000001", text(current, R.id.et_general));
		// Alice already has a bound number, so the centre opens the rebind screen with that number
		// filled in.
		current.findViewById(R.id.btn_general).performClick();
		ActivityRemoveBindingNumGetCode unbind = next(ActivityRemoveBindingNumGetCode.class);
		waitUntil("the code", () -> server.outbox.containsKey("13800000001"));
		assertEquals("您的V网账户仍有50MB 活动流量未使用，现在解绑将会清空活动流量", text(unbind, R.id.tv_binding_tip));
		type(unbind, R.id.et_general, server.outbox.get("13800000001"));
		unbind.findViewById(R.id.btn_general).performClick();
		// Unbinding waits for this confirmation, and accepting it clears the flag, drops the
		// activity entry and opens the bind screen for a new number.
		alert("确认清空50MB活动流量并解绑").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ActivityBindingNum bind = next(ActivityBindingNum.class);
		assertEquals("0", server.accounts.get("10001").get("BindSvcnumFlag"));
		// contains compares maps by their entries, so the check is on the entry added above.
		assertFalse(server.books.contains(activity));
		type(bind, R.id.et_general, "13800000009");
		bind.findViewById(R.id.btn_general).performClick();
		ActivityBindingNumGetCode code = next(ActivityBindingNumGetCode.class);
		type(code, R.id.et_general, server.outbox.get("13800000009"));
		code.findViewById(R.id.btn_general).performClick();
		alert("绑定成功");
		assertEquals("13800000009", server.accounts.get("10001").get("SvcNum"));
	}

	@Test
	public void unbindingRefusesAWrongCode() {
		loginAs("alice", "secret1");
		// The extras give the email to unbind and set isSend, and the test then waits for a code
		// to reach the outbox without any further taps.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityRemoveBindingNumGetCode.class)
				.putExtra("mode", 1).putExtra("generaldata", "alice@example.com").putExtra("isSend", true);
		ActivityRemoveBindingNumGetCode unbind = Robolectric.buildActivity(ActivityRemoveBindingNumGetCode.class, intent).setup().get();
		waitUntil("the code", () -> server.outbox.containsKey("alice@example.com"));
		type(unbind, R.id.et_general, "abc");
		unbind.findViewById(R.id.btn_general).performClick();
		alert("验证码错误");
		// After the wrong code the email binding stays in place.
		assertEquals("1", server.accounts.get("10001").get("BindEmailFlag"));
	}

	@Test
	public void helpTopicsAndAnswers() {
		openCentre("alice", "secret1").findViewById(R.id.ll_user_guide).performClick();
		ActivityHelp help = next(ActivityHelp.class);
		HorizontalListView topics = help.findViewById(R.id.hlv_problem_title_list);
		((ViewGroup) topics.getChildAt(0)).getChildAt(2).performClick();
		ListView answers = help.findViewById(R.id.lv_detail_list);
		assertEquals(4, answers.getAdapter().getCount());
		// performItemClick is given position 1 and id 0, and the id plays no part in which detail
		// is shown.
		answers.performItemClick(answers.getAdapter().getView(1, null, answers), 1, 0);
		ActivityHelpDetail detail = next(ActivityHelpDetail.class);
		assertEquals(help.getString(R.string.problem_3_2_title), text(detail, R.id.tv_problem_title));
		assertEquals(help.getString(R.string.problem_3_2_detail), text(detail, R.id.tv_problem_detail));
	}

	@Test
	public void newUserGuideShownOnceThenFromItsLink() {
		// No login and no flag reset, so the first tab host opens the guide.
		Robolectric.buildActivity(TabHostActivity.class).setup();
		ActivityNewUserGuide guide = next(ActivityNewUserGuide.class);
		// Tapping iv4 makes its selection mark iv_select_4 visible.
		guide.findViewById(R.id.iv4).performClick();
		assertEquals(View.VISIBLE, guide.findViewById(R.id.iv_select_4).getVisibility());
		guide.findViewById(R.id.iv_btn2).performClick();
		ListView answers = next(ActivityHelp.class).findViewById(R.id.lv_detail_list);
		assertEquals(3, answers.getAdapter().getCount());

		// The second tab host starts nothing, which shows the first run left the guide flag set;
		// the guide is now reached only through the home page link.
		Robolectric.buildActivity(TabHostActivity.class).setup();
		waitUntil("the home page", () -> screen(ActivityHomePage.class) != null);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		screen(ActivityHomePage.class).findViewById(R.id.tv_user_guide).performClick();
		next(ActivityNewUserGuide.class);
	}

	@Test
	public void sendASuggestion() {
		openCentre("alice", "secret1").findViewById(R.id.ll_submit_suggestion).performClick();
		ActivitySubmitSuggestion form = next(ActivitySubmitSuggestion.class);
		// Name and phone are filled in from the logged-in account.
		assertEquals("张丽", text(form, R.id.et_name));
		assertEquals("13800000001", text(form, R.id.et_telnum));
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入想反馈的意见", ShadowToast.getTextOfLatestToast());
		// The surrounding spaces are trimmed before sending, as the stored message shows.
		type(form, R.id.et_suggestion_message, "  希望增加流量提醒  ");
		form.findViewById(R.id.btn_submit).performClick();
		waitUntil("the thanks", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_transfer_success_info) != null);
		assertEquals("已成功提交，您的建议将是我们努力的方向！ 谢谢。",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_transfer_success_info)).getText().toString());
		// The fake keeps submissions in lists keyed by kind, and here the first feedback entry is
		// read and its fields joined with spaces.
		Map<String, String> kept = server.records.get("feedback").get(0);
		assertEquals("10001 张丽 alice@example.com 希望增加流量提醒", kept.get("AccountId") + " " + kept.get("UserName")
				+ " " + kept.get("Email") + " " + kept.get("FeebackMsg"));
	}

	@Test
	public void phoneFlowDetailOpensForTheBoundNumber() throws Exception {
		// Bob has a bound number, so the allowance tab loads the detail page instead of refusing.
		tabsAs("bob", "secret2").findViewById(R.id.radio_button_allowance).performClick();
		waitUntil("the flow detail", () -> screen(ActivityPhoneFlowDetail.class) != null);
		ActivityPhoneFlowDetail page = screen(ActivityPhoneFlowDetail.class);
		String url = shadowOf((WebView) page.findViewById(R.id.wv_phone_flow_detail)).getLastLoadedUrl();
		Matcher m = Pattern.compile("^https://flow.provider.example/apppublic/flowUseStatistics/index.html\\?serviceNum=(.+)&type=1$")
				.matcher(url);
		assertTrue(url, m.matches());
		// The serviceNum parameter is Base64-decoded and then decrypted with DESede in ECB mode
		// with PKCS5 padding; DESedeKeySpec takes the first 24 bytes of the UTF-8 bytes of
		// MD5Util's result as the key.
		Cipher des = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		des.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(
				new DESedeKeySpec(MD5Util.getMD5String("DES_KEY_PLACEHOLDER").getBytes(StandardCharsets.UTF_8))));
		assertEquals("13800000002", new String(des.doFinal(Base64.getDecoder().decode(m.group(1))), StandardCharsets.UTF_8));
	}

	@Test
	public void phoneFlowDetailNeedsABoundNumber() {
		TabHostActivity tabs = tabsAs("carol", "secret3");
		// Carol has no bound number, so the tap is refused with a toast.
		tabs.findViewById(R.id.radio_button_allowance).performClick();
		assertEquals("您当前未绑定手机号码", ShadowToast.getTextOfLatestToast());
		// The refusal leaves the home tab selected and its radio button checked.
		assertEquals("tab_home", tab(tabs));
		assertTrue(((RadioButton) tabs.findViewById(R.id.radio_button1)).isChecked());
	}

	@Test
	public void avatarChangeRefusedWhenTheSessionHasEnded() {
		ActivityPersonalCenter c = openCentre("bob", "secret2");
		// Clearing the fake's sessions ends the login on the server while the app still holds it.
		server.sessions.clear();
		chooseAvatar(c, 1);
		alert("登录已失效，请重新登录");
		// The avatar stays at bob's earlier value of "2" because the change is refused.
		assertEquals("2", server.accounts.get("10002").get("UserPhotoFlag"));
	}
}
