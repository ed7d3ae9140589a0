/*
 * Tests the app's web pages under Robolectric: each test opens a page from the home menu, a launch
 * ad or a direct intent, then checks its title bar, the address its WebView last loaded, the
 * cookies set for that address and, for sign-in and group buying, the JavaScript share bridge.
 * home logs in and waits for the embedded home page; share calls the object a page registered as a
 * script would; shareToFirstPlatform follows the share sheet to the system chooser and returns the
 * intent inside it. The last test checks the push alias and tags saved at login and the receiver
 * for boot broadcasts.
 */
package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.valvalio.main.flowassistant.ActivityBenefits;
import com.valvalio.main.flowassistant.ActivityGifts;
import com.valvalio.main.flowassistant.ActivityHomePage;
import com.valvalio.main.flowassistant.ActivityInstructions;
import com.valvalio.main.flowassistant.ActivityLoginFlowPlatform;
import com.valvalio.main.flowassistant.ActivityMainAd;
import com.valvalio.main.flowassistant.R;
import com.valvalio.main.flowassistant.TabHostActivity;
import com.valvalio.main.sign.ActivitySign;
import com.valvalio.main.tuango.GroupBuyingActivity;
import com.valvalio.service.flowassistant.BootReceiver;
import com.valvalio.tools.utils.SharedPreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;

/** Web pages: address, cookies, title and the JavaScript bridge each page hands its WebView. */
public class PagesJobsTest extends ServerTestBase {

	/** The logged-in home page, its menu shown. */
	private ActivityHomePage home(String name, String pw) {
		// Guide off and user logged in before the tab host is built; the wait looks the home
		// screen up again on every check, since it may not exist yet when setup returns.
		handler.platFormUserConfig.setIsShowGuide(RuntimeEnvironment.getApplication(), false);
		loginAs(name, pw);
		Robolectric.buildActivity(TabHostActivity.class).setup();
		waitUntil("the home menu", () -> screen(ActivityHomePage.class) != null
				&& screen(ActivityHomePage.class).findViewById(R.id.lv_sign_gift) != null);
		return screen(ActivityHomePage.class);
	}

	private static WebView web(Activity page) {
		// Both the sign-in and group-buying pages keep their WebView under wb_sign.
		return page.findViewById(R.id.wb_sign);
	}

	private static String title(Activity page) {
		return ((TextView) page.findViewById(R.id.tv_title)).getText().toString();
	}

	/** The page's script calls shareutils.share(json); the WebView runs it on its JavaBridge thread. */
	private void share(WebView web, String json) throws Exception {
		// The object the page registered as shareutils; its share method is found by reflection
		// and made accessible, so a class that is not public can still be called.
		Object bridge = shadowOf(web).getJavascriptInterface("shareutils");
		Method share = bridge.getClass().getMethod("share", String.class);
		share.setAccessible(true);
		// Run on a separate thread that the test joins, so the call happens off the main thread
		// and has returned before the share sheet is awaited; checked exceptions cannot leave a
		// Runnable, so reflection failures are wrapped.
		Thread javaBridge = new Thread(() -> {
			try {
				share.invoke(bridge, json);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
		javaBridge.start();
		javaBridge.join();
	}

	/** The share sheet opened by the bridge; its first platform handed to the system chooser. */
	private Intent shareToFirstPlatform() {
		// The sheet counts as open once the latest alert dialog holds ll_share1; tapping it must
		// start an ACTION_CHOOSER intent, and the intent in its EXTRA_INTENT is what callers
		// check.
		waitUntil("the share sheet", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ll_share1) != null);
		AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
		sheet.findViewById(R.id.ll_share1).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/**
	 * Share payload as a page would pass it: title becomes the subject, and content and shareUrl
	 * joined by one space become the text.
	 */
	private static final String SHARE = "{\"title\":\"签到送流量\",\"content\":\"每天签到领流量\",\"imgUrl\":\"https://flow.example/s.png\","
			+ "\"shareUrl\":\"https://flow.example/app/sign/share.html\"}";

	@Test
	public void dailySignInPage() throws Exception {
		home("alice", "secret1").findViewById(R.id.lv_sign_gift).performClick();
		ActivitySign sign = next(ActivitySign.class);
		assertEquals("签到有礼", title(sign));
		// The sign page loads its index address with two cookies set for it, the login token and
		// account id 10001.
		assertEquals("https://flow.example/app/sign/index.html", shadowOf(web(sign)).getLastLoadedUrl());
		assertEquals("accessToken=" + handler.loginRspBean.getToken() + "; accountId=10001",
				CookieManager.getInstance().getCookie("https://flow.example/app/sign/index.html"));
		share(web(sign), SHARE);
		Intent send = shareToFirstPlatform();
		assertEquals("签到送流量", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("每天签到领流量 https://flow.example/app/sign/share.html", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void groupBuyingPageItsHistoryAndSharing() throws Exception {
		home("bob", "secret2").findViewById(R.id.lv_group_buying).performClick();
		GroupBuyingActivity page = next(GroupBuyingActivity.class);
		assertEquals("流量团购", title(page));
		assertEquals("https://flow.example/app/groupon/index_pro.html", shadowOf(web(page)).getLastLoadedUrl());
		assertEquals("accessToken=" + handler.loginRspBean.getToken() + "; accountId=10002",
				CookieManager.getInstance().getCookie("https://flow.example/app/groupon/index_pro.html"));
		share(web(page), SHARE);
		assertEquals("签到送流量", shareToFirstPlatform().getStringExtra(Intent.EXTRA_SUBJECT));
		// The right-hand title button opens a second GroupBuyingActivity titled as history, which
		// loads its page from a different host.
		page.findViewById(R.id.tv_right).performClick();
		GroupBuyingActivity history = next(GroupBuyingActivity.class);
		assertEquals("历史记录", title(history));
		assertEquals("https://groupbuy.example/app/groupon/user_pro.html", shadowOf(web(history)).getLastLoadedUrl());
	}

	@Test
	public void groupBuyingFromAClickableLaunchAd() {
		handler.platFormUserConfig.setIsShowGuide(RuntimeEnvironment.getApplication(), false);
		// Ad extras on the tab host's start intent send it straight to GroupBuyingActivity, which
		// takes its title from adName and its address from adUrl.
		Intent fromAd = new Intent(RuntimeEnvironment.getApplication(), TabHostActivity.class)
				.putExtra("adName", "团购狂欢").putExtra("adUrl", "https://flow.example/app/groupon/ad.html");
		Robolectric.buildActivity(TabHostActivity.class, fromAd).setup();
		GroupBuyingActivity page = next(GroupBuyingActivity.class);
		assertEquals("团购狂欢", title(page));
		assertEquals("https://flow.example/app/groupon/ad.html", shadowOf(web(page)).getLastLoadedUrl());
	}

	/** The pages of another version, each from its manifest entry with the extras its code reads. */
	@Test
	public void olderWebPagesFromTheirManifestEntries() {
		// ActivityMainAd reads atr_title and atr_url; its WebViewClient takes over a tel: link,
		// returns true, and starts an activity carrying that link as data.
		Intent ad = new Intent(RuntimeEnvironment.getApplication(), ActivityMainAd.class)
				.putExtra("atr_title", "流量包订购推广").putExtra("atr_url", "https://flow.example/ad/1.html");
		ActivityMainAd mainAd = Robolectric.buildActivity(ActivityMainAd.class, ad).setup().get();
		assertEquals("流量包订购推广", ((TextView) mainAd.findViewById(R.id.titleView01)).getText().toString());
		WebView adWeb = mainAd.findViewById(R.id.web_view);
		assertEquals("https://flow.example/ad/1.html", shadowOf(adWeb).getLastLoadedUrl());
		assertTrue(shadowOf(adWeb).getWebViewClient().shouldOverrideUrlLoading(adWeb, "tel:10086"));
		assertEquals("tel:10086", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

		// Two pages with fixed addresses; the gifts page also sets mixed-content compatibility
		// mode.
		WebView benefits = Robolectric.setupActivity(ActivityBenefits.class).findViewById(R.id.web_view);
		assertEquals("http://www.carrier.example/sx/Mzgx", shadowOf(benefits).getLastLoadedUrl());
		WebView gifts = Robolectric.setupActivity(ActivityGifts.class).findViewById(R.id.web_view);
		assertEquals("http://wap.gifts.example", shadowOf(gifts).getLastLoadedUrl());
		assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, gifts.getSettings().getMixedContentMode());

		// The instructions page loads a string resource as data rather than an address, so its
		// loadDataWithBaseURL content is compared with that resource.
		ActivityInstructions help = Robolectric.setupActivity(ActivityInstructions.class);
		assertEquals(help.getString(R.string.billInfo),
				shadowOf((WebView) help.findViewById(R.id.billInfo)).getLastLoadDataWithBaseURL().data);
	}

	/** Push: the login screen (as the login form starts it) hands the account's alias and tags to JPush and keeps what JPush took. */
	@Test
	public void pushAliasAndTagsSetAtLogin() {
		// Started with the extras the login form passes; the tags 380,382003 are stored some time
		// after setup, so the test waits for them, and the alias is the account id 10001.
		Intent login = new Intent(RuntimeEnvironment.getApplication(), ActivityLoginFlowPlatform.class)
				.putExtra("user_name", "alice").putExtra("pass_wd", "secret1");
		Robolectric.buildActivity(ActivityLoginFlowPlatform.class, login).setup();
		Context app = RuntimeEnvironment.getApplication();
		waitUntil("the push settings", () -> "380,382003".equals(SharedPreUtil.query(app, "jpushTags")));
		assertEquals("10001", SharedPreUtil.query(app, "jpushAlias"));
		// A boot-completed broadcast aimed at this package must resolve first to BootReceiver.
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName());
		assertEquals(BootReceiver.class.getName(),
				app.getPackageManager().queryBroadcastReceivers(boot, 0).get(0).activityInfo.name);
	}
}
