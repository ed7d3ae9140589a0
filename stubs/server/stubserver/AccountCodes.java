// Stand-in server codes: account jobs (register, passwords, binding, real name, delete account, log out).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountCodes {
	static void register(FlowServer s) {
		s.routes.put("FA20101", (req, accId) -> checkUser(s, req));
		s.routes.put("FA10020", (req, accId) -> createAccount(s, req));
		s.routes.put("FA10146", (req, accId) -> resetPassword(s, req));
		s.routes.put("FA10060", (req, accId) -> {
			Map<String, String> acc = byKey(s, req.get("UserKey"));
			if (acc == null) {
				return new Rsp("0002", "该用户不存在");
			}
			String to = !acc.get("SvcNum").isEmpty() ? acc.get("SvcNum") : acc.get("Email");
			if (to.isEmpty()) {
				return new Rsp("0001", "该用户未绑定手机或邮箱");
			}
			String pw = "Re" + (100000 + (int) (Math.random() * 900000)) + "!";
			acc.put("Password", pw);
			s.outbox.put(to, pw);
			return new Rsp("0000", "新密码已发送至" + to);
		});
		s.routes.put("FA10166", (req, accId) -> deleteAccount(s, req, accId));
		s.routes.put("FA10356", (req, accId) -> {
			s.sessions.remove(req.sessionId);
			return new Rsp("0000", "注销成功");
		});
		s.routes.put("FA10042", (req, accId) -> {
			String num = req.get("NumID");
			Map<String, String> acc = byKey(s, num);
			for (Map<String, String> sub : s.records.getOrDefault("subscriber", List.of())) {
				acc = acc == null && sub.get("SvcNum").equals(num) ? sub : acc;
			}
			if (acc == null) {
				return new Rsp("0002", "号码不存在");
			}
			return new Rsp("0000", "成功").leaf("UserName", acc.get("UserName")).leaf("Sex", acc.get("Sex"))
					.leaf("CardNo", acc.get("CertNum"));
		});
		s.routes.put("FAM10049", (req, accId) -> {
			Map<String, String> acc = s.accounts.get(accId);
			boolean bound = "1".equals(acc.get("BindSvcnumFlag")) && !acc.get("SvcNum").isEmpty();
			return new Rsp("0000", "成功").leaf("IfRelation", bound ? "1" : "0").leaf("SvcNum", acc.get("SvcNum"));
		});
	}

	/** The account a key names: its AccountId, login name, phone or e-mail. */
	private static Map<String, String> byKey(FlowServer s, String key) {
		return key.isEmpty() ? null : s.accounts.containsKey(key) ? s.accounts.get(key) : s.findAccount(key);
	}

	private static boolean codeMatches(FlowServer s, String to, String code) {
		return !to.isEmpty() && !code.isEmpty() && code.equals(s.outbox.get(to));
	}

	private static Rsp checkUser(FlowServer s, Req req) {
		String name = req.get("LoginName");
		String phone = req.get("SvcNum");
		if (name.isEmpty()) {
			return new Rsp("0001", "用户名不能为空");
		}
		if (s.findAccount(name) != null) {
			return new Rsp("0004", "用户名已存在");
		}
		if (!phone.isEmpty() && s.findAccount(phone) != null) {
			return new Rsp("0004", "该手机号码已注册");
		}
		return new Rsp("0000", "用户名可用");
	}

	private static Rsp createAccount(FlowServer s, Req req) {
		String name = req.get("LoginName");
		String phone = req.get("SvcNum");
		String email = req.get("Email");
		if (name.isEmpty() || req.get("Password").isEmpty() || phone.isEmpty() && email.isEmpty()) {
			return new Rsp("0001", "注册信息不完整");
		}
		for (String key : new String[] {name, phone, email}) {
			if (!key.isEmpty() && s.findAccount(key) != null) {
				return new Rsp("0004", "用户已存在：" + key);
			}
		}
		long id = 10001;
		while (s.accounts.containsKey(String.valueOf(id))) {
			id++;
		}
		Map<String, String> acc = new LinkedHashMap<>();
		for (String tag : ("AccountType LoginName Password SvcNum Email UserName NickName Sex CertType CertNum Province"
				+ " RegionId CountyId Address").split(" ")) {
			acc.put(tag, req.get(tag));
		}
		acc.put("AccountId", String.valueOf(id));
		acc.put("PayPwd", "");
		acc.put("RealnameFlag", "0");
		acc.put("BindSvcnumFlag", phone.isEmpty() ? "0" : "1");
		acc.put("BindEmailFlag", email.isEmpty() ? "0" : "1");
		acc.put("PayPwdFlag", "0");
		acc.put("UserPhotoFlag", "0");
		acc.put("AreaCode", acc.get("RegionId"));
		acc.put("CountyCode", acc.get("CountyId"));
		acc.put("JpushAlias", String.valueOf(id));
		acc.put("JpushTags", acc.get("RegionId"));
		acc.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		s.accounts.put(acc.get("AccountId"), acc);
		return new Rsp("0000", "注册成功");
	}

	/** FA10146: the code must be the one sent to the key itself or to the account's phone (VerifyType 1) or e-mail (2). */
	private static Rsp resetPassword(FlowServer s, Req req) {
		String key = req.get("UserKey");
		Map<String, String> acc = byKey(s, key);
		if (acc == null) {
			return new Rsp("0002", "该用户不存在");
		}
		String to = "2".equals(req.get("VerifyType")) ? acc.get("Email") : acc.get("SvcNum");
		String code = req.get("VerifyCode");
		String sentTo = codeMatches(s, key, code) ? key : codeMatches(s, to, code) ? to : null;
		if (sentTo == null) {
			return new Rsp("0005", "验证码错误");
		}
		if (req.get("NewPassword").isEmpty()) {
			return new Rsp("0001", "新密码不能为空");
		}
		acc.put("Password", req.get("NewPassword"));
		s.outbox.remove(sentTo);
		return new Rsp("0000", "密码重置成功");
	}

	/** FA10166: password and the code sent to the phone (VerifyType 1) or e-mail (2), then the account goes with its sessions, books and records. */
	private static Rsp deleteAccount(FlowServer s, Req req, String accId) {
		Map<String, String> acc = s.accounts.get(req.get("AccountId"));
		if (acc == null || !acc.get("AccountId").equals(accId)) {
			return new Rsp("0002", "该账户不存在");
		}
		if (!acc.get("Password").equals(req.get("Password"))) {
			return new Rsp("0001", "登录密码错误");
		}
		String to = "2".equals(req.get("VerifyType")) ? acc.get("Email") : acc.get("SvcNum");
		if (!codeMatches(s, to, req.get("VerifyCode"))) {
			return new Rsp("0005", "验证码错误");
		}
		s.accounts.remove(accId);
		s.sessions.values().removeIf(accId::equals);
		s.books.removeIf(b -> accId.equals(b.get("AccountId")));
		for (List<Map<String, String>> list : s.records.values()) {
			list.removeIf(r -> accId.equals(r.get("AccountId")));
		}
		s.outbox.remove(to);
		return new Rsp("0000", "账号删除成功");
	}
}
