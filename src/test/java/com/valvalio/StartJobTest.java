package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.valvalio.main.flowassistant.ActivityHomePage;
import com.valvalio.main.flowassistant.ActivityShowWelcomePage;
import com.valvalio.main.flowassistant.ActivityWelcome;
import com.valvalio.main.flowassistant.R;
import com.valvalio.main.flowassistant.TabHostActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J0: the start, from the launcher screen to the home page. */
public class StartJobTest extends ServerTestBase {

	@Test
	public void firstStartShowsTheGuideThenTheHomePage() {
		Robolectric.buildActivity(ActivityWelcome.class).setup();
		AppStart.passGuide(next(ActivityShowWelcomePage.class));
		next(ActivityWelcome.class);
		next(TabHostActivity.class);
		ActivityHomePage home = screen(ActivityHomePage.class);
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_login).getVisibility());
		handler.platFormUserConfig.getIsFirstStart(home);
		assertFalse(handler.platFormUserConfig.mIsFirstStart);
	}
}
