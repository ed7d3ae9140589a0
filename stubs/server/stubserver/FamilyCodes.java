// Stand-in server codes: family circles and red bags.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Red bags: templates per flow type (seed kind "template"); a sent red bag leaves the sender's book and is kept as a
 * "redbag" record. Family circles: a "circle" (its master's AccountId) owns one pool per flow type ("pool", each with
 * its own GroupId; the first one is the circle's id) and members by number ("circlemember", Joined 1 or an invitation
 * 0, with their allotments ProvinceResNum/CountryResNum and usage); distributions are kept as "familyrecord".
 * FA10206/FA10207/FA10208 also serve share groups: a GroupId that is no family pool goes to the route registered before.
 */
final class FamilyCodes {
	private static final Pattern SVC_NUM = Pattern.compile("<SvcNum>([^<]*)</SvcNum>");

	static void register(FlowServer s) {
		s.routes.put("FA10377", (req, accId) -> templates(s, req));
		s.routes.put("FA10378", (req, accId) -> sendRedBag(s, req, accId));
		s.routes.put("FA10363", (req, accId) -> manageCircle(s, req, accId));
		s.routes.put("FA10364", (req, accId) -> queryCircle(s, accId));
		s.routes.put("FA10365", (req, accId) -> members(s, accId));
		s.routes.put("FA10366", (req, accId) -> addMembers(s, req, accId));
		s.routes.put("FA10367", (req, accId) -> usedFlow(s, accId));
		s.routes.put("FA10368", (req, accId) -> history(s, accId));
		shared(s, "FA10206", (req, accId) -> distribute(s, req, accId));
		shared(s, "FA10207", (req, accId) -> takeBack(s, req, accId));
		shared(s, "FA10208", (req, accId) -> removeMember(s, req, accId));
	}

	/** A code family pools share with share groups: other GroupIds go to the earlier route. */
	private static void shared(FlowServer s, String code, BiFunction<Req, String, Rsp> family) {
		BiFunction<Req, String, Rsp> before = s.routes.get(code);
		s.routes.put(code, (req, accId) -> find(s, "pool", "GroupId", req.get("GroupId")) != null || before == null
				? family.apply(req, accId) : before.apply(req, accId));
	}

	// ---- red bags

	static Rsp templates(FlowServer s, Req req) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> t : list(s, "template")) {
			if ((req.get("FlowType").isEmpty() || req.get("FlowType").equals(t.get("ResType")))
					&& (req.get("TemplateId").isEmpty() || req.get("TemplateId").equals(t.get("TemplateId")))) {
				list.add(t);
			}
		}
		list.sort(Comparator.comparingInt(t -> amount(t.get("ResNum"))));
		if (!"1".equals(req.get("OrderOrien"))) {
			Collections.reverse(list);
		}
		Rsp rsp = Rsp.ok().open("Templates");
		for (Map<String, String> t : list) {
			rsp.item("Template", t, "TemplateId ResType ResNum TemplateMsg");
		}
		return rsp.close("Templates");
	}

	static Rsp sendRedBag(FlowServer s, Req req, String accId) {
		String to = req.get("ReceiveSvcNum");
		int num = amount(req.get("ResNum"));
		Map<String, String> book = book(s, accId, req.get("ResType"));
		if (!to.matches("1\\d{10}")) {
			return new Rsp("0001", "请输入正确的手机号码");
		}
		if (to.equals(s.accounts.get(accId).get("SvcNum"))) {
			return new Rsp("0001", "红包不能发给自己");
		}
		if (book == null) {
			return new Rsp("0001", "您的账户没有该类型的流量");
		}
		if (num <= 0) {
			return new Rsp("0001", "请输入正确的红包流量");
		}
		if (req.get("RedBagMsg").isEmpty()) {
			return new Rsp("0001", "请输入祝福语");
		}
		String templateId = req.get("TemplateId");
		if (!templateId.isEmpty()) {
			Map<String, String> t = find(s, "template", "TemplateId", templateId);
			if (t == null || !t.get("ResType").equals(req.get("ResType"))) {
				return new Rsp("0001", "红包模板与流量类型不符");
			}
		}
		if (num > amount(book.get("ResNum"))) {
			return new Rsp("0001", "可转额度不足");
		}
		book.put("ResNum", String.valueOf(amount(book.get("ResNum")) - num));
		String code = String.format("RB%06d", list(s, "redbag").size() + 1);
		String url = s.base() + "/redbag/" + code;
		Map<String, String> bag = new LinkedHashMap<>();
		bag.put("RedPacketCode", code);
		bag.put("AccountId", accId);
		bag.put("ReceiveSvcNum", to);
		bag.put("TemplateId", templateId);
		bag.put("RedBagMsg", req.get("RedBagMsg"));
		bag.put("ResType", req.get("ResType"));
		bag.put("ResNum", String.valueOf(num));
		bag.put("Status", "0");
		bag.put("RedPacketUrl", url);
		bag.put("CreateTime", now());
		list(s, "redbag").add(bag);
		return new Rsp("0000", "红包发送成功").leaf("RedPacketCode", code)
				.leaf("RedPacketUrl", Base64.getEncoder().encodeToString(url.getBytes(StandardCharsets.UTF_8)));
	}

	// ---- family circles

	static Rsp manageCircle(FlowServer s, Req req, String accId) {
		String opt = req.get("OptType");
		String name = req.get("GroupName");
		Map<String, String> circle = find(s, "circle", "AccountId", accId);
		if ("1".equals(opt) || "2".equals(opt)) {
			if (name.isEmpty()) {
				return new Rsp("0001", "请输入家庭圈名称");
			}
			if (circle != null || joinedCircle(s, accId) != null) {
				return new Rsp("0001", "您已加入家庭圈，不能再创建");
			}
			String id = newId(s, "pool", "GroupId", 50001);
			circle = new LinkedHashMap<>();
			circle.put("CircleId", id);
			circle.put("AccountId", accId);
			circle.put("GroupName", name);
			circle.put("CreateTime", now());
			list(s, "circle").add(circle);
			addPool(s, id, id, "112", "省内流量");
			addPool(s, String.valueOf(Long.parseLong(id) + 1), id, "114", "国内流量");
			return new Rsp("0000", "家庭圈创建成功").leaf("GroupId", id);
		}
		if (circle == null) {
			return new Rsp("0001", "您不是家庭圈圈主");
		}
		if ("3".equals(opt)) {
			String id = circle.get("CircleId");
			for (Map<String, String> m : circleMembers(s, id)) {
				refund(s, id, m);
			}
			for (Map<String, String> pool : pools(s, id)) {
				Map<String, String> book = book(s, accId, pool.get("ShareResType"));
				if (book != null) {
					book.put("ResNum", String.valueOf(amount(book.get("ResNum")) + amount(pool.get("ShareResSpareNum"))));
				}
			}
			list(s, "circlemember").removeIf(m -> id.equals(m.get("CircleId")));
			list(s, "pool").removeIf(p -> id.equals(p.get("CircleId")));
			list(s, "circle").remove(circle);
			return new Rsp("0000", "家庭圈已删除");
		}
		if ("4".equals(opt) && !name.isEmpty()) {
			circle.put("GroupName", name);
			return new Rsp("0000", "家庭圈名称已修改").leaf("GroupId", circle.get("CircleId"));
		}
		return new Rsp("0001", "不支持的操作类型");
	}

	static Rsp queryCircle(FlowServer s, String accId) {
		Map<String, String> circle = find(s, "circle", "AccountId", accId);
		String master = "1";
		if (circle == null) {
			circle = joinedCircle(s, accId);
			master = "0";
		}
		if (circle == null) {
			return Rsp.ok().leaf("IsGroupMaster", "").leaf("MasterSvcNum", "").open("Groups").close("Groups");
		}
		int persons = 1;
		for (Map<String, String> m : circleMembers(s, circle.get("CircleId"))) {
			persons += "1".equals(m.get("Joined")) ? 1 : 0;
		}
		Rsp rsp = Rsp.ok().leaf("IsGroupMaster", master)
				.leaf("MasterSvcNum", s.accounts.get(circle.get("AccountId")).get("SvcNum")).open("Groups");
		for (Map<String, String> pool : pools(s, circle.get("CircleId"))) {
			Map<String, String> g = new LinkedHashMap<>(pool);
			g.put("GroupName", circle.get("GroupName"));
			g.put("SharePersonNum", String.valueOf(persons));
			rsp.item("Group", g, "GroupId GroupName ShareResType ShareResTypeName ShareResSpareNum SharePersonNum");
		}
		return rsp.close("Groups");
	}

	static Rsp members(FlowServer s, String accId) {
		Map<String, String> circle = find(s, "circle", "AccountId", accId);
		if (circle == null) {
			return new Rsp("0002", "您还没有创建家庭圈");
		}
		List<Map<String, String>> all = circleMembers(s, circle.get("CircleId"));
		Rsp rsp = Rsp.ok().open("Members");
		for (Map<String, String> m : all) {
			if ("1".equals(m.get("Joined"))) {
				rsp.item("Member", m, "MemberName MemberSvcNum ProvinceResNum CountryResNum");
			}
		}
		rsp.close("Members").open("UnJoinedMembers");
		for (Map<String, String> m : all) {
			if (!"1".equals(m.get("Joined"))) {
				rsp.open("UnJoinedMember").leaf("UnJoinedName", m.get("MemberName"))
						.leaf("UnJoinedSvcNum", m.get("MemberSvcNum")).close("UnJoinedMember");
			}
		}
		return rsp.close("UnJoinedMembers");
	}

	static Rsp addMembers(FlowServer s, Req req, String accId) {
		Map<String, String> circle = masterCircle(s, req.get("GroupId"), accId);
		if (circle == null) {
			return new Rsp("0001", "家庭圈不存在");
		}
		Set<String> numbers = new LinkedHashSet<>();
		Matcher m = SVC_NUM.matcher(req.body);
		while (m.find()) {
			numbers.add(m.group(1).trim());
		}
		if (numbers.isEmpty()) {
			return new Rsp("0001", "请至少添加一个手机号码");
		}
		List<String> failed = new ArrayList<>();
		for (String num : numbers) {
			if (!num.matches("1\\d{10}") || num.equals(s.accounts.get(accId).get("SvcNum"))
					|| find(s, "circlemember", "MemberSvcNum", num) != null) {
				failed.add(num);
				continue;
			}
			Map<String, String> acc = s.findAccount(num);
			Map<String, String> member = new LinkedHashMap<>();
			member.put("CircleId", circle.get("CircleId"));
			member.put("MemberSvcNum", num);
			member.put("MemberName", acc != null && num.equals(acc.get("SvcNum")) ? acc.get("UserName") : "");
			member.put("Joined", "0");
			member.put("ProvinceResNum", "0");
			member.put("CountryResNum", "0");
			member.put("LastMonthUsed", "0");
			member.put("UntilNowUsed", "0");
			list(s, "circlemember").add(member);
		}
		Rsp rsp = failed.isEmpty() ? new Rsp("0000", "添加成功，等待成员确认加入")
				: new Rsp("0000", "以上号码不正确、是您本人的号码或已加入家庭圈");
		rsp.open("FailSvcNums");
		for (String num : failed) {
			rsp.leaf("FailSvcNum", num);
		}
		return rsp.close("FailSvcNums");
	}

	static Rsp usedFlow(FlowServer s, String accId) {
		Map<String, String> circle = find(s, "circle", "AccountId", accId);
		circle = circle != null ? circle : joinedCircle(s, accId);
		if (circle == null) {
			return new Rsp("0002", "您还没有加入家庭圈");
		}
		int last = 0, now = 0;
		for (Map<String, String> m : circleMembers(s, circle.get("CircleId"))) {
			last += amount(m.get("LastMonthUsed"));
			now += amount(m.get("UntilNowUsed"));
		}
		return Rsp.ok().leaf("LastMonthUsed", String.valueOf(last)).leaf("UntilNowUsed", String.valueOf(now));
	}

	static Rsp history(FlowServer s, String accId) {
		Map<String, String> circle = find(s, "circle", "AccountId", accId);
		String only = null;
		if (circle == null) {
			circle = joinedCircle(s, accId);
			only = s.accounts.get(accId).get("SvcNum");
		}
		if (circle == null) {
			return new Rsp("0002", "您还没有加入家庭圈");
		}
		Rsp rsp = Rsp.ok().open("Records");
		for (Map<String, String> r : list(s, "familyrecord")) {
			if (circle.get("CircleId").equals(r.get("CircleId")) && (only == null || only.equals(r.get("SvcNum")))) {
				rsp.item("Record", r, "GiveDate GiveResType GiveResTypeName GiveResNum");
			}
		}
		return rsp.close("Records");
	}

	static Rsp distribute(FlowServer s, Req req, String accId) {
		Map<String, String> pool = find(s, "pool", "GroupId", req.get("GroupId"));
		Map<String, String> circle = masterCircle(s, req.get("GroupId"), accId);
		if (circle == null) {
			return new Rsp("0001", "您不是该家庭圈的圈主");
		}
		List<Map<String, String>> ok = new ArrayList<>();
		List<Map<String, String>> failed = new ArrayList<>();
		int total = 0;
		for (Map<String, String> tran : req.groups("Trans")) {
			Map<String, String> member = find(s, "circlemember", "MemberSvcNum", tran.getOrDefault("SvcNum", ""));
			int flow = amount(tran.get("Flow"));
			Map<String, String> fa = new LinkedHashMap<>();
			fa.put("SvcNum", tran.getOrDefault("SvcNum", ""));
			fa.put("Flow", String.valueOf(flow));
			if (member == null || !circle.get("CircleId").equals(member.get("CircleId")) || !"1".equals(member.get("Joined"))) {
				fa.put("ErrorCode", "0003");
				failed.add(fa);
			} else if (flow <= 0) {
				fa.put("ErrorCode", "0001");
				failed.add(fa);
			} else {
				fa.put("MemberName", member.get("MemberName"));
				ok.add(fa);
				total += flow;
			}
		}
		if (ok.isEmpty()) {
			return new Rsp("0001", "没有可分配流量的成员");
		}
		int spare = amount(pool.get("ShareResSpareNum"));
		if (total > spare) {
			return new Rsp("0001", "家庭圈可分配流量不足，剩余" + spare + "MB");
		}
		pool.put("ShareResSpareNum", String.valueOf(spare - total));
		String field = allotField(pool.get("ShareResType"));
		for (Map<String, String> fa : ok) {
			Map<String, String> member = find(s, "circlemember", "MemberSvcNum", fa.get("SvcNum"));
			member.put(field, String.valueOf(amount(member.get(field)) + amount(fa.get("Flow"))));
			Map<String, String> r = new LinkedHashMap<>();
			r.put("CircleId", circle.get("CircleId"));
			r.put("SvcNum", fa.get("SvcNum"));
			r.put("GiveDate", now());
			r.put("GiveResType", pool.get("ShareResType"));
			r.put("GiveResTypeName", pool.get("ShareResTypeName"));
			r.put("GiveResNum", fa.get("Flow"));
			list(s, "familyrecord").add(r);
		}
		Rsp rsp = new Rsp("0000", "流量分配成功").leaf("GroupName", circle.get("GroupName"))
				.leaf("ShareResNum", String.valueOf(total)).leaf("NotResNum", pool.get("ShareResSpareNum"))
				.leaf("OverResNum", "0").leaf("SuccessNum", String.valueOf(ok.size()))
				.leaf("FailureNum", String.valueOf(failed.size()));
		for (Map<String, String> fa : failed) {
			rsp.item("Fa", fa, "SvcNum MemberName ErrorCode");
		}
		return rsp;
	}

	static Rsp takeBack(FlowServer s, Req req, String accId) {
		Map<String, String> pool = find(s, "pool", "GroupId", req.get("GroupId"));
		Map<String, String> circle = masterCircle(s, req.get("GroupId"), accId);
		Map<String, String> member = find(s, "circlemember", "MemberSvcNum", req.get("SvcNum"));
		if (circle == null) {
			return new Rsp("0001", "您不是该家庭圈的圈主");
		}
		if (member == null || !circle.get("CircleId").equals(member.get("CircleId"))) {
			return new Rsp("0001", "该号码不是家庭圈成员");
		}
		String field = allotField(pool.get("ShareResType"));
		int allot = amount(member.get(field));
		if (allot <= 0) {
			return new Rsp("0001", "该成员没有可收回的共享流量");
		}
		member.put(field, "0");
		pool.put("ShareResSpareNum", String.valueOf(amount(pool.get("ShareResSpareNum")) + allot));
		return new Rsp("0000", "回收成功");
	}

	static Rsp removeMember(FlowServer s, Req req, String accId) {
		Map<String, String> circle = masterCircle(s, req.get("GroupId"), accId);
		Map<String, String> member = find(s, "circlemember", "MemberSvcNum", req.get("SvcNum"));
		if (circle == null) {
			return new Rsp("0001", "您不是该家庭圈的圈主");
		}
		if (member == null || !circle.get("CircleId").equals(member.get("CircleId"))) {
			return new Rsp("0001", "该号码不是家庭圈成员");
		}
		refund(s, circle.get("CircleId"), member);
		list(s, "circlemember").remove(member);
		return new Rsp("0000", "删除成功");
	}

	// ---- state helpers

	/** A member's allotments go back to the circle's pools. */
	private static void refund(FlowServer s, String circleId, Map<String, String> member) {
		for (Map<String, String> pool : pools(s, circleId)) {
			String field = allotField(pool.get("ShareResType"));
			pool.put("ShareResSpareNum", String.valueOf(amount(pool.get("ShareResSpareNum")) + amount(member.get(field))));
			member.put(field, "0");
		}
	}

	private static String allotField(String resType) {
		return "112".equals(resType) ? "ProvinceResNum" : "CountryResNum";
	}

	private static void addPool(FlowServer s, String id, String circleId, String type, String typeName) {
		Map<String, String> pool = new LinkedHashMap<>();
		pool.put("GroupId", id);
		pool.put("CircleId", circleId);
		pool.put("ShareResType", type);
		pool.put("ShareResTypeName", typeName);
		pool.put("ShareResSpareNum", "0");
		list(s, "pool").add(pool);
	}

	/** The circle of a pool's GroupId when accId is its master. */
	private static Map<String, String> masterCircle(FlowServer s, String groupId, String accId) {
		Map<String, String> pool = find(s, "pool", "GroupId", groupId);
		Map<String, String> circle = pool == null ? null : find(s, "circle", "CircleId", pool.get("CircleId"));
		return circle != null && accId.equals(circle.get("AccountId")) ? circle : null;
	}

	/** The circle the account's bound number has joined as a member. */
	private static Map<String, String> joinedCircle(FlowServer s, String accId) {
		String svc = s.accounts.get(accId).get("SvcNum");
		Map<String, String> m = svc == null || svc.isEmpty() ? null : find(s, "circlemember", "MemberSvcNum", svc);
		return m != null && "1".equals(m.get("Joined")) ? find(s, "circle", "CircleId", m.get("CircleId")) : null;
	}

	private static List<Map<String, String>> pools(FlowServer s, String circleId) {
		List<Map<String, String>> pools = new ArrayList<>();
		for (Map<String, String> p : list(s, "pool")) {
			if (circleId.equals(p.get("CircleId"))) {
				pools.add(p);
			}
		}
		return pools;
	}

	private static List<Map<String, String>> circleMembers(FlowServer s, String circleId) {
		List<Map<String, String>> members = new ArrayList<>();
		for (Map<String, String> m : list(s, "circlemember")) {
			if (circleId.equals(m.get("CircleId"))) {
				members.add(m);
			}
		}
		return members;
	}

	private static Map<String, String> book(FlowServer s, String accId, String resType) {
		for (Map<String, String> book : s.books) {
			if (accId.equals(book.get("AccountId")) && resType.equals(book.get("ResType"))) {
				return book;
			}
		}
		return null;
	}

	private static List<Map<String, String>> list(FlowServer s, String kind) {
		return s.records.computeIfAbsent(kind, k -> new ArrayList<>());
	}

	private static Map<String, String> find(FlowServer s, String kind, String tag, String value) {
		for (Map<String, String> rec : list(s, kind)) {
			if (value.equals(rec.get(tag))) {
				return rec;
			}
		}
		return null;
	}

	private static String newId(FlowServer s, String kind, String tag, long first) {
		long max = first - 2;
		for (Map<String, String> rec : list(s, kind)) {
			max = Math.max(max, Long.parseLong(rec.get(tag)));
		}
		return String.valueOf(max + 2);
	}

	/** A whole number of MB; anything else reads as -1. */
	private static int amount(String s) {
		try {
			return s == null ? -1 : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
