package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.valvalio.main.flowassistant.ActivityBuyFlow;
import com.valvalio.main.flowassistant.ActivityBuyFlowDetail;
import com.valvalio.main.flowassistant.ActivityBuyFlowSuccess;
import com.valvalio.main.flowassistant.ActivityChoosePayMode;
import com.valvalio.main.flowassistant.ActivityHomePage;
import com.valvalio.main.flowassistant.R;
import com.valvalio.main.flowassistant.TabHostActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** J9 buy a flow package and pay, J10 my orders, J11 day packages, J12 goods from the H5 page, the old picker. */
public class BuyJobsTest extends ServerTestBase {

	@Test
	public void buyAFlowPackageWithAlipay() {
		ActivityChoosePayMode pay = choosePayMode("alice", "secret1");
		PayTask.nextResultStatus = "9000";
		pay.findViewById(R.id.ali_pay).performClick();
		waitUntil("the order", () -> newOrder() != null);
		server.markPaid(newOrder().get("OrderId"));
		ActivityBuyFlowSuccess success = next(ActivityBuyFlowSuccess.class);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		success.findViewById(R.id.btn_ok).performClick();
		waitUntil("the flow credited", () -> "600".equals(handler.flowBookList.get(0).getResNum()));
		assertEquals("30001", newOrder().get("GoodsId"));
	}

	/** Home page → ActivityBuyFlow (W10037) → row 0 (W10038) → ActivityBuyFlowDetail → buy (W10047) → pay mode. */
	private ActivityChoosePayMode choosePayMode(String name, String password) {
		loginAs(name, password);
		Robolectric.buildActivity(TabHostActivity.class).setup();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the first-time guide, closed
		screen(ActivityHomePage.class).findViewById(R.id.lv_buy_flow).performClick();
		ActivityBuyFlow list = next(ActivityBuyFlow.class);
		ListView rows = (ListView) list.findViewById(R.id.lv_buy_flow);
		waitUntil("the goods", () -> rows.getAdapter().getCount() > 0);
		rows.performItemClick(rows, 0, 0);
		next(ActivityBuyFlowDetail.class).findViewById(R.id.btn_buy_flow).performClick();
		return next(ActivityChoosePayMode.class);
	}

	/** The first order made in a test (the seed holds 40001 and 40002). */
	private Map<String, String> newOrder() {
		return server.orders.get("40003");
	}
}
