// Stand-in for the app's backend: sport, sleep and heart-rate rows, step rankings by region, the band bound to an
// account, reminders, sport target and alarm clocks.
package stubserver;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Json.fail;
import static stubserver.Json.obj;
import static stubserver.Json.ok;

final class HealthApi {

	private HealthApi() {
	}

	static void routes(Map<String, StubServer.Api> t) {
		t.put("member/InsertSportInfo.php", HealthApi::insertSport);
		t.put("member/getSportInfo.php", HealthApi::sportInfo);
		t.put("member/newGetChartsInfo_list.php", HealthApi::regionRanking);
		t.put("member/InsertHeart_rateInfo.php", HealthApi::insertHeart);
		t.put("member/getHeart_rateInfo.php", HealthApi::heartInfo);
		t.put("member/setRemindInfo.php", HealthApi::remindInfo);
		t.put("member/InsertSleepInfo.php", HealthApi::insertSleep);
		t.put("member/newGetSleepInfo.php", HealthApi::sleepInfo);
		t.put("member/appSleepOrRate.php", HealthApi::sleepOrRate);
		t.put("member/newappsleeporrate.php", HealthApi::sleepOrRate);
		t.put("member/AddEquipmentInfo.php", HealthApi::equipment);
		t.put("member/GetEuipmentInfo.php", r -> {
			State.Account a = r.user();
			return ok("Equipment", obj("Mac", a.mac, "BraceletName", a.braceletName));
		});
		t.put("member/AlertInfo_list.php", HealthApi::alerts);
		t.put("member/UpdateAlertInfo.php", r -> {
			r.user().reminders.put(r.p("action"), r.p("act"));
			return ok();
		});
		t.put("member/getClockInfo.php", HealthApi::clocks);
		t.put("member/ClockInfo.php", HealthApi::clock);
		t.put("member/jlassistant.php", HealthApi::assistant);
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> value(Req r) {
		try {
			return (Map<String, Object>) Json.parse(r.p("value"));
		} catch (RuntimeException e) {
			throw Json.reply("1", "数据格式错误");
		}
	}

	/** action=sport, value = {uid, mac, steps, mileage, time}: the day's totals; points follow the steps. */
	private static Object insertSport(Req r) {
		State.Account a = r.user();
		Map<String, Object> v = value(r);
		String day = State.day(State.str(v, "time"));
		if (!"sport".equals(r.p("action")) || day.isEmpty()) {
			return fail("1", "数据格式错误");
		}
		r.state.putSport(a, day, State.num(State.str(v, "steps")), State.str(v, "mileage"), State.str(v, "mac"));
		r.state.stepPoints(a, day);
		return ok();
	}

	/** The rows of the month the date falls in. */
	private static Object sportInfo(Req r) {
		State.Account a = r.user();
		String month = State.day(r.p("date")).substring(0, 7);
		int sum = State.steps(a, "", "9999");
		List<Object> rows = new ArrayList<>();
		for (Map.Entry<String, Map<String, String>> e : a.sport.entrySet()) {
			if (e.getKey().startsWith(month)) {
				rows.add(obj("footstep_today", e.getValue().get("steps"), "footstep_sum", sum, "update_date", e.getValue().get("update_date")));
			}
		}
		return ok("SportInfo", rows);
	}

	/** My place by the day's steps in the whole country and in each level of my region ("Province City County"). */
	private static Object regionRanking(Req r) {
		State.Account me = r.user();
		String day = State.day(r.p("date"));
		String yesterday = java.time.LocalDate.parse(day).minusDays(1).format(State.DAY);
		String[] levels = me.area.trim().isEmpty() ? new String[0] : me.area.trim().split("\\s+");
		List<Object> today = new ArrayList<>(), before = new ArrayList<>();
		for (int i = 0; i <= levels.length; i++) {
			List<State.Account> people = new ArrayList<>();
			for (State.Account a : r.state.accounts.values()) {
				String[] p = a.area.trim().split("\\s+");
				boolean same = !a.visitor;
				for (int j = 0; j < i && same; j++) {
					same = j < p.length && p[j].equals(levels[j]);
				}
				if (same || a == me) {
					people.add(a);
				}
			}
			String region = i == 0 ? "全国" : levels[i - 1];
			today.add(obj("region", region, "ChartInfo", place(people, me, day), "peopleCount", people.size()));
			before.add(obj("region", region, "ChartInfo", place(people, me, yesterday), "peopleCount", people.size()));
		}
		return ok("todayChartsInfo", today, "yesterdayChartsInfo", before);
	}

	private static int place(List<State.Account> people, State.Account me, String day) {
		int mine = State.steps(me, day), place = 1;
		for (State.Account a : people) {
			if (State.steps(a, day) > mine) {
				place++;
			}
		}
		return place;
	}

	/** value = {token, mac, maxPulse, minPulse, avgPulse, time}. */
	private static Object insertHeart(Req r) {
		State.Account a = r.user();
		Map<String, Object> v = value(r);
		a.heart.add(Json.strings("mac", State.str(v, "mac"), "max_value", State.str(v, "maxPulse"), "min_value", State.str(v, "minPulse"),
				"average_value", State.str(v, "avgPulse"), "update_date", State.str(v, "time").isEmpty() ? State.now() : State.str(v, "time")));
		return ok();
	}

	/** "4" = no rows that day. */
	private static Object heartInfo(Req r) {
		State.Account a = r.user();
		String day = State.day(r.p("date"));
		List<Object> rows = new ArrayList<>();
		for (Map<String, String> h : a.heart) {
			if (h.get("update_date").startsWith(day)) {
				rows.add(h);
			}
		}
		return rows.isEmpty() ? fail("4", "暂无数据") : ok("SportInfo", rows);
	}

	/** action target | message, type push | pull. */
	private static Object remindInfo(Req r) {
		State.Account a = r.user();
		boolean target = "target".equals(r.p("action"));
		if ("push".equals(r.p("type"))) {
			if (target) {
				a.target = r.p("sport_target");
			} else {
				a.reminders.put("messages", r.p("long_sit_time"));
			}
			return ok();
		}
		return ok("target", a.target, "long_sit_time", a.reminders.get("messages"));
	}

	/** A band sleep row (mac, minute_day, sleep_status, date); "10" when that minute of that day was already there. */
	private static Object insertSleep(Req r) {
		State.Account a = r.user();
		String day = State.day(r.p("date"));
		for (Map<String, String> s : a.sleep) {
			if (s.get("date").equals(day) && s.get("minute_day").equals(r.p("minute_day"))) {
				s.put("sleep_status", r.p("sleep_status"));
				return fail("10", "数据已存在");
			}
		}
		a.sleep.add(Json.strings("mac", r.p("mac"), "minute_day", r.p("minute_day"), "sleep_status", r.p("sleep_status"), "date", day));
		return ok();
	}

	/** "8" = no rows that day. */
	private static Object sleepInfo(Req r) {
		State.Account a = r.user();
		String day = State.day(r.p("date"));
		List<Object> rows = new ArrayList<>();
		for (Map<String, String> s : a.sleep) {
			if (s.get("date").equals(day)) {
				rows.add(obj("mac", s.get("mac"), "minute_day", s.get("minute_day"), "sleep_status", s.get("sleep_status")));
			}
		}
		return rows.isEmpty() ? fail("8", "暂无睡眠数据") : ok("sleepList", rows);
	}

	/** Daily summaries: insertSleep, insertRate, getSleep ("4", none "44"), getRate ("6", none "66"), shareSleep, shareRate. */
	private static Object sleepOrRate(Req r) throws Exception {
		State.Account a = r.user();
		String day = r.p("data").isEmpty() ? "" : State.day(r.p("data"));
		switch (r.p("action")) {
			case "insertSleep": {
				Map<String, String> s = fields(r);
				if (!s.containsKey("startTime")) {
					String[] hm = (r.p("time") + ":0").split(":");
					int start = ((State.num(hm[0]) * 60 + State.num(hm[1]) - State.num(r.p("longTime"))) % 1440 + 1440) % 1440;
					s.put("startTime", String.format("%02d:%02d", start / 60, start % 60));
				}
				s.putIfAbsent("detailTime", "{\"sleepDetail\":[]}");
				a.sleepDays.put(day, s);
				return ok();
			}
			case "insertRate": {
				Map<String, String> s = fields(r);
				s.putIfAbsent("detailRate", "{\"heartDetail\":[]}");
				a.rateDays.put(day, s);
				return ok();
			}
			case "getSleep":
				return a.sleepDays.containsKey(day) ? withBody("4", "sleep", a.sleepDays.get(day)) : fail("44", "暂无睡眠数据");
			case "getRate":
				return a.rateDays.containsKey(day) ? withBody("6", "rate", a.rateDays.get(day)) : fail("66", "暂无心率数据");
			case "shareSleep":
				return ok("share_sleep", obj("share_url", share("睡眠报告", "入睡 " + r.p("start_sleep") + "，睡眠 " + r.p("sleeping") + "，质量 " + r.p("sleep_quality"))));
			case "shareRate":
				return ok("share_rate", obj("share_url", share("心率报告", "测量 " + r.p("all_rate") + " 次，超过 90 的 " + r.p("more_nine") + " 次")));
			default:
				return fail("1", "未知操作");
		}
	}

	/** The posted fields minus token and action, plus a new id. */
	private static Map<String, String> fields(Req r) {
		Map<String, String> s = new LinkedHashMap<>(r.params);
		s.remove("token");
		s.remove("action");
		s.put("id", r.state.nextId());
		return s;
	}

	private static Map<String, Object> withBody(String code, String key, Object body) {
		Map<String, Object> m = Json.fail(code, "成功");
		m.put(key, body);
		return m;
	}

	static String share(String title, String text) throws Exception {
		return "{base}/app/page/share.html?title=" + URLEncoder.encode(title, "UTF-8") + "&text=" + URLEncoder.encode(text, "UTF-8");
	}

	/** action=add binds the band (unless another account holds it); action=break unbinds it, keeping its steps. */
	private static Object equipment(Req r) {
		State.Account a = r.user();
		String mac = r.p("Mac");
		if ("add".equals(r.p("action"))) {
			for (State.Account x : r.state.accounts.values()) {
				if (x != a && mac.equalsIgnoreCase(x.mac)) {
					return fail("1", "此手环已经被其他用户绑定");
				}
			}
			a.mac = mac;
			a.braceletName = r.p("BraceletName");
			return ok();
		}
		if ("break".equals(r.p("action"))) {
			if (a.mac.isEmpty() || !a.mac.equalsIgnoreCase(mac)) {
				return fail("1", "未绑定该手环");
			}
			a.mac = "";
			a.braceletName = "";
			a.breakDate = State.today();
			a.breakSteps = r.p("steps");
			a.breakMileage = r.p("mileage");
			return ok();
		}
		return fail("1", "未知操作");
	}

	private static Object alerts(Req r) {
		State.Account a = r.user();
		Map<String, Object> m = ok("calls_alert", obj("state", a.reminders.get("calls")), "target_alert", obj("state", a.reminders.get("target")),
				"messages_alert", obj("state", a.reminders.get("messages")), "clock_alert", obj("total", a.clocks.size()),
				"app_alert", obj("state", a.reminders.get("app")), "activity_alert", obj("state", a.reminders.get("activity")));
		if ("page".equals(r.p("action"))) {
			m.put("GameInfo", EventApi.firstSigningUp(r.state, a));
		}
		return m;
	}

	private static Object clocks(Req r) {
		return ok("ClockInfo", new ArrayList<Object>(r.user().clocks));
	}

	/** action add | edit (alarm_time "SHHMM", alarm_week, state) | delete, by alarm_id. */
	private static Object clock(Req r) {
		State.Account a = r.user();
		String action = r.p("action");
		Map<String, String> c = null;
		for (Map<String, String> x : a.clocks) {
			if (x.get("alarm_id").equals(r.p("alarm_id"))) {
				c = x;
			}
		}
		if ("add".equals(action)) {
			c = Json.strings("alarm_id", r.state.nextId());
			a.clocks.add(c);
		} else if (c == null) {
			return fail("1", "闹钟不存在");
		}
		if ("delete".equals(action)) {
			a.clocks.remove(c);
			return ok();
		}
		c.put("alarm_time", r.p("alarm_time"));
		c.put("alarm_week", r.p("alarm_week"));
		c.put("alarm_state", r.p("state"));
		return ok("alarm_id", c.get("alarm_id"));
	}

	/** For a day: its steps, and "1"/"0" whether heart rate, sleep and a health test were recorded. */
	private static Object assistant(Req r) {
		State.Account a = r.user();
		String day = State.day(r.p("time"));
		boolean rate = a.rateDays.containsKey(day), sleep = a.sleepDays.containsKey(day), test = false;
		for (Map<String, String> h : a.heart) {
			rate |= h.get("update_date").startsWith(day);
		}
		for (Map<String, String> s : a.sleep) {
			sleep |= s.get("date").equals(day);
		}
		for (Map<String, String> x : a.records) {
			test |= "test".equals(x.get("kind")) && x.get("time").startsWith(day);
		}
		return ok("footstep", State.steps(a, day), "rate", rate ? "1" : "0", "sleep", sleep ? "1" : "0", "skill_test", test ? "1" : "0");
	}
}
