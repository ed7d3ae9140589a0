// Stand-in server codes: giving, transferring, donating and recharging flow; bills and account detail.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GiveCodes {
	private static final String BILL_TAGS = "OrderId AccountId LoginName FlowBookId OrderType OrderTypeName CreateTime"
			+ " FlowNum ResType ResTypeName Remark";

	private final FlowServer s;
	/** The flow ledger (FA10010, FA10138): Side 0 = an account's books, 1 = a phone's carrier (BSS) balance. */
	private final List<Map<String, String>> bills;
	/** The carrier side: bss records SvcNum, MemType, MemNum, ProductId, MemID, ExchangeRate2. */
	private final List<Map<String, String>> bss;
	/** Recharge cards: CardSerial, CardPwd, ResType, ResNum, Used. */
	private final List<Map<String, String>> cards;
	private int nextId = 1;
	/** RspInfo of the last give, for the per-target lines of a batch. */
	private String info;

	private GiveCodes(FlowServer s) {
		this.s = s;
		bills = s.records.computeIfAbsent("bill", k -> new ArrayList<>());
		bss = s.records.computeIfAbsent("bss", k -> new ArrayList<>());
		cards = s.records.computeIfAbsent("card", k -> new ArrayList<>());
	}

	static void register(FlowServer s) {
		GiveCodes g = new GiveCodes(s);
		s.routes.put("FA10017", (req, accId) -> g.givePhone(accId, req.get("FlowBookId"), req.get("SvcNum"), req.get("ResNum")));
		s.routes.put("FA10061", (req, accId) -> g.giveAccount(accId, req.get("FlowBookId"), req.get("ToAcc"), req.get("Flow"), req.get("Fee")));
		s.routes.put("FA10382", g::batchPhones);
		s.routes.put("FA10383", g::batchAccounts);
		s.routes.put("FA10138", (req, accId) -> g.giveHistory(accId));
		// Free gifts to phones left this month: three, one fewer per gift.
		s.routes.put("FA10148", (req, accId) -> Rsp.ok().leaf("SurplusTransferNum", s.accounts.get(accId).getOrDefault("SurplusTransferNum", "3")));
		s.routes.put("FA10010", g::bill);
		s.routes.put("FA10162", (req, accId) -> Rsp.ok().leaf("Flag", s.accounts.get(accId).getOrDefault("VNetFlag", "3"))
				.leaf("UserName", s.accounts.get(accId).get("UserName")));
		s.routes.put("FA10161", (req, accId) -> g.phoneItems(s.accounts.get(accId).get("SvcNum")));
		s.routes.put("WXM10012", (req, accId) -> g.phoneFlow(req.get("ServiceNum")));
		s.routes.put("FAM10016", g::toAccount);
		s.routes.put("FA10050", g::card);
		// Read-only friend list, only until FriendCodes (registered after this) serves FA10024 itself.
	}

	Rsp givePhone(String accId, String bookId, String svcNum, String resNum) {
		if (!svcNum.matches("1\\d{10}")) {
			return answer("0002", "请输入正确的手机号码");
		}
		Map<String, String> book = book(accId, bookId);
		Rsp err = debit(book, resNum, 0);
		if (err != null) {
			return err;
		}
		int n = Integer.parseInt(resNum);
		Map<String, String> item = phoneItem(svcNum, "2" + book.get("ResType").substring(1));
		item.put("MemNum", String.valueOf(Integer.parseInt(item.get("MemNum")) + n));
		Map<String, String> giver = s.accounts.get(accId);
		giver.put("SurplusTransferNum", String.valueOf(Math.max(0, FlowServer.number(giver.getOrDefault("SurplusTransferNum", "3"), 3) - 1)));
		Map<String, String> to = s.findAccount(svcNum);
		String name = to != null ? to.get("LoginName") : svcNum;
		record(accId, book, "0", "1", "转赠手机", "-" + n, name, "转赠给" + svcNum + " " + n + "MB");
		record(to != null ? to.get("AccountId") : "", book, "1", "1", "获赠流量", String.valueOf(n), svcNum, "来自" + s.accounts.get(accId).get("LoginName") + " " + n + "MB")
				.put("SvcNum", svcNum);
		return answer("0000", "转赠成功").leaf("ProvOrderID", "P" + bills.get(bills.size() - 1).get("OrderId"));
	}

	Rsp giveAccount(String accId, String bookId, String toAcc, String flow, String fee) {
		Map<String, String> to = toAcc.isEmpty() ? null : s.accounts.containsKey(toAcc) ? s.accounts.get(toAcc) : s.findAccount(toAcc);
		if (to == null) {
			return answer("0002", "没有找到该帐户名，请确认");
		}
		if (to.get("AccountId").equals(accId)) {
			return answer("0003", "不能转赠给自己");
		}
		Map<String, String> book = book(accId, bookId);
		int f = FlowServer.number(fee, 0);
		Rsp err = debit(book, flow, f);
		if (err != null) {
			return err;
		}
		int n = Integer.parseInt(flow);
		Map<String, String> target = accountBook(to.get("AccountId"), book);
		target.put("ResNum", String.valueOf(Long.parseLong(target.get("ResNum")) + n));
		record(accId, book, "0", "2", "转赠账户", "-" + (n + f), to.get("LoginName"), "转赠给" + to.get("LoginName") + " " + n + "MB，手续费" + f + "MB");
		record(to.get("AccountId"), target, "0", "2", "获赠流量", String.valueOf(n), s.accounts.get(accId).get("LoginName"),
				"来自" + s.accounts.get(accId).get("LoginName") + " " + n + "MB");
		return answer("0000", "转赠成功");
	}

	Rsp batchPhones(Req req, String accId) {
		Rsp rsp = Rsp.ok().open("Recharges");
		for (Map<String, String> t : req.groups("Tran")) {
			Rsp one = givePhone(accId, req.get("FlowBookId"), t.getOrDefault("SvcNum", "").trim(), t.getOrDefault("ResNum", "").trim());
			Map<String, String> r = new LinkedHashMap<>();
			r.put("RecCode", "0000".equals(one.code) ? "00" : one.code);
			r.put("RecInfo", info);
			r.put("SvcNum", t.get("SvcNum"));
			r.put("NewRelaFee", "0");
			rsp.item("Recharge", r, "RecCode RecInfo SvcNum NewRelaFee ProvOrderID");
		}
		return rsp.close("Recharges");
	}

	Rsp batchAccounts(Req req, String accId) {
		Rsp rsp = Rsp.ok().open("Recharges");
		for (Map<String, String> t : req.groups("Tran")) {
			Rsp one = giveAccount(accId, req.get("FlowBookId"), t.getOrDefault("ToAcc", "").trim(),
					t.getOrDefault("Flow", "").trim(), t.getOrDefault("Fee", "").trim());
			Map<String, String> r = new LinkedHashMap<>();
			r.put("RecCode", "0000".equals(one.code) ? "00" : one.code);
			r.put("RecInfo", info);
			r.put("ToAcc", t.get("ToAcc"));
			rsp.item("Recharge", r, "RecCode RecInfo ToAcc");
		}
		return rsp.close("Recharges");
	}

	Rsp giveHistory(String accId) {
		Rsp rsp = Rsp.ok().open("FlowOrders");
		for (int i = bills.size() - 1; i >= 0; i--) {
			Map<String, String> b = bills.get(i);
			if (accId.equals(b.get("AccountId")) && b.get("FlowNum").startsWith("-") && !"3".equals(b.get("OrderType"))) {
				Map<String, String> gift = new LinkedHashMap<>(b);
				gift.put("FlowNum", b.get("FlowNum").substring(1)); // the amount given
				rsp.item("FlowOrder", gift, BILL_TAGS);
			}
		}
		return rsp.close("FlowOrders");
	}

	Rsp bill(Req req, String accId) {
		String side = "1".equals(req.get("QueryType")) ? "1" : "0";
		String month = req.get("Month");
		String svcNum = s.accounts.get(accId).get("SvcNum");
		Rsp rsp = Rsp.ok().open("FlowOrders");
		for (int i = bills.size() - 1; i >= 0; i--) {
			Map<String, String> b = bills.get(i);
			boolean mine = "1".equals(side) ? !svcNum.isEmpty() && svcNum.equals(b.get("SvcNum")) : accId.equals(b.get("AccountId"));
			if (side.equals(b.get("Side")) && mine
					&& (month.isEmpty() || b.get("CreateTime").replace("-", "").startsWith(month))) {
				rsp.item("FlowOrder", b, BILL_TAGS);
			}
		}
		return rsp.close("FlowOrders");
	}

	Rsp phoneItems(String svcNum) {
		Rsp rsp = Rsp.ok().open("FlowRess");
		for (Map<String, String> item : bss) {
			if (!svcNum.isEmpty() && svcNum.equals(item.get("SvcNum"))) {
				rsp.item("FlowRes", item, "MemType MemNum ProductId MemID ExchangeRate2");
			}
		}
		return rsp.close("FlowRess");
	}

	Rsp phoneFlow(String svcNum) {
		long total = 0;
		Map<String, String> first = null;
		for (Map<String, String> item : bss) {
			if (!svcNum.isEmpty() && svcNum.equals(item.get("SvcNum"))) {
				total += Long.parseLong(item.get("MemNum"));
				first = first == null ? item : first;
			}
		}
		Map<String, String> r = new LinkedHashMap<>(first != null ? first : Map.of());
		r.put("MonthRemainFlow", String.valueOf(total));
		r.put("PackageRemainFlow", String.valueOf(total));
		r.put("MemNum", String.valueOf(total));
		r.put("ExchangeRate", r.getOrDefault("ExchangeRate2", "1"));
		return Rsp.ok().leaves(r, "MonthRemainFlow PackageRemainFlow UsedFlow UsedAllFlow MemNum MemType MemID ProductId ExchangeRate");
	}

	/** Carrier flow into the account: the SMS code first, then the item goes down and the book up by its rate. */
	Rsp toAccount(Req req, String accId) {
		Map<String, String> acc = s.accounts.get(accId);
		String svcNum = acc.get("SvcNum");
		if (!"1".equals(acc.get("BindSvcnumFlag")) || svcNum.isEmpty()) {
			return new Rsp("0002", "您当前未绑定手机号码");
		}
		String code = req.get("VerifyCode");
		if (code.isEmpty() || !code.equals(s.outbox.get(svcNum))) {
			return new Rsp("0003", "验证码错误");
		}
		Map<String, String> item = null;
		for (Map<String, String> i : bss) {
			if (svcNum.equals(i.get("SvcNum")) && req.get("MemID").equals(i.get("MemID")) && req.get("MemType").equals(i.get("MemType"))) {
				item = i;
			}
		}
		int n = FlowServer.number(req.get("MemNum"), -1);
		if (item == null) {
			return new Rsp("0004", "没有可转入的流量");
		}
		if (n <= 0) {
			return new Rsp("0005", "转入流量必须大于0");
		}
		if (n > Integer.parseInt(item.get("MemNum"))) {
			return new Rsp("0006", "可转出流量不足");
		}
		s.outbox.remove(svcNum);
		item.put("MemNum", String.valueOf(Integer.parseInt(item.get("MemNum")) - n));
		// Service-area flow (210) goes in at a third (BizFlag 3) or one to one (1), the rest at its rate, as the screen shows.
		double rate = "210".equals(item.get("MemType")) ? "3".equals(req.get("BizFlag")) ? 0.333333 : 1
				: Double.parseDouble(item.getOrDefault("ExchangeRate2", "1"));
		int got = (int) Math.ceil(n * rate);
		Map<String, String> type = new LinkedHashMap<>();
		type.put("ResType", item.get("MemType").endsWith("14") ? "114" : "112");
		Map<String, String> book = accountBook(accId, type);
		book.put("ResNum", String.valueOf(Long.parseLong(book.get("ResNum")) + got));
		record(accId, book, "1", "3", "手机流量转出", "-" + n, svcNum, "存入账户 " + got + "MB").put("SvcNum", svcNum);
		record(accId, book, "0", "3", "手机流量存入", String.valueOf(got), svcNum, "来自手机" + svcNum + " " + n + "MB");
		return new Rsp("0000", "成功存入" + got + "MB流量");
	}

	/** A recharge card: used once; its flow lands in the book of its type of the account named by PhoneNum. */
	Rsp card(Req req, String accId) {
		Map<String, String> card = null;
		for (Map<String, String> c : cards) {
			if (c.get("CardSerial").equals(req.get("CardSerial"))) {
				card = c;
			}
		}
		if (card == null || !card.get("CardPwd").equals(req.get("CardPwd"))) {
			return new Rsp("0002", "充值卡卡号或密码错误");
		}
		if ("1".equals(card.get("Used"))) {
			return new Rsp("0003", "该充值卡已使用");
		}
		String name = req.get("PhoneNum");
		Map<String, String> to = name.isEmpty() ? null : s.findAccount(name);
		if (to == null) {
			return new Rsp("0004", "充值账户不存在");
		}
		card.put("Used", "1");
		int n = Integer.parseInt(card.get("ResNum"));
		Map<String, String> book = accountBook(to.get("AccountId"), card);
		book.put("ResNum", String.valueOf(Long.parseLong(book.get("ResNum")) + n));
		record(to.get("AccountId"), book, "0", "4", "充值卡充值", String.valueOf(n), name, "充值卡" + card.get("CardSerial") + " " + n + "MB");
		return new Rsp("0000", "充值成功");
	}

	private Rsp answer(String code, String text) {
		info = text;
		return new Rsp(code, text);
	}

	private Map<String, String> book(String accId, String bookId) {
		for (Map<String, String> b : s.books) {
			if (bookId.equals(b.get("FlowBookId")) && accId.equals(b.get("AccountId"))) {
				return b;
			}
		}
		return null;
	}

	/** Checks and takes amount + fee from the book; null when done, else the refusal. */
	private Rsp debit(Map<String, String> book, String amount, int fee) {
		if (book == null) {
			return answer("0004", "流量账本不存在");
		}
		int n = FlowServer.number(amount, -1);
		if (n <= 0) {
			return answer("0005", "请输入一个大等于1M的流量");
		}
		long left = Long.parseLong(book.get("ResNum"));
		if (n + fee > left) {
			return answer("0006", "账户流量不足");
		}
		book.put("ResNum", String.valueOf(left - n - fee));
		return null;
	}

	/** The account's book of the given ResType, opened empty when it has none. */
	private Map<String, String> accountBook(String accId, Map<String, String> like) {
		for (Map<String, String> b : s.books) {
			if (accId.equals(b.get("AccountId")) && like.get("ResType").equals(b.get("ResType"))) {
				return b;
			}
		}
		Map<String, String> b = new LinkedHashMap<>();
		b.put("FlowBookId", String.valueOf(29000 + s.books.size()));
		b.put("AccountId", accId);
		b.put("ResType", like.get("ResType"));
		b.put("ResTypeName", like.getOrDefault("ResTypeName", "112".equals(like.get("ResType")) ? "省内流量" : "国内流量"));
		b.put("ResNum", "0");
		b.put("AllotResNum", "0");
		b.put("ResUnit", "MB");
		b.put("SvcNum", s.accounts.get(accId).get("SvcNum"));
		b.put("ActiveTime", now());
		b.put("InactiveTime", "2099-12-31 23:59:59");
		s.books.add(b);
		return b;
	}

	private Map<String, String> phoneItem(String svcNum, String memType) {
		for (Map<String, String> i : bss) {
			if (svcNum.equals(i.get("SvcNum")) && memType.equals(i.get("MemType"))) {
				return i;
			}
		}
		Map<String, String> i = new LinkedHashMap<>();
		i.put("SvcNum", svcNum);
		i.put("MemType", memType);
		i.put("MemNum", "0");
		i.put("ProductId", "P" + memType);
		i.put("MemID", svcNum + memType);
		i.put("ExchangeRate2", "1");
		bss.add(i);
		return i;
	}

	private Map<String, String> record(String accId, Map<String, String> book, String side, String type, String typeName,
			String flowNum, String other, String remark) {
		Map<String, String> b = new LinkedHashMap<>();
		b.put("OrderId", String.format("%08d", nextId++));
		b.put("AccountId", accId);
		b.put("LoginName", other);
		b.put("FlowBookId", book.get("FlowBookId"));
		b.put("OrderType", type);
		b.put("OrderTypeName", typeName);
		b.put("CreateTime", now());
		b.put("FlowNum", flowNum);
		b.put("ResType", book.get("ResType"));
		b.put("ResTypeName", book.get("ResTypeName"));
		b.put("Remark", remark);
		b.put("Side", side);
		b.put("SvcNum", "");
		bills.add(b);
		return b;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
