/*
 * Runs the old share-group and one-to-one share screens with Robolectric while logged in as a test
 * user. Each flow is followed through clicks, dialogs and the screens that next() returns. After
 * each step the test checks the server's records and account book 1. The tests thus pin how flow
 * moves between a group, its members and the book as amounts are allotted, adjusted, returned and
 * deleted. Two tests preload data with direct NetInterfaceData calls, because those screens read
 * lists that the handler already holds.
 */
package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valvalio.main.flowassistant.ActivityAdjustMemberFlow;
import com.valvalio.main.flowassistant.ActivityCreateMember;
import com.valvalio.main.flowassistant.ActivityCreateShare;
import com.valvalio.main.flowassistant.ActivityFlowShareAlter;
import com.valvalio.main.flowassistant.ActivityFlowShareEdit;
import com.valvalio.main.flowassistant.ActivityMemberMgr;
import com.valvalio.main.flowassistant.ActivityShareFlowList;
import com.valvalio.main.flowassistant.R;
import com.valvalio.main.flowassistant.TabHostActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

/** J28: the old share-group screens, run from their manifest entries (nothing in the app starts them). */
public class OldShareScreensTest extends FriendScreensBase {

	/**
	 * Returns the first record of the kind whose key equals value, or null if none; records
	 * missing the key are skipped because the call is value.equals. Later asserts on the returned
	 * group map see the server's updates, as the ResNum checks below show.
	 */
	private Map<String, String> rec(String kind, String key, String value) {
		for (Map<String, String> r : server.records.get(kind)) {
			if (value.equals(r.get(key))) {
				return r;
			}
		}
		return null;
	}

	/** Picks item i of the list dialog the screen shows. */
	private void pickItem(int i) {
		// getLatestAlertDialog stays null until the screen has shown a dialog, so the click waits
		// for one to exist.
		waitUntil("a list dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
	}

	@Test
	public void createAGroupAllotAdjustAndRemoveAMemberThenDeleteTheGroup() {
		loginAs("alice", "secret1");
		ActivityShareFlowList list = Robolectric.buildActivity(ActivityShareFlowList.class).setup().get();
		assertEquals("抱歉您目前没有共享群组", ((TextView) list.findViewById(R.id.tip_text_share_list)).getText().toString());
		list.findViewById(R.id.add_share).performClick();
		ActivityCreateShare create = next(ActivityCreateShare.class);
		create.findViewById(R.id.btn_add_share_submit).performClick();
		// An empty name is rejected before the amount is looked at.
		confirm("共享名称不能为空");
		type(create, R.id.et_share_name, "老群");
		create.findViewById(R.id.select_btn).performClick();
		// The group's ResType checked below comes from this second choice in the list.
		pickItem(1);
		// A non-digit amount triggers the number check.
		type(create, R.id.et_share_num, "2百");
		create.findViewById(R.id.btn_add_share_submit).performClick();
		confirm("共享流量必须为数字!");
		type(create, R.id.et_share_num, "200");
		create.findViewById(R.id.btn_add_share_submit).performClick();
		confirm("流量共享创建成功");
		next(TabHostActivity.class);
		Map<String, String> g = rec("sharegroup", "GroupName", "老群");
		// The group starts with limit and remainder both at 200, and book 1 pays for it: 1024 −
		// 200 = 824, as the final check after deletion confirms.
		assertEquals("114 200 200", g.get("ResType") + " " + g.get("GroupFlowLimit") + " " + g.get("ResNum"));
		assertEquals("824", server.books.get(1).get("ResNum"));

		list = Robolectric.buildActivity(ActivityShareFlowList.class).setup().get();
		ListView groups = list.findViewById(R.id.share_flow_list);
		assertEquals(2, groups.getAdapter().getCount());
		// The order of handler.shareGroupList decides which adapter row holds the new group, so
		// the row is found by name rather than assumed.
		int row = handler.shareGroupList.get(0).getGroupName().equals("老群") ? 0 : 1;
		groups.getAdapter().getView(row, null, groups).findViewById(R.id.share_member_btn).performClick();
		ActivityMemberMgr members = next(ActivityMemberMgr.class);
		members.findViewById(R.id.add_member).performClick();
		ActivityCreateMember add = next(ActivityCreateMember.class);
		add.findViewById(R.id.select_btn).performClick();
		pickItem(0);
		type(add, R.id.share_num, "50");
		add.findViewById(R.id.createMember).performClick();
		members = next(ActivityMemberMgr.class);
		assertEquals("50", rec("sharemember", "GroupId", g.get("GroupId")).get("ResNum"));
		// Allotting 50 to the member leaves 200 − 50 = 150 in the group, read from the same record
		// g.
		assertEquals("150", g.get("ResNum"));

		ListView rows = members.findViewById(R.id.member_list);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.tiaozheng).performClick();
		ActivityAdjustMemberFlow adjust = next(ActivityAdjustMemberFlow.class);
		((SeekBar) adjust.findViewById(R.id.adjust_seekBar)).setProgress(50);
		adjust.findViewById(R.id.adjustBtn).performClick();
		members = next(ActivityMemberMgr.class);
		assertEquals("100", rec("sharemember", "GroupId", g.get("GroupId")).get("ResNum"));
		assertEquals("100", g.get("ResNum"));

		rows = members.findViewById(R.id.member_list);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.tichugongxiang).performClick();
		ListView shown = rows;
		// Removal finishes after the click returns, so the test waits for the list to empty; the
		// member's 100 then goes back to the group, 100 + 100 = 200.
		waitUntil("the member to leave", () -> shown.getAdapter().getCount() == 0);
		assertEquals(null, rec("sharemember", "GroupId", g.get("GroupId")));
		assertEquals("200", g.get("ResNum"));

		list = Robolectric.buildActivity(ActivityShareFlowList.class).setup().get();
		ListView again = list.findViewById(R.id.share_flow_list);
		// Reuses the row found earlier, relying on the reloaded list keeping the same order.
		again.getAdapter().getView(row, null, again).findViewById(R.id.delete_share_btn).performClick();
		waitUntil("the group to go", () -> again.getAdapter().getCount() == 1);
		assertEquals(null, rec("sharegroup", "GroupName", "老群"));
		// Deleting the group returns its 200 to book 1: 824 + 200 = 1024.
		assertEquals("1024", server.books.get(1).get("ResNum"));
	}

	@Test
	public void editAndDeleteAOneToOneShare() {
		loginAs("alice", "secret1");
		// what the screen's missing caller loads first: the share relations (FA10136)
		HashMap<String, Object> query = new HashMap<>(Map.of("BizCode", "FA10136", "XmlKey", "Record", "ParseMode", "1",
				"ClientIP", "1.0", "AccountId", "10001"));
		// The request map is copied into a HashMap because the method takes HashMap<String,
		// Object> and Map.of builds an immutable map.
		assertEquals("0000", handler.netData.connection_GeneralCon(null, query));
		ActivityFlowShareEdit edit = Robolectric.buildActivity(ActivityFlowShareEdit.class).setup().get();
		assertEquals("13800000002 国内流量", ((TextView) edit.findViewById(R.id.tv_share_friend_value)).getText() + " "
				+ ((TextView) edit.findViewById(R.id.tv_shared_flow_type_value)).getText());
		edit.findViewById(R.id.btn_confirm_edit).performClick();
		toast("请输入新增共享流量");
		type(edit, R.id.et_shared_flow, "150");
		edit.findViewById(R.id.btn_confirm_edit).performClick();
		confirm("修改成功");
		Map<String, String> rel = server.records.get("sharerel").get(0);
		// The relation and book 1 are checked after the edit and again after the delete; between
		// them book 1 rises by 150 (954 → 1104).
		assertEquals("170 954", rel.get("ResNum") + " " + server.books.get(1).get("ResNum"));
		edit.findViewById(R.id.btn_del_flow_share).performClick();
		// Deletion asks for confirmation first, and the success dialog follows only after that.
		confirm("是否删除该好友");
		confirm("删除成功");
		assertEquals(0, server.records.get("sharerel").size());
		assertEquals("1104", server.books.get(1).get("ResNum"));
	}

	@Test
	public void alterScreenDeletesThePickedMember() {
		loginAs("alice", "secret1");
		// what the list's caller loads first: the share groups (FA10067)
		assertEquals("0000", handler.netData.connectionG001GetShareGroup(null, "FA10067", "1.0", "10001"));
		// The list screen reads handler.shareGroupList, so the fetched groups are copied there
		// before it is built.
		handler.shareGroupList = handler.netData.getShareGroupList();
		ActivityShareFlowList list = Robolectric.buildActivity(ActivityShareFlowList.class).setup().get();
		ListView groups = list.findViewById(R.id.share_flow_list);
		groups.getAdapter().getView(0, null, groups).findViewById(R.id.share_member_btn).performClick();
		next(ActivityMemberMgr.class);
		// The position extra is passed as the String "0", matching row 0 opened above.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFlowShareAlter.class).putExtra("position", "0");
		ActivityFlowShareAlter alter = Robolectric.buildActivity(ActivityFlowShareAlter.class, intent).setup().get();
		ListView rows = alter.findViewById(R.id.member_list);
		assertEquals(2, rows.getAdapter().getCount());
		// The edit button is pressed before and after picking row 1; the second press deletes the
		// picked member, as the count drop shows.
		alter.findViewById(R.id.btn_share_edit).performClick();
		tapRow(rows, 1);
		alter.findViewById(R.id.btn_share_edit).performClick();
		waitUntil("the member to go", () -> rows.getAdapter().getCount() == 1);
		// Only the member from row 0 remains, and the group's ResNum is checked at 200 after the
		// delete.
		assertEquals("13800000002", server.records.get("sharemember").get(0).get("SvcNum"));
		assertEquals(1, server.records.get("sharemember").size());
		assertEquals("200", rec("sharegroup", "GroupId", "60001").get("ResNum"));
	}
}
