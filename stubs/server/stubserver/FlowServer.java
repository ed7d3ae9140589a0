// Stand-in for the app's server: loopback HTTP server on /appzf, in-memory state seeded from seed.txt.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class FlowServer {
	/** Codes answered without a session (server-api.md, session policy). */
	final Set<String> open = new HashSet<>(Set.of("FA10021", "FA10020", "FA20101", "FA10029", "FA10130", "FA10131",
			"WX10040", "FA10042", "FA10060", "FA10146", "FA10132", "FA10139", "FA10394", "FA10384", "P10037",
			"FA20001", "W10037", "W10038", "W10047"));
	private static final String USER_TAGS = "AccountId AccountType LoginName SvcNum UserName NickName Sex CertType CertNum"
			+ " Birth Province RegionId CountyId Address Email MobilePhone UserLevel RealnameFlag FixPhone QqNum WexinNum"
			+ " BindSvcnumFlag CreateTime PayPwdFlag UserPhotoFlag AreaCode CountyCode JpushAlias JpushTags";

	/** AccountId -> account (LoginName, Password, SvcNum, Email, flags, PayPwd...). */
	public final Map<String, Map<String, String>> accounts = new LinkedHashMap<>();
	public final List<Map<String, String>> books = new ArrayList<>();
	public final List<Map<String, String>> goods = new ArrayList<>();
	public final List<Map<String, String>> dicts = new ArrayList<>();
	public final List<Map<String, String>> areas = new ArrayList<>();
	public final List<Map<String, String>> banners = new ArrayList<>();
	/** FA10139 answer: Version, ForceVersion, IsForce, Url. */
	public final Map<String, String> version = new LinkedHashMap<>();
	/** FA10394 answer: launch-ad settings; tests may change ActiveTime/InactiveTime. */
	public final Map<String, String> ad = new LinkedHashMap<>();
	/** Token -> AccountId. */
	public final Map<String, String> sessions = new LinkedHashMap<>();
	/** Phone or email -> the last verification code sent to it. */
	public final Map<String, String> outbox = new LinkedHashMap<>();
	/** OrderId -> order (AccountId, GoodsId, OrderStatus 0 unpaid / 1 paid). */
	public final Map<String, Map<String, String>> orders = new LinkedHashMap<>();

	/** Seed records of the other kinds (friend, order, ...), by kind. */
	public final Map<String, List<Map<String, String>>> records = new LinkedHashMap<>();
	/** BizCode -> handler of (request, the session's AccountId), filled by the *Codes classes. */
	final Map<String, BiFunction<Req, String, Rsp>> routes = new LinkedHashMap<>();

	private final SecureRandom random = new SecureRandom();
	private HttpServer http;

	public FlowServer() {
		load();
		AccountCodes.register(this);
		OrderCodes.register(this);
		GiveCodes.register(this);
		FriendCodes.register(this);
		FamilyCodes.register(this);
		CenterCodes.register(this);
	}

	public static FlowServer start(int port) throws IOException {
		FlowServer s = new FlowServer();
		s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.http.createContext("/appzf", s::serve);
		s.http.createContext("/img/", s::image);
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The address the app posts to: http://127.0.0.1:port/appzf */
	public String url() {
		return base() + "/appzf";
	}

	public void stop() {
		http.stop(0);
	}

	/** Test-only: the payment provider's notice that an order was paid; an unpaid order's flow is credited. */
	public synchronized boolean markPaid(String orderId) {
		Map<String, String> order = orders.get(orderId);
		return order != null && OrderCodes.paid(this, order);
	}

	public static void main(String[] args) throws IOException {
		FlowServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stub server on " + s.url());
	}

	String base() {
		return "http://127.0.0.1:" + port();
	}

	private void load() {
		try (BufferedReader r = new BufferedReader(new InputStreamReader(
				FlowServer.class.getResourceAsStream("/seed.txt"), StandardCharsets.UTF_8))) {
			String line;
			while ((line = r.readLine()) != null) {
				if (line.isBlank() || line.startsWith("#")) {
					continue;
				}
				String[] parts = line.split("\\|");
				Map<String, String> rec = new LinkedHashMap<>();
				for (int i = 1; i < parts.length; i++) {
					int eq = parts[i].indexOf('=');
					rec.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim());
				}
				switch (parts[0].trim()) {
					case "account": accounts.put(rec.get("AccountId"), rec); break;
					case "book": books.add(rec); break;
					case "goods": goods.add(rec); break;
					case "dict": dicts.add(rec); break;
					case "area": areas.add(rec); break;
					case "banner": banners.add(rec); break;
					case "version": version.putAll(rec); break;
					case "ad": ad.putAll(rec); break;
					default: records.computeIfAbsent(parts[0].trim(), k -> new ArrayList<>()).add(rec);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		String reply;
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			reply = answer(new Req(body)).text().replace("{base}", base());
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = new Rsp("0001", "系统错误").text();
		}
		send(ex, "text/xml; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
	}

	synchronized Rsp answer(Req req) {
		String code = req.bizCode;
		if (code.isEmpty()) {
			if (req.has("LoginName") && req.has("Code")) {
				code = "FA10021";
			} else if (req.has("OrderId") && req.has("AccountId")) {
				code = "FA10353";
			}
		}
		String accId = sessions.get(req.sessionId);
		if (!open.contains(code) && accId == null) {
			return new Rsp("9901", "登录已失效，请重新登录");
		}
		switch (code) {
			case "FA10021": return login(req);
			case "FA10008": return accountBook(accId);
			case "FA10049": return userInfo(req);
			case "FA10029": return sendCode(req.get("ServiceNum"));
			case "FA10130": return sendCode(req.get("EMail"));
			case "FA10132": return areas(req);
			case "FA10139": return Rsp.ok().item("System", version, "Version ForceVersion IsForce Url");
			case "P10037": return dictionary(req);
			case "FA10394": return Rsp.ok().leaves(ad, "AdName BigImgUrl SmallImgUrl ActiveTime InactiveTime ShowType"
					+ " IsAutoCloseable AdTimes IsClickable AdUrl");
			case "FA10384": return activities();
			case "W10037": return goodsList(req);
			default:
				BiFunction<Req, String, Rsp> route = routes.get(code);
				return route != null ? route.apply(req, accId) : new Rsp("0001", "暂不支持该业务：" + code);
		}
	}

	Map<String, String> findAccount(String name) {
		for (Map<String, String> acc : accounts.values()) {
			if (name.equals(acc.get("LoginName")) || name.equals(acc.get("SvcNum")) || name.equals(acc.get("Email"))) {
				return acc;
			}
		}
		return null;
	}

	Rsp login(Req req) {
		String name = req.get("LoginName");
		Map<String, String> acc = name.isEmpty() ? null : findAccount(name);
		if (acc == null || !acc.get("Password").equals(req.get("Code"))) {
			return new Rsp("0001", "用户名或密码错误");
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		sessions.put(token, acc.get("AccountId"));
		return new Rsp("0000", "登录成功").leaves(acc, USER_TAGS).leaf("Token", token);
	}

	Rsp accountBook(String accId) {
		long total = 0;
		List<Map<String, String>> mine = new ArrayList<>();
		for (Map<String, String> book : books) {
			if (accId.equals(book.get("AccountId"))) {
				mine.add(book);
				total += Long.parseLong(book.get("ResNum"));
			}
		}
		Rsp rsp = Rsp.ok().leaf("TotalFlowNum", String.valueOf(total)).leaf("TotalResNum", String.valueOf(total)).open("FlowBooks");
		for (Map<String, String> book : mine) {
			rsp.item("FlowBook", book, "FlowBookId AccountId ResType ResTypeName ResNum AllotResNum ResUnit SvcNum"
					+ " ResRegionId ResRegionName ActiveTime InactiveTime");
		}
		return rsp.close("FlowBooks");
	}

	Rsp userInfo(Req req) {
		// The give screens look a recipient up by the name or number the user typed.
		String id = req.get("AccountId");
		Map<String, String> acc = accounts.containsKey(id) ? accounts.get(id) : id.isEmpty() ? null : findAccount(id);
		if (acc == null) {
			return new Rsp("0002", "该账户不存在");
		}
		return Rsp.ok().item("FaUserInfo", acc, "AccountId LoginName UserName NickName Sex CertNum SvcNum Email"
				+ " BindSvcnumFlag BindEmailFlag RealnameFlag UserPhotoFlag PayPwdFlag");
	}

	Rsp sendCode(String to) {
		if (to.isEmpty()) {
			return new Rsp("0001", "号码或邮箱不能为空");
		}
		outbox.put(to, String.format("%06d", random.nextInt(1000000)));
		return new Rsp("0000", "验证码已发送");
	}

	Rsp areas(Req req) {
		String parent = req.get("AreaPCode");
		Rsp rsp = Rsp.ok().open("AreaInfos");
		for (Map<String, String> area : areas) {
			if (parent.equals(area.getOrDefault("AreaPCode", ""))) {
				rsp.item("AreaInfo", area, "AreaCode AreaName");
			}
		}
		return rsp.close("AreaInfos");
	}

	Rsp dictionary(Req req) {
		String name = req.get("DictName");
		String key = req.get("ItemKey");
		Rsp rsp = Rsp.ok().open("CacheInfos");
		for (Map<String, String> item : dicts) {
			if (name.equals(item.get("DictName")) && (key.isEmpty() || key.equals(item.get("ItemKey")))) {
				rsp.item("CacheInfo", item, "DictName ItemKey ItemValue ItemDesc");
			}
		}
		return rsp.close("CacheInfos");
	}

	Rsp activities() {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		Rsp rsp = Rsp.ok().open("Banners");
		for (Map<String, String> banner : banners) {
			Map<String, String> b = new LinkedHashMap<>(banner);
			b.put("SysTime", now);
			rsp.item("Banner", b, "IconUrl Slogan RedirUrl ButtonText SysTime StartTime EndTime");
		}
		return rsp.close("Banners");
	}

	Rsp goodsList(Req req) {
		String area = req.get("PrivareaCode");
		String areaType = req.get("AreaType");
		List<Map<String, String>> list = new ArrayList<>();
		for (Map<String, String> g : goods) {
			if ((area.isEmpty() || area.equals(g.get("PrivareaCode"))) && (areaType.isEmpty() || areaType.equals(g.get("AreaType")))) {
				list.add(g);
			}
		}
		if ("2".equals(req.get("OrderField"))) {
			list.sort(Comparator.comparingDouble(g -> Double.parseDouble(g.get("GoodsPrice"))));
		}
		if ("desc".equalsIgnoreCase(req.get("OrderBy"))) {
			Collections.reverse(list);
		}
		int size = number(req.get("PageSize"), list.size());
		int from = Math.min(list.size(), (Math.max(number(req.get("CurrentPage"), 1), 1) - 1) * size);
		Rsp rsp = Rsp.ok().open("GoodsList");
		for (Map<String, String> g : list.subList(from, Math.min(list.size(), from + size))) {
			rsp.item("Goods", g, "GoodsId GoodsTypeId GoodsItem GoodsName GoodsTitle FlowSize AreaType GoodsSrcPrice"
					+ " GoodsPrice GoodsDescUrl SellingPointP1 SellingPointP2 SellingPointP3");
		}
		return rsp.close("GoodsList");
	}

	static int number(String s, int dflt) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	/** /img/NAME.png: a plain PNG placeholder, its colour taken from the name. */
	private void image(HttpExchange ex) throws IOException {
		int rgb = ex.getRequestURI().getPath().hashCode() & 0x7f7f7f | 0x404040;
		int w = 360, h = 180;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			byte[] row = new byte[1 + w * 3];
			for (int x = 0; x < w; x++) {
				row[1 + x * 3] = (byte) (rgb >> 16);
				row[2 + x * 3] = (byte) (rgb >> 8);
				row[3 + x * 3] = (byte) rgb;
			}
			for (int y = 0; y < h; y++) {
				z.write(row);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(png);
		out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", new byte[] {0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", raw.toByteArray());
		chunk(out, "IEND", new byte[0]);
		send(ex, "image/png", png.toByteArray());
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeInt(data.length);
		out.write(t);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}

	private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}
}
