/*
 * Drives the app's launch flow through the welcome screen: a first start through the guide, a
 * remembered login that signs in by itself, a stored launch ad, and the choice of opening tab.
 * Each test builds the welcome or tab screen and follows the screens the app starts through next()
 * from ServerTestBase. It then checks the home page, the stored settings or the server's session
 * table. The saved settings are written through PlatFormUserConfig before the welcome screen is
 * built, because that screen reads them when it starts.
 */
package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.valvalio.main.ActivityAdvertisement;
import com.valvalio.main.BusinessHandler;
import com.valvalio.main.flowassistant.ActivityHomePage;
import com.valvalio.main.flowassistant.ActivityMyOrder;
import com.valvalio.main.flowassistant.ActivityNewUserGuide;
import com.valvalio.main.flowassistant.ActivityPersonalCenter;
import com.valvalio.main.flowassistant.ActivityShowWelcomePage;
import com.valvalio.main.flowassistant.ActivityWelcome;
import com.valvalio.main.flowassistant.R;
import com.valvalio.main.flowassistant.TabHostActivity;
import com.valvalio.tools.utils.SharedPreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J0: the start, from the launcher screen to the home page. */
public class StartJobTest extends ServerTestBase {

	private Context app() {
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void firstStartShowsTheGuideThenTheHomePage() {
		// With no saved settings, this is a first start, so the guide comes first.
		Robolectric.buildActivity(ActivityWelcome.class).setup();
		AppStart.passGuide(next(ActivityShowWelcomePage.class));
		next(ActivityWelcome.class);
		next(TabHostActivity.class);
		ActivityHomePage home = screen(ActivityHomePage.class);
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_login).getVisibility());
		handler.platFormUserConfig.getIsFirstStart(home);
		// Reading the flag again after the guide shows that passing the guide stored it as false.
		assertFalse(handler.platFormUserConfig.mIsFirstStart);
	}

	@Test
	public void rememberedLoginLogsInByItselfAndShowsTheAccount() {
		handler.platFormUserConfig.setIsFirstStart(app(), false);
		handler.platFormUserConfig.mUserNameLogin = "alice";
		handler.platFormUserConfig.mPassWdLogin = "secret1";
		handler.platFormUserConfig.mRememberPwd = true;
		handler.platFormUserConfig.mAutoLoginFlag = true;
		// The account is saved before the welcome screen starts, since auto-login reads it from
		// storage.
		handler.platFormUserConfig.saveAccount(app());
		Robolectric.buildActivity(ActivityWelcome.class).setup();
		next(TabHostActivity.class);
		ActivityHomePage home = screen(ActivityHomePage.class);
		assertEquals("alice", ((TextView) home.findViewById(R.id.tv_home_username)).getText().toString());
		assertEquals("1524", ((TextView) home.findViewById(R.id.tv_account_balance)).getText().toString());
		// The token that the login handed back maps to account 10001 in the server's sessions.
		assertEquals("10001", server.sessions.get(handler.loginRspBean.getToken()));
	}

	@Test
	public void currentLaunchAdShowsFirstAndLeadsHomeOnce() {
		handler.platFormUserConfig.setIsFirstStart(app(), false);
		Robolectric.buildActivity(ActivityWelcome.class).setup();
		next(TabHostActivity.class);
		// The first normal start shows the new-user guide, and it also fetches the ad in the
		// background.
		next(ActivityNewUserGuide.class);
		// the first start fetched the ad: its picture lands in storage, then its settings
		waitUntil("the ad to be saved", () -> !SharedPreUtil.query(app(), "picurl").isEmpty());
		Robolectric.buildActivity(ActivityWelcome.class).setup();
		ActivityAdvertisement ad = next(ActivityAdvertisement.class);
		ad.findViewById(R.id.btn_advertisement).performClick();
		next(TabHostActivity.class);
		// Five seconds of idle time would let any timed jump to the home page fire, so an empty
		// queue shows that only the button opened it.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void tabIndexOpensTheScreenItsRadioButtonNames() {
		loginAs("alice", "secret1");
		// The static index is 1 but the intent extra is 0; the asserts show that the opening tab
		// is my_order.
		BusinessHandler.mMainTabIndex = 1;
		TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class,
				new android.content.Intent(app(), TabHostActivity.class).putExtra("mMainTabIndex", 0)).setup().get();
		TabHost host = (TabHost) tabs.findViewById(android.R.id.tabhost);
		assertEquals("tab_my_order", host.getCurrentTabTag());
		assertSame(ActivityMyOrder.class, screen(ActivityMyOrder.class).getClass());
		assertEquals(true, ((android.widget.RadioButton) tabs.findViewById(R.id.radio_button2)).isChecked());
		((android.widget.RadioButton) tabs.findViewById(R.id.radio_button3)).performClick();
		waitUntil("the personal centre", () -> "tab_personal_center".equals(host.getCurrentTabTag()));
		assertSame(ActivityPersonalCenter.class, screen(ActivityPersonalCenter.class).getClass());
	}
}
