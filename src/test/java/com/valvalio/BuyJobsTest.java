/*
 * Drives the buying screens from the home page through payment. Results from the pay libraries are
 * preset in static fields (PayTask.nextResultStatus, WXAPIFactory.nextErrCode), and the server
 * side of a payment is completed by markPaid. alice is account 10001 with phone 13800000001, and
 * server.books holds the flow balances that the tests assert by index. choosePayMode and
 * offerPayMode log in, build the tab host and clear started activities before reaching
 * ActivityChoosePayMode; dayFlowDetail does the same but stops at the detail screen.
 */
package com.valvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.valvalio.main.dayPackage.ActivityDayFlow;
import com.valvalio.main.dayPackage.ActivityDayFlowDetail;
import com.valvalio.main.flowassistant.ActivityBuyFlow;
import com.valvalio.main.sign.ActivityBuyGoods;
import com.valvalio.main.flowassistant.ActivityBuyFlowDetail;
import com.valvalio.main.flowassistant.ActivityBuyFlowSuccess;
import com.valvalio.main.flowassistant.ActivityChoosePayMode;
import com.valvalio.main.flowassistant.ActivityFlowBuy;
import com.valvalio.main.flowassistant.ActivityHomePage;
import com.valvalio.main.flowassistant.ActivityMyOrder;
import com.valvalio.main.flowassistant.ActivitySelectBuyFlow;
import com.valvalio.main.flowassistant.ActivityTelFarePay;
import com.valvalio.main.flowassistant.NetInterfaceData;
import com.valvalio.main.flowassistant.R;
import com.valvalio.main.flowassistant.TabHostActivity;
import com.valvalio.main.flowassistant.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Map;

/** J9 buy a flow package and pay, J10 my orders, J11 day packages, J12 goods from the H5 page, the old picker. */
public class BuyJobsTest extends ServerTestBase {

	/**
	 * With status 9000 preset, the order appears once the app requests it, but the success screen
	 * follows only after markPaid. After OK, book 0 goes from 500 to 600 for goods 30001.
	 */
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
		next(TabHostActivity.class);
	}

	@Test
	public void alipayCancelledOrAWrongAmountLeavesNoPaidOrder() {
		// No status is set here, so the pay call ends cancelled: order 40004 stays at OrderStatus
		// 0 and no activity starts.
		ActivityChoosePayMode pay = choosePayMode("alice", "secret1");
		pay.findViewById(R.id.ali_pay).performClick();
		waitUntil("the answer", () -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", newOrder().get("OrderStatus"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// The buy request is then called directly. Goods 30001 at price 1 is refused with 0001 and
		// a wrong-amount message, while 30002 at 2500 for order 40002 returns 0002. markPaid is
		// false for the unknown 40099 and true for the already paid 40002, yet book 0 stays at
		// 500.
		NetInterfaceData net = handler.netData;
		assertEquals("0001", net.connection33_buyFlow(null, "FA10114", "", "10001", "1", "30001", "1", "", "1", "", ""));
		assertEquals("订单金额有误", net.getbuyFlowInformation().getRspInfo());
		assertEquals("0002", net.connection33_buyFlow(null, "FA10114", "", "10001", "1", "30002", "2500", "40002", "1", "", ""));
		assertFalse(server.markPaid("40099"));
		assertTrue(server.markPaid("40002")); // paid before: credited once only
		assertEquals("500", server.books.get(0).get("ResNum"));
	}

	@Test
	public void weChatPayIsConfirmedByTheOrderQuery() {
		// In the first round errCode is 0, but the order was never marked paid, so the order query
		// answers unpaid and the pay screen finishes. The second round's order is 40005; it is
		// marked paid before WXPayEntryActivity, so the success screen follows while 40004 keeps
		// status 0.
		ActivityChoosePayMode pay = choosePayMode("alice", "secret1");
		WXAPIFactory.nextErrCode = 0;
		pay.findViewById(R.id.ll_wx_pay).performClick();
		next(WXPayEntryActivity.class);
		waitUntil("the query", () -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(pay.isFinishing());
		pay = choosePayMode("alice", "secret1");
		WXAPIFactory.nextErrCode = 0;
		pay.findViewById(R.id.ll_wx_pay).performClick();
		waitUntil("the pay request", () -> server.orders.containsKey("40005"));
		server.markPaid("40005");
		next(WXPayEntryActivity.class);
		next(ActivityBuyFlowSuccess.class);
		assertEquals("600", server.books.get(0).get("ResNum"));
		assertEquals("0", newOrder().get("OrderStatus"));
	}

	@Test
	public void phoneBillPayChecksTheCodeAndServicePasswordAndWaitsForBilling() {
		// An empty code is refused by toast. Then come a code other than the one sent (111111 if
		// the sent code is 000000, otherwise 000000), the wrong service password 999999, and
		// finally the right pair, which still leaves order 40004 waiting until markPaid. The next
		// confirm succeeds with PayMode 3.
		choosePayMode("alice", "secret1").findViewById(R.id.tel_fare_pay).performClick();
		ActivityTelFarePay tel = next(ActivityTelFarePay.class);
		Button confirm = (Button) tel.findViewById(R.id.btn_confirm);
		confirm.performClick();
		assertEquals("请输入短信取验证码", ShadowToast.getTextOfLatestToast());
		tel.findViewById(R.id.btn_get_sms_identifying_code).performClick();
		waitUntil("the code", () -> server.outbox.containsKey("13800000001"));
		((EditText) tel.findViewById(R.id.et_sms_identifying_code)).setText("000000".equals(server.outbox.get("13800000001")) ? "111111" : "000000");
		((EditText) tel.findViewById(R.id.et_tel_password)).setText("123456");
		assertEquals("验证码错误", confirmAndRead(confirm));
		((EditText) tel.findViewById(R.id.et_sms_identifying_code)).setText(server.outbox.get("13800000001"));
		((EditText) tel.findViewById(R.id.et_tel_password)).setText("999999");
		assertEquals("手机服务密码错误", confirmAndRead(confirm));
		((EditText) tel.findViewById(R.id.et_tel_password)).setText("123456");
		assertEquals("话费扣款未完成，订单40004待支付", confirmAndRead(confirm));
		server.markPaid("40004");
		confirm.performClick();
		next(ActivityBuyFlowSuccess.class);
		assertEquals("3", newOrder().get("PayMode"));
		assertEquals("600", server.books.get(0).get("ResNum"));
	}

	private String confirmAndRead(Button confirm) {
		// Keeps the dialog shown before the click, so the wait ends only on a new dialog with that
		// title, whose message is then returned.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		confirm.performClick();
		waitUntil("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& "提示".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void myOrdersCancelOneAndPayAnUnpaidOne() {
		// radio_button2 opens ActivityMyOrder, where alice's three orders appear: row 0 unpaid and
		// row 2 paid.
		loginAs("alice", "secret1");
		Robolectric.buildActivity(TabHostActivity.class).setup();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		screen(TabHostActivity.class).findViewById(R.id.radio_button2).performClick();
		ListView rows = (ListView) screen(ActivityMyOrder.class).findViewById(R.id.all_order_list);
		waitUntil("the orders", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("国内1G 待支付", text(row, R.id.goods_name) + " " + text(row, R.id.state));
		assertEquals("已支付", text(rows.getAdapter().getView(2, null, rows), R.id.state));
		// Cancelling row 0, order 40003, sets its status to 3 on the server and reloads the list
		// to two rows. The new row 0 is 40001, which is paid through ActivityFlowBuy and the pay
		// mode screen.
		row.findViewById(R.id.cancle_order).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("the new list", () -> rows.getAdapter().getCount() == 2);
		assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
		assertEquals("3", server.orders.get("40003").get("OrderStatus"));
		row = rows.getAdapter().getView(0, null, rows);
		assertEquals("￥20元", text(row, R.id.goods_price)); // an offer's order keeps its price
		row.findViewById(R.id.pay).performClick();
		next(ActivityFlowBuy.class).findViewById(R.id.pay).performClick();
		PayTask.nextResultStatus = "9000";
		next(ActivityChoosePayMode.class).findViewById(R.id.ali_pay).performClick();
		waitUntil("the pay request", () -> "1".equals(server.orders.get("40001").get("PayMode")));
		server.markPaid("40001");
		next(ActivityBuyFlowSuccess.class);
		// Still three orders, so paying 40001 reused that order and made no new one.
		assertEquals(3, server.orders.size());
		assertEquals("1524", server.books.get(1).get("ResNum"));
	}

	@Test
	public void noOrdersAndCancelRefusedForPaidOrOthersOrders() {
		// bob has no orders, and his cancel of alice's 40001 is refused with 0002 without changing
		// it. Under alice's session, the paid 40002 is refused with 0001 and a message.
		loginAs("bob", "secret2");
		Robolectric.buildActivity(TabHostActivity.class).setup();
		screen(TabHostActivity.class).findViewById(R.id.radio_button2).performClick();
		waitUntil("the answer", () -> "目前没有订单信息".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0002", handler.netData.myOrderDelete(null, "FA10111", "", "40001", ""));
		assertEquals("0", server.orders.get("40001").get("OrderStatus"));
		loginAs("alice", "secret1");
		assertEquals("0001", handler.netData.myOrderDelete(null, "FA10111", "", "40002", ""));
		assertEquals("订单已支付，不能取消", handler.netData.getRspInfoBean().getRspInfo());
		Robolectric.buildActivity(TabHostActivity.class).setup();
		screen(TabHostActivity.class).findViewById(R.id.radio_button2).performClick();
		ListView rows = (ListView) screen(ActivityMyOrder.class).findViewById(R.id.all_order_list);
		waitUntil("the orders", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
		server.orders.get("40003").put("OrderStatus", "1"); // paid meanwhile: the cancel is refused
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.cancle_order).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil("the refusal", () -> "订单取消失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void buyADayPackageForAnotherNumber() {
		// The phone field starts with alice's 13800000001. Changing it makes the order for
		// 13800000002 and hides phone-bill payment, and after markPaid book 2 reads 250 while
		// alice's book 0 keeps 500.
		ActivityDayFlowDetail detail = dayFlowDetail();
		EditText phone = (EditText) detail.findViewById(R.id.edit_day_flow_detail_phone);
		assertEquals("13800000001", phone.getText().toString());
		phone.setText("13800000002");
		detail.findViewById(R.id.btn_buy_flow).performClick();
		ActivityChoosePayMode pay = next(ActivityChoosePayMode.class);
		assertEquals(View.GONE, pay.findViewById(R.id.tel_fare_pay).getVisibility());
		PayTask.nextResultStatus = "9000";
		pay.findViewById(R.id.ali_pay).performClick();
		waitUntil("the order", () -> newOrder() != null);
		server.markPaid("40004");
		next(ActivityBuyFlowSuccess.class);
		assertEquals("30006 13800000002", newOrder().get("GoodsId") + " " + newOrder().get("DayBagSvcNum"));
		assertEquals("250", server.books.get(2).get("ResNum"));
		assertEquals("500", server.books.get(0).get("ResNum"));
	}

	@Test
	public void dayPackageRefusesAnEmptyOrWrongNumber() {
		ActivityDayFlowDetail detail = dayFlowDetail();
		EditText phone = (EditText) detail.findViewById(R.id.edit_day_flow_detail_phone);
		// An empty number is refused on the detail screen. A 7-digit one passes it and is refused
		// only once a payment is chosen, and no order is created.
		phone.setText("");
		detail.findViewById(R.id.btn_buy_flow).performClick();
		assertEquals("请输入充值手机号码", ShadowToast.getTextOfLatestToast());
		phone.setText("1380000");
		detail.findViewById(R.id.btn_buy_flow).performClick();
		next(ActivityChoosePayMode.class).findViewById(R.id.ali_pay).performClick();
		waitUntil("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "提示".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		assertEquals("充值号码不正确", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(newOrder());
	}

	/** Home page → 日包专区 ActivityDayFlow (W10037, code 98) → row 0 (W10038) → ActivityDayFlowDetail. */
	private ActivityDayFlowDetail dayFlowDetail() {
		loginAs("alice", "secret1");
		Robolectric.buildActivity(TabHostActivity.class).setup();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		screen(ActivityHomePage.class).findViewById(R.id.lv_day_package_area).performClick();
		ListView rows = (ListView) next(ActivityDayFlow.class).findViewById(R.id.lv_buy_flow);
		waitUntil("the day packages", () -> rows.getAdapter().getCount() == 1);
		// Runs the ListView's item listener for row 0 as a tap would, without needing layout.
		rows.performItemClick(rows, 0, 0);
		return next(ActivityDayFlowDetail.class);
	}

	@Test
	public void buyTheOfferOfTheH5Page() throws Exception {
		// Offer XSYH2016 from the page makes order 40004 at its pay price 20 with that purchase
		// code, again without phone-bill payment.
		ActivityChoosePayMode pay = offerPayMode("XSYH2016");
		assertEquals(View.GONE, pay.findViewById(R.id.tel_fare_pay).getVisibility());
		PayTask.nextResultStatus = "9000";
		pay.findViewById(R.id.ali_pay).performClick();
		waitUntil("the order", () -> newOrder() != null);
		assertEquals("20 XSYH2016", newOrder().get("ApplyPrice") + " " + newOrder().get("PurchaseCode"));
		server.markPaid("40004");
		next(ActivityBuyFlowSuccess.class);
		assertEquals("1524", server.books.get(1).get("ResNum"));
	}

	@Test
	public void anEndedOfferIsRefused() throws Exception {
		// XSYH2015 is refused by the server once a payment is chosen, before any order exists.
		offerPayMode("XSYH2015").findViewById(R.id.ll_wx_pay).performClick();
		waitUntil("the answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "提示".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
		assertEquals("优惠活动不存在或已结束", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(newOrder());
	}

	/** Home page activity banner (FA10384) → ActivityBuyGoods, whose page calls payutils.order(json). */
	private ActivityChoosePayMode offerPayMode(String purchaseCode) throws Exception {
		loginAs("alice", "secret1");
		Robolectric.buildActivity(TabHostActivity.class).setup();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		View banner = screen(ActivityHomePage.class).findViewById(R.id.iv_home_count_down);
		waitUntil("the activity banner", banner::hasOnClickListeners);
		banner.performClick();
		ActivityBuyGoods page = next(ActivityBuyGoods.class);
		assertEquals(server.url().replace("/appzf", "/act/1"), shadowOf((WebView) page.findViewById(R.id.wb_sign)).getLastLoadedUrl());
		// The object registered as the page's payutils JavaScript interface is called by
		// reflection, as the page's script would call it, with the offer's JSON; setAccessible
		// allows the call even when the bridge class is not public.
		Object bridge = shadowOf((WebView) page.findViewById(R.id.wb_sign)).getJavascriptInterface("payutils");
		Method order = bridge.getClass().getMethod("order", String.class);
		order.setAccessible(true);
		order.invoke(bridge, "{\"purchaseCode\":\"" + purchaseCode + "\",\"goodsId\":\"30002\",\"goodsName\":\"国内500M\","
				+ "\"flowNum\":\"500\",\"payPrice\":\"20\",\"srcPrice\":\"30\",\"flowType\":\"114\",\"goodsImgUrl\":\"\"}");
		return next(ActivityChoosePayMode.class);
	}

	@Test
	public void theOldPickerReturnsTheChosenPackage() {
		// The list is fetched directly with result 0000. Row 1 reads 国内500M at 25, and selecting
		// it finishes the picker with result code 1 and Index 1; pressing back instead returns
		// Index -1.
		assertEquals("0000", handler.netData.connection32_getBuyFlowList(null, "P10037", "", "FA_BUY_FLOW_LIST", ""));
		handler.buyFlowList = handler.netData.getBuyFlowList(); // as TaskGetBuyFlowList leaves it without a Mode
		ActivitySelectBuyFlow picker = Robolectric.buildActivity(ActivitySelectBuyFlow.class, new Intent()).setup().get();
		ListView rows = (ListView) picker.findViewById(R.id.lv_buy_flow_list);
		View row = rows.getAdapter().getView(1, null, rows);
		assertEquals("国内500M 25元", text(row, R.id.tv_buyflowinfo));
		row.findViewById(R.id.btn_select).performClick();
		assertEquals(1, shadowOf(picker).getResultCode());
		assertEquals(1, shadowOf(picker).getResultIntent().getIntExtra("Index", -9));
		assertTrue(picker.isFinishing());
		picker = Robolectric.buildActivity(ActivitySelectBuyFlow.class, new Intent()).setup().get();
		picker.onBackPressed();
		assertEquals(-1, shadowOf(picker).getResultIntent().getIntExtra("Index", -9));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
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

	/** The first order made in a test (the seed holds 40001 to 40003). */
	private Map<String, String> newOrder() {
		return server.orders.get("40004");
	}
}
