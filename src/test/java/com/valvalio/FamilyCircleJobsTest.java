/*
 * Drives the family-circle screens under Robolectric against the in-memory server of
 * ServerTestBase, and checks both the text on screen and the records the server stores. Each test
 * logs in as a seeded user, opens the circle from a freshly built flow-circle main screen, and
 * follows each screen the app starts with next(...). Because replies arrive asynchronously,
 * waitUntil guards every read that depends on them. The private helpers find dialogs that appeared
 * after a given moment, force list rows to lay out so they can be read, and look up server records
 * by kind and field. The @Before step clears a static flag, because static state outlives each
 * test in the same JVM.
 */
package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.data.BaseBean;
import com.valvalio.main.flowassistant.ActivityShareFlowSuccess;
import com.valvalio.main.flowassistant.ActivityBuyFlowDetail;
import com.valvalio.main.flowassistant.R;
import com.valvalio.main.flowcircle.AddFamilyMemberActivity;
import com.valvalio.main.flowcircle.CreateFamilyCircleActivity;
import com.valvalio.main.flowcircle.FamilyCircleActivity;
import com.valvalio.main.flowcircle.FamilyGoodsActivity;
import com.valvalio.main.flowcircle.FamilyManageActivity;
import com.valvalio.main.flowcircle.FlowCircleMainActivity;
import com.valvalio.main.flowcircle.FlowDistributeActivity;
import com.valvalio.view.progress.MyProgressDialogSpinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** J24: the family circle, from FlowCircleMainActivity's manifest entry (nothing in the app starts it). */
public class FamilyCircleJobsTest extends ServerTestBase {

	/** A new app process: the static refresh flag an earlier test's distribution set is down again. */
	@Before
	public void freshRefreshFlag() {
		// Static fields are not reset between tests run in one JVM. Lowering the flag here, before
		// every test, gives each test the state a newly started process would have.
		BaseBean.FAMILY_INIT = false;
	}

	/**
	 * The logged-in user belongs to no circle, so the screen first shows the not-joined panel.
	 */
	@Test
	public void createsACircleAndInvitesMembers() {
		FamilyCircleActivity circle = openCircle("carol", "secret3");
		assertEquals(View.VISIBLE, circle.findViewById(R.id.ll_family_circle_unjoin).getVisibility());
		circle.findViewById(R.id.btn_family_circle_unjoin_add).performClick();
		CreateFamilyCircleActivity create = next(CreateFamilyCircleActivity.class);
		type(create, R.id.et_create_family_circle_name, "李家");
		create.findViewById(R.id.btn_create_family_circle).performClick();
		AddFamilyMemberActivity add = next(AddFamilyMemberActivity.class);
		// Two numbers are queued on the add screen. After confirming, the server accepts the first
		// and rejects the second, and the dialog lists only the rejected one.
		addTyped(add, "13912345678");
		addTyped(add, "13800000002");
		add.findViewById(R.id.btn_family_confirm_add).performClick();
		Dialog failed = latestDialog("the failed numbers");
		assertEquals("13800000002", text(failed.findViewById(R.id.tv_add_family_member_failure)));
		assertEquals("以上号码不正确、是您本人的号码或已加入家庭圈", text(failed.findViewById(R.id.tv_add_family_member_failure_reason)));
		// Dismissing the failure dialog leads to a new circle screen that now shows the creator
		// panel with the typed circle name.
		failed.findViewById(R.id.btn_cozy_info_confirm).performClick();

		FamilyCircleActivity mine = next(FamilyCircleActivity.class);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_family_circle_creator).getVisibility());
		assertEquals("李家", text(mine.findViewById(R.id.btn_family_circle_creator_name)));
		// An invited member is stored with Joined "0". Its CircleId ties it to the new circle
		// record, whose GroupName holds the typed name.
		Map<String, String> invite = find("circlemember", "MemberSvcNum", "13912345678");
		assertEquals("0", invite.get("Joined"));
		assertEquals("李家", find("circle", "CircleId", invite.get("CircleId")).get("GroupName"));
	}

	@Test
	public void createAndAddRefuseAnEmptyNameBadOrRepeatedNumbersAndAnEmptyList() {
		openCircle("carol", "secret3").findViewById(R.id.btn_family_circle_unjoin_add).performClick();
		CreateFamilyCircleActivity create = next(CreateFamilyCircleActivity.class);
		create.findViewById(R.id.btn_create_family_circle).performClick();
		assertEquals(create.getString(R.string.str_please_input_family_circle_name), ShadowToast.getTextOfLatestToast());
		// The server still holds only the one circle it was seeded with, so the empty-name refusal
		// happens before any request is sent.
		assertEquals(1, server.records.get("circle").size());
		type(create, R.id.et_create_family_circle_name, "李家");
		create.findViewById(R.id.btn_create_family_circle).performClick();
		AddFamilyMemberActivity add = next(AddFamilyMemberActivity.class);
		// Confirming with no numbers queued is refused with a toast.
		add.findViewById(R.id.btn_family_confirm_add).performClick();
		assertEquals("请至少添加一个手机号码", ShadowToast.getTextOfLatestToast());
		// A seven-digit number is refused before it reaches the list.
		addTyped(add, "1391234");
		assertEquals("请输入一个正确的手机号码", ShadowToast.getTextOfLatestToast());
		addTyped(add, "13912345678");
		// The second entry of the same number is refused, and the adapter count of 1 confirms that
		// the duplicate was not appended.
		addTyped(add, "13912345678");
		assertEquals("13912345678已存在，请确认", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ((AbsListView) add.findViewById(R.id.gv_family_add_member)).getAdapter().getCount());
	}

	/**
	 * The seeded master's summary shows total 800, province 300 and domestic 500 (300 + 500 =
	 * 800), and 2 members.
	 */
	@Test
	public void masterTakesBackAMembersFlowAndRemovesHim() {
		FamilyCircleActivity circle = openCircle("alice", "secret1");
		assertEquals("800 300 500 2", text(circle.findViewById(R.id.tv_family_circle_flownum)) + " "
				+ text(circle.findViewById(R.id.tv_family_circle_province_flownum)) + " "
				+ text(circle.findViewById(R.id.tv_family_circle_domestic_flownum)) + " "
				+ text(circle.findViewById(R.id.btn_family_circle_creator_members)));
		FamilyManageActivity manage = openManage(circle);
		ListView members = (ListView) manage.findViewById(R.id.lv_family_manage_memeber);
		// The member list fills from a server reply, so its rows are only read after the adapter
		// reports both members.
		waitUntil("the members", () -> members.getAdapter().getCount() == 2);
		assertEquals("王强", text(row(members, 0).findViewById(R.id.tv_family_manage_item_username)));
		assertEquals("13900000009", text(row(members, 1).findViewById(R.id.tv_family_manage_item_svcnum)));

		ListView types = (ListView) manage.findViewById(R.id.lv_sbp_flow_type);
		// Selecting the second flow-type row switches the undistributed figure to 500, the same as
		// the domestic total above.
		row(types, 1).performClick();
		assertEquals("500", text(manage.findViewById(R.id.tv_family_manage_undistribute_flow)));
		row(members, 0).findViewById(R.id.btn_family_manage_item_queryflow).performClick();
		AlertDialog query = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("还剩余共享国内流量100MB", shadowOf(query).getMessage().toString());
		// Confirming the query dialog takes the member's remaining 100 back into the pool: 500 +
		// 100 = 600. This figure is checked on screen and in pool record 50002.
		query.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("回收成功", alert("the take-back"));
		assertEquals("600", text(manage.findViewById(R.id.tv_family_manage_undistribute_flow)));
		assertEquals("600", find("pool", "GroupId", "50002").get("ShareResSpareNum"));

		// The member now has nothing left, so a second take-back is answered with a refusal
		// instead of a transfer.
		row(members, 0).findViewById(R.id.btn_family_manage_item_queryflow).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("该成员没有可收回的共享流量", alert("a second take-back"));

		row(members, 0).findViewById(R.id.btn_family_manage_item_deletemember).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("删除成功", alert("the removal"));
		// After the removal notice's button is pressed, the test waits for the list to shrink from
		// two rows to one.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("the row to go", () -> members.getAdapter().getCount() == 1);
		// The remaining row carries the visible header for members who have not joined.
		View header = row(members, 0).findViewById(R.id.tv_family_manage_item_top);
		assertEquals("未加入成员 true", text(header) + " " + (header.getVisibility() == View.VISIBLE));
		// The removed member's record is gone from the server, not just hidden on screen.
		assertNull(find("circlemember", "MemberSvcNum", "13800000002"));
	}

	@Test
	public void masterInvitesMoreMembersFromTheManageScreen() {
		// The add screen is started for a result, and Robolectric does not open it. The test
		// therefore builds it from the captured intent, then passes its result code back through
		// receiveResult, as the framework would on a device.
		FamilyManageActivity manage = openManage(openCircle("alice", "secret1"));
		manage.findViewById(R.id.ll_right).performClick();
		Intent intent = shadowOf(manage).getNextStartedActivityForResult().intent;
		AddFamilyMemberActivity add = Robolectric.buildActivity(AddFamilyMemberActivity.class, intent).setup().get();
		addTyped(add, "13912345678");
		add.findViewById(R.id.btn_family_confirm_add).performClick();
		waitUntil("the invitation", add::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		shadowOf(manage).receiveResult(intent, shadowOf(add).getResultCode(), null);
		ListView members = (ListView) manage.findViewById(R.id.lv_family_manage_memeber);
		// The refreshed list grows from 2 to 3 rows, and the invited number is the last one.
		waitUntil("the new row", () -> members.getAdapter().getCount() == 3);
		assertEquals("13912345678", text(row(members, 2).findViewById(R.id.tv_family_manage_item_svcnum)));
	}

	@Test
	public void masterDeletesTheCircleAndThePoolsGoBackToTheBooks() {
		// Confirming the circle deletion closes the manage screen.
		FamilyManageActivity manage = openManage(openCircle("alice", "secret1"));
		manage.findViewById(R.id.btn_family_manage_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("the deletion", manage::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Every circle record is removed. The pools return to the master's books for account
		// 10001, whose two resource types then hold 800 and 1624.
		assertTrue(server.records.get("circle").isEmpty());
		assertEquals("800", book("10001", "112").get("ResNum"));
		assertEquals("1624", book("10001", "114").get("ResNum"));
	}

	@Test
	public void masterDistributesTheProvincePoolToAJoinedMember() {
		// The manage list is allowed to load its two members before distribution starts.
		FamilyManageActivity manage = openManage(openCircle("alice", "secret1"));
		waitUntil("the members", () -> ((ListView) manage.findViewById(R.id.lv_family_manage_memeber)).getAdapter().getCount() == 2);
		manage.findViewById(R.id.btn_family_manage_distribute).performClick();
		FlowDistributeActivity distribute = next(FlowDistributeActivity.class);
		ListView rows = (ListView) distribute.findViewById(R.id.lv_family_manage_memeber);
		// The distribution screen lists one row, even though the circle has two members.
		assertEquals(1, rows.getAdapter().getCount());
		distribute.findViewById(R.id.btn_family_manage_confirm).performClick();
		// Confirming with no amount typed is refused, because an amount must be above zero.
		assertEquals("请分配大于0的流量", ShadowToast.getTextOfLatestToast());
		EditText amount = (EditText) row(rows, 0).findViewById(R.id.et_family_distribute_item_flownum);
		amount.setText("400");
		distribute.findViewById(R.id.btn_family_manage_confirm).performClick();
		// 400 exceeds the province pool, and the refusal names the 300 that remains. That toast
		// arrives asynchronously, so the test waits for it.
		waitUntil("the refusal", () -> "家庭圈可分配流量不足，剩余300MB".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// 120 fits: the pool drops to 300 - 120 = 180, and the member's ProvinceResNum becomes
		// 120.
		amount.setText("120");
		distribute.findViewById(R.id.btn_family_manage_confirm).performClick();
		ActivityShareFlowSuccess success = next(ActivityShareFlowSuccess.class);
		assertEquals("幸福一家 1 120 MB 省内流量", text(success.findViewById(R.id.tv_group_name)) + " "
				+ text(success.findViewById(R.id.tv_member_count)) + " " + text(success.findViewById(R.id.tv_total_flow))
				+ " " + text(success.findViewById(R.id.tv_flow_type)));
		assertEquals("180", find("pool", "GroupId", "50001").get("ShareResSpareNum"));
		assertEquals("120", find("circlemember", "MemberSvcNum", "13800000002").get("ProvinceResNum"));
	}

	@Test
	public void memberSeesTheMasterTheUsedFlowAndTheHistory() {
		// A plain member sees the member panel, whose tips include the master's number.
		FamilyCircleActivity circle = openCircle("bob", "secret2");
		assertEquals(View.VISIBLE, circle.findViewById(R.id.ll_family_circle_memeber).getVisibility());
		assertTrue(text(circle.findViewById(R.id.tv_family_circle_member_tips)).contains("13800000001"));
		circle.findViewById(R.id.btn_family_circle_bottom_usedflow).performClick();
		// The used-flow dialog's layout is not assumed: every text in it is joined by texts(), and
		// the result is searched for both figures.
		String used = texts(latestDialog("the used flow").getWindow().getDecorView());
		assertTrue(used, used.contains("120") && used.contains("35"));
		circle.findViewById(R.id.btn_family_circle_bottom_history).performClick();
		// The history dialog holds one record: domestic flow, 100.
		ListView records = (ListView) latestDialog("the history").findViewById(R.id.lv_flow_detail);
		assertEquals(1, records.getAdapter().getCount());
		assertEquals("国内流量 100", text(row(records, 0).findViewById(R.id.tv_family_history_name)) + " "
				+ text(row(records, 0).findViewById(R.id.tv_family_history_num)));
	}

	@Test
	public void familyGoodsOpenOnlyForTwoOrMorePersons() {
		// The circle has two members here, so buying goods is open: one offer with 2G, and tapping
		// it opens the buy detail screen.
		FamilyCircleActivity circle = openCircle("alice", "secret1");
		circle.findViewById(R.id.btn_family_circle_creator_butflow).performClick();
		FamilyGoodsActivity goods = next(FamilyGoodsActivity.class);
		ListView list = (ListView) goods.findViewById(R.id.lv_family_goods);
		waitUntil("the family goods", () -> list.getAdapter().getCount() == 1);
		assertTrue(text(row(list, 0).findViewById(R.id.tv_family_buy_flow_num_info)).contains("2G"));
		list.performItemClick(row(list, 0), 0, 0);
		next(ActivityBuyFlowDetail.class);

		// Clearing every member record and reopening the circle without logging in again leaves
		// the master alone. The buy button then shows the two-or-more-members notice instead of
		// the goods.
		server.records.get("circlemember").clear();
		circle.finish();
		FamilyCircleActivity alone = openCircle();
		alone.findViewById(R.id.btn_family_circle_creator_butflow).performClick();
		assertEquals("家庭圈成员需要两个及两个以上才能购买家庭圈流量。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Logs in, starts the flow-circle screen from its manifest entry and taps the family circle. */
	private FamilyCircleActivity openCircle(String name, String password) {
		loginAs(name, password);
		return openCircle();
	}

	/**
	 * A new flow-circle main screen is built on every call. This version keeps the current login,
	 * so it is used after loginAs or to reopen the circle within one session.
	 */
	private FamilyCircleActivity openCircle() {
		FlowCircleMainActivity main = Robolectric.buildActivity(FlowCircleMainActivity.class).setup().get();
		main.findViewById(R.id.iv_flow_circle_family).performClick();
		return next(FamilyCircleActivity.class);
	}

	private FamilyManageActivity openManage(FamilyCircleActivity circle) {
		circle.findViewById(R.id.btn_family_circle_creator_manage).performClick();
		return next(FamilyManageActivity.class);
	}

	/**
	 * Types the number into the input field, then taps the add link, which either appends it to
	 * the grid or shows a refusal toast.
	 */
	private void addTyped(AddFamilyMemberActivity add, String number) {
		type(add, R.id.actv_input_add_family_member_telnum, number);
		add.findViewById(R.id.tv_add_family_member).performClick();
	}

	/** The message of the next alert dialog the app shows. */
	private String alert(String what) {
		// The dialog that was latest before the wait is remembered, so only a dialog shown
		// afterwards counts. A progress spinner appearing in between is skipped.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		waitUntil(what, () -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof MyProgressDialogSpinner));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private Dialog latestDialog(String what) {
		// Like alert(), but for any dialog. The dialog must also be showing, so one created but
		// not yet shown is not taken.
		Dialog before = ShadowDialog.getLatestDialog();
		waitUntil(what, () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
				&& !(ShadowDialog.getLatestDialog() instanceof MyProgressDialogSpinner));
		return ShadowDialog.getLatestDialog();
	}

	/** A row of a list as the screen shows it; rows the window has not laid out (a small screen, a dialog) are laid out here. */
	private View row(ListView list, int position) {
		// getChildAt only sees laid-out children. When the list has not laid out enough rows, it
		// is measured and laid out at an exact 480 by 800 before reading.
		if (list.getChildCount() <= position) {
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 800);
		}
		// The child index is shifted by header views and by the first visible position. For
		// example, with one header and the list scrolled to the top, position 0 is child 1.
		return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/**
	 * Collects the text of every TextView in the tree, depth-first, each followed by a space. This
	 * lets dialog contents be searched whatever their layout.
	 */
	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append(' ');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/**
	 * Returns the first record of that kind whose field equals value, or null if there is none.
	 * The value must not be null, and the kind must exist in server.records.
	 */
	private Map<String, String> find(String kind, String tag, String value) {
		for (Map<String, String> rec : server.records.get(kind)) {
			if (value.equals(rec.get(tag))) {
				return rec;
			}
		}
		return null;
	}

	/**
	 * Returns the first book matching both the account id and the resource type, or null if there
	 * is none.
	 */
	private Map<String, String> book(String accId, String resType) {
		for (Map<String, String> b : server.books) {
			if (accId.equals(b.get("AccountId")) && resType.equals(b.get("ResType"))) {
				return b;
			}
		}
		return null;
	}
}
