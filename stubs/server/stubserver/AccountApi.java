// Stand-in for the app's backend: accounts (register, codes, login, visitor, password, binding, version, about pages)
// and the profile (user info, head and background images, region, address, suggestions).
package stubserver;

import java.util.Map;

import static stubserver.Json.fail;
import static stubserver.Json.obj;
import static stubserver.Json.ok;
import static stubserver.State.str;

/**
 * Each handler takes a parsed Req and returns what the server sends back: ok(...) on success, or
 * fail with a numeric code string and a message; handlers that act on a signed-in account get it
 * from r.user().
 */
final class AccountApi {

	private AccountApi() {
	}

	/**
	 * Keys are the route strings the server looks handlers up by; verifycode.php and sendmail.php
	 * share verifyCode, and the about and unit-registration routes answer only with a page URL
	 * that carries a {base} placeholder.
	 */
	static void routes(Map<String, StubServer.Api> t) {
		t.put("member/verifycode.php", AccountApi::verifyCode);
		t.put("member/sendmail.php", AccountApi::verifyCode);
		t.put("member/newRegister.php", AccountApi::register);
		t.put("member/newLogin.php", AccountApi::login);
		t.put("member/guestLogin.php", AccountApi::guestLogin);
		t.put("member/UntiReg.php", r -> ok("url", "{base}/app/page/unitreg.html"));
		t.put("member/updatepassword.php", AccountApi::updatePassword);
		t.put("member/bindAccount.php", AccountApi::bindAccount);
		t.put("member/checkAppVersion.php", AccountApi::checkAppVersion);
		t.put("r=about/qrcode", r -> {
			r.user("验证失败");
			return ok("url", "{base}/app/page/qrcode.html");
		});
		t.put("r=about/index", r -> {
			r.user();
			return ok("url", "{base}/app/page/about.html");
		});
		t.put("r=about/protocol", r -> {
			r.user();
			return ok("url", "{base}/app/page/protocol.html");
		});
		t.put("member/getuserinfo.php", AccountApi::userInfo);
		t.put("member/setuserinfo.php", AccountApi::setUserInfo);
		t.put("member/imageUp.php", AccountApi::imageUp);
		t.put("member/setBackground.php", r -> {
			r.user().background = r.p("info");
			return ok();
		});
		t.put("member/getImgurl.php", r -> ok("background_url", r.user().background));
		t.put("member/getareainfo.php", r -> ok("area", r.user().area));
		t.put("member/setArea.php", r -> {
			r.user().area = r.p("info");
			return ok();
		});
		t.put("member/receiveAddress.php", AccountApi::receiveAddress);
		t.put("member/getSuggestion.php", AccountApi::suggestion);
	}

	/** verifycode.php (mobile, action register | find | exchange) and sendmail.php (email): issues a code for the name. */
	private static Object verifyCode(Req r) {
		String name = r.p("name");
		if (name.isEmpty()) {
			return fail("1", "账号不能为空");
		}
		String action = r.p("action");
		State.Account known = r.state.byName(name);
		// register and exchange need a name that no account holds yet, find needs one that exists,
		// and any other action value, an empty one included, issues a code either way.
		if (("register".equals(action) || "exchange".equals(action)) && known != null) {
			return fail("2", "该账号已被注册");
		}
		if ("find".equals(action) && known == null) {
			return fail("3", "该账号未注册");
		}
		// The reply never carries the code; it is printed only while state.log is on.
		String code = r.state.issueCode(name);
		if (r.state.log) {
			System.out.println("verify code for " + name + ": " + code);
		}
		return ok();
	}

	/**
	 * Gives false when no code was issued for the name, so an absent code matches nothing, not
	 * even an empty code parameter.
	 */
	private static boolean codeMatches(Req r, String name) {
		String issued = r.state.codeFor(name);
		return issued != null && issued.equals(r.p("code"));
	}

	private static Object register(Req r) {
		String name = r.p("name");
		if (name.isEmpty() || r.p("password").isEmpty()) {
			return fail("1", "账号和密码不能为空");
		}
		if (r.state.byName(name) != null) {
			return fail("2", "该账号已被注册");
		}
		if (!codeMatches(r, name)) {
			return fail("1", "验证码错误");
		}
		// The checks run as empty fields, taken name, then code, and the code is removed only
		// after all of them pass, so a failed attempt leaves it usable for a retry.
		r.state.codes.remove(name);
		State.Account a = r.state.newAccount(name);
		a.password = r.p("password");
		// A name containing @ is stored as the email, any other name as the mobile.
		if (name.contains("@")) {
			a.email = name;
		} else {
			a.mobile = name;
		}
		a.birthday = r.p("birthday");
		a.area = r.p("region");
		a.height = r.p("height");
		a.weight = r.p("weight");
		// The bonus is read as text from the points map; Integer.parseInt throws
		// NumberFormatException unless the register entry is a decimal integer.
		r.state.addPoints(a, Integer.parseInt(str(r.state.map("points"), "register")), "注册奖励");
		return ok("uid", a.uid);
	}

	private static Object login(Req r) {
		State.Account a = r.state.byName(r.p("name"));
		if (a == null) {
			return fail("3", "用户未注册");
		}
		if (!a.password.equals(r.p("password"))) {
			return fail("1", "账号或密码错误");
		}
		// Each successful login overwrites the stored IMEI with the one this request sent.
		a.imei = r.p("IMEI");
		return ok("token", r.state.issueToken(a), "uid", a.uid);
	}

	/** One visitor account per device IMEI (sent as "mac"). */
	private static Object guestLogin(Req r) {
		String imei = r.p("mac");
		State.Account v = null;
		// The loop does not stop at a match, so when two visitors share an IMEI the last one in
		// iteration order is used.
		for (State.Account a : r.state.accounts.values()) {
			if (a.visitor && a.imei.equals(imei)) {
				v = a;
			}
		}
		if (v == null) {
			// Visitor accounts are created with an empty name, and the next guest login from the
			// same IMEI finds this account again.
			v = r.state.newAccount("");
			v.visitor = true;
			v.imei = imei;
		}
		return ok("token", r.state.issueToken(v), "uid", v.uid);
	}

	private static Object updatePassword(Req r) {
		String name = r.p("name");
		State.Account a = r.state.byName(name);
		if (a == null) {
			return fail("3", "用户未注册");
		}
		if (!codeMatches(r, name)) {
			return fail("1", "验证码错误");
		}
		if (r.p("password").isEmpty()) {
			return fail("1", "密码不能为空");
		}
		// As in register, the code is spent only once the name, code and new password have all
		// passed.
		r.state.codes.remove(name);
		a.password = r.p("password");
		return ok();
	}

	/** Binds a new mobile or email (with the code issued for it), which replaces it as login name, and hands out a new token. */
	private static Object bindAccount(Req r) {
		State.Account a = r.user();
		String name = r.p("name");
		if (r.state.byName(name) != null) {
			return fail("2", "该账号已被绑定");
		}
		if (!codeMatches(r, name)) {
			return fail("1", "验证码错误");
		}
		r.state.codes.remove(name);
		// the bound mobile or email the account logs in with gives way to the new one
		if (name.contains("@")) {
			// The login name follows the address only when it was the old one; for example, an
			// account named by its mobile that binds an email keeps logging in with the mobile.
			if (a.name.equals(a.email)) {
				a.name = name;
			}
			a.email = name;
		} else {
			if (a.name.equals(a.mobile)) {
				a.name = name;
			}
			a.mobile = name;
		}
		return ok("token", r.state.issueToken(a));
	}

	private static Object checkAppVersion(Req r) {
		Map<String, Object> v = r.state.map("app_version");
		// When the stored edition number is not above the client's, the reply is code 2 with no
		// update fields; for example, stored 12 against client 9 returns the update details.
		if (State.num(str(v, "edition_num")) <= State.num(r.p("edition_num"))) {
			return fail("2", "当前已是最新版本");
		}
		return ok("edition_name", str(v, "edition_name"), "update_content", str(v, "update_content"),
				"on_date", str(v, "on_date"), "edition_web", str(v, "edition_web"));
	}

	private static Object userInfo(Req r) {
		State.Account a = r.user();
		// The nickname comes from displayName() rather than the nickname field, and the praise
		// count is sent as a string.
		return ok("user_info", obj("uid", a.uid, "head_url", a.headUrl, "nickname", a.displayName(), "real_name", a.realName,
						"signature", a.signature, "mb", a.mobile, "email", a.email, "birthday", a.birthday, "sex", a.sex,
						"height", a.height, "weight", a.weight, "area", a.area,
						"praise", String.valueOf(r.state.praiseCount(a.uid, null)), "tag", EventApi.tags(r.state, a),
						"Equipment", obj("Mac", a.mac, "BraceletName", a.braceletName)),
				"address", obj("name", a.addrName, "mb", a.addrPhone, "address", a.addrAddress));
	}

	/** action: nickname, real_name, signature, birthday, sex, height, weight, region (the app sends some with a trailing space). */
	private static Object setUserInfo(Req r) {
		State.Account a = r.user();
		String info = r.p("info");
		// Each action writes exactly one field of the account; an unmatched action changes nothing
		// and fails with code 1.
		switch (r.p("action")) {
			case "nickname":
				a.nickname = info;
				break;
			case "real_name":
				a.realName = info;
				break;
			case "signature":
				a.signature = info;
				break;
			case "birthday":
				a.birthday = info;
				break;
			case "sex":
				a.sex = info;
				break;
			case "height":
				a.height = info;
				break;
			case "weight":
				a.weight = info;
				break;
			case "region":
				a.area = info;
				break;
			default:
				return fail("1", "未知的修改项");
		}
		return ok();
	}

	/** Multipart upload "img" with action head | background; the image is served back from /app/uploads/. */
	private static Object imageUp(Req r) {
		State.Account a = r.user();
		// The form field is taken from filefield, or img when filefield is empty, and a missing or
		// empty upload fails before anything is stored.
		Req.Upload img = r.files.get(r.p("filefield").isEmpty() ? "img" : r.p("filefield"));
		if (img == null || img.bytes.length == 0) {
			return fail("1", "没有收到图片");
		}
		String action = r.p("action");
		// The extension runs from the last dot of the uploaded name, or .jpg when there is none;
		// for example, photo.v2.png sent for action head by uid 7 with next id 15 is stored as
		// head_7_15.png.
		String ext = img.fileName.contains(".") ? img.fileName.substring(img.fileName.lastIndexOf('.')) : ".jpg";
		String file = action + "_" + a.uid + "_" + r.state.nextId() + ext;
		r.state.uploads.put(file, img.bytes);
		String url = r.base + "/app/uploads/" + file;
		// Only action background sets the background URL; any other action, an empty one included,
		// replaces the head image.
		if ("background".equals(action)) {
			a.background = url;
		} else {
			a.headUrl = url;
		}
		return ok("affects", url);
	}

	private static Object receiveAddress(Req r) {
		State.Account a = r.user();
		// All three fields are required, and nothing is saved if any one of them is empty.
		if (r.p("name").isEmpty() || r.p("phone").isEmpty() || r.p("address").isEmpty()) {
			return fail("1", "请填写完整的收货信息");
		}
		a.addrName = r.p("name");
		a.addrPhone = r.p("phone");
		a.addrAddress = r.p("address");
		return ok("msg", "收货地址已保存");
	}

	/** Success here is code "2" (the screen closes on it). */
	private static Object suggestion(Req r) {
		State.Account a = r.user();
		if (r.p("content").isEmpty()) {
			return fail("1", "反馈内容不能为空");
		}
		// Each call appends a new entry stamped with State.now(), so feedback sent twice is stored
		// twice.
		r.state.suggestions.add(Json.strings("uid", a.uid, "content", r.p("content"), "time", State.now()));
		return fail("2", "感谢您的反馈");
	}
}
