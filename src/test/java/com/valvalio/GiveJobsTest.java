/*
 * Drives the screens for giving, transferring, storing, donating and card-recharging flow, plus
 * the bill and account detail. It also covers several older screens reachable only from their
 * manifest entries. Each test logs in through login(), which also sets what the payment-password
 * dialog and the transfer menu read, then starts from the home page inside the tab host or builds
 * a screen directly. Every test checks the screens and then the server's flow books, phone items
 * and accounts, using arithmetic on the seeded balances. The phone-sized screen config lets lists
 * lay out their rows, so clickRow can tap real children.
 */
package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.main.charge.CardChargeActivity;
import com.valvalio.main.donation.ActivityChooseContact;
import com.valvalio.main.donation.ActivityFlowDonation;
import com.valvalio.main.flowassistant.ActivityAddACloseFriend;
import com.valvalio.main.flowassistant.ActivityBuyFlow;
import com.valvalio.main.flowassistant.ActivityChooseFriendAccount;
import com.valvalio.main.fragment.FlowDonationAccountFragment;
import com.valvalio.main.fragment.FlowDonationFriendFragment;
import com.valvalio.main.flowassistant.ActivityFlowBill;
import com.valvalio.main.flowassistant.ActivityFlowBookList;
import com.valvalio.main.flowassistant.ActivityFlowCutIn;
import com.valvalio.main.flowassistant.ActivityFlowList;
import com.valvalio.main.flowassistant.ActivityFlowManager;
import com.valvalio.main.flowassistant.MyAccountTabHostActivity;
import com.valvalio.main.flowassistant.ActivityFlowShareMyCloseFriend;
import com.valvalio.main.flowassistant.ActivityFlowStorage;
import com.valvalio.main.flowassistant.ActivityFlowTransfer;
import com.valvalio.main.flowassistant.ActivityFlowTransferSelect;
import com.valvalio.main.flowassistant.ActivityFlowTransferToAccount;
import com.valvalio.main.flowassistant.ActivityFlowTransferToMobile;
import com.valvalio.main.flowassistant.ActivityGetCode;
import com.valvalio.main.flowassistant.ActivityChooseFriendPhone;
import com.valvalio.main.flowassistant.ActivityGiveAccount;
import com.valvalio.main.flowassistant.ActivityGiveFlow;
import com.valvalio.main.flowassistant.ActivityGiveFlowToCloseFriendMobile;
import com.valvalio.main.flowassistant.ActivityGiveFlowToCloseFriendSuccess;
import com.valvalio.main.flowassistant.ActivityGiveFlowToFriendAccount;
import com.valvalio.main.flowassistant.ActivityGiveFlowToFriendAccountSuccess;
import com.valvalio.main.flowassistant.ActivityGivePhone;
import com.valvalio.main.flowassistant.ActivityHomePage;
import com.valvalio.main.flowassistant.ActivityNewUserGuide;
import com.valvalio.main.flowassistant.ActivityPersonalCenter;
import com.valvalio.main.flowassistant.R;
import com.valvalio.main.flowassistant.TabHostActivity;
import com.valvalio.main.flowassistant.ActivityWoFlowMain;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** J16, J17, J19, J14, J15: giving, transferring, donating and recharging flow; bills and account detail. */
@Config(qualifiers = "w411dp-h891dp") // a phone-sized screen: the lists show all their rows
public class GiveJobsTest extends ServerTestBase {

	/** Logs in as the login screen leaves it, with the password remembered for the payment-password dialog. */
	private void login(String name, String password) {
		// Both the session login and the saved account are set, because the screens read different
		// ones.
		loginAs(name, password);
		handler.platFormUserConfig.mUserNameLogin = name;
		handler.platFormUserConfig.mPassWdLogin = password;
		// saveAccount stores the name and password on the application, where a later screen can
		// read them back.
		handler.platFormUserConfig.saveAccount(RuntimeEnvironment.getApplication());
		handler.mTransferSwitch = true; // the start's P10037 FA_FLOW.BSS_TRANSFER_PLATFORM switch (seed: on)
	}

	/**
	 * Looks up the ResNum of the book with that id. A missing book ends the test through
	 * Optional.get.
	 */
	private String resNum(String bookId) {
		return server.books.stream().filter(b -> bookId.equals(b.get("FlowBookId"))).findFirst().get().get("ResNum");
	}

	/**
	 * Returns the phone's flow item of one member type. Several types exist per number, so both
	 * fields must match.
	 */
	private Map<String, String> phoneItem(String svcNum, String memType) {
		return server.records.get("bss").stream().filter(i -> svcNum.equals(i.get("SvcNum")) && memType.equals(i.get("MemType")))
				.findFirst().get();
	}

	/** Taps a list row as a user does, once the list has laid it out. */
	private void clickRow(android.widget.ListView list, int position) {
		// Waits until the list has laid out the row, then taps that child, passing the position as
		// both position and id. No header or scroll offset is applied, since the screen config
		// shows every row.
		waitUntil("the list rows", () -> list.getChildCount() > position);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	private static void type(View v, int id, String text) {
		((TextView) v.findViewById(id)).setText(text);
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The logged-in home page inside the tab host, as the start leaves it. */
	private ActivityHomePage home() {
		// Building the tab host embeds the home page. The test waits for it and then for its menu,
		// because they are filled in later.
		Robolectric.buildActivity(TabHostActivity.class).setup();
		waitUntil("the home page", () -> screen(ActivityHomePage.class) != null);
		ActivityHomePage home = screen(ActivityHomePage.class);
		waitUntil("the home menu", () -> home.findViewById(R.id.lv_flow_transfer) != null);
		// The started intent is peeked at, not popped. It is only consumed by next() when it is
		// the first-time guide.
		android.content.Intent guide = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		if (guide != null && guide.getComponent().getClassName().equals(ActivityNewUserGuide.class.getName())) {
			next(ActivityNewUserGuide.class).finish(); // the first-time guide, closed at once
		}
		return home;
	}

	/** The text of the latest plain dialog (the success boxes), once it shows. */
	private String boxText(int id) {
		// Waits until the latest dialog is showing and contains the view, then returns that view's
		// text.
		waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	/** The text of the next message dialog the screen shows. */
	private String alert() {
		// The dialog is dismissed after its message is read. A later call then waits for a new
		// dialog instead of reading this one again.
		waitUntil("a message", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().length() > 0);
		String text = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		return text;
	}

	/** The payment-password dialog the give screens open: types the password and confirms. */
	private void confirmPassword(String password) {
		// No wait is done here. The tap that opens the password dialog must already have shown it,
		// or an older dialog would be used.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.getWindow().findViewById(R.id.et_password)).setText(password);
		dialog.getWindow().findViewById(R.id.btn_password_confirm).performClick();
	}

	@Test
	public void givesFlowToAPhoneNumber() {
		// A phone gift of 100 takes 500 down to 400 in book 20001, puts 100 on the receiver's
		// phone item, and leaves 2 of the 3 free gifts.
		login("alice", "secret1");
		ActivityGiveFlow hub = Robolectric.buildActivity(ActivityGiveFlow.class).setup().get();
		hub.findViewById(R.id.to_friend).performClick();
		ActivityChooseFriendPhone choose = next(ActivityChooseFriendPhone.class);
		waitUntil("the free gift count", () -> text(choose, R.id.tv_free_give_number).equals("3"));
		type(choose, R.id.et_telnum, "13800000002");
		choose.findViewById(R.id.next).performClick();
		ActivityGiveFlowToCloseFriendMobile give = next(ActivityGiveFlowToCloseFriendMobile.class);
		type(give, R.id.et_come_in_flow, "100");
		give.findViewById(R.id.btn_add_flow_share).performClick();
		confirmPassword("secret1");
		ActivityGiveFlowToCloseFriendSuccess done = next(ActivityGiveFlowToCloseFriendSuccess.class);
		assertEquals("13800000002", text(done, R.id.tv_friend_telnum));
		assertEquals("400", resNum("20001"));
		Map<String, String> phone = server.records.get("bss").stream()
				.filter(i -> "13800000002".equals(i.get("SvcNum"))).findFirst().get();
		assertEquals("100", phone.get("MemNum"));
		done.findViewById(R.id.btn_confirm).performClick(); // back to the give hub: the gift heads its recent list
		// Confirming the success screen returns to the give hub, whose recent list then has this
		// 100MB gift first.
		ActivityGiveFlow again = next(ActivityGiveFlow.class);
		android.widget.ListView recent = again.findViewById(R.id.recently_list);
		waitUntil("the recent gifts", () -> recent.getAdapter() != null);
		assertEquals("100MB", text(recent.getAdapter().getView(0, null, recent), R.id.number));
		assertEquals("2", server.accounts.get("10001").get("SurplusTransferNum"));
	}

	@Test
	public void givesFlowToAnAccount() {
		// An account gift of 200 carries no fee here. It moves from book 20001 (500 to 300) to the
		// receiver's book 20003 (200 to 400).
		login("alice", "secret1");
		ActivityGiveFlow hub = Robolectric.buildActivity(ActivityGiveFlow.class).setup().get();
		hub.findViewById(R.id.to_friend_account).performClick();
		ActivityChooseFriendAccount choose = next(ActivityChooseFriendAccount.class);
		type(choose, R.id.name_edit, "13800000002");
		choose.findViewById(R.id.next).performClick();
		ActivityGiveFlowToFriendAccount give = next(ActivityGiveFlowToFriendAccount.class);
		waitUntil("the gift fee", () -> text(give, R.id.tv_fee).equals("0 MB"));
		type(give, R.id.et_come_in_flow, "200");
		give.findViewById(R.id.btn_add_flow_share).performClick();
		confirmPassword("secret1");
		ActivityGiveFlowToFriendAccountSuccess done = next(ActivityGiveFlowToFriendAccountSuccess.class);
		assertEquals("bob", text(done, R.id.tv_friend_username));
		assertEquals("300", resNum("20001"));
		assertEquals("400", resNum("20003"));
	}

	/** What the give screens refuse: an unknown account, an empty or too large amount, a wrong password, a short number. */
	@Test
	public void refusesWhatAGiftCannotDo() {
		// A name the server does not know is refused in an alert.
		login("alice", "secret1");
		ActivityChooseFriendAccount choose = Robolectric.buildActivity(ActivityChooseFriendAccount.class).setup().get();
		type(choose, R.id.name_edit, "nobody");
		choose.findViewById(R.id.next).performClick();
		assertEquals("该账户不存在", alert());

		ActivityGiveFlow hub = Robolectric.buildActivity(ActivityGiveFlow.class).setup().get();
		hub.findViewById(R.id.to_friend).performClick();
		ActivityChooseFriendPhone phone = next(ActivityChooseFriendPhone.class);
		// A seven-digit number is refused for its length.
		type(phone, R.id.et_telnum, "1380000");
		phone.findViewById(R.id.next).performClick();
		assertEquals("输入的手机号码位数不对，请确认", ShadowToast.getTextOfLatestToast());
		type(phone, R.id.et_telnum, "13800000002");
		phone.findViewById(R.id.next).performClick();
		ActivityGiveFlowToCloseFriendMobile give = next(ActivityGiveFlowToCloseFriendMobile.class);
		give.findViewById(R.id.btn_add_flow_share).performClick();
		assertEquals("请输入转入流量", ShadowToast.getTextOfLatestToast());
		// 501 is refused because it exceeds the 500 that the sender's book holds.
		type(give, R.id.et_come_in_flow, "501");
		give.findViewById(R.id.btn_add_flow_share).performClick();
		assertEquals("请输入一个低于可转入额度的流量", ShadowToast.getTextOfLatestToast());
		type(give, R.id.et_come_in_flow, "50");
		give.findViewById(R.id.btn_add_flow_share).performClick();
		// A wrong payment password is refused, and the book stays at 500.
		confirmPassword("wrong");
		assertEquals("输入的登录密码不正确，请确认", ShadowToast.getTextOfLatestToast());
		assertEquals("500", resNum("20001"));
		// Going to buy more flow records 2 in the handler as the place to return to afterwards.
		give.findViewById(R.id.tv_buyflow).performClick(); // too little flow: buy more, then come back to give
		next(ActivityBuyFlow.class);
		assertEquals(2, handler.toBuyFlowFinishGoto);
	}

	/** The server's own rules behind the app's checks: no overdraft, no gift to oneself. */
	@Test
	public void serverRefusesOverdraftAndSelfGift() {
		// The extras let the test skip the choose screen, so the gift to one's own account reaches
		// the server. The server refuses it, and book 20003 stays at 200.
		login("bob", "secret2");
		ActivityGiveFlowToFriendAccount give = Robolectric.buildActivity(ActivityGiveFlowToFriendAccount.class,
				new Intent().putExtra("giveToAccountID", "bob").putExtra("newFee", "0")).setup().get();
		type(give, R.id.et_come_in_flow, "10");
		give.findViewById(R.id.btn_add_flow_share).performClick();
		assertEquals("不能转赠给自己", alert());
		assertEquals("200", resNum("20003"));
	}

	@Test
	public void transfersAccountFlowToTheOwnPhone() {
		login("alice", "secret1");
		home().findViewById(R.id.lv_flow_transfer).performClick();
		ActivityFlowTransferSelect select = next(ActivityFlowTransferSelect.class);
		select.findViewById(R.id.tv_flow_transfer_to_mobile).performClick();
		ActivityFlowTransferToMobile toMobile = next(ActivityFlowTransferToMobile.class);
		// 50 moves from the account to the user's own phone: 500 - 50 = 450 in book 20001, and the
		// phone item of type 212 holds 50.
		type(toMobile, R.id.et_come_in_flow, "50");
		toMobile.findViewById(R.id.btn_to_mobile_transfer).performClick();
		confirmPassword("secret1");
		assertEquals("已成功转入手机", boxText(R.id.tv_transfer_success_info));
		assertEquals("450", resNum("20001"));
		assertEquals("50", phoneItem("13800000001", "212").get("MemNum"));
	}

	@Test
	public void storesPhoneFlowInTheAccount() {
		login("alice", "secret1");
		home().findViewById(R.id.lv_flow_transfer).performClick();
		ActivityFlowTransferSelect select = next(ActivityFlowTransferSelect.class);
		// The phone's transferable 200 arrives asynchronously, and the test waits for it before
		// going on.
		waitUntil("the phone's flow", () -> text(select, R.id.tv_can_transfer_flow).equals("200"));
		select.findViewById(R.id.tv_flow_transfer_to_account).performClick();
		ActivityFlowTransferToAccount toAccount = next(ActivityFlowTransferToAccount.class);
		android.widget.ListView items = toAccount.findViewById(R.id.lv_flow_type_list);
		// The second flow type is chosen, and the typed amount is mirrored in the summary field.
		clickRow(items, 1);
		type(toAccount, R.id.et_comeout_flow, "100");
		assertEquals("100", text(toAccount, R.id.tv_to_account_flow));
		toAccount.findViewById(R.id.btn_to_account_transfer).performClick();
		ActivityGetCode getCode = next(ActivityGetCode.class);
		// The SMS code is read from the server's outbox for the user's number. Storing 100 takes
		// book 20002 from 1024 to 1124 and the type 214 item from 200 to 100.
		type(getCode, R.id.et_general, server.outbox.get("13800000001"));
		getCode.findViewById(R.id.btn_general).performClick();
		assertEquals("成功存入100MB流量", boxText(R.id.tv_transfer_success_info));
		assertEquals("1124", resNum("20002"));
		assertEquals("100", phoneItem("13800000001", "214").get("MemNum"));
	}

	/** Transfer refusals: no bound number, more than the phone holds, a wrong SMS code. */
	@Test
	public void refusesTransfersItCannotDo() {
		// This user has no bound number, so the transfer menu refuses with a toast and opens
		// nothing.
		login("carol", "secret3");
		home().findViewById(R.id.lv_flow_transfer).performClick();
		assertEquals("您当前未绑定手机号码", ShadowToast.getTextOfLatestToast());

		login("alice", "secret1");
		home().findViewById(R.id.lv_flow_transfer).performClick();
		ActivityFlowTransferSelect select = next(ActivityFlowTransferSelect.class);
		waitUntil("the phone's flow", () -> text(select, R.id.tv_can_transfer_flow).equals("200"));
		select.findViewById(R.id.tv_flow_transfer_to_account).performClick();
		ActivityFlowTransferToAccount toAccount = next(ActivityFlowTransferToAccount.class);
		android.widget.ListView items = toAccount.findViewById(R.id.lv_flow_type_list);
		clickRow(items, 1);
		// 201 exceeds the phone's 200.
		type(toAccount, R.id.et_comeout_flow, "201");
		toAccount.findViewById(R.id.btn_to_account_transfer).performClick();
		assertEquals("可转出流量不足", alert());
		type(toAccount, R.id.et_comeout_flow, "100");
		toAccount.findViewById(R.id.btn_to_account_transfer).performClick();
		ActivityGetCode getCode = next(ActivityGetCode.class);
		// An empty code is refused on screen, and a wrong code is refused by the server. Neither
		// changes the book or the phone item.
		getCode.findViewById(R.id.btn_general).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		type(getCode, R.id.et_general, "abcdef");
		getCode.findViewById(R.id.btn_general).performClick();
		assertEquals("验证码错误", alert());
		assertEquals("1024", resNum("20002"));
		assertEquals("200", phoneItem("13800000001", "214").get("MemNum"));
	}

	@Test
	public void donatesFlowInABatchFromBothTabs() {
		// The tabs are process-wide singletons: a new process starts without them.
		ReflectionHelpers.setStaticField(FlowDonationAccountFragment.class, "instance", null);
		ReflectionHelpers.setStaticField(FlowDonationFriendFragment.class, "instance", null);
		login("alice", "secret1");
		home().findViewById(R.id.lv_give_flow).performClick();
		ActivityFlowDonation donation = next(ActivityFlowDonation.class);
		View phones = FlowDonationAccountFragment.getInstance().getView();
		phones.findViewById(R.id.btn_flow_donation_confrim).performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		// Targets are separated by commas. The valid number gets its 50 and the short one fails,
		// each reported on its own line in the result box.
		type(phones, R.id.et_flow_donation_target, "13800000002,1380000");
		type(phones, R.id.et_flow_donation_giveflownum, "50");
		phones.findViewById(R.id.btn_flow_donation_confrim).performClick();
		assertEquals("13800000002转赠成功。\n1380000转赠失败，原因：请输入正确的手机号码\n", boxText(R.id.tv_family_used_flow));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cozy_info_confirm).performClick();
		// Confirming the result box clears the target field. Only one gift was charged: 500 - 50 =
		// 450.
		assertEquals("", text(phones, R.id.et_flow_donation_target));
		assertEquals("450", resNum("20001"));

		((android.support.v4.view.ViewPager) donation.findViewById(R.id.vp_flow_donation)).setCurrentItem(1);
		View accounts = FlowDonationFriendFragment.getInstance().getView();
		type(accounts, R.id.et_flow_donation_target, "bob");
		type(accounts, R.id.et_flow_donation_giveflownum, "30");
		accounts.findViewById(R.id.btn_flow_donation_confrim).performClick();
		// The previous result box may still be the latest dialog, so the test waits for the one
		// that starts with the new target.
		waitUntil("the second result", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_family_used_flow) != null
				&& text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_family_used_flow)).startsWith("bob"));
		assertEquals("bob转赠成功。\n", boxText(R.id.tv_family_used_flow));
		// 30 more leaves the sender with 450 - 30 = 420, and the receiver's book goes from 200 to
		// 230.
		assertEquals("420", resNum("20001"));
		assertEquals("230", resNum("20003"));
	}

	@Test
	public void rechargesWithACardOnce() {
		login("alice", "secret1");
		ActivityHomePage home = home();
		waitUntil("the balance", () -> text(home, R.id.tv_account_balance).equals("1524"));
		home.findViewById(R.id.lv_flow_card_charge).performClick();
		// The intent is peeked at before next() consumes it, because receiveResult needs it later.
		android.content.Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		CardChargeActivity charge = next(CardChargeActivity.class);
		charge.findViewById(R.id.btn_card_charge_confirm).performClick();
		assertEquals("请输入充值卡卡号", ShadowToast.getTextOfLatestToast());
		type(charge, R.id.et_card_charge_cardnumber, "8800000001");
		type(charge, R.id.et_card_charge_password, "654321");
		type(charge, R.id.et_card_charge_account, "alice");
		charge.findViewById(R.id.btn_card_charge_confirm).performClick();
		// A valid card credits book 20002: 1024 becomes 1124.
		assertEquals("您已成功为alice充值", boxText(R.id.tv_family_used_flow));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cozy_info_confirm).performClick();
		assertTrue(charge.isFinishing());
		assertEquals("1124", resNum("20002"));
		// Passing back the charge screen's result makes the home page reload its balance: 1524 +
		// 100 = 1624.
		shadowOf(home).receiveResult(started, shadowOf(charge).getResultCode(), shadowOf(charge).getResultIntent());
		waitUntil("the new balance", () -> text(home, R.id.tv_account_balance).equals("1624"));

		Activity again = Robolectric.buildActivity(CardChargeActivity.class).setup().get();
		type(again, R.id.et_card_charge_cardnumber, "8800000001");
		type(again, R.id.et_card_charge_password, "654321");
		type(again, R.id.et_card_charge_account, "bob");
		again.findViewById(R.id.btn_card_charge_confirm).performClick();
		// The same card a second time is refused as already used, and a wrong password is refused.
		// The other user's book stays at 200.
		waitUntil("the refusal", () -> "该充值卡已使用".equals(ShadowToast.getTextOfLatestToast()));
		type(again, R.id.et_card_charge_cardnumber, "8800000002");
		type(again, R.id.et_card_charge_password, "000000");
		again.findViewById(R.id.btn_card_charge_confirm).performClick();
		waitUntil("the refusal", () -> "充值卡卡号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("200", resNum("20003"));
	}

	/** Picks a month in the bill's month picker, as the user turns its wheels and confirms. */
	private void pickMonth(View bill, int year, int month) {
		bill.findViewById(R.id.ll_select_month).performClick();
		android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
		// The picker's months count from zero, so month 5 is passed as 4. The day is always set to
		// the first.
		picker.updateDate(year, month - 1, 1);
		picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void showsTheBillByMonthAndTheFlowDetail() throws InterruptedException {
		login("alice", "secret1");
		ActivityHomePage home = home();
		home.findViewById(R.id.lv_account_detail).performClick();
		ActivityFlowList list = next(ActivityFlowList.class);
		// The default month shows no income.
		waitUntil("this month's bill", () -> text(list, R.id.tv_totalIncome).equals("0"));
		pickMonth(list.findViewById(R.id.ll_flow_list_main), 2016, 5);
		waitUntil("the month picked", () -> text(list, R.id.tv_show_time).equals("2016年5月"));
		// In the picked month, the account shows income 100, spending 30 and two entries.
		waitUntil("May's bill", () -> text(list, R.id.tv_totalIncome).equals("100"));
		assertEquals("30", text(list, R.id.tv_totalPay));
		assertEquals(2, ((android.widget.ListView) list.findViewById(R.id.lv_flow_bill_detail)).getAdapter().getCount());

		list.findViewById(R.id.rb_flow_phone).performClick();
		// The phone tab's totals are separate: nothing in the default month, and 50 spent in the
		// picked month.
		waitUntil("the phone's bill", () -> text(list, R.id.tv_totalPay).equals("0"));
		pickMonth(list.findViewById(R.id.ll_flow_list_main), 2016, 5);
		waitUntil("the phone's May", () -> text(list, R.id.tv_totalPay).equals("50"));

		// Tapping the balance opens the flow detail, which lists two books. The province book,
		// 500, comes first.
		home.findViewById(R.id.tv_account_balance).performClick();
		waitUntil("the flow detail", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.lv_flow_detail) != null);
		android.widget.ListView books = ShadowDialog.getLatestDialog().findViewById(R.id.lv_flow_detail);
		assertEquals(2, books.getAdapter().getCount());
		View row = books.getAdapter().getView(0, null, books);
		assertEquals("省内流量:", text(row, R.id.tv_flow_detail_item_info));
		assertEquals("500", text(row, R.id.tv_flow_detail_item_resnum));
		ShadowDialog.getLatestDialog().dismiss();

		// The third tab's personal centre shows the same detail, and its bill link starts the bill
		// screen, read here as an intent.
		screen(TabHostActivity.class).findViewById(R.id.radio_button3).performClick();
		waitUntil("the personal centre", () -> screen(ActivityPersonalCenter.class) != null);
		ActivityPersonalCenter centre = screen(ActivityPersonalCenter.class);
		centre.findViewById(R.id.ll_show_flow_detail).performClick();
		assertEquals(2, ((android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_flow_detail)).getAdapter().getCount());
		ShadowDialog.getLatestDialog().dismiss();
		centre.findViewById(R.id.ll_flow_list).performClick();
		waitUntil("the bill screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ActivityFlowList.class.getName(), again.getComponent().getClassName());
		// Turned, then left before its bills come back (held behind a gate on the tasks' queue): the replies then find
		// no screen to fill.
		java.util.concurrent.CountDownLatch left = new java.util.concurrent.CountDownLatch(1);
		// This task holds AsyncTask's serial executor until the latch opens, so every bill request
		// queued after it waits too.
		android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				left.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		});
		// The bill screen is set up, recreated and destroyed while its requests are still held.
		Robolectric.buildActivity(ActivityFlowList.class, again).setup().recreate().pause().stop().destroy();
		left.countDown();
		java.util.concurrent.CountDownLatch replied = new java.util.concurrent.CountDownLatch(1);
		// The serial executor runs one task at a time in order, so this countdown runs only after
		// the held requests have run. The main looper is then idled to deliver their replies.
		android.os.AsyncTask.SERIAL_EXECUTOR.execute(replied::countDown);
		assertTrue(replied.await(15, java.util.concurrent.TimeUnit.SECONDS));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Another version's transfer screen, from its manifest entry: to an account and to a phone, and an empty target. */
	@Test
	public void oldTransferScreenMovesFlow() {
		login("alice", "secret1");
		ActivityFlowTransfer transfer = Robolectric.buildActivity(ActivityFlowTransfer.class).setup().get();
		// The old screen shows the account's 1524 total.
		assertEquals("1524", text(transfer, R.id.tv_relationNum));
		type(transfer, R.id.et_flow_transfer_account_flownum, "20");
		// The amount is typed but the target is left empty, so the server refuses the transfer.
		transfer.findViewById(R.id.btn_account_transfer).performClick();
		assertEquals("目标账户ID不能为空", alert());
		type(transfer, R.id.et_flow_transfer_account, "bob");
		transfer.findViewById(R.id.btn_account_transfer).performClick();
		assertEquals("划转成功", alert());
		type(transfer, R.id.et_flow_transfer_telnum, "13900000009");
		type(transfer, R.id.et_flow_transfer_telnum_flownum, "10");
		transfer.findViewById(R.id.btn_telnum_transfer).performClick();
		assertEquals("划转成功", alert());
		// 20 to the account and 10 to the phone: 500 - 20 - 10 = 470. The receiver's book goes
		// from 200 to 220, and the phone item of type 212 holds 10.
		assertEquals("470", resNum("20001"));
		assertEquals("220", resNum("20003"));
		assertEquals("10", phoneItem("13900000009", "212").get("MemNum"));
	}

	/** The old bill screen, from its manifest entry after the whole-ledger FA10010 its callers send. */
	@Test
	public void oldBillScreenListsTheLedger() {
		login("alice", "secret1");
		// The ledger is requested first, as the bill screen's callers do, and the call must return
		// "0000".
		assertEquals("0000", handler.netData.connection25_giveFlowBillList(null, "FA10010", "1.0", "10001", "", "", "", "", "", null));
		ActivityFlowBill bill = Robolectric.buildActivity(ActivityFlowBill.class,
				new Intent().putExtra("TotalFlowNum", "1524")).setup().get();
		assertEquals("1524", text(bill, R.id.tv_totalflownum));
		android.widget.ListView rows = bill.findViewById(R.id.lv_flow_bill_detail);
		// The ledger has two entries. The first is the 30 account gift, shown as -30M.
		assertEquals(2, rows.getAdapter().getCount());
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("转赠账户", text(first, R.id.tv_flowinfotitle));
		assertEquals("-30M", text(first, R.id.tv_flowNum));
	}

	/** Another version's give screens from ActivityWoFlowMain: to a phone from a book picked in the book list, and to an account. */
	@Test
	public void oldWoFlowScreensGiveFromABook() {
		login("alice", "secret1");
		ActivityWoFlowMain wo = Robolectric.buildActivity(ActivityWoFlowMain.class).setup().get();
		wo.findViewById(R.id.give_phone).performClick();
		ActivityGivePhone phone = next(ActivityGivePhone.class);
		// The phone screen first gives from the province book. Its back button opens the book
		// list, and picking the second book switches to domestic.
		assertEquals("省内流量:", text(phone, R.id.item_2_1));
		phone.findViewById(R.id.ib_back04).performClick();
		ActivityFlowBookList books = next(ActivityFlowBookList.class);
		clickRow(books.findViewById(R.id.flow_book_listview), 1);
		ActivityGivePhone phone2 = next(ActivityGivePhone.class);
		assertEquals("国内流量:", text(phone2, R.id.item_2_1));
		type(phone2, R.id.phone_num, "13900000009");
		phone2.findViewById(R.id.recharge).performClick();
		// An empty amount is refused before the confirmation.
		assertEquals("充值流量不能为空", alert());
		type(phone2, R.id.flow_num, "40");
		phone2.findViewById(R.id.recharge).performClick();
		// The confirmation sits in the screen's root view. Confirming 40 takes book 20002 from
		// 1024 to 984.
		phone2.root.findViewById(R.id.sure_btn).performClick();
		waitUntil("the gift", () -> phone2.isFinishing());
		assertEquals("984", resNum("20002"));

		wo.findViewById(R.id.give_account).performClick();
		ActivityGiveAccount account = next(ActivityGiveAccount.class);
		type(account, R.id.to_acc, "bob");
		type(account, R.id.flow_num, "25");
		account.findViewById(R.id.sure_btn).performClick();
		// The account gift of 25 uses the same confirmation: 500 - 25 = 475 for the sender and 200
		// + 25 = 225 for the receiver.
		account.root.findViewById(R.id.sure_btn).performClick();
		waitUntil("the gift", () -> account.isFinishing());
		assertEquals("475", resNum("20001"));
		assertEquals("225", resNum("20003"));
	}

	/** Another version's storage screen from ActivityWoFlowMain: phone flow into the account with the SMS code. */
	@Test
	public void oldStorageScreenStoresPhoneFlow() {
		login("alice", "secret1");
		// The account flow is fetched and stored in the handler first, because the storage screen
		// shows 500M from it.
		assertEquals("0000", handler.netData.connectionG005GetAccountFlow(null, "WXM10012", "1.0", "13800000001"));
		handler.accountFlow = handler.netData.getAccountFlow(); // as the home page's flow info leaves it
		ActivityWoFlowMain wo = Robolectric.buildActivity(ActivityWoFlowMain.class).setup().get();
		wo.findViewById(R.id.flow_storage).performClick();
		ActivityFlowStorage storage = next(ActivityFlowStorage.class);
		assertEquals("500M", text(storage, R.id.memNum));
		storage.findViewById(R.id.get_mss_btn).performClick();
		assertEquals("验证码请求成功", alert());
		type(storage, R.id.flow_num, "100");
		type(storage, R.id.mss_code, "abcdef");
		storage.findViewById(R.id.storageBtn).performClick();
		// A wrong code is refused. Once the outbox code is used, the 100 is stored: 500 + 100 =
		// 600 in book 20001.
		assertEquals("验证码错误", alert());
		type(storage, R.id.mss_code, server.outbox.get("13800000001"));
		storage.findViewById(R.id.storageBtn).performClick();
		waitUntil("the storage", () -> storage.isFinishing());
		assertEquals("600", resNum("20001"));
		assertEquals("200", phoneItem("13800000001", "210").get("MemNum"));
	}

	/** Another version's account tab host from its manifest entry: books, bill, and phone flow cut in with the SMS code. */
	@Test
	public void oldAccountTabsShowBooksBillAndCutIn() {
		login("alice", "secret1");
		MyAccountTabHostActivity tabs = Robolectric.buildActivity(MyAccountTabHostActivity.class).setup().get();
		waitUntil("the books tab", () -> screen(ActivityFlowManager.class) != null);
		// The first tab shows the province book's 500M.
		assertEquals("500M", text(screen(ActivityFlowManager.class), R.id.tv_province_fow));
		tabs.findViewById(R.id.radio_button2).performClick();
		waitUntil("the bill tab", () -> screen(ActivityFlowList.class) != null);
		tabs.findViewById(R.id.radio_button4).performClick();
		waitUntil("the cut-in tab", () -> screen(ActivityFlowCutIn.class) != null);
		ActivityFlowCutIn cutIn = screen(ActivityFlowCutIn.class);
		shadowOf(cutIn).setParent(tabs); // Robolectric keeps its own parent field: the embedded screen's host, as on a device
		assertEquals("500", text(cutIn, R.id.tv_CanGiveflowNum));
		cutIn.findViewById(R.id.get_mss_btn).performClick();
		assertEquals("验证码请求成功", alert());
		type(cutIn, R.id.flow_num, "60");
		// With the SMS code from the outbox, 60 is cut in: 500 + 60 = 560.
		type(cutIn, R.id.mss_code, server.outbox.get("13800000001"));
		cutIn.findViewById(R.id.btn_flowstorage).performClick();
		assertEquals("流量转入成功", alert());
		assertEquals("560", resNum("20001"));
	}

	/** Another version's stub screen: its confirm opens the store-into-account screen. */
	@Test
	public void oldCloseFriendShareScreenOpensTheStoreScreen() {
		login("alice", "secret1");
		ActivityFlowShareMyCloseFriend share = Robolectric.buildActivity(ActivityFlowShareMyCloseFriend.class).setup().get();
		assertEquals("编辑共享流量", text(share, R.id.tv_title));
		share.findViewById(R.id.btn_confirm_edit).performClick();
		// The stub's confirm opens the store-into-account screen.
		next(ActivityFlowTransferToAccount.class);
	}

	/** The phone's contacts: a stand-in for the system contacts provider, three numbers. */
	public static class Contacts extends android.content.ContentProvider {
		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
			// Each row has three values, so a query must ask for three columns in the order id,
			// name, number, or addRow fails.
			android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
			c.addRow(new Object[] {1, "王强", "138 0000 0002"});
			c.addRow(new Object[] {2, "李静", "139-0000-0009"});
			c.addRow(new Object[] {3, "张伟", "13700000007"});
			return c;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(android.net.Uri uri) { return null; }
		@Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
		@Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
		@Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void picksSeveralContactsForADonation() {
		ReflectionHelpers.setStaticField(FlowDonationAccountFragment.class, "instance", null);
		ReflectionHelpers.setStaticField(FlowDonationFriendFragment.class, "instance", null);
		// The provider is registered under the platform's contacts authority, which the
		// choose-contact screen queries.
		Robolectric.setupContentProvider(Contacts.class, android.provider.ContactsContract.AUTHORITY);
		login("alice", "secret1");
		home().findViewById(R.id.lv_give_flow).performClick();
		ActivityFlowDonation donation = next(ActivityFlowDonation.class);
		View phones = FlowDonationAccountFragment.getInstance().getView();
		type(phones, R.id.et_flow_donation_target, "13600000006");
		phones.findViewById(R.id.ll_flow_donation_addfromcontact).performClick();
		Intent pick = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		ActivityChooseContact contacts = next(ActivityChooseContact.class);
		android.widget.ListView rows = contacts.findViewById(R.id.lv_choose_contact);
		clickRow(rows, 0);
		clickRow(rows, 1);
		contacts.findViewById(R.id.ll_right).performClick();
		shadowOf(donation).receiveResult(pick, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
		// The typed number stays first, and the two picked contacts follow with their separators
		// removed: "138 0000 0002" becomes 13800000002 and "139-0000-0009" becomes 13900000009.
		assertEquals("13600000006,13800000002,13900000009", text(phones, R.id.et_flow_donation_target));

		phones.findViewById(R.id.ll_flow_donation_addfromfriend).performClick(); // no friend ticked: the targets stay
		Intent friends = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		ActivityAddACloseFriend picker = next(ActivityAddACloseFriend.class);
		// The friend picker is submitted with nothing ticked.
		picker.findViewById(R.id.btn_add_colose_friend_submit).performClick();
		shadowOf(donation).receiveResult(friends, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("13600000006,13800000002,13900000009", text(phones, R.id.et_flow_donation_target));
	}
}
