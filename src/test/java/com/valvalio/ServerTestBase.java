package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.valvalio.data.flowplatform.LoginReqBean;
import com.valvalio.main.AppManager;
import com.valvalio.main.BusinessHandler;
import com.valvalio.tools.helper.LoginPlatformCheckHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import stubserver.FlowServer;

/** Starts the stand-in server from its seed data and points a fresh BusinessHandler at it, as the start command does. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	protected FlowServer server;
	protected BusinessHandler handler;

	@Before
	public void startServer() throws Exception {
		server = FlowServer.start(0);
		// The tab host's embedded screens are launched through ActivityThread, which needs a system context.
		ReflectionHelpers.setField(RuntimeEnvironment.getActivityThread(), "mSystemContext",
				RuntimeEnvironment.getApplication().getBaseContext());
		ReflectionHelpers.setStaticField(BusinessHandler.class, "business", null);
		ReflectionHelpers.setStaticField(AppManager.class, "instance", null);
		ReflectionHelpers.setStaticField(LoginPlatformCheckHelper.class, "loginCheckHelper", null);
		BusinessHandler.mMainTabIndex = -1;
		handler = BusinessHandler.getInstance();
		handler.setApplicationContext(RuntimeEnvironment.getApplication());
		handler.init();
		handler.http.setUrl(server.url());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Logs in through the app's own request layer (FA10021, FA10008) as the login screen leaves it. */
	protected void loginAs(String name, String password) {
		LoginReqBean req = new LoginReqBean();
		req.setLogType("3");
		req.setLoginName(name);
		req.setCode(password);
		assertEquals("0000", handler.netData.connection16_login_flow_platform(null, "FA10021", "127.0.0.1", req));
		handler.loginRspBean = handler.netData.getLoginRspBean();
		handler.platFormUserConfig.isLogin = true;
		assertEquals("0000", handler.netData.connection18_getaccount_book(null, "FA10008", "1.0", handler.loginRspBean.getAccountId()));
		handler.flowBookList = handler.netData.getFlowBookList();
	}

	/** The next screen the app started, checked against the expected class, then created and shown. */
	protected <T extends Activity> T next(Class<T> expected) {
		waitUntil("a screen to start", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** A screen the app is showing, also one embedded in the tab host. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T screen(Class<T> c) {
		return (T) AppManager.getAppManager().getActivity(c);
	}

	/** Types into a field as a user does: focus, then text. */
	protected static void type(Activity a, int id, String text) {
		TextView v = (TextView) a.findViewById(id);
		v.requestFocus();
		v.setText(text);
	}

	/** The message of the dialog the user sees last, or null. */
	protected static String dialogText() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/** Runs the main looper until the condition holds: the app's tasks post their results there. */
	protected void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
