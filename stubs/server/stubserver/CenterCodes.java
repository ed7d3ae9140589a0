// Stand-in server codes: personal centre, suggestions and other pages.
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

final class CenterCodes {
	private static final int[] CERT_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

	static void register(FlowServer s) {
		s.routes.put("FA10055", (req, accId) -> updateUser(s, req, accId));
		s.routes.put("FA10026", (req, accId) -> realname(s, req, accId));
		s.routes.put("WX10040", (req, accId) -> validateCode(s, req));
		s.routes.put("FA10131", (req, accId) -> email(s, req, accId));
		s.routes.put("FA10064", (req, accId) -> unbindPhone(s, req, accId));
		s.routes.put("FA10160", (req, accId) -> feedback(s, req, accId));
	}

	/** FA10055: change only the fields sent non-empty (avatar, password, payment password, bound phone, profile). */
	static Rsp updateUser(FlowServer s, Req req, String accId) {
		Map<String, String> acc = s.accounts.get(accId);
		if (acc == null || !accId.equals(req.get("AccId"))) {
			return new Rsp("0001", "无权修改该用户信息");
		}
		Map<String, String> change = new LinkedHashMap<>();
		String photo = req.get("UserPhotoFlag");
		if (!photo.isEmpty()) {
			boolean known = false;
			for (Map<String, String> item : s.dicts) {
				known |= "FA_PERSON_IMG".equals(item.get("DictName")) && photo.equals(item.get("ItemKey"));
			}
			if (!known) {
				return new Rsp("0001", "头像不存在");
			}
			change.put("UserPhotoFlag", photo);
		}
		String payFlag = req.get("PayPwdFlag");
		if (!payFlag.isEmpty()) {
			if ("0".equals(payFlag) && !acc.get("Password").equals(req.get("PayPwd"))) {
				return new Rsp("0001", "登录密码不正确");
			}
			change.put("PayPwdFlag", payFlag);
		}
		if ("1".equals(req.get("BindSvcnumFlag"))) {
			String svcNum = req.get("SvcNum");
			if (svcNum.length() != 11) {
				return new Rsp("0001", "手机号码不正确");
			}
			for (Map<String, String> other : s.accounts.values()) {
				if (other != acc && "1".equals(other.get("BindSvcnumFlag")) && svcNum.equals(other.get("SvcNum"))) {
					return new Rsp("0004", "该手机号码已被其他账号绑定");
				}
			}
			change.put("SvcNum", svcNum);
			change.put("BindSvcnumFlag", "1");
		}
		for (String tag : new String[] {"Password", "UserName", "CertNum", "Address", "FixPhone"}) {
			if (!req.get(tag).isEmpty()) {
				change.put(tag, req.get(tag));
			}
		}
		if (change.isEmpty()) {
			return new Rsp("0001", "请输入资料");
		}
		acc.putAll(change);
		return new Rsp("0000", "修改成功");
	}

	/** FA10026: an 18-digit ID number with a valid check digit verifies the account under that name. */
	static Rsp realname(FlowServer s, Req req, String accId) {
		Map<String, String> acc = s.accounts.get(accId);
		if (acc == null || !accId.equals(req.get("AccountId"))) {
			return new Rsp("0001", "账户不存在");
		}
		if ("1".equals(acc.get("RealnameFlag"))) {
			return new Rsp("9999", "该用户已实名认证");
		}
		String name = req.get("CustName");
		String cert = req.get("CertNum").toUpperCase();
		if (name.isEmpty() || !validCert(cert)) {
			return new Rsp("0000", "身份证号与姓名校验不一致").leaf("CheckFlag", "1");
		}
		acc.put("RealnameFlag", "1");
		acc.put("UserName", name);
		acc.put("CertNum", cert);
		return new Rsp("0000", "实名认证成功").leaf("CheckFlag", "0");
	}

	static boolean validCert(String cert) {
		if (!cert.matches("\\d{17}[0-9X]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (cert.charAt(i) - '0') * CERT_WEIGHTS[i];
		}
		return "10X98765432".charAt(sum % 11) == cert.charAt(17);
	}

	static boolean codeMatches(FlowServer s, String to, String code) {
		return !to.isEmpty() && !code.isEmpty() && code.equals(s.outbox.get(to));
	}

	/** WX10040: the code is the last one sent to that number or address (answered as RespCode/RespDesc too). */
	static Rsp validateCode(FlowServer s, Req req) {
		boolean ok = codeMatches(s, req.get("ServiceNum"), req.get("VerifyCode").trim());
		String code = ok ? "0000" : "0005";
		String info = ok ? "验证码正确" : "验证码错误";
		return new Rsp(code, info).leaf("RespCode", code).leaf("RespDesc", info);
	}

	/** FA10131: check the e-mail code; OperType 3 binds the address, 2 unbinds it, 1 and 4 only check. */
	static Rsp email(FlowServer s, Req req, String accId) {
		String email = req.get("Email");
		if (!codeMatches(s, email, req.get("VerifyCode"))) {
			return new Rsp("0005", "验证码错误");
		}
		String op = req.get("OperType");
		if (!"2".equals(op) && !"3".equals(op)) {
			return new Rsp("0000", "验证码正确");
		}
		Map<String, String> acc = accId == null ? null : s.accounts.get(accId);
		if (acc == null || !accId.equals(req.get("AccountId"))) {
			return new Rsp("9901", "登录已失效，请重新登录");
		}
		if ("2".equals(op)) {
			if (!email.equals(acc.get("Email")) || !"1".equals(acc.get("BindEmailFlag"))) {
				return new Rsp("0001", "该邮箱未绑定此账号");
			}
			acc.put("Email", "");
			acc.put("BindEmailFlag", "0");
			s.outbox.remove(email);
			return new Rsp("0000", "解绑成功");
		}
		for (Map<String, String> other : s.accounts.values()) {
			if (other != acc && "1".equals(other.get("BindEmailFlag")) && email.equalsIgnoreCase(other.get("Email"))) {
				return new Rsp("0004", "该邮箱已被其他账号绑定");
			}
		}
		acc.put("Email", email);
		acc.put("BindEmailFlag", "1");
		s.outbox.remove(email);
		return new Rsp("0000", "绑定成功");
	}

	/** FA10064: with the code sent to the bound phone, unbind it; the activity flow (ResType 6xx) goes with it. */
	static Rsp unbindPhone(FlowServer s, Req req, String accId) {
		Map<String, String> acc = s.accounts.get(accId);
		String svcNum = req.get("SvcNum");
		if (acc == null || !accId.equals(req.get("AccountId")) || !"1".equals(acc.get("BindSvcnumFlag"))
				|| !svcNum.equals(acc.get("SvcNum"))) {
			return new Rsp("0001", "该号码未绑定此账号");
		}
		if (!codeMatches(s, svcNum, req.get("VerifyCode"))) {
			return new Rsp("0005", "验证码错误");
		}
		acc.put("SvcNum", "");
		acc.put("BindSvcnumFlag", "0");
		s.outbox.remove(svcNum);
		s.books.removeIf(b -> accId.equals(b.get("AccountId")) && b.get("ResType").startsWith("6"));
		return new Rsp("0000", "解绑成功");
	}

	/** FA10160: keep the feedback with who sent it. */
	static Rsp feedback(FlowServer s, Req req, String accId) {
		String msg = req.get("FeebackMsg");
		if (msg.isEmpty()) {
			return new Rsp("0001", "请输入想反馈的意见");
		}
		Map<String, String> rec = new LinkedHashMap<>();
		rec.put("AccountId", accId);
		for (String tag : new String[] {"UserName", "Email", "SvcNum", "FeebackMsg"}) {
			rec.put(tag, req.get(tag));
		}
		rec.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		s.records.computeIfAbsent("feedback", k -> new ArrayList<>()).add(rec);
		return new Rsp("0000", "提交成功");
	}
}
