// Stand-in for the app's backend: news, videos and live rooms from the data file, and the health "skill" module:
// practice records, tests (weight, blood pressure, blood sugar), notes, skill lists, places, lectures, appointments.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Json.fail;
import static stubserver.Json.obj;
import static stubserver.Json.ok;
import static stubserver.State.str;

final class ContentApi {

	private ContentApi() {
	}

	static void routes(Map<String, StubServer.Api> t) {
		t.put("member/getNews0427.php", ContentApi::news);
		t.put("member/getZhiboback.php", r -> {
			r.user();
			return ok("result", select(r.state.list("videos"), "action", r.p("action")));
		});
		t.put("member/getZhibo.php", r -> {
			r.user();
			return ok("result", r.state.list("live_rooms"));
		});
		t.put("member/getRecord.php", ContentApi::practice);
		t.put("member/getTest.php", ContentApi::test);
		t.put("member/text.php", ContentApi::note);
		t.put("member/getSkill.php", ContentApi::skills);
		t.put("member/getPlace.php", ContentApi::places);
		t.put("member/lecture.php", r -> {
			r.user();
			return ok("lecture", r.state.list("lectures"));
		});
		t.put("member/appointment.php", ContentApi::appointment);
		t.put("member/jlrecord.php", ContentApi::practiceTimes);
	}

	private static List<Object> select(List<Map<String, Object>> all, String key, String value) {
		List<Object> l = new ArrayList<>();
		for (Map<String, Object> m : all) {
			if (value.equals(str(m, key))) {
				l.add(m);
			}
		}
		return l;
	}

	private static Map<String, Object> newsItem(Map<String, Object> n) {
		return obj("id", str(n, "id"), "title", str(n, "title"), "subtitle", str(n, "subtitle"), "news_img", str(n, "news_img"),
				"news_url", "{base}/app/page/news.html?id=" + str(n, "id"), "on_date", str(n, "on_date"), "video_url", str(n, "video_url"));
	}

	/** action activity | guide (sorts and slides, or with sort_id and page the list), search (keyword), details (id). */
	private static Object news(Req r) {
		r.user();
		String action = r.p("action");
		List<Map<String, Object>> all = r.state.list("news");
		if ("search".equals(action)) {
			List<Object> activity = new ArrayList<>(), guide = new ArrayList<>();
			String k = r.p("keyword");
			for (Map<String, Object> n : all) {
				if (!k.isEmpty() && (str(n, "title").contains(k) || str(n, "subtitle").contains(k))) {
					("guide".equals(str(n, "action")) ? guide : activity).add(newsItem(n));
				}
			}
			return ok("activity_list", activity, "guide_list", guide);
		}
		if ("details".equals(action)) {
			Map<String, Object> n = r.state.find("news", r.p("id"));
			return n == null ? fail("1", "资讯不存在") : ok("news", newsItem(n), "content", str(n, "content"));
		}
		List<Object> items = new ArrayList<>();
		for (Map<String, Object> n : all) {
			if (action.equals(str(n, "action")) && (r.p("sort_id").isEmpty() || r.p("sort_id").equals(str(n, "sort_id")))) {
				items.add(newsItem(n));
			}
		}
		if (!r.p("sort_id").isEmpty()) {
			int page = Math.max(1, State.num(r.p("page").isEmpty() ? "1" : r.p("page")));
			return ok("news_list", items.subList(Math.min(items.size(), (page - 1) * 10), Math.min(items.size(), page * 10)));
		}
		return ok("home_news", items.subList(0, Math.min(3, items.size())), "slide_ist", r.state.map("news_slides").get(action),
				"sort_list", r.state.map("news_sorts").get(action));
	}

	private static Map<String, String> record(Req r, State.Account a, String kind, String type) {
		Map<String, String> m = new LinkedHashMap<>(r.params);
		m.remove("token");
		m.remove("action");
		m.put("kind", kind);
		m.put("type", type);
		m.put("id", r.state.nextId());
		m.put("time", State.now());
		return m;
	}

	/** The account's records of a kind and type on a day (yyyy-MM-dd), at most ten. */
	private static List<Map<String, String>> day(State.Account a, String kind, String type, String day) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> m : a.records) {
			if (kind.equals(m.get("kind")) && type.equals(m.get("type")) && m.get("time").startsWith(day) && l.size() < 10) {
				l.add(m);
			}
		}
		return l;
	}

	/** Stores the record unless ten of its type were kept that day already ("10"). */
	private static Object keep(State.Account a, Map<String, String> rec) {
		if (day(a, rec.get("kind"), rec.get("type"), State.today()).size() >= 10) {
			return fail("10", "每人每天最多纪录10条数据");
		}
		a.records.add(rec);
		return ok("msg", "记录成功");
	}

	private static Map<String, String> byId(State.Account a, String kind, String id) {
		for (Map<String, String> m : a.records) {
			if (kind.equals(m.get("kind")) && m.get("id").equals(id)) {
				return m;
			}
		}
		throw Json.reply("1", "记录不存在");
	}

	private static List<Object> ids(List<Map<String, String>> l, String idKey, String... more) {
		List<Object> out = new ArrayList<>();
		for (Map<String, String> m : l) {
			Map<String, Object> o = obj(idKey, m.get("id"), "time", m.get("time"));
			for (String k : more) {
				o.put(k, m.get(k));
			}
			out.add(o);
		}
		return out;
	}

	/** getRecord.php: skill (upload), skill_search (sort_id, label, time; "8" none), skill_details (b_id). */
	private static Object practice(Req r) throws Exception {
		State.Account a = r.user();
		String type = r.p("sort_id") + "/" + r.p("label");
		switch (r.p("action")) {
			case "skill":
				return keep(a, record(r, a, "skill", type));
			case "skill_search": {
				List<Map<String, String>> l = day(a, "skill", type, State.day(r.p("time")));
				return l.isEmpty() ? fail("8", "暂无记录") : ok("return", ids(l, "p_id"));
			}
			case "skill_details": {
				Map<String, String> m = byId(a, "skill", r.p("b_id"));
				return ok("return", list(obj("time", m.get("time"), "share_url", HealthApi.share("练功记录", m.getOrDefault("attainment", "")),
						"attainment", m.getOrDefault("attainment", ""), "mail_type", m.getOrDefault("mail_type", "0"),
						"on_date", m.getOrDefault("on_date", ""), "end_date", m.getOrDefault("end_date", ""), "time_long", timeLong(m.getOrDefault("longtime", "")))));
			}
			default:
				return fail("1", "未知操作");
		}
	}

	private static List<Object> list(Object one) {
		List<Object> l = new ArrayList<>();
		l.add(one);
		return l;
	}

	/** "H时M分" from "H时M分…", "H:M[:S]" or minutes. */
	static String timeLong(String s) {
		if (s.contains("分")) {
			return s.substring(0, s.indexOf("分") + 1);
		}
		String[] p = s.split(":");
		int min = p.length >= 2 ? State.num(p[0]) * 60 + State.num(p[1]) : State.num(s);
		return min / 60 + "时" + min % 60 + "分";
	}

	private static final String[] WEIGHT_KEYS = {"weight", "bmi", "fat_rate", "body_moisture", "basal_metabolism", "subcutaneous_rate",
			"visceral_fat_level", "muscle", "bone_mass", "protein"};

	/** getTest.php: weight | newweight | blood | bloodsugar (upload), *_time (time; "8" none), *_details (b_id). */
	private static Object test(Req r) throws Exception {
		State.Account a = r.user();
		String action = r.p("action");
		if (action.endsWith("_time")) {
			List<Map<String, String>> l = day(a, "test", action.substring(0, action.length() - 5), State.day(r.p("time")));
			return l.isEmpty() ? fail("8", "暂无记录") : ok("return", ids(l, "p_id"));
		}
		if (action.endsWith("_details")) {
			Map<String, String> m = byId(a, "test", r.p("b_id"));
			Map<String, Object> o = obj("time", m.get("time"), "record_content", m.getOrDefault("record_content", ""));
			if ("weight".equals(m.get("type"))) {
				for (String k : WEIGHT_KEYS) {
					String out = "bmi".equals(k) ? "BMI" : k;
					o.put(out, m.getOrDefault(k, ""));
					o.put(out + "_ev", m.getOrDefault(k + "_ev", ""));
				}
				o.put("model", m.getOrDefault("model", ""));
			} else if ("blood".equals(m.get("type"))) {
				o.putAll(obj("low_blood", m.get("low_blood"), "high_blood", m.get("high_blood")));
			} else {
				o.putAll(obj("bloodsugar_data", m.get("bloodsugar_data"), "bloodsugar_type", m.get("bloodsugar_type")));
			}
			return ok("share_url", HealthApi.share("健康测试", m.getOrDefault("record_content", "")), "return", list(o));
		}
		if (action.equals("weight") || action.equals("newweight") || action.equals("blood") || action.equals("bloodsugar")) {
			return keep(a, record(r, a, "test", action.equals("newweight") ? "weight" : action));
		}
		return fail("1", "未知操作");
	}

	/** text.php: text (title, content), text_search (time; "8" none), text_details (t_id). */
	private static Object note(Req r) {
		State.Account a = r.user();
		switch (r.p("action")) {
			case "text":
				return keep(a, record(r, a, "text", "text"));
			case "text_search": {
				List<Map<String, String>> l = day(a, "text", "text", State.day(r.p("time")));
				return l.isEmpty() ? fail("8", "暂无记录") : ok("return", ids(l, "t_id", "title"));
			}
			case "text_details": {
				Map<String, String> m = byId(a, "text", r.p("t_id"));
				return ok("return", list(obj("time", m.get("time"), "content", m.get("content"), "title", m.get("title"))));
			}
			default:
				return fail("1", "未知操作");
		}
	}

	/** getSkill.php: main_img, or a skill page (an_skill, gong_skill, qi_skill, static_skill, eat_skill). */
	@SuppressWarnings("unchecked")
	private static Object skills(Req r) {
		r.user();
		if ("main_img".equals(r.p("action"))) {
			Map<String, Object> m = ok();
			m.putAll(r.state.map("skill_main"));
			return m;
		}
		Map<String, Object> s = (Map<String, Object>) r.state.map("skills").get(r.p("action"));
		return s == null ? fail("1", "未知操作") : ok("top_img", s.get("top_img"), "skill_list", s.get("skill_list"));
	}

	/** getPlace.php: all_page, or detail_page (pid). */
	private static Object places(Req r) {
		r.user();
		List<Object> all = new ArrayList<>();
		for (Map<String, Object> p : r.state.list("places")) {
			if ("detail_page".equals(r.p("action")) && r.p("pid").equals(str(p, "p_id"))) {
				return ok("detail_page", p.get("detail_page"), "bottom_img", p.get("bottom_img"));
			}
			all.add(obj("p_id", str(p, "p_id"), "title", str(p, "title"), "people", str(p, "people"), "phone", str(p, "phone"),
					"p_address", str(p, "p_address"), "pactice", str(p, "pactice")));
		}
		return "all_page".equals(r.p("action")) ? ok("all_page", all) : fail("1", "场所不存在");
	}

	private static Object appointment(Req r) {
		State.Account a = r.user();
		if (r.p("name").isEmpty() || r.p("mb").isEmpty()) {
			return fail("1", "请填写姓名和电话");
		}
		Map<String, String> m = record(r, a, "appointment", "appointment");
		m.put("uid", a.uid);
		r.state.appointments.add(m);
		return ok("msg", "预约成功");
	}

	/** jlrecord.php: the day's practice records, sort_id and duration. */
	private static Object practiceTimes(Req r) {
		State.Account a = r.user();
		String day = State.day(r.p("time"));
		List<Object> l = new ArrayList<>();
		for (Map<String, String> m : a.records) {
			if ("skill".equals(m.get("kind")) && m.get("time").startsWith(day)) {
				l.add(obj("sort_id", m.getOrDefault("sort_id", ""), "time_long", timeLong(m.getOrDefault("longtime", ""))));
			}
		}
		return ok("skill_record", l);
	}
}
