// Stand-in server codes: buying flow, paying, orders and day packages.
package stubserver;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OrderCodes {
	private static final String ORDER_TAGS = "RecordId GoodsId GoodsName GoodsTypeId GoodsItem GoodsTitle AreaType"
			+ " GoodsSrcPrice GoodsPrice GoodsDescUrl FlowSize OrderTime ResNum ResUnit ApplyPrice OrderStatus BuyCount"
			+ " OrderStatusName";

	static void register(FlowServer s) {
		for (Map<String, String> o : s.records.getOrDefault("order", List.of())) {
			s.orders.put(o.get("OrderId"), new LinkedHashMap<>(o));
		}
		s.routes.put("W10038", (req, accId) -> goodsDetail(s, req));
		s.routes.put("FA10114", (req, accId) -> alipayOrder(s, req, accId));
		s.routes.put("FA10352", (req, accId) -> wxPrePay(s, req, accId));
		s.routes.put("FA10353", (req, accId) -> wxQuery(s, req, accId));
		s.routes.put("FA10154", (req, accId) -> telFarePay(s, req, accId));
		s.routes.put("W10054", (req, accId) -> myOrders(s, req, accId));
		s.routes.put("FA10111", (req, accId) -> cancel(s, req, accId));
	}

	/** The payment provider's notice (FlowServer.markPaid): an unpaid order becomes paid and its flow is credited. */
	static boolean paid(FlowServer s, Map<String, String> order) {
		if (!"0".equals(order.get("OrderStatus"))) {
			return "1".equals(order.get("OrderStatus"));
		}
		order.put("OrderStatus", "1");
		Map<String, String> g = goods(s, order.get("GoodsId"));
		String svcNum = order.getOrDefault("DayBagSvcNum", "");
		Map<String, String> to = svcNum.isEmpty() ? s.accounts.get(order.get("AccountId")) : s.findAccount(svcNum);
		if (to == null) {
			return true; // a day package for a number outside the platform: the carrier credits it
		}
		long flow = Long.parseLong(g.get("FlowSize")) * Long.parseLong(order.get("BuyCount"));
		for (Map<String, String> book : s.books) {
			if (to.get("AccountId").equals(book.get("AccountId")) && g.get("AreaType").equals(book.get("ResType"))) {
				book.put("ResNum", String.valueOf(Long.parseLong(book.get("ResNum")) + flow));
				return true;
			}
		}
		Map<String, String> book = new LinkedHashMap<>();
		long id = 20000;
		for (Map<String, String> b : s.books) {
			id = Math.max(id, Long.parseLong(b.get("FlowBookId")));
		}
		book.put("FlowBookId", String.valueOf(id + 1));
		book.put("AccountId", to.get("AccountId"));
		book.put("ResType", g.get("AreaType"));
		book.put("ResTypeName", "112".equals(g.get("AreaType")) ? "省内流量" : "国内流量");
		book.put("ResNum", String.valueOf(flow));
		book.put("AllotResNum", "0");
		book.put("ResUnit", "MB");
		book.put("SvcNum", to.get("SvcNum"));
		book.put("ActiveTime", now());
		book.put("InactiveTime", "2099-12-31 23:59:59");
		s.books.add(book);
		return true;
	}

	static Rsp goodsDetail(FlowServer s, Req req) {
		Map<String, String> g = goods(s, req.get("GoodsId"));
		if (g == null) {
			return new Rsp("0002", "该商品不存在");
		}
		Map<String, String> d = new LinkedHashMap<>(g);
		d.put("Price", g.get("GoodsPrice"));
		d.put("CostPrice", g.get("GoodsSrcPrice"));
		d.put("BigImagePath", g.get("GoodsDescUrl"));
		return Rsp.ok().item("Goods", d, "GoodsId GoodsName FlowSize Price CostPrice AreaType BigImagePath");
	}

	static Rsp alipayOrder(FlowServer s, Req req, String accId) {
		Object o = order(s, req, accId, "TotalFee", "1");
		if (o instanceof Rsp) {
			return (Rsp) o;
		}
		Map<String, String> order = (Map<String, String>) o;
		// The order string carries only out_trade_no, subject and total_fee, with no partner, sign
		// or sign_type fields, so it is not the signed string that Alipay's app payment expects.
		String info = String.format("out_trade_no=\"%s\"&subject=\"%s\"&total_fee=\"%s\"", order.get("OrderId"),
				goods(s, order.get("GoodsId")).get("GoodsName"), order.get("ApplyPrice"));
		return new Rsp("0000", "下单成功").leaf("OrderId", order.get("OrderId"))
				.leaf("PayString", Base64.getEncoder().encodeToString(info.getBytes(StandardCharsets.UTF_8)));
	}

	static Rsp wxPrePay(FlowServer s, Req req, String accId) {
		Object o = order(s, req, accId, "ApplyPrice", "2");
		if (o instanceof Rsp) {
			return (Rsp) o;
		}
		String id = ((Map<String, String>) o).get("OrderId");
		// AppId, PartnerId and Sign are fixed values here, and Sign is not computed over the other
		// fields, unlike WeChat Pay, whose app payment parameters are signed.
		return new Rsp("0000", "下单成功").leaf("AppId", "wx-stub").leaf("PartnerId", "stub").leaf("PrepayId", "wx" + id)
				.leaf("PackageValue", "Sign=WXPay").leaf("Noncestr", Long.toHexString(System.nanoTime()))
				.leaf("TimeStamp", String.valueOf(System.currentTimeMillis() / 1000)).leaf("Sign", "stub")
				.leaf("OrderId", id);
	}

	static Rsp wxQuery(FlowServer s, Req req, String accId) {
		Map<String, String> order = s.orders.get(req.get("OrderId"));
		if (order == null || !order.get("AccountId").equals(accId)) {
			return new Rsp("0002", "订单不存在");
		}
		switch (order.get("OrderStatus")) {
			case "1": return Rsp.ok().leaf("TradeState", "SUCCESS").leaf("TradeStateDesc", "支付成功");
			case "3": return Rsp.ok().leaf("TradeState", "CLOSED").leaf("TradeStateDesc", "订单已关闭");
			default: return Rsp.ok().leaf("TradeState", "NOTPAY").leaf("TradeStateDesc", "订单未支付");
		}
	}

	/**
	 * Phone-bill pay: the code sent to the number and its service password are checked, then the bill is charged.
	 * Billing is not had here: the order stays unpaid (0008) until a test's markPaid; asked again, the same order
	 * then answers paid.
	 */
	static Rsp telFarePay(FlowServer s, Req req, String accId) {
		String svcNum = req.get("ServiceNum");
		if (svcNum.isEmpty() || !svcNum.equals(s.accounts.get(accId).get("SvcNum"))) {
			return new Rsp("0001", "请先绑定手机号码");
		}
		if (!req.get("VerifyCode").equals(s.outbox.get(svcNum))) {
			return new Rsp("0005", "验证码错误");
		}
		Map<String, String> phone = null;
		for (Map<String, String> p : s.records.getOrDefault("phone", List.of())) {
			if (svcNum.equals(p.get("SvcNum"))) {
				phone = p;
			}
		}
		if (phone == null || !phone.get("SvcPwd").equals(req.get("SvcPwd"))) {
			return new Rsp("0001", "手机服务密码错误");
		}
		Map<String, String> order = null;
		for (Map<String, String> o : s.orders.values()) {
			if (accId.equals(o.get("AccountId")) && "3".equals(o.get("PayMode")) && req.get("GoodId").equals(o.get("GoodsId"))
					&& !"1".equals(o.get("Billed")) && !"3".equals(o.get("OrderStatus"))) {
				order = o;
			}
		}
		if (order == null) {
			Object o = order(s, req, accId, "PayPrice", "3");
			if (o instanceof Rsp) {
				return (Rsp) o;
			}
			order = (Map<String, String>) o;
		}
		if (!"1".equals(order.get("OrderStatus"))) {
			return new Rsp("0008", "话费扣款未完成，订单" + order.get("OrderId") + "待支付");
		}
		order.put("Billed", "1");
		return new Rsp("0000", "话费支付成功");
	}

	/**
	 * Creates an unpaid order, or takes the account's unpaid OrderId, after checking the goods and the amount in fen
	 * against the list price, the offer of the PurchaseCode, or the price the order was made at.
	 */
	private static Object order(FlowServer s, Req req, String accId, String feeTag, String payMode) {
		String goodsId = req.has("GoodsId") ? req.get("GoodsId") : req.get("GoodId");
		Map<String, String> g = goods(s, goodsId);
		if (g == null) {
			return new Rsp("0002", "该商品不存在");
		}
		if (!req.get("DayBagSvcNum").isEmpty() && !req.get("DayBagSvcNum").matches("1\\d{10}")) {
			return new Rsp("0001", "充值号码不正确");
		}
		String n = req.has("Count") ? req.get("Count") : req.get("BuyCount");
		int count = n.matches("[1-9]\\d{0,2}") ? Integer.parseInt(n) : 1;
		String id = req.get("OrderId");
		Map<String, String> order = id.isEmpty() ? null : s.orders.get(id);
		String price = g.get("GoodsPrice");
		String code = req.get("PurchaseCode");
		if (!id.isEmpty()) {
			if (order == null || !order.get("AccountId").equals(accId) || !"0".equals(order.get("OrderStatus"))
					|| !goodsId.equals(order.get("GoodsId"))) {
				return new Rsp("0002", "订单不存在或已支付");
			}
			price = order.getOrDefault("GoodsPrice", price);
			count = Integer.parseInt(order.get("BuyCount"));
		} else if (!code.isEmpty()) {
			price = null;
			for (Map<String, String> offer : s.records.getOrDefault("offer", List.of())) {
				if (code.equals(offer.get("PurchaseCode")) && goodsId.equals(offer.get("GoodsId"))) {
					price = offer.get("PayPrice");
				}
			}
			if (price == null) {
				return new Rsp("0001", "优惠活动不存在或已结束");
			}
		}
		BigDecimal fee = new BigDecimal(price).multiply(BigDecimal.valueOf(count));
		if (!req.get(feeTag).equals(fee.movePointRight(2).setScale(0).toPlainString())) {
			return new Rsp("0001", "订单金额有误");
		}
		if (order == null) {
			order = new LinkedHashMap<>();
			id = String.valueOf(40001 + s.orders.size());
			order.put("OrderId", id);
			order.put("AccountId", accId);
			order.put("GoodsId", goodsId);
			order.put("GoodsPrice", price);
			order.put("BuyCount", String.valueOf(count));
			order.put("ApplyPrice", fee.toPlainString());
			order.put("OrderTime", now());
			order.put("OrderStatus", "0");
			order.put("PurchaseCode", code);
			order.put("DayBagSvcNum", req.get("DayBagSvcNum"));
			s.orders.put(id, order);
		}
		order.put("PayMode", payMode);
		return order;
	}

	static Rsp myOrders(FlowServer s, Req req, String accId) {
		String status = req.get("OrderStatus");
		List<Map<String, String>> mine = new ArrayList<>();
		for (Map<String, String> o : s.orders.values()) {
			if (accId.equals(o.get("AccountId")) && (status.isEmpty() || status.equals(o.get("OrderStatus")))) {
				Map<String, String> row = new LinkedHashMap<>(goods(s, o.get("GoodsId")));
				row.putAll(o);
				row.put("RecordId", o.get("OrderId"));
				row.put("ResNum", row.get("FlowSize"));
				row.put("ResUnit", "MB");
				row.put("OrderStatusName", "1".equals(o.get("OrderStatus")) ? "已支付"
						: "3".equals(o.get("OrderStatus")) ? "作废" : "待支付");
				mine.add(row);
			}
		}
		mine.sort(Comparator.comparing((Map<String, String> o) -> o.get("OrderTime")).reversed());
		String n = String.valueOf(mine.size());
		Rsp rsp = Rsp.ok().leaf("Total", n).leaf("PageCount", "1").leaf("PageSize", n).leaf("CurrentPage", "1").open("OrderInfos");
		for (Map<String, String> row : mine) {
			rsp.item("OrderInfo", row, ORDER_TAGS);
		}
		return rsp.close("OrderInfos");
	}

	static Rsp cancel(FlowServer s, Req req, String accId) {
		Map<String, String> order = s.orders.get(req.get("OrderId"));
		if (order == null || !order.get("AccountId").equals(accId) || "3".equals(order.get("OrderStatus"))) {
			return new Rsp("0002", "订单不存在");
		}
		if ("1".equals(order.get("OrderStatus"))) {
			return new Rsp("0001", "订单已支付，不能取消");
		}
		order.put("OrderStatus", "3");
		order.put("Remark", req.get("Remark"));
		return new Rsp("0000", "订单取消成功");
	}

	private static Map<String, String> goods(FlowServer s, String goodsId) {
		for (Map<String, String> g : s.goods) {
			if (g.get("GoodsId").equals(goodsId)) {
				return g;
			}
		}
		return null;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
