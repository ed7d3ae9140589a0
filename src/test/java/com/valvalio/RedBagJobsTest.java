/*
 * Tests the red-bag screen reached through the home page's menu: each test logs Alice in, pages
 * the menu to the red-bag item, then drives the form, its template and flow-type dialogs, the
 * friend picker and the history pages. send taps the send button and waits for a new toast, pick
 * finds the list inside whichever dialog is showing, and book reads the server's balance row for
 * an account and resource type, so each test can check how much a send deducted. The server's
 * redbag records show what a sent bag carried.
 */
package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.valvalio.data.flowplatform.RelevanceFriendBean;
import com.valvalio.main.flowassistant.ActivityFriendSelect;
import com.valvalio.main.flowassistant.ActivityHomePage;
import com.valvalio.main.flowassistant.R;
import com.valvalio.main.flowassistant.TabHostActivity;
import com.valvalio.main.redbags.ActivityFlowRedBags;
import com.valvalio.main.redbags.ActivityRedBagsHistory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

/** J18: flow red bags, from the home page's menu. */
public class RedBagJobsTest extends ServerTestBase {

	@Test
	public void sendsARedBagFromATemplateAndSharesItsLink() {
		// Template row 1 fills amount 50 and a greeting; sending 50 of type 112 takes Alice's 500
		// down to 450, and the first red-bag record holds receiver, template 40002, amount and
		// type.
		ActivityFlowRedBags bags = openRedBags();
		type(bags, R.id.et_flow_redbags_account, "13800000002");
		bags.findViewById(R.id.iv_red_bags_choose_flow).performClick();
		pick("the template grid", 1);
		assertEquals("50", text(bags, R.id.et_flow_redbags_flownum));
		assertEquals("新年快乐，送你50M省内流量", text(bags, R.id.et_flow_redbags_content));
		Dialog share = send(bags);
		assertEquals("红包发送成功，赶紧通知给好友领取吧。", ShadowToast.getTextOfLatestToast());
		assertEquals("450", book("10001", "112").get("ResNum"));
		Map<String, String> bag = server.records.get("redbag").get(0);
		assertEquals("13800000002 40002 50 112", bag.get("ReceiveSvcNum") + " " + bag.get("TemplateId") + " "
				+ bag.get("ResNum") + " " + bag.get("ResType"));

		// The dialog send returned is the share sheet; its first platform starts a chooser whose
		// text names the 50M bag and contains the record's RedPacketUrl.
		share.findViewById(R.id.ll_share1).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT), sent.getStringExtra(Intent.EXTRA_TEXT)
				.contains("50M流量红包") && sent.getStringExtra(Intent.EXTRA_TEXT).contains(bag.get("RedPacketUrl")));
	}

	@Test
	public void typedAmountOfAnotherTypeAndTheMistakesTheScreenOrServerRefuses() {
		ActivityFlowRedBags bags = openRedBags();
		// Sending with no number is refused with a toast taken from the screen's own string
		// resource.
		bags.findViewById(R.id.btn_flow_redbags_send).performClick();
		assertEquals(bags.getString(R.string.str_please_input_or_choose_phonenum), ShadowToast.getTextOfLatestToast());
		// Alice's own number 13800000001 is refused; next, 600 of type 112 exceeds her 500 and
		// leaves that balance unchanged.
		type(bags, R.id.et_flow_redbags_account, "13800000001");
		type(bags, R.id.et_flow_redbags_flownum, "20");
		type(bags, R.id.et_flow_redbags_content, "生日快乐");
		send(bags);
		assertEquals("红包不能发给自己", ShadowToast.getTextOfLatestToast());
		type(bags, R.id.et_flow_redbags_account, "13900000009");
		type(bags, R.id.et_flow_redbags_flownum, "600");
		send(bags);
		assertEquals("可转额度不足", ShadowToast.getTextOfLatestToast());
		assertEquals("500", book("10001", "112").get("ResNum"));

		// Row 1 of the type list picks the type whose label starts with 国内流量; the same 600 then
		// goes through as type 114, taking that balance from 1024 to 424 while type 112 stays at
		// 500.
		bags.findViewById(R.id.rl_flow_redbags_flowtype).performClick();
		pick("the flow type list", 1);
		assertTrue(text(bags, R.id.tv_flow_redbags_flowtype).startsWith("国内流量"));
		send(bags);
		assertEquals("424", book("10001", "114").get("ResNum"));
		assertEquals("500", book("10001", "112").get("ResNum"));
	}

	@Test
	public void aTemplatePickedForOneTypeIsNotSentWithAnother() {
		ActivityFlowRedBags bags = openRedBags();
		type(bags, R.id.et_flow_redbags_account, "13800000002");
		bags.findViewById(R.id.iv_red_bags_choose_flow).performClick();
		// Template 0 is picked under type 112, then the type is switched and the grid opened
		// again; row 0 now fills 100, and the send takes 100 from type 114 (1024 to 924) with
		// template 40003, so the first pick does not carry over.
		pick("the template grid", 0);
		bags.findViewById(R.id.rl_flow_redbags_flowtype).performClick();
		pick("the flow type list", 1);
		bags.findViewById(R.id.iv_red_bags_choose_flow).performClick();
		pick("the template grid", 0);
		assertEquals("100", text(bags, R.id.et_flow_redbags_flownum));
		send(bags);
		assertEquals("924", book("10001", "114").get("ResNum"));
		assertEquals("40003", server.records.get("redbag").get(0).get("TemplateId"));
	}

	@Test
	public void ownNumberPickedFromFriendsIsRefused() {
		ActivityFlowRedBags bags = openRedBags();
		// An empty friend list is set on the handler before the friends entry is tapped, which
		// must start ActivityFriendSelect for a result with mode 3.
		handler.relevanceFriendList = new ArrayList<RelevanceFriendBean>();
		bags.findViewById(R.id.ll_flow_redbags_phone_friends).performClick();
		Intent picker = shadowOf(bags).getNextStartedActivityForResult().intent;
		assertEquals(ActivityFriendSelect.class.getName(), picker.getComponent().getClassName());
		assertEquals(3, picker.getIntExtra("mode", 0));
		// Alice's own number coming back shows a toast and leaves the number field empty; another
		// number coming back fills it.
		shadowOf(bags).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("giveToTelnum", "13800000001"));
		assertEquals("亲，红包不能发给自己哦", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(bags, R.id.et_flow_redbags_account));
		shadowOf(bags).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("giveToTelnum", "13800000002"));
		assertEquals("13800000002", text(bags, R.id.et_flow_redbags_account));
	}

	@Test
	public void historyOpensTheSentAndReceivedPagesWithTheLoginCookies() {
		ActivityFlowRedBags bags = openRedBags();
		// The history screen first loads the sent page, with the login token and account id 10001
		// set as cookies for that address.
		bags.findViewById(R.id.tv_right).performClick();
		ActivityRedBagsHistory history = next(ActivityRedBagsHistory.class);
		String send = "https://flow-portal.example/app/envelope/index_send.html";
		assertEquals(send, shadowOf((WebView) history.findViewById(R.id.wb_sign)).getLastLoadedUrl());
		String cookies = CookieManager.getInstance().getCookie(send);
		assertTrue(cookies, cookies.contains("accessToken=" + handler.loginRspBean.getToken())
				&& cookies.contains("accountId=10001"));
		history.findViewById(R.id.rb_flow_phone).performClick();
		// The WebView is looked up again on every check, and the wait ends once its last address
		// ends with index_receive.html.
		waitUntil("the received page", () -> history.findViewById(R.id.wb_sign) != null && shadowOf(
				(WebView) history.findViewById(R.id.wb_sign)).getLastLoadedUrl().endsWith("index_receive.html"));
		// Turned: the screen is made again from its saved state and shows the sent page.
		ActivityRedBagsHistory turned = Robolectric.buildActivity(ActivityRedBagsHistory.class).setup().recreate().get();
		// Idles the main looper before the recreated screen's WebView is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(send, shadowOf((WebView) turned.findViewById(R.id.wb_sign)).getLastLoadedUrl());
	}

	/** Alice logs in, the home page shows, its second menu page's red-bag item is tapped. */
	private ActivityFlowRedBags openRedBags() {
		loginAs("alice", "secret1");
		Robolectric.buildActivity(TabHostActivity.class).setup();
		// The middle menu is paged to item 1 without animation, and the test waits until the
		// red-bag item exists before tapping it.
		ActivityHomePage home = screen(ActivityHomePage.class);
		((ViewPager) home.findViewById(R.id.vp_home_page_midmenu)).setCurrentItem(1, false);
		waitUntil("the red-bag menu item", () -> home.findViewById(R.id.lv_red_bags) != null);
		home.findViewById(R.id.lv_red_bags).performClick();
		return next(ActivityFlowRedBags.class);
	}

	private Dialog send(ActivityFlowRedBags bags) {
		// Keeps the latest dialog and toast text, taps send, and waits until the latest toast text
		// is a different object, which marks the end of a send, refused or accepted. A dialog
		// newer than before, the share sheet after a success, is returned; otherwise null.
		Dialog before = ShadowDialog.getLatestDialog();
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		bags.findViewById(R.id.btn_flow_redbags_send).performClick();
		waitUntil("the send to finish", () -> ShadowToast.getTextOfLatestToast() != toast);
		return ShadowDialog.getLatestDialog() != before ? ShadowDialog.getLatestDialog() : null;
	}

	/** Taps a row of the list or grid in the latest dialog, waiting for it to show. */
	private void pick(String what, int row) {
		Dialog before = ShadowDialog.getLatestDialog();
		// Waits until a dialog is showing and holds a list or grid, since the dialog may open only
		// after the tap has returned.
		waitUntil(what, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& list(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
		AbsListView list = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		// A ListView counts header rows in its positions, so they are added: row 1 under one
		// header is clicked as position 2, while a grid adds nothing. No view is passed, and the
		// id equals the position.
		int pos = row + (list instanceof android.widget.ListView ? ((android.widget.ListView) list).getHeaderViewsCount() : 0);
		list.performItemClick(null, pos, pos);
	}

	/**
	 * Depth-first search of the view tree; returns the first list or grid found, or null if there
	 * is none.
	 */
	private static AbsListView list(View v) {
		if (v instanceof AbsListView) {
			return (AbsListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AbsListView found = list(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private Map<String, String> book(String accId, String resType) {
		// First server balance row for this account and resource type, or null; tests read its
		// ResNum to see what a send deducted.
		for (Map<String, String> b : server.books) {
			if (accId.equals(b.get("AccountId")) && resType.equals(b.get("ResType"))) {
				return b;
			}
		}
		return null;
	}
}
