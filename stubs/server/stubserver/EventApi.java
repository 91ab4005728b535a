// Stand-in for the app's backend: events (赛事) from the data file, with sign-ups, phases by date, rankings from the
// uploaded steps, prizes and winners, and the messages a sign-up leaves.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Json.fail;
import static stubserver.Json.obj;
import static stubserver.Json.ok;
import static stubserver.State.str;

final class EventApi {

	private EventApi() {
	}

	static void routes(Map<String, StubServer.Api> t) {
		t.put("member/newGetGame_list.php", EventApi::eventList);
		t.put("member/myActivity_list.php", EventApi::myEventList);
		t.put("member/getEnterGameInfo.php", EventApi::signingUpDetail);
		t.put("member/getInGameInfo.php", r -> runDetail(r, false));
		t.put("member/getEndGameInfo.php", r -> runDetail(r, true));
		t.put("member/EnlistGame.php", EventApi::enlist);
		t.put("member/getGiftsInfo.php", EventApi::giftInfo);
		t.put("member/getChartsInfo_list.php", EventApi::dayRanking);
		t.put("member/getWinnersInfo.php", EventApi::winners);
		t.put("member/judgeActivityState.php", r -> {
			r.user();
			return ok("state", r.state.phase(event(r)));
		});
		t.put("weal/messageInfo.php", EventApi::messages);
		t.put("r=site/canexchange", r -> ok("gifts_list", prizes(r, false)));
		t.put("r=site/hadexchanged", r -> ok("gifts_list", prizes(r, true)));
		t.put("r=site/newcanexchange", EventApi::allPrizes);
	}

	static Map<String, Object> event(Req r) {
		Map<String, Object> ev = r.state.find("events", r.p("activity_id"));
		if (ev == null) {
			throw Json.reply("1", "赛事不存在");
		}
		return ev;
	}

	private static final String[] PHASE_ACTIONS = {"", "enter", "income", "end"};

	private static Map<String, Object> listItem(State s, Map<String, Object> ev, State.Account a) {
		String id = str(ev, "id");
		Map<String, Object> m = obj("id", id, "activity_img", str(ev, "activity_img"), "activity_name", str(ev, "activity_name"));
		String[] run = s.run(ev);
		switch (s.phase(ev)) {
			case "1":
				m.putAll(obj("expiry_date", s.period(ev), "sign_strat", s.eventDay(ev, "sign_end").format(State.MONTH_DAY), "surplus", s.surplus(ev)));
				break;
			case "2":
				m.putAll(obj("surplus_date", s.countDown(ev), "footstep_sum", s.signed(id).contains(a.uid) ? State.steps(a, run[0], run[1]) : 0,
						"pm", s.place(id, a, run[0], run[1])));
				break;
			default:
				m.putAll(obj("end_date", s.eventDay(ev, "end").format(State.MONTH_DAY), "pm", s.place(id, a, run[0], run[1])));
		}
		return m;
	}

	/** action enter | income | end; events for the city (or for everywhere), ten a page. */
	private static Object eventList(Req r) {
		State.Account a = r.user();
		String action = r.p("action");
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> ev : r.state.list("events")) {
			String city = str(ev, "city");
			if (action.equals(PHASE_ACTIONS[Integer.parseInt(r.state.phase(ev))]) && (city.isEmpty() || city.equals(r.p("city")))) {
				rows.add(listItem(r.state, ev, a));
			}
		}
		int page = Math.max(1, State.num(r.p("page").isEmpty() ? "1" : r.p("page")));
		List<Object> slides = new ArrayList<Object>(r.state.list("event_slides"));
		return ok("gameInfo", rows.subList(Math.min(rows.size(), (page - 1) * 10), Math.min(rows.size(), page * 10)),
				"slideInfo", slides, "slide_list", slides);
	}

	/** The events the user (or uid) signed up for, in the asked phase. */
	private static Object myEventList(Req r) {
		State.Account me = r.user();
		State.Account a = r.p("uid").isEmpty() ? me : r.state.accounts.get(r.p("uid"));
		if (a == null) {
			return fail("1", "该用户不存在");
		}
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> ev : mine(r.state, a, phaseOf(r.p("action")))) {
			rows.add(listItem(r.state, ev, a));
		}
		return ok("gameInfo", rows);
	}

	private static String phaseOf(String action) {
		for (int i = 1; i < PHASE_ACTIONS.length; i++) {
			if (PHASE_ACTIONS[i].equals(action)) {
				return String.valueOf(i);
			}
		}
		return "";
	}

	/** Events in the phase ("1", "2", "3") the account signed up for (a == null: all of them). */
	private static List<Map<String, Object>> mine(State s, State.Account a, String phase) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> ev : s.list("events")) {
			if (phase.equals(s.phase(ev)) && (a == null || s.signed(str(ev, "id")).contains(a.uid))) {
				l.add(ev);
			}
		}
		return l;
	}

	/** The JPush tags: the events the account is signed up for. */
	static String tags(State s, State.Account a) {
		StringBuilder b = new StringBuilder();
		for (Map<String, Object> ev : s.list("events")) {
			if (s.signed(str(ev, "id")).contains(a.uid)) {
				b.append(b.length() > 0 ? "," : "").append("event_").append(str(ev, "id"));
			}
		}
		return b.toString();
	}

	/** The event blocks of the home pages (MyHomes, getUserGameInfo). */
	static Map<String, Object> homeEvents(State s, State.Account a) {
		List<Object> in = new ArrayList<>(), end = new ArrayList<>(), on = new ArrayList<>(), all = new ArrayList<>();
		for (Map<String, Object> ev : mine(s, a, "2")) {
			String[] run = s.run(ev);
			String[] left = s.countDown(ev).split("-");
			in.add(obj("id", str(ev, "id"), "activity_name", str(ev, "activity_name"), "activity_img", str(ev, "activity_img"), "last_day", left[0],
					"last_hour", left[1], "footstep_sum", State.steps(a, run[0], run[1]), "order", s.place(str(ev, "id"), a, run[0], run[1])));
		}
		for (Map<String, Object> ev : mine(s, a, "3")) {
			String[] run = s.run(ev);
			end.add(obj("id", str(ev, "id"), "activity_name", str(ev, "activity_name"), "activity_img", str(ev, "activity_img"),
					"end_date", s.eventDay(ev, "end").format(State.MONTH_DAY), "order", s.place(str(ev, "id"), a, run[0], run[1])));
		}
		for (Map<String, Object> ev : mine(s, a, "1")) {
			on.add(signingUpItem(s, ev));
		}
		for (Map<String, Object> ev : mine(s, null, "1")) {
			all.add(signingUpItem(s, ev));
		}
		return obj("no_activity", s.map("no_activity"), "in_activity", obj("counts", in.size(), "in_activity_list", in),
				"end_activity", obj("counts", end.size(), "end_activity_list", end), "on_activity", obj("counts", on.size(), "on_activity_list", on),
				"all_onactivity", obj("counts", all.size(), "on_activity_list", all));
	}

	private static Map<String, Object> signingUpItem(State s, Map<String, Object> ev) {
		return obj("id", str(ev, "id"), "activity_name", str(ev, "activity_name"), "activity_img", str(ev, "activity_img"),
				"surplus", s.surplus(ev), "expiry_date", s.period(ev), "sign_strat", s.eventDay(ev, "sign_end").format(State.MONTH_DAY));
	}

	/** AlertInfo_list's GameInfo: the first event the account signed up for that is still signing up, or {}. */
	static Map<String, Object> firstSigningUp(State s, State.Account a) {
		List<Map<String, Object>> l = mine(s, a, "1");
		if (l.isEmpty()) {
			return obj();
		}
		Map<String, Object> m = signingUpItem(s, l.get(0));
		m.put("count", l.size());
		return m;
	}

	private static List<Object> giftList(State s, Map<String, Object> ev) {
		List<Object> l = new ArrayList<>();
		for (Map<String, Object> g : s.gifts(ev)) {
			l.add(obj("gifts_id", str(g, "gifts_id"), "gifts_poster", str(g, "gifts_poster"), "gifts_name", str(g, "gifts_name"),
					"gifts_sort", str(g, "gifts_sort"), "gifts_count", str(g, "gifts_count")));
		}
		return l;
	}

	private static Object signingUpDetail(Req r) throws Exception {
		State.Account a = r.user();
		Map<String, Object> ev = event(r);
		String id = str(ev, "id");
		String state = r.state.signed(id).contains(a.uid) ? "1" : r.state.surplus(ev) == 0 ? "2" : "0";
		return ok("gameInfo", obj("activity_img", str(ev, "activity_img"), "activity_name", str(ev, "activity_name"), "surplus", r.state.surplus(ev),
				"date", r.state.period(ev), "age_range", str(ev, "age_range"), "area", str(ev, "area"), "organizers", str(ev, "organizers"),
				"GiftsInfo", giftList(r.state, ev), "state", state, "abstract", str(ev, "abstract"), "rules", str(ev, "rules")),
				"share_url", HealthApi.share(str(ev, "activity_name"), str(ev, "abstract")));
	}

	/**
	 * Ongoing and ended events with their ranking. An ongoing event of type "1" ranks by today's steps, others by the
	 * steps of the run so far; the ended reply names the steps footstep_sum.
	 */
	private static Object runDetail(Req r, boolean ended) throws Exception {
		State.Account a = r.user();
		Map<String, Object> ev = event(r);
		String id = str(ev, "id");
		String[] run = r.state.run(ev);
		if (!ended && "1".equals(str(ev, "type"))) {
			run = new String[]{State.today(), State.today()};
		}
		String stepsKey = ended ? "footstep_sum" : "footstep_today";
		List<Object> ranking = new ArrayList<>();
		List<State.Account> order = r.state.ranking(id, run[0], run[1]);
		for (int i = 0; i < order.size(); i++) {
			State.Account x = order.get(i);
			ranking.add(obj(stepsKey, State.steps(x, run[0], run[1]), "pm", i + 1, "nickname", x.displayName(), "head_url", x.headUrl));
		}
		Map<String, Object> info = new LinkedHashMap<>();
		info.putAll(obj("activity_img", str(ev, "activity_img"), "activity_name", str(ev, "activity_name")));
		if (!ended) {
			info.put("surplus_date", r.state.countDown(ev));
		}
		info.putAll(obj("expiry_date", r.state.period(ev), "age_range", str(ev, "age_range"), "area", str(ev, "area"),
				"organizers", str(ev, "organizers"), "giftsInfo", giftList(r.state, ev), "abstract", str(ev, "abstract"),
				"rules", str(ev, "rules"), "rankingInfo", ranking));
		if (order.contains(a)) {
			info.put("myInfo", obj(stepsKey, State.steps(a, run[0], run[1]), "pm", order.indexOf(a) + 1, "head_url", a.headUrl));
		}
		Map<String, Object> m = ok("gameInfo", info);
		if (!ended) {
			m.put("type", str(ev, "type"));
		}
		m.put("share_url", HealthApi.share(str(ev, "activity_name"), str(ev, "abstract")));
		return m;
	}

	/** action add | delete (with reason), only while the event is signing up, adding only with a bound band; tag = the JPush tags afterwards. */
	private static Object enlist(Req r) {
		State.Account a = r.user();
		Map<String, Object> ev = event(r);
		String id = str(ev, "id");
		if (!"1".equals(r.state.phase(ev))) {
			return fail("1", "该赛事已不在报名期");
		}
		boolean add = "add".equals(r.p("action"));
		if (add == r.state.signed(id).contains(a.uid)) {
			return add ? ok("msg", "您已报名该赛事", "tag", tags(r.state, a)) : fail("1", "您未报名该赛事");
		}
		if (add && a.mac.isEmpty()) {
			return fail("3", "请先绑定赛事手环");
		}
		if (add && r.state.surplus(ev) == 0) {
			return fail("2", "报名人数已满");
		}
		if (add) {
			r.state.signed(id).add(a.uid);
		} else {
			r.state.signed(id).remove(a.uid);
		}
		a.messages.add(0, Json.strings("msg_id", r.state.nextId(), "state", "0", "id", id, "img_url", str(ev, "activity_img"),
				"title", str(ev, "activity_name"), "content", add ? "报名成功" : "已取消报名" + (r.p("reason").isEmpty() ? "" : "：" + r.p("reason")),
				"time", State.now()));
		return ok("msg", add ? "报名成功" : "取消报名成功", "tag", tags(r.state, a));
	}

	private static Object giftInfo(Req r) throws Exception {
		State.Account a = r.user();
		Map<String, Object> ev = event(r);
		Map<String, Object> g = null;
		// event pages send the prize's number, the prize lists its kind's word (一等奖 for 1 ... 成功奖 for 5)
		String sort = r.p("gifts_sort"), kind = String.valueOf(java.util.Arrays.asList(KINDS).indexOf(sort));
		for (Map<String, Object> x : r.state.gifts(ev)) {
			if (sort.equals(str(x, "gifts_sort")) || kind.equals(str(x, "gifts_sort"))) {
				g = x;
			}
		}
		if (g == null) {
			return fail("1", "奖品不存在");
		}
		return ok("giftsInfo", obj("gifts_img", g.get("gifts_img"), "gifts_name", str(g, "gifts_name"), "gifts_title", str(g, "gifts_title"),
						"exchange_notice", str(g, "exchange_notice"), "exchange_process", str(g, "exchange_process"), "gifts_info", str(g, "gifts_info"),
						"provider_logo", str(g, "provider_logo"), "provider_name", str(g, "provider_name"), "provider_contact", str(g, "provider_contact"),
						"provider_about", str(g, "provider_about"), "end_date", prizeEnd(r.state, ev), "exchange_address", str(g, "exchange_address")),
				"state", g == r.state.prizeOf(ev, a) && a.prizesReceived.contains(str(g, "gifts_id")) ? "1" : "0", "share_url", HealthApi.share(str(g, "gifts_name"), str(g, "gifts_title")));
	}

	/** Prizes can be claimed for 30 days after the event. */
	private static String prizeEnd(State s, Map<String, Object> ev) {
		return s.eventDay(ev, "end").plusDays(30).format(State.DAY);
	}

	/** date is yy-MM-dd: everyone taking part, by that day's steps; "8" when nobody takes part. */
	private static Object dayRanking(Req r) {
		State.Account me = r.user();
		Map<String, Object> ev = event(r);
		String day = State.day((r.p("date").length() == 8 ? "20" : "") + r.p("date"));
		List<State.Account> order = r.state.ranking(str(ev, "id"), day, day);
		if (order.isEmpty()) {
			return fail("8", "暂无排名");
		}
		List<Object> rows = new ArrayList<>();
		for (int i = 0; i < order.size(); i++) {
			State.Account a = order.get(i);
			rows.add(obj("uid", a.uid, "nickname", a.displayName(), "head_url", a.headUrl, "state", r.state.praised(me.uid, a.uid, State.today()) ? "1" : "0",
					"pm", i + 1, "footstep", State.steps(a, day), "km", State.km(a, day, day)));
		}
		Map<String, Object> m = ok("ChartsInfo", rows);
		if (order.contains(me)) {
			m.put("MyChartsInfo", obj("pm", order.indexOf(me) + 1, "footstep", State.steps(me, day), "km", State.km(me, day, day)));
		}
		return m;
	}

	private static final String[] KINDS = {"", "一等奖", "二等奖", "三等奖", "参与奖", "成功奖"};
	private static final String[] WINNER_KEYS = {"", "First_prize", "Tow_prize", "Three_prize", "Four_prize", "success"};

	private static Object winners(Req r) {
		r.user();
		Map<String, Object> ev = event(r);
		Map<String, Object> info = new LinkedHashMap<>();
		List<Object> gifts = new ArrayList<>();
		for (Map<String, Object> g : r.state.gifts(ev)) {
			gifts.add(obj("gifts_name", str(g, "gifts_name")));
		}
		info.put("GiftsInfo", gifts);
		if ("3".equals(r.state.phase(ev))) {
			for (String uid : r.state.signed(str(ev, "id"))) {
				State.Account a = r.state.accounts.get(uid);
				Map<String, Object> g = r.state.prizeOf(ev, a);
				if (g != null) {
					String key = WINNER_KEYS[Math.min(5, State.num(str(g, "gifts_sort")))];
					@SuppressWarnings("unchecked")
					List<Object> l = (List<Object>) info.computeIfAbsent(key, k -> new ArrayList<Object>());
					l.add(obj("uid", a.uid, "head_url", a.headUrl, "nickname", a.displayName()));
				}
			}
		}
		return ok("winnerInfo", info);
	}

	private static Object messages(Req r) {
		State.Account a = r.user();
		List<Object> rows = new ArrayList<>();
		for (Map<String, String> m : a.messages) {
			rows.add(obj("msg_id", m.get("msg_id"), "state", m.get("state"), "data", obj("id", m.get("id"), "img_url", m.get("img_url"),
					"title", m.get("title"), "content", m.get("content"), "time", m.get("time"))));
		}
		return ok("message_list", rows);
	}

	/** Prizes the account won in ended events, received or still to receive. */
	private static List<Object> prizes(Req r, boolean received) {
		State.Account a = r.user();
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> ev : r.state.list("events")) {
			Map<String, Object> g = r.state.prizeOf(ev, a);
			if (g != null && received == a.prizesReceived.contains(str(g, "gifts_id"))) {
				rows.add(obj("id", str(g, "gifts_id"), "gifts_name", str(g, "gifts_name"), "gifts_poster", str(g, "gifts_poster"),
						"end_date", prizeEnd(r.state, ev), "activity_id", str(ev, "id"), "gifts_sort", str(g, "gifts_sort"),
						"activity_name", str(ev, "activity_name")));
			}
		}
		return rows;
	}

	/** Both kinds in one list: match_state "8" to receive, "9" received; mail_state 5 is not sent yet. */
	private static Object allPrizes(Req r) {
		State.Account a = r.user();
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> ev : r.state.list("events")) {
			Map<String, Object> g = r.state.prizeOf(ev, a);
			if (g != null) {
				boolean got = a.prizesReceived.contains(str(g, "gifts_id"));
				rows.add(obj("match_state", got ? "9" : "8", "activity_name", str(ev, "activity_name"), "mail_state", got ? "1" : "5",
						"mb", a.addrPhone, "name", a.addrName, "address", a.addrAddress, "company_name", str(g, "provider_name"),
						"integral_nums", "0", "receive_time", "", "receive_state", got ? "1" : "0", "gifts_sort", str(g, "gifts_sort"),
						"activity_id", str(ev, "id"), "id", str(g, "gifts_id"), "gifts_name", str(g, "gifts_name"),
						"gifts_poster", str(g, "gifts_poster"), "end_date", prizeEnd(r.state, ev)));
			}
		}
		return ok("gifts_list", rows);
	}
}
