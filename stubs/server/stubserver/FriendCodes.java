// Stand-in server codes: friends, share groups and sharing flow with a friend.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * State (FlowServer.records): "friend" (RelationId, AccountId, SvcNum, Name, AccNo, Intimacy, Status, CreateTime),
 * "sharegroup" (GroupId, AccountId, GroupName, ResType, ResTypeName, ResNum = unallotted pool, GroupFlowLimit,
 * CreateTime), "sharemember" (GroupId, SvcNum, MemberName, ResNum = allotted and not used, Cnt 1 = activated),
 * "shareorder" (the group ledger: GroupId, CreateTime, FlowNum, MemberName, ResTypeName, SvcNum, OrderType: 1 put into
 * the pool, 2 shared to a member, 3 taken back from a member, 4 a member's fee, 5 returned to the account),
 * "sharerel" (one-to-one shares: AccountId, SvcNum, ResType, ResTypeName, ResNum, ResUsedNum), "sharerule"
 * (FreeNumber, BeyondFee, LimitMemberNum) and "numseg" (Prefix, NumType) from the seed.
 */
final class FriendCodes {
	private static final String FRIEND_TAGS = "RelationId AccoutId SvcNum Status CreateTime ActiveTime InactiveTime Name AccNo Intimacy";
	private static final String GROUP_TAGS = "GroupId GroupName CreateTime GroupFlowLimit ResType ResTypeName GroupIdResTypeName"
			+ " ResNum AlreadyMemberNum LimitMemberNum";

	private final FlowServer s;

	private FriendCodes(FlowServer s) {
		this.s = s;
	}

	static void register(FlowServer s) {
		FriendCodes c = new FriendCodes(s);
		s.routes.put("FA10024", (req, accId) -> c.friends(accId, req.get("Intimacy")));
		s.routes.put("FA10025", (req, accId) -> c.friendCount(accId));
		s.routes.put("FA10031", c::alterFriend);
		s.routes.put("FA10068", (req, accId) -> c.friends(accId, ""));
		s.routes.put("W10047", (req, accId) -> Rsp.ok().leaf("NumType", c.numType(req.get("SvcNum"))));
		s.routes.put("FA10066", c::createGroup);
		s.routes.put("FA10067", c::groups);
		s.routes.put("FA10069", c::addMembers);
		s.routes.put("FA10203", c::addPoolFlow);
		s.routes.put("FA10204", c::members);
		s.routes.put("FA10206", c::distribute);
		s.routes.put("FA10207", c::reclaimMember);
		s.routes.put("FA10208", c::removeMember);
		s.routes.put("FA10076", c::removeMember);
		s.routes.put("FA10209", c::deleteGroup);
		s.routes.put("FAM10073", c::deleteGroup);
		s.routes.put("FA10210", (req, accId) -> c.memberCount(accId));
		s.routes.put("FA10211", c::ledger);
		s.routes.put("FA10212", c::renameGroup);
		s.routes.put("FA10213", c::allotted);
		s.routes.put("FA10214", c::reclaimPool);
		s.routes.put("FA20001", (req, accId) -> s.dictionary(req));
		s.routes.put("FAM10074", c::allotments);
		s.routes.put("FAM10071", (req, accId) -> c.allot(req, accId, true));
		s.routes.put("FA20071", (req, accId) -> c.allot(req, accId, false));
		s.routes.put("FA10070", c::memberUse);
		s.routes.put("FA10133", c::shareToFriend);
		s.routes.put("FA10135", c::deleteShare);
		s.routes.put("FA10136", c::shares);
	}

	// ---- friends

	private List<Map<String, String>> list(String kind) {
		return s.records.computeIfAbsent(kind, k -> new ArrayList<>());
	}

	/** The server's clock is China's (GMT+8), as the app's month pickers take it. */
	private static String now() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8:00"));
		return f.format(new Date());
	}

	private static int num(String v) {
		try {
			return Integer.parseInt(v.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private Rsp friends(String accId, String intimacy) {
		Rsp rsp = Rsp.ok().open("FaList");
		for (Map<String, String> f : list("friend")) {
			if (accId.equals(f.get("AccountId")) && (intimacy.isEmpty() || intimacy.equals(f.get("Intimacy")))) {
				Map<String, String> row = new LinkedHashMap<>(f);
				row.put("AccoutId", accId);
				rsp.item("Fa", row, FRIEND_TAGS);
			}
		}
		return rsp.close("FaList");
	}

	/** FA10025: AccoutNum = the free close-friend places (seed "sharerule" FreeFriendNum), RelationNum = friends. */
	private Rsp friendCount(String accId) {
		int all = 0;
		for (Map<String, String> f : list("friend")) {
			all += accId.equals(f.get("AccountId")) ? 1 : 0;
		}
		return Rsp.ok().leaf("AccoutNum", rule().getOrDefault("FreeFriendNum", "0")).leaf("RelationNum", String.valueOf(all))
				.leaf("Nm", String.valueOf(all)).leaf("FeeNum", "0");
	}

	/** W10047: 1 or 2 for a number of the operator's own segments (seed "numseg"), 0 otherwise. */
	String numType(String svcNum) {
		if (svcNum.matches("1\\d{10}")) {
			for (Map<String, String> seg : list("numseg")) {
				if (svcNum.startsWith(seg.get("Prefix"))) {
					return seg.get("NumType");
				}
			}
		}
		return "0";
	}

	private Map<String, String> friend(String accId, String relationId) {
		for (Map<String, String> f : list("friend")) {
			if (accId.equals(f.get("AccountId")) && f.get("RelationId").equals(relationId)) {
				return f;
			}
		}
		return null;
	}

	/** FA10031: Op 1 add, 2 update (or mark close with Intimacy 1), 3 delete. */
	private Rsp alterFriend(Req req, String accId) {
		String op = req.get("Op");
		String svcNum = req.get("SvcNum");
		String accNo = req.get("AccNo");
		if (op.equals("3")) {
			Map<String, String> f = friend(accId, req.get("RelationId"));
			if (f == null) {
				return new Rsp("0002", "该好友不存在");
			}
			list("friend").remove(f);
			return new Rsp("0000", "删除成功");
		}
		if (!op.equals("1") && !op.equals("2")) {
			return new Rsp("0001", "操作类型错误");
		}
		if (!svcNum.isEmpty() && !svcNum.matches("1\\d{10}") || !accNo.isEmpty() && s.findAccount(accNo) == null) {
			return new Rsp("0002", "该号码不存在");
		}
		if (svcNum.isEmpty() && accNo.isEmpty()) {
			return new Rsp("0001", "请输入好友账户或号码");
		}
		if (svcNum.isEmpty()) {
			svcNum = s.findAccount(accNo).get("SvcNum");
		}
		Map<String, String> f = op.equals("1") ? new LinkedHashMap<>() : friend(accId, req.get("RelationId"));
		if (f == null) {
			return new Rsp("0002", "该好友不存在");
		}
		for (Map<String, String> other : list("friend")) {
			if (other != f && accId.equals(other.get("AccountId")) && !svcNum.isEmpty() && svcNum.equals(other.get("SvcNum"))) {
				return new Rsp("0004", "该号码已是您的好友");
			}
		}
		if (op.equals("1")) {
			int id = 50001;
			for (Map<String, String> other : list("friend")) {
				id = Math.max(id, num(other.get("RelationId")) + 1);
			}
			f.put("RelationId", String.valueOf(id));
			f.put("AccountId", accId);
			f.put("Status", "1");
			f.put("CreateTime", now());
			f.put("ActiveTime", f.get("CreateTime"));
			f.put("InactiveTime", "2099-12-31 23:59:59");
			f.put("Intimacy", "0");
			list("friend").add(f);
		}
		f.put("SvcNum", svcNum);
		f.put("Name", req.get("Name"));
		f.put("AccNo", accNo);
		if (!req.get("Intimacy").isEmpty()) {
			f.put("Intimacy", req.get("Intimacy"));
		}
		return new Rsp("0000", op.equals("1") ? "新增好友成功" : "修改成功");
	}

	// ---- share groups

	private Map<String, String> rule() {
		List<Map<String, String>> rules = list("sharerule");
		return rules.isEmpty() ? Map.of("FreeNumber", "0", "BeyondFee", "0", "LimitMemberNum", "10") : rules.get(0);
	}

	private Map<String, String> group(String accId, String groupId) {
		for (Map<String, String> g : list("sharegroup")) {
			if (g.get("GroupId").equals(groupId) && accId.equals(g.get("AccountId"))) {
				return g;
			}
		}
		return null;
	}

	private List<Map<String, String>> membersOf(String groupId) {
		List<Map<String, String>> mine = new ArrayList<>();
		for (Map<String, String> m : list("sharemember")) {
			if (groupId.equals(m.get("GroupId"))) {
				mine.add(m);
			}
		}
		return mine;
	}

	private Map<String, String> member(String groupId, String svcNum) {
		for (Map<String, String> m : membersOf(groupId)) {
			if (m.get("SvcNum").equals(svcNum)) {
				return m;
			}
		}
		return null;
	}

	private Map<String, String> book(String accId, String resType) {
		for (Map<String, String> b : s.books) {
			if (accId.equals(b.get("AccountId")) && resType.equals(b.get("ResType"))) {
				return b;
			}
		}
		return null;
	}

	/** Moves flow between the owner's book and a pool: amount > 0 debits the book. False when the book lacks it. */
	private boolean debit(String accId, String resType, int amount) {
		Map<String, String> b = book(accId, resType);
		if (b == null || num(b.get("ResNum")) < amount) {
			return false;
		}
		b.put("ResNum", String.valueOf(num(b.get("ResNum")) - amount));
		return true;
	}

	private void order(Map<String, String> g, String type, int flow, Map<String, String> m) {
		Map<String, String> o = new LinkedHashMap<>();
		o.put("GroupId", g.get("GroupId"));
		o.put("CreateTime", now());
		o.put("FlowNum", String.valueOf(flow));
		o.put("MemberName", m == null ? "" : m.get("MemberName"));
		o.put("OrderType", type);
		o.put("ResTypeName", g.get("ResTypeName"));
		o.put("SvcNum", m == null ? "" : m.get("SvcNum"));
		list("shareorder").add(o);
	}

	/** Adds the &lt;Members&gt; of the request that are new to the group; a bad number refuses them all. */
	private Rsp addMembersOf(Req req, String accId, String groupId) {
		Set<String> nums = activated(accId);
		List<Map<String, String>> add = new ArrayList<>();
		for (Map<String, String> m : req.groups("Members")) {
			String svcNum = m.getOrDefault("SvcNum", "").trim();
			if (numType(svcNum).equals("0")) {
				return new Rsp("0001", svcNum + "不是可加入的号码");
			}
			if (member(groupId, svcNum) == null) {
				Map<String, String> rec = new LinkedHashMap<>();
				rec.put("GroupId", groupId);
				rec.put("SvcNum", svcNum);
				rec.put("MemberName", m.getOrDefault("MemberName", ""));
				rec.put("ResNum", "0");
				rec.put("Cnt", nums.contains(svcNum) ? "1" : "0");
				add.add(rec);
			}
		}
		list("sharemember").addAll(add);
		return null;
	}

	/** FA10066: a new group with its members; GroupFlowLimit (if any) moves from the book of ResType to the pool. */
	private Rsp createGroup(Req req, String accId) {
		String name = req.get("GroupName");
		String resType = req.get("ResType");
		int limit = req.get("GroupFlowLimit").isEmpty() ? 0 : num(req.get("GroupFlowLimit"));
		if (name.isEmpty()) {
			return new Rsp("0001", "请输入群共享名");
		}
		if (limit < 0 || limit > 0 && book(accId, resType) == null) {
			return new Rsp("0001", "共享流量或流量类型不正确");
		}
		int id = 60001;
		for (Map<String, String> g : list("sharegroup")) {
			id = Math.max(id, num(g.get("GroupId")) + 1);
		}
		Map<String, String> g = new LinkedHashMap<>();
		g.put("GroupId", String.valueOf(id));
		Rsp refused = addMembersOf(req, accId, g.get("GroupId"));
		if (refused != null) {
			return refused;
		}
		if (!debit(accId, resType, limit)) {
			list("sharemember").removeIf(m -> m.get("GroupId").equals(g.get("GroupId")));
			return new Rsp("0001", "您的流量余额不足");
		}
		g.put("AccountId", accId);
		g.put("GroupName", name);
		g.put("ResType", resType);
		g.put("ResTypeName", resType.isEmpty() ? "" : book(accId, resType).get("ResTypeName"));
		g.put("ResNum", String.valueOf(limit));
		g.put("GroupFlowLimit", String.valueOf(limit));
		g.put("CreateTime", now());
		list("sharegroup").add(g);
		if (limit > 0) {
			order(g, "1", limit, null);
		}
		return new Rsp("0000", "群组创建成功").leaf("GroupId", g.get("GroupId"));
	}

	private Rsp groups(Req req, String accId) {
		String groupId = req.get("GroupId");
		Rsp rsp = Rsp.ok().open("FaList");
		for (Map<String, String> g : list("sharegroup")) {
			if (accId.equals(g.get("AccountId")) && (groupId.isEmpty() || groupId.equals(g.get("GroupId")))) {
				Map<String, String> row = new LinkedHashMap<>(g);
				row.put("GroupIdResTypeName", g.get("ResTypeName"));
				row.put("AlreadyMemberNum", String.valueOf(membersOf(g.get("GroupId")).size()));
				row.put("LimitMemberNum", rule().get("LimitMemberNum"));
				if (!req.has("NewFlag")) {
					// the old screens (no NewFlag) read ResNum as the flow allotted out of GroupFlowLimit
					int allotted = 0;
					for (Map<String, String> m : membersOf(g.get("GroupId"))) {
						allotted += num(m.get("ResNum"));
					}
					row.put("ResNum", String.valueOf(allotted));
				}
				rsp.item("Fa", row, GROUP_TAGS);
			}
		}
		return rsp.close("FaList");
	}

	private Rsp members(Req req, String accId) {
		Map<String, String> g = group(accId, req.get("GroupId"));
		if (g == null) {
			return new Rsp("0002", "该群组不存在");
		}
		Rsp rsp = Rsp.ok().open("FaList");
		for (Map<String, String> m : membersOf(g.get("GroupId"))) {
			rsp.item("Fa", m, "SvcNum MemberName ResNum Cnt");
		}
		return rsp.close("FaList");
	}

	/** The distinct numbers with an allotment in any group of the account (they count once against FreeNumber). */
	private Set<String> activated(String accId) {
		Set<String> nums = new HashSet<>();
		for (Map<String, String> g : list("sharegroup")) {
			if (accId.equals(g.get("AccountId"))) {
				for (Map<String, String> m : membersOf(g.get("GroupId"))) {
					if ("1".equals(m.get("Cnt"))) {
						nums.add(m.get("SvcNum"));
					}
				}
			}
		}
		return nums;
	}

	private Rsp memberCount(String accId) {
		int shared = 0;
		for (Map<String, String> o : list("shareorder")) {
			Map<String, String> g = group(accId, o.get("GroupId"));
			shared += g != null && "2".equals(o.get("OrderType")) ? num(o.get("FlowNum")) : 0;
		}
		return Rsp.ok().leaf("AlreadyNumber", String.valueOf(activated(accId).size())).leaf("FreeNumber", rule().get("FreeNumber"))
				.leaf("BeyondFee", rule().get("BeyondFee")).leaf("FlowNum", String.valueOf(shared));
	}

	private Rsp allotted(Req req, String accId) {
		String groupId = req.get("GroupId");
		Rsp rsp = Rsp.ok().open("FaList");
		for (Map<String, String> g : list("sharegroup")) {
			if (accId.equals(g.get("AccountId")) && (groupId.isEmpty() || groupId.equals(g.get("GroupId")))) {
				for (Map<String, String> m : membersOf(g.get("GroupId"))) {
					if ("1".equals(m.get("Cnt"))) {
						rsp.item("Fa", m, "SvcNum MemberName ResNum");
					}
				}
			}
		}
		return rsp.close("FaList");
	}

	/**
	 * FA10206: each &lt;Trans&gt; Flow moves from the pool to the member; a member's first flow beyond the free
	 * quota also takes BeyondFee from the pool (ledger OrderType 4).
	 */
	private Rsp distribute(Req req, String accId) {
		Map<String, String> g = group(accId, req.get("GroupId"));
		if (g == null) {
			return new Rsp("0002", "该群组不存在");
		}
		int pool = num(g.get("ResNum"));
		int fee = num(rule().get("BeyondFee"));
		int shared = 0, over = 0, ok = 0;
		List<Map<String, String>> failed = new ArrayList<>();
		for (Map<String, String> t : req.groups("Trans")) {
			int flow = num(t.getOrDefault("Flow", ""));
			if (flow <= 0) {
				continue;
			}
			Map<String, String> m = member(g.get("GroupId"), t.getOrDefault("SvcNum", "").trim());
			Set<String> nums = activated(accId);
			int cost = m != null && !nums.contains(m.get("SvcNum")) && nums.size() >= num(rule().get("FreeNumber")) ? fee : 0;
			if (m == null || flow + cost > pool) {
				Map<String, String> f = new LinkedHashMap<>();
				f.put("SvcNum", t.getOrDefault("SvcNum", ""));
				f.put("MemberName", m == null ? "" : m.get("MemberName"));
				f.put("ErrorCode", m == null ? "0002" : "0009");
				failed.add(f);
				continue;
			}
			pool -= flow + cost;
			m.put("ResNum", String.valueOf(num(m.get("ResNum")) + flow));
			m.put("Cnt", "1");
			if (cost > 0) {
				order(g, "4", cost, m);
			}
			order(g, "2", flow, m);
			shared += flow;
			over += cost;
			ok++;
		}
		g.put("ResNum", String.valueOf(pool));
		if (ok == 0 && !failed.isEmpty()) {
			return new Rsp("0009", "可分配的共享流量不足或成员不在群组中");
		}
		Rsp rsp = new Rsp("0000", "流量分配成功").leaf("GroupName", g.get("GroupName")).leaf("ShareResNum", String.valueOf(shared))
				.leaf("NotResNum", String.valueOf(pool)).leaf("OverResNum", String.valueOf(over))
				.leaf("SuccessNum", String.valueOf(ok)).leaf("FailureNum", String.valueOf(failed.size()));
		for (Map<String, String> f : failed) {
			rsp.item("Fa", f, "SvcNum MemberName ErrorCode");
		}
		return rsp;
	}

	private Rsp reclaimMember(Req req, String accId) {
		Map<String, String> g = group(accId, req.get("GroupId"));
		Map<String, String> m = g == null ? null : member(g.get("GroupId"), req.get("SvcNum"));
		if (m == null) {
			return new Rsp("0002", "该成员不存在");
		}
		int back = num(m.get("ResNum"));
		g.put("ResNum", String.valueOf(num(g.get("ResNum")) + back));
		m.put("ResNum", "0");
		order(g, "3", back, m);
		return new Rsp("0000", "回收成功");
	}

	/** FA10208 / FA10076: the member leaves the group; its unused allotment returns to the pool. */
	private Rsp removeMember(Req req, String accId) {
		Map<String, String> g = group(accId, req.get("GroupId"));
		Map<String, String> m = g == null ? null : member(g.get("GroupId"), req.get("SvcNum"));
		if (m == null) {
			return new Rsp("0002", "该成员不存在");
		}
		g.put("ResNum", String.valueOf(num(g.get("ResNum")) + num(m.get("ResNum"))));
		list("sharemember").remove(m);
		return new Rsp("0000", "删除成功");
	}

	/** FA10209 / FAM10073: the pool and the members' unused allotments return to the owner's book. */
	private Rsp deleteGroup(Req req, String accId) {
		Map<String, String> g = group(accId, req.get("GroupId"));
		if (g == null) {
			return new Rsp("0002", "该群组不存在");
		}
		int back = num(g.get("ResNum"));
		for (Map<String, String> m : membersOf(g.get("GroupId"))) {
			back += num(m.get("ResNum"));
			list("sharemember").remove(m);
		}
		if (back > 0) {
			debit(accId, g.get("ResType"), -back);
			order(g, "5", back, null);
		}
		list("sharegroup").remove(g);
		return new Rsp("0000", "删除成功");
	}

	private Rsp ledger(Req req, String accId) {
		Map<String, String> g = group(accId, req.get("GroupId"));
		if (g == null) {
			return new Rsp("0002", "该群组不存在");
		}
		String month = req.get("Years");
		int shared = 0;
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> o : list("shareorder")) {
			if (o.get("GroupId").equals(g.get("GroupId"))) {
				shared += "2".equals(o.get("OrderType")) ? num(o.get("FlowNum")) : 0;
				if (month.isEmpty() || o.get("CreateTime").replace("-", "").startsWith(month)) {
					rows.add(o);
				}
			}
		}
		Map<String, String> head = new LinkedHashMap<>(g);
		head.put("ShareNum", String.valueOf(shared));
		// parse_GetShareFlowDetailData reads any other container as a leaf: the items stand under Response.
		Rsp rsp = Rsp.ok().item("FaGroup", head, "GroupName CreateTime ShareNum ResNum");
		for (Map<String, String> o : rows) {
			rsp.item("Order", o, "CreateTime FlowNum MemberName OrderType ResTypeName SvcNum");
		}
		return rsp;
	}

	private Rsp renameGroup(Req req, String accId) {
		Map<String, String> g = group(accId, req.get("GroupId"));
		if (g == null) {
			return new Rsp("0002", "该群组不存在");
		}
		if (req.get("GroupName").isEmpty()) {
			return new Rsp("0001", "请输入一个群共享名");
		}
		g.put("GroupName", req.get("GroupName"));
		return new Rsp("0000", "群共享名修改成功");
	}

	/** FA10203: ResValue moves from the book of ResType to the pool; the group keeps one flow type. */
	private Rsp addPoolFlow(Req req, String accId) {
		Map<String, String> g = group(accId, req.get("GroupId"));
		String resType = req.get("ResType");
		int value = num(req.get("ResValue"));
		if (g == null) {
			return new Rsp("0002", "该群组不存在");
		}
		if (!g.get("ResType").isEmpty() && !g.get("ResType").equals(resType) || book(accId, resType) == null || value < 0) {
			return new Rsp("0001", "流量类型不正确");
		}
		if (!debit(accId, resType, value)) {
			return new Rsp("0001", "您的流量余额不足");
		}
		g.put("ResType", resType);
		g.put("ResTypeName", book(accId, resType).get("ResTypeName"));
		g.put("ResNum", String.valueOf(num(g.get("ResNum")) + value));
		if (value > 0) {
			order(g, "1", value, null);
		}
		return new Rsp("0000", "流量类型已设置");
	}

	private Rsp addMembers(Req req, String accId) {
		Map<String, String> g = group(accId, req.get("GroupId"));
		if (g == null) {
			return new Rsp("0002", "该群组不存在");
		}
		Rsp refused = addMembersOf(req, accId, g.get("GroupId"));
		return refused != null ? refused : new Rsp("0000", "添加成员成功");
	}

	/** FA10214: FlowValue (empty: all) of the pool returns to the owner's book. */
	private Rsp reclaimPool(Req req, String accId) {
		Map<String, String> g = group(accId, req.get("GroupId"));
		if (g == null) {
			return new Rsp("0002", "该群组不存在");
		}
		int value = req.get("FlowValue").isEmpty() ? num(g.get("ResNum")) : num(req.get("FlowValue"));
		if (value <= 0 || value > num(g.get("ResNum"))) {
			return new Rsp("0001", "回收的流量超出未分配流量");
		}
		g.put("ResNum", String.valueOf(num(g.get("ResNum")) - value));
		debit(accId, g.get("ResType"), -value);
		order(g, "5", value, null);
		return new Rsp("0000", "群组未分配流量回收成功");
	}

	// ---- old share-group screens

	private Rsp allotments(Req req, String accId) {
		Map<String, String> g = group(accId, req.get("GroupId"));
		if (g == null) {
			return new Rsp("0002", "该群组不存在");
		}
		Rsp rsp = Rsp.ok().leaf("ResTypeId", g.get("ResType")).leaf("ResTypeName", g.get("ResTypeName")).open("Records");
		int i = 1;
		for (Map<String, String> m : membersOf(g.get("GroupId"))) {
			Map<String, String> row = new LinkedHashMap<>(m);
			row.put("RecordId", g.get("GroupId") + "-" + i++);
			row.put("AccountId", accId);
			row.put("ResType", g.get("ResType"));
			row.put("ResUsedNum", "0");
			row.put("RecoverResNum", "0");
			row.put("Status", "1");
			row.put("Name", m.get("MemberName"));
			rsp.item("Record", row, "RecordId GroupId AccountId SvcNum ResNum ResType ResUsedNum RecoverResNum CreateTime"
					+ " UpdateTime Status ActiveTime InactiveTime Name AccNo");
		}
		return rsp.close("Records");
	}

	/** FAM10071 adds ResNum to the member (joining it if new); FA20071 sets its allotment to ResNum. The pool pays. */
	private Rsp allot(Req req, String accId, boolean add) {
		Map<String, String> g = group(accId, req.get("GroupId"));
		String svcNum = req.get("SvcNum");
		int resNum = num(req.get("ResNum"));
		if (g == null) {
			return new Rsp("0002", "该群组不存在");
		}
		Map<String, String> m = member(g.get("GroupId"), svcNum);
		if (m == null && (!add || numType(svcNum).equals("0"))) {
			return new Rsp("0002", "该号码不存在");
		}
		int old = m == null ? 0 : num(m.get("ResNum"));
		int more = add ? resNum : resNum - old;
		if (resNum < 0 || more > num(g.get("ResNum"))) {
			return new Rsp("0001", "共享流量不足");
		}
		if (m == null) {
			m = new LinkedHashMap<>();
			m.put("GroupId", g.get("GroupId"));
			m.put("SvcNum", svcNum);
			m.put("MemberName", "");
			list("sharemember").add(m);
		}
		m.put("ResNum", String.valueOf(old + more));
		m.put("Cnt", "1");
		g.put("ResNum", String.valueOf(num(g.get("ResNum")) - more));
		order(g, more < 0 ? "3" : "2", Math.abs(more), m);
		return new Rsp("0000", "成功");
	}

	private Rsp memberUse(Req req, String accId) {
		Map<String, String> g = group(accId, req.get("GroupId"));
		Map<String, String> m = g == null ? null : member(g.get("GroupId"), req.get("SvcNum"));
		if (m == null) {
			return new Rsp("0002", "该成员不存在");
		}
		return Rsp.ok().leaf("ResNum", m.get("ResNum")).leaf("UpdateTime", now());
	}

	// ---- one-to-one sharing

	private Map<String, String> share(String accId, String svcNum, String resType) {
		for (Map<String, String> r : list("sharerel")) {
			if (accId.equals(r.get("AccountId")) && r.get("SvcNum").equals(svcNum) && r.get("ResType").equals(resType)) {
				return r;
			}
		}
		return null;
	}

	/** FA10133: the share of ResType to SvcNum is set to ResNum; the difference moves from or to the book. */
	private Rsp shareToFriend(Req req, String accId) {
		String svcNum = req.get("SvcNum");
		String resType = req.get("ResType");
		int resNum = num(req.get("ResNum"));
		if (numType(svcNum).equals("0")) {
			return new Rsp("0002", "该号码不存在");
		}
		if (resNum <= 0 || book(accId, resType) == null) {
			return new Rsp("0001", "共享流量或流量类型不正确");
		}
		Map<String, String> r = share(accId, svcNum, resType);
		int old = r == null ? 0 : num(r.get("ResNum")) - num(r.get("ResUsedNum"));
		if (!debit(accId, resType, resNum - old)) {
			return new Rsp("0001", "您的流量余额不足");
		}
		if (r == null) {
			r = new LinkedHashMap<>();
			r.put("AccountId", accId);
			r.put("SvcNum", svcNum);
			r.put("ResType", resType);
			r.put("ResTypeName", book(accId, resType).get("ResTypeName"));
			r.put("ResUsedNum", "0");
			list("sharerel").add(r);
		}
		r.put("ResNum", String.valueOf(resNum + num(r.get("ResUsedNum"))));
		return new Rsp("0000", "共享成功");
	}

	private Rsp deleteShare(Req req, String accId) {
		Map<String, String> r = share(accId, req.get("SvcNum"), req.get("ResType"));
		if (r == null) {
			return new Rsp("0003", "不存在该共享关系");
		}
		debit(accId, r.get("ResType"), -(num(r.get("ResNum")) - num(r.get("ResUsedNum"))));
		list("sharerel").remove(r);
		return new Rsp("0000", "删除成功");
	}

	private Rsp shares(Req req, String accId) {
		Rsp rsp = Rsp.ok().open("RecordList");
		for (Map<String, String> r : list("sharerel")) {
			if (accId.equals(r.get("AccountId"))) {
				rsp.item("Record", r, "SvcNum ResType ResTypeName ResNum ResUsedNum");
			}
		}
		return rsp.close("RecordList");
	}
}
