/*
 * Tests the friend screens on top of FriendScreensBase, whose home() logs in and shows the home
 * page that the tests start from. The tests add, edit and delete friends, check the refusals, and
 * pass a chosen friend on from the selection and picker screens. Results are checked through
 * toasts, dialogs, the server's friend records and the handler's friend list. When a screen would
 * open another job's screen, started() reads the intent the app issued instead of opening that
 * screen.
 */
package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valvalio.main.flowassistant.ActivityAddACloseFriend;
import com.valvalio.main.flowassistant.ActivityAddFriend;
import com.valvalio.main.flowassistant.ActivityAddOrAlterFriend;
import com.valvalio.main.flowassistant.ActivityFlowShareSelectFriend;
import com.valvalio.main.flowassistant.ActivityFlowShareToFriend;
import com.valvalio.main.flowassistant.ActivityFriendSelect;
import com.valvalio.main.flowassistant.ActivityGiveFlowToCloseFriendMobile;
import com.valvalio.main.flowassistant.ActivityGiveFlowToFriendAccount;
import com.valvalio.main.flowassistant.ActivityAlterFriend;
import com.valvalio.main.flowassistant.ActivityFriendContact;
import com.valvalio.main.flowassistant.ActivityFriendsManage;
import com.valvalio.main.flowassistant.CloseFriendFragment;
import com.valvalio.main.flowassistant.MyFriendFragment;
import com.valvalio.main.flowassistant.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** J21: friends, managed from the home page's "my friends" item. */
public class FriendJobsTest extends FriendScreensBase {

	@Test
	public void addAFriendFromContactsThenEditAndDeleteIt() {
		// The contacts provider is registered under the contacts authority, so the contact screen
		// reads the three rows it serves.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		home().findViewById(R.id.lv_my_friend).performClick();
		ActivityFriendsManage manage = next(ActivityFriendsManage.class);
		assertEquals(2, ((ListView) manage.findViewById(R.id.lv_my_friend)).getAdapter().getCount());

		manage.findViewById(R.id.ll_right).performClick();
		ActivityAddFriend add = next(ActivityAddFriend.class);
		add.findViewById(R.id.ib_contacts).performClick();
		ActivityFriendContact contacts = next(ActivityFriendContact.class);
		ListView rows = contacts.findViewById(R.id.lv_my_friend);
		// Only two of the provider's three rows appear on the contact screen.
		assertEquals(2, rows.getAdapter().getCount());
		// Rows are built fresh from the adapter with no convert view, so their add buttons can be
		// tapped without the list laying out.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_is_add).performClick();
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_is_add).performClick();
		assertTrue(contacts.isFinishing());
		// Robolectric does not deliver activity results by itself. The finished contact screen's
		// result intent is therefore handed to the add screen manually.
		shadowOf(add).receiveResult(new Intent(add, ActivityFriendContact.class), Activity.RESULT_OK,
				shadowOf(contacts).getResultIntent());
		// The field holds the second picked number with its spaces removed: "186 0000 0003"
		// becomes "18600000003".
		assertEquals("18600000003", ((EditText) add.findViewById(R.id.et_add_user_tel_num)).getText().toString());
		add.findViewById(R.id.btn_add_friend).performClick();
		confirm("新增好友成功");
		waitUntil("the add screen to close", add::isFinishing);
		assertEquals("陈晨", friend("18600000003").get("Name"));
		// A newly built manage screen reads the friend list after the addition, so it shows 3
		// rows.
		manage = Robolectric.buildActivity(ActivityFriendsManage.class).setup().get();
		ListView list = manage.findViewById(R.id.lv_my_friend);
		assertEquals(3, list.getAdapter().getCount());

		// The row index comes from the handler's friend list rather than a fixed position, so the
		// taps do not depend on where the new friend sorts.
		int row = handler.relevanceFriendList.indexOf(handler.relevanceFriendList.stream()
				.filter(f -> f.getSvcNum().equals("18600000003")).findFirst().get());
		tapRow(list, row);
		ActivityAlterFriend alter = next(ActivityAlterFriend.class);
		type(alter, R.id.et_friend_name, "陈晨晨");
		alter.findViewById(R.id.btn_update_submit).performClick();
		confirm("修改成功");
		waitUntil("the edit screen to close", alter::isFinishing);
		assertEquals("陈晨晨", friend("18600000003").get("Name"));

		tapRow(list, row);
		alter = next(ActivityAlterFriend.class);
		alter.findViewById(R.id.ll_right).performClick();
		// Deletion asks for confirmation first, then reports success. Both dialogs are confirmed
		// in that order.
		confirm("是否删除该好友");
		confirm("删除成功");
		waitUntil("the edit screen to close", alter::isFinishing);
		assertEquals(null, friend("18600000003"));
		// The handler's list drops back to the two seeded friends.
		assertEquals(2, handler.relevanceFriendList.size());
	}

	@Test
	public void addFriendRefusesEmptyFieldsAndAnUnknownNumber() {
		// Only the login and home page are needed here. The add screen is then built directly.
		home();
		ActivityAddFriend add = Robolectric.buildActivity(ActivityAddFriend.class).setup().get();
		add.findViewById(R.id.btn_add_friend).performClick();
		toast("请输入好友姓名");
		type(add, R.id.et_add_user_name, "陈晨");
		add.findViewById(R.id.btn_add_friend).performClick();
		toast("请输入好友账户或号码");
		type(add, R.id.et_add_user_tel_num, "1860000");
		add.findViewById(R.id.btn_add_friend).performClick();
		// A seven-digit number is refused with a not-found toast.
		toast("该号码不存在");
		type(add, R.id.et_add_user_tel_num, "13800000009");
		add.findViewById(R.id.btn_add_friend).performClick();
		toast("该号码已是您的好友");
		// None of the refused attempts added a server record, and the screen stays open.
		assertEquals(2, server.records.get("friend").size());
		assertFalse(add.isFinishing());
	}

	/** The intent of the next screen the app starts, without showing it (it belongs to another job). */
	private Intent started(Class<?> expected) {
		// The intent is taken off the application's queue of started activities, so a later call
		// sees the next one.
		waitUntil("a screen to start", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void friendSelectHandsTheChosenFriendOnInEachMode() {
		home().findViewById(R.id.lv_my_friend).performClick();
		next(ActivityFriendsManage.class);
		// Modes 0 to 2 start these screens in this order, and mode 3 returns the choice to its
		// caller as a result.
		Class<?>[] to = {ActivityFlowShareToFriend.class, ActivityGiveFlowToFriendAccount.class, ActivityGiveFlowToCloseFriendMobile.class};
		for (int mode = 0; mode < 4; mode++) {
			ActivityFriendSelect select = Robolectric.buildActivity(ActivityFriendSelect.class,
					new Intent().putExtra("mode", mode)).setup().get();
			ListView list = select.findViewById(R.id.lv_select_friend);
			assertEquals(2, list.getAdapter().getCount());
			// In mode 1, the second friend (whose account name is empty) is refused before the
			// first is chosen.
			if (mode == 1) {
				tapRow(list, 1);
				select.findViewById(R.id.btn_next).performClick();
				toast("请选择一个账户名不为空的好友");
			}
			tapRow(list, 0);
			select.findViewById(R.id.btn_next).performClick();
			// In every mode, the first friend's number travels as giveToTelnum.
			Intent out = mode < 3 ? started(to[mode]) : shadowOf(select).getResultIntent();
			assertEquals("13800000002", out.getStringExtra("giveToTelnum"));
		}
	}

	@Test
	public void closeFriendPickerReturnsTheTickedRows() {
		home().findViewById(R.id.lv_my_friend).performClick();
		next(ActivityFriendsManage.class);
		ActivityAddACloseFriend pick = Robolectric.buildActivity(ActivityAddACloseFriend.class).setup().get();
		tapRow(pick.findViewById(R.id.lv_my_friend), 1);
		pick.findViewById(R.id.btn_add_colose_friend_submit).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
		// Ticking only the second row returns a map of row index to ticked state: {0 false, 1
		// true}.
		assertEquals(Map.of(0, false, 1, true), shadowOf(pick).getResultIntent().getSerializableExtra("HashMap"));
	}

	@Test
	public void oldAddOrAlterFriendScreenAddsAndEdits() {
		// The old screen is opened directly, so only the login is needed.
		loginAs("alice", "secret1");
		ActivityAddOrAlterFriend add = Robolectric.buildActivity(ActivityAddOrAlterFriend.class,
				new Intent().putExtra("isAdd", true)).setup().get();
		add.findViewById(R.id.btn_add_or_alter_friend).performClick();
		toast("请输入号码");
		type(add, R.id.et_friendtelnum, "18600000003");
		type(add, R.id.et_friendname, "陈晨");
		add.findViewById(R.id.btn_add_or_alter_friend).performClick();
		toast("添加成功");
		assertEquals("陈晨", friend("18600000003").get("Name"));
		// In edit mode, the friend's relation id, name and number arrive as extras, and only the
		// name is changed.
		ActivityAddOrAlterFriend alter = Robolectric.buildActivity(ActivityAddOrAlterFriend.class, new Intent()
				.putExtra("isAdd", false).putExtra("RelationId", "50002").putExtra("username", "赵敏")
				.putExtra("userID", "").putExtra("telnumOrEmail", "13800000009")).setup().get();
		type(alter, R.id.et_friendname, "赵小敏");
		alter.findViewById(R.id.btn_add_or_alter_friend).performClick();
		toast("修改成功");
		assertEquals("赵小敏", friend("13800000009").get("Name"));
	}

	@Test
	public void oldShareSelectFriendScreenPassesATypedOrPickedNumber() {
		home().findViewById(R.id.lv_my_friend).performClick();
		next(ActivityFriendsManage.class);
		ActivityFlowShareSelectFriend select = Robolectric.buildActivity(ActivityFlowShareSelectFriend.class).setup().get();
		// An empty number is refused before any screen starts.
		select.findViewById(R.id.btn_add_share_next).performClick();
		toast("请输入号码");
		select.findViewById(R.id.ib_selectCloseFriend).performClick();
		// The pick button opens friend selection in mode 0.
		assertEquals(0, started(ActivityFriendSelect.class).getIntExtra("mode", -1));
		type(select, R.id.et_add_share_account, "13800000009");
		select.findViewById(R.id.btn_add_share_next).performClick();
		assertEquals("13800000009", started(ActivityFlowShareToFriend.class).getStringExtra("giveToTelnum"));
	}

	@Test
	public void unusedFriendFragmentsListFriendsAndOpenTheirScreens() {
		home().findViewById(R.id.lv_my_friend).performClick();
		next(ActivityFriendsManage.class);
		// Both fragments are hosted in a plain activity. commitNow attaches them at once, so their
		// views exist for the next line.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		CloseFriendFragment close = new CloseFriendFragment();
		MyFriendFragment mine = new MyFriendFragment();
		host.getFragmentManager().beginTransaction().add(android.R.id.content, close).add(android.R.id.content, mine).commitNow();
		// The close-friend fragment shows its two counts, 2 and 5.
		assertEquals("2 5", ((TextView) close.getView().findViewById(R.id.tv_close_frined_relationNum)).getText() + " "
				+ ((TextView) close.getView().findViewById(R.id.tv_close_frined_accoutNum)).getText());
		ListView rows = close.getView().findViewById(R.id.lv_close_friend);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.btn_share_flow_to_account).performClick();
		// The first close friend's share button starts the share screen with that friend's number.
		assertEquals("13800000002", started(ActivityFlowShareToFriend.class).getStringExtra("giveToTelnum"));
		tapRow(mine.getView().findViewById(R.id.lv_my_friend), 1);
		// Tapping the second friend in the other fragment opens the edit screen with relation id
		// 50002.
		assertEquals("50002", started(ActivityAlterFriend.class).getStringExtra("RelationId"));
	}
}
