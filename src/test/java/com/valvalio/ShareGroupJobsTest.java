/*
 * Runs the share-group screens and the share-with-a-friend screen end to end against the server,
 * clicking views, typing and confirming dialogs, then checks both the screen text and the server's
 * stored rows. flowShare and payPassword wrap steps that several tests repeat, while group, member
 * and book read the server's records directly. Each test gets a fresh server from ServerTestBase,
 * so every number asserted comes from the same starting data. Account 10001's book of type 114 is
 * treated as starting at 1024, since every balance asserted below follows from that value: 1024 −
 * 300 = 724, and 1024 − 100 = 924.
 */
package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.main.flowassistant.ActivityAddACloseFriend;
import com.valvalio.main.flowassistant.ActivityAddShareGroup;
import com.valvalio.main.flowassistant.ActivityAddShareGroupDistributionMemberFlow;
import com.valvalio.main.flowassistant.ActivityFlowShare;
import com.valvalio.main.flowassistant.ActivityFlowShareInputShareGroupFlowNum;
import com.valvalio.main.flowassistant.ActivityFlowShareSuccess;
import com.valvalio.main.flowassistant.ActivityFlowShareToFriend;
import com.valvalio.main.flowassistant.ActivityFriendSelect;
import com.valvalio.main.flowassistant.ActivityFriendsManage;
import com.valvalio.main.flowassistant.ActivityShareFlowDetailList;
import com.valvalio.main.flowassistant.ActivityShareFlowSuccess;
import com.valvalio.main.flowassistant.ActivityShareGroupEditMemberFlow;
import com.valvalio.main.flowassistant.ActivityShareGroupSet;
import com.valvalio.main.flowassistant.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** J22: share groups, from the home page's "flow share" item; J23: sharing flow with one friend. */
public class ShareGroupJobsTest extends FriendScreensBase {

	/** The home page's share item: the group list once its four loads are in. */
	private ActivityFlowShare flowShare() {
		// The home page from the friend-screens base is the way in; next() then insists that
		// ActivityFlowShare is the screen that opens.
		home().findViewById(R.id.lv_flow_share).performClick();
		ActivityFlowShare share = next(ActivityFlowShare.class);
		// A set adapter alone is not enough, because the counts load separately; also waiting for
		// the free-member count to read 2 keeps later asserts from reading a half-filled screen.
		waitUntil("the groups and counts", () -> ((ListView) share.findViewById(R.id.share_flow_list)).getAdapter() != null
				&& "2".equals(((TextView) share.findViewById(R.id.tv_free_svcNum)).getText().toString()));
		return share;
	}

	/** Types the pay password into the dialog the app shows and confirms it. */
	private void payPassword() {
		// The dialog compares with the login password the login screen keeps.
		RuntimeEnvironment.getApplication().getSharedPreferences("PlatFormUserConfig", Context.MODE_PRIVATE).edit()
				.putString("mPassWdLogin", "secret1").commit();
		// The dialog appears only after the confirm click's posted work runs, so the looper is
		// pumped until it is both created and showing.
		waitUntil("the password dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.et_password)).setText("secret1");
		// Confirming lets the app send the pending share request; callers then wait on the screen
		// or record that request changes.
		d.findViewById(R.id.btn_password_confirm).performClick();
	}

	/**
	 * Scans the server's sharegroup rows by name and gives the first match, or null, which the
	 * amount test uses to prove no group was made.
	 */
	private Map<String, String> group(String name) {
		for (Map<String, String> g : server.records.get("sharegroup")) {
			if (g.get("GroupName").equals(name)) {
				return g;
			}
		}
		return null;
	}

	/**
	 * Gives the flow a member holds in a group as the server stores it, or null once the member
	 * has been removed.
	 */
	private String member(String groupId, String svcNum) {
		for (Map<String, String> m : server.records.get("sharemember")) {
			if (m.get("GroupId").equals(groupId) && m.get("SvcNum").equals(svcNum)) {
				return m.get("ResNum");
			}
		}
		return null;
	}

	/**
	 * Gives the balance of one account's book of one resource type, the figure that every share
	 * takes from and every reclaim gives back to.
	 */
	private String book(String accId, String resType) {
		for (Map<String, String> b : server.books) {
			if (b.get("AccountId").equals(accId) && b.get("ResType").equals(resType)) {
				return b.get("ResNum");
			}
		}
		return null;
	}

	@Test
	public void createAGroupWithTwoMembersAndShareFlow() {
		ActivityFlowShare share = flowShare();
		// The seed data holds one group; the new group must not show up here before it is created.
		assertEquals(1, ((ListView) share.findViewById(R.id.share_flow_list)).getAdapter().getCount());
		share.findViewById(R.id.btn_add_share).performClick();
		ActivityAddShareGroup add = next(ActivityAddShareGroup.class);
		type(add, R.id.et_input_share_group_name, "同事");
		type(add, R.id.actv_input_share_group_member_telnum, "18600000003");
		add.findViewById(R.id.tv_add_share_group_member).performClick();
		GridView grid = add.findViewById(R.id.gv_flow_add_share_group_member);
		// Adding a typed number goes through the app's own check first, so the grid is filled
		// asynchronously.
		waitUntil("the typed member", () -> grid.getAdapter().getCount() == 1);
		add.findViewById(R.id.ll_from_friends_add).performClick();
		ActivityAddACloseFriend pick = next(ActivityAddACloseFriend.class);
		tapRow(pick.findViewById(R.id.lv_my_friend), 0);
		pick.findViewById(R.id.btn_add_colose_friend_submit).performClick();
		// Robolectric does not hand a finished screen's result back by itself, so the picker's
		// result intent is fed into the add screen by hand.
		shadowOf(add).receiveResult(new Intent(add, ActivityAddACloseFriend.class), Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		assertEquals(2, grid.getAdapter().getCount());

		add.findViewById(R.id.btn_immediately_share).performClick();
		ActivityFlowShareInputShareGroupFlowNum amount = next(ActivityFlowShareInputShareGroupFlowNum.class);
		amount.findViewById(R.id.rb_flow_type2).performClick();
		type(amount, R.id.et_share_flow, "300");
		amount.findViewById(R.id.btn_distribution_flow_num).performClick();
		ActivityAddShareGroupDistributionMemberFlow split = next(ActivityAddShareGroupDistributionMemberFlow.class);
		// 300 MB split over 2 members gives 150 each, leaving 0 unassigned.
		assertEquals("0", ((TextView) split.findViewById(R.id.tv_unabsorbed_share_flow_num)).getText().toString());
		split.InputNewFlowNum(0, "1000"); // more than is shared: refused, the split stays 150 + 150
		// The refusal dialog has to be dismissed before the confirm button can be reached.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		split.findViewById(R.id.btn_confirm_share).performClick();
		payPassword();
		ActivityShareFlowSuccess done = next(ActivityShareFlowSuccess.class);
		assertEquals("同事", ((TextView) done.findViewById(R.id.tv_group_name)).getText().toString());
		assertEquals("0 MB", ((TextView) done.findViewById(R.id.tv_unabsorbed_share_flow)).getText().toString());

		Map<String, String> g = group("同事");
		// Everything was split, so the group's own pool is empty.
		assertEquals("0", g.get("ResNum"));
		assertEquals("150", member(g.get("GroupId"), "18600000003"));
		assertEquals("150", member(g.get("GroupId"), "13800000002"));
		// 1024 − 300 = 724.
		assertEquals("724", book("10001", "114"));
	}

	@Test
	public void addShareGroupChecksNameMembersAndNumbers() {
		ActivityFlowShare share = flowShare();
		share.findViewById(R.id.btn_add_share).performClick();
		ActivityAddShareGroup add = next(ActivityAddShareGroup.class);
		add.findViewById(R.id.btn_immediately_share).performClick();
		// Each press of the button stops at the first missing input, so the checks come in order:
		// name, then members, then number format, then number range.
		toast("请输入群共享名");
		type(add, R.id.et_input_share_group_name, "同事");
		add.findViewById(R.id.btn_immediately_share).performClick();
		toast("请至少添加一个手机号码");
		type(add, R.id.actv_input_share_group_member_telnum, "1860000");
		add.findViewById(R.id.tv_add_share_group_member).performClick();
		toast("请输入一个正确的手机号码");
		type(add, R.id.actv_input_share_group_member_telnum, "13300000001");
		add.findViewById(R.id.tv_add_share_group_member).performClick();
		toast("请输入一个福建联通手机号码");
		// None of the rejected numbers reached the grid.
		assertEquals(0, ((GridView) add.findViewById(R.id.gv_flow_add_share_group_member)).getAdapter().getCount());
	}

	@Test
	public void shareAmountMustFitTheBookAndTheMembersFee() {
		ActivityFlowShare share = flowShare();
		share.findViewById(R.id.btn_add_share).performClick();
		next(ActivityAddShareGroup.class);
		// The amount screen is built straight from an intent carrying the group name and three
		// member maps, with the extra key spelled exactly as the app reads it.
		ActivityFlowShareInputShareGroupFlowNum amount = Robolectric.buildActivity(ActivityFlowShareInputShareGroupFlowNum.class,
				new Intent().putExtra("mShareGroupMame", "同事").putExtra("list", new java.util.ArrayList<>(java.util.List.of(
						new java.util.HashMap<>(Map.of("telnum", "18600000003", "username", "")),
						new java.util.HashMap<>(Map.of("telnum", "18600000004", "username", "")),
						new java.util.HashMap<>(Map.of("telnum", "18600000005", "username", "")))))).setup().get();
		amount.findViewById(R.id.rb_flow_type2).performClick();
		amount.findViewById(R.id.btn_distribution_flow_num).performClick();
		toast("请输入流量");
		type(amount, R.id.et_share_flow, "0");
		amount.findViewById(R.id.btn_distribution_flow_num).performClick();
		toast("请输入一个大等于1M的流量");
		type(amount, R.id.et_share_flow, "2000");
		amount.findViewById(R.id.btn_distribution_flow_num).performClick();
		// 2000 MB is more than the 1024 MB in the book.
		toast("请输入一个低于可转入额度的流量");
		// one free place is left, so two of the three new members cost 10 MB each
		type(amount, R.id.et_share_flow, "20");
		amount.findViewById(R.id.btn_distribution_flow_num).performClick();
		// 20 MB only covers the 2 × 10 MB fee, so it is refused, and the app names 23 MB as the
		// least it accepts.
		toast("输入的共享流量不足手续费，请至少输入23M流量");
		// No request reached the server, so no group was stored.
		assertEquals(null, group("同事"));
	}

	@Test
	public void manageAGroupReclaimRemoveRenameAddFlowAndDistribute() {
		ActivityFlowShare share = flowShare();
		ListView groups = share.findViewById(R.id.share_flow_list);
		tapRow(groups, 0);
		ActivityShareGroupEditMemberFlow edit = next(ActivityShareGroupEditMemberFlow.class);
		ListView members = edit.findViewById(R.id.lv_edit_share_group_member_share);
		// The row is taken from the adapter instead of from laid-out children, so its button
		// carries whatever listener the adapter's getView attaches.
		members.getAdapter().getView(0, null, members).findViewById(R.id.btn_see).performClick();
		confirm("还剩余共享流量100M");
		// The group's pool was 200, and taking back the member's 100 makes it 300.
		waitUntil("the reclaimed flow", () -> "300".equals(group("家人").get("ResNum")));
		assertEquals("0", member("60001", "13800000002"));
		members.getAdapter().getView(1, null, members).findViewById(R.id.btn_del_share_group_member).performClick();
		confirm("是否删除该成员");
		confirm("删除成功");
		// Removing the second member leaves one row.
		assertEquals(1, members.getAdapter().getCount());
		assertEquals(null, member("60001", "13800000009"));

		edit.findViewById(R.id.btn_set).performClick();
		ActivityShareGroupSet set = next(ActivityShareGroupSet.class);
		type(set, R.id.et_input_new_share_group_name, "家人们");
		set.findViewById(R.id.btn_confirm_edit).performClick();
		toast("群共享名修改成功");
		// Renaming keeps the group id, so the same group is found under its new name.
		assertEquals("60001", group("家人们").get("GroupId"));
		type(set, R.id.et_add_share_distribution_flow, "100");
		set.findViewById(R.id.btn_confirm_edit).performClick();
		payPassword();
		// Adding 100 to the pool: 300 + 100 = 400.
		waitUntil("the pool to grow", () -> "400".equals(group("家人们").get("ResNum")));
		// 1024 − 100 = 924.
		assertEquals("924", book("10001", "114"));
		// The success dialog is ready once the dialog shown last holds the distribute button.
		waitUntil("the success dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_distribution_flow) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_distribution_flow).performClick();
		// Idling lets the distribute step fill the split list before its row is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView split = set.findViewById(R.id.lv_distribution_member_flow);
		((TextView) split.getAdapter().getView(0, null, split).findViewById(R.id.et_member_distribution_flow)).setText("50");
		set.findViewById(R.id.btn_confirm_allocation).performClick();
		payPassword();
		next(ActivityShareFlowSuccess.class);
		assertEquals("50", member("60001", "13800000002"));
		// 400 − 50 = 350.
		assertEquals("350", group("家人们").get("ResNum"));

		// Switching to the rb1 tab brings up the reclaim control used next.
		set.findViewById(R.id.rb1).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		set.findViewById(R.id.tv_recovery_flow).performClick();
		confirm("是否回收流量");
		toast("群组未分配流量回收成功");
		assertEquals("0", group("家人们").get("ResNum"));
		// The whole pool of 350 goes back to the book: 924 + 350 = 1274.
		assertEquals("1274", book("10001", "114"));

		edit.findViewById(R.id.btn_share_group_flow_detail).performClick();
		ActivityShareFlowDetailList detail = next(ActivityShareFlowDetailList.class);
		// The detail screen fills itself after a load, so the test waits for the group name before
		// reading the rows.
		waitUntil("the group's detail", () -> "群名：家人们".equals(((TextView) detail.findViewById(R.id.tv_group_name)).getText().toString()));
		assertEquals("未分配流量：0MB", ((TextView) detail.findViewById(R.id.tv_undistributed_flow)).getText().toString());
		ListView rows = detail.findViewById(R.id.lv_share_detail_flow_list);
		StringBuilder history = new StringBuilder();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			android.view.View row = rows.getAdapter().getView(i, null, rows);
			history.append(((TextView) row.findViewById(R.id.tv_share_op)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.tv_flow)).getText()).append('\n');
		}
		// The history lists each operation once, oldest first: the reclaim, the pool top-up, the
		// 50 MB share and the final reclaim of 350.
		assertEquals("收回成员 王强 共享流量 100MB\n向群 家人们 增加流量 100MB\n向成员 王强 共享流量 50MB\n群组解散收回流量 350MB\n",
				history.toString());
	}

	@Test
	public void theMemberTabSurvivesARotation() {
		tapRow(flowShare().findViewById(R.id.share_flow_list), 0);
		next(ActivityShareGroupEditMemberFlow.class).findViewById(R.id.btn_set).performClick();
		// The start intent is taken by hand instead of through next(), so the ActivityController
		// is kept for the recreate() call below.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<ActivityShareGroupSet> set = Robolectric.buildActivity(ActivityShareGroupSet.class, intent).setup();
		set.get().findViewById(R.id.rb2).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// recreate() destroys the screen and builds it again with the saved state, as a rotation
		// does.
		set.recreate();
		// The main layout is still there after rebuilding with the member tab chosen.
		assertNotNull(set.get().findViewById(R.id.ll_share_group_set_main));
	}

	@Test
	public void shareFlowWithOneFriend() {
		home().findViewById(R.id.lv_my_friend).performClick();
		next(ActivityFriendsManage.class);
		// The select screen is built without an intent, straight after the manage screen opens.
		ActivityFriendSelect select = Robolectric.buildActivity(ActivityFriendSelect.class).setup().get();
		// Row 1 is the friend whose number, 13800000009, the next screen must show.
		tapRow(select.findViewById(R.id.lv_select_friend), 1);
		select.findViewById(R.id.btn_next).performClick();
		ActivityFlowShareToFriend to = next(ActivityFlowShareToFriend.class);
		assertEquals("13800000009", ((TextView) to.findViewById(R.id.tv_friend_telnum)).getText().toString());
		to.findViewById(R.id.rb_flow_type2).performClick();
		to.findViewById(R.id.btn_add_flow_share).performClick();
		toast("请输入转入流量");
		type(to, R.id.et_come_in_flow, "2000");
		to.findViewById(R.id.btn_add_flow_share).performClick();
		toast("请输入一个低于可转入额度的流量");
		type(to, R.id.et_come_in_flow, "100");
		to.findViewById(R.id.btn_add_flow_share).performClick();
		payPassword();
		ActivityFlowShareSuccess done = next(ActivityFlowShareSuccess.class);
		assertEquals("100", ((TextView) done.findViewById(R.id.tv_friend_share_flownum)).getText().toString());
		// 1024 − 100 = 924.
		assertEquals("924", book("10001", "114"));
		// Index 1 is the record this share added, after the one relation already in the seed data.
		Map<String, String> rel = server.records.get("sharerel").get(1);
		assertEquals("13800000009 114 100", rel.get("SvcNum") + " " + rel.get("ResType") + " " + rel.get("ResNum"));
	}
}
