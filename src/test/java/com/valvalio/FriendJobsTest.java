package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;
import android.widget.ListView;

import com.valvalio.main.flowassistant.ActivityAddFriend;
import com.valvalio.main.flowassistant.ActivityAlterFriend;
import com.valvalio.main.flowassistant.ActivityFriendContact;
import com.valvalio.main.flowassistant.ActivityFriendsManage;
import com.valvalio.main.flowassistant.ActivityHomePage;
import com.valvalio.main.flowassistant.R;
import com.valvalio.main.flowassistant.TabHostActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** J21: friends, managed from the home page's "my friends" item. */
public class FriendJobsTest extends ServerTestBase {

	/** The device's contacts, as the contacts provider answers a phone query. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] {Phone.NUMBER, Phone.DISPLAY_NAME});
			c.addRow(new Object[] {"138-0000-0002", "王强"});
			c.addRow(new Object[] {"186 0000 0003", "陈晨"});
			c.addRow(new Object[] {"10086", "客服"});
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			return null;
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/** Logs in as alice and shows the tab host's home page (its first-use guide left aside). */
	protected ActivityHomePage home() {
		loginAs("alice", "secret1");
		Robolectric.buildActivity(TabHostActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			continue;
		}
		return screen(ActivityHomePage.class);
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Taps list row i as the user does (the row view carries the adapter's holder). */
	protected static void tapRow(ListView lv, int i) {
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
	}

	/** Waits for the latest dialog, checks its message and presses its positive button. */
	protected void confirm(String message) {
		waitUntil("dialog " + message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	protected void toast(String text) {
		waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected Map<String, String> friend(String svcNum) {
		for (Map<String, String> f : server.records.get("friend")) {
			if (f.get("SvcNum").equals(svcNum)) {
				return f;
			}
		}
		return null;
	}

	@Test
	public void addAFriendFromContactsThenEditAndDeleteIt() {
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		home().findViewById(R.id.lv_my_friend).performClick();
		ActivityFriendsManage manage = next(ActivityFriendsManage.class);
		assertEquals(2, ((ListView) manage.findViewById(R.id.lv_my_friend)).getAdapter().getCount());

		manage.findViewById(R.id.ll_right).performClick();
		ActivityAddFriend add = next(ActivityAddFriend.class);
		add.findViewById(R.id.ib_contacts).performClick();
		ActivityFriendContact contacts = next(ActivityFriendContact.class);
		ListView rows = contacts.findViewById(R.id.lv_my_friend);
		assertEquals(2, rows.getAdapter().getCount());
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_is_add).performClick();
		rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_is_add).performClick();
		assertTrue(contacts.isFinishing());
		shadowOf(add).receiveResult(new Intent(add, ActivityFriendContact.class), Activity.RESULT_OK,
				shadowOf(contacts).getResultIntent());
		assertEquals("18600000003", ((EditText) add.findViewById(R.id.et_add_user_tel_num)).getText().toString());
		add.findViewById(R.id.btn_add_friend).performClick();
		confirm("新增好友成功");
		waitUntil("the add screen to close", add::isFinishing);
		assertEquals("陈晨", friend("18600000003").get("Name"));
		manage = Robolectric.buildActivity(ActivityFriendsManage.class).setup().get();
		ListView list = manage.findViewById(R.id.lv_my_friend);
		assertEquals(3, list.getAdapter().getCount());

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
		confirm("是否删除该好友");
		confirm("删除成功");
		waitUntil("the edit screen to close", alter::isFinishing);
		assertEquals(null, friend("18600000003"));
		assertEquals(2, handler.relevanceFriendList.size());
	}

	@Test
	public void addFriendRefusesEmptyFieldsAndAnUnknownNumber() {
		home();
		ActivityAddFriend add = Robolectric.buildActivity(ActivityAddFriend.class).setup().get();
		add.findViewById(R.id.btn_add_friend).performClick();
		toast("请输入好友姓名");
		type(add, R.id.et_add_user_name, "陈晨");
		add.findViewById(R.id.btn_add_friend).performClick();
		toast("请输入好友账户或号码");
		type(add, R.id.et_add_user_tel_num, "1860000");
		add.findViewById(R.id.btn_add_friend).performClick();
		toast("该号码不存在");
		type(add, R.id.et_add_user_tel_num, "13800000009");
		add.findViewById(R.id.btn_add_friend).performClick();
		toast("该号码已是您的好友");
		assertEquals(2, server.records.get("friend").size());
		assertFalse(add.isFinishing());
	}
}
