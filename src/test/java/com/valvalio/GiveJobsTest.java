package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvalio.main.flowassistant.ActivityChooseFriendPhone;
import com.valvalio.main.flowassistant.ActivityGiveFlow;
import com.valvalio.main.flowassistant.ActivityGiveFlowToCloseFriendMobile;
import com.valvalio.main.flowassistant.ActivityGiveFlowToCloseFriendSuccess;
import com.valvalio.main.flowassistant.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** J16, J17, J19, J14, J15: giving, transferring, donating and recharging flow; bills and account detail. */
public class GiveJobsTest extends ServerTestBase {

	/** Logs in as the login screen leaves it, with the password remembered for the payment-password dialog. */
	private void login(String name, String password) {
		loginAs(name, password);
		handler.platFormUserConfig.mUserNameLogin = name;
		handler.platFormUserConfig.mPassWdLogin = password;
		handler.platFormUserConfig.saveAccount(RuntimeEnvironment.getApplication());
	}

	private String resNum(String bookId) {
		return server.books.stream().filter(b -> bookId.equals(b.get("FlowBookId"))).findFirst().get().get("ResNum");
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void waitIdle(Activity a) {
		waitUntil("the spinner to close", () -> !shadowSpinnerShowing(a));
	}

	private boolean shadowSpinnerShowing(Activity a) {
		android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && d.getOwnerActivity() == a;
	}

	/** The payment-password dialog the give screens open: types the password and confirms. */
	private void confirmPassword(String password) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.getWindow().findViewById(R.id.et_password)).setText(password);
		dialog.getWindow().findViewById(R.id.btn_password_confirm).performClick();
	}

	@Test
	public void givesFlowToAPhoneNumber() {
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
	}
}
