// Stand-in for the app's backend: home page data, sport friends (friends, follows, fans, search) and praise.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Json.fail;
import static stubserver.Json.obj;
import static stubserver.Json.ok;

final class SocialApi {

	private SocialApi() {
	}

	static void routes(Map<String, StubServer.Api> t) {
		t.put("member/MyHomes.php", SocialApi::myHomes);
		t.put("member/getUserGameInfo.php", SocialApi::userGameInfo);
		t.put("member/getrelation.php", SocialApi::relation);
		t.put("member/searchFriend.php", SocialApi::search);
		t.put("member/addFriend.php", r -> relate(r, "friend", true));
		t.put("member/deleteFriend.php", r -> relate(r, "friend", false));
		t.put("member/addFollow.php", r -> relate(r, "follow", true));
		t.put("member/removeFollow.php", r -> relate(r, "follow", false));
		t.put("member/getPraiseInfo.php", SocialApi::praise);
		t.put("member/Praise_list.php", SocialApi::praiseList);
		t.put("member/getInGameCountFriend.php", SocialApi::eventTotalRanking);
	}

	/** Today's steps and mileage of a band broken off today; "0" without one (the home card parses them as numbers). */
	static Map<String, Object> footstep(State.Account a) {
		String today = State.today();
		return obj("footstep_today", State.steps(a, today), "km_fs_today", State.km(a, today, today),
				"footstep_sum", State.steps(a, "", "9999"), "km_fs_sum", State.km(a, "", "9999"),
				"breakfootstep_today", today.equals(a.breakDate) ? a.breakSteps : "0",
				"breakmileage_today", today.equals(a.breakDate) ? a.breakMileage : "0", "points", a.points);
	}

	private static Object myHomes(Req r) {
		State.Account a = r.user();
		Map<String, Object> m = ok("user", obj("nickname", a.displayName(), "sex", a.sex, "head_url", a.headUrl,
				"signature", a.signature, "praise", r.state.praiseCount(a.uid, null)), "footstep", footstep(a));
		m.putAll(EventApi.homeEvents(r.state, a));
		return m;
	}

	private static State.Account other(Req r) {
		State.Account o = r.state.accounts.get(r.p("uid"));
		if (o == null) {
			throw Json.reply("1", "该用户不存在");
		}
		return o;
	}

	private static Object userGameInfo(Req r) {
		State.Account me = r.user();
		State.Account a = other(r);
		Map<String, Object> m = ok("userInfo", obj("nickname", a.displayName(), "head_url", a.headUrl, "signature", a.signature,
						"sex", a.sex, "background_url", a.background, "praise", r.state.praiseCount(a.uid, null)),
				"relationInfo", me.follows.contains(a.uid) ? "1" : "0", "footstep", footstep(a));
		m.putAll(EventApi.homeEvents(r.state, a));
		return m;
	}

	/**
	 * sort = friend (made friends, or following each other) | follow (followed, not a friend) | fens (fans: following me,
	 * not a friend); so unfollowing a friend who follows me makes them a fan, as the app's lists assume.
	 */
	private static List<State.Account> people(State s, State.Account me, String sort) {
		List<State.Account> l = new ArrayList<>();
		for (State.Account x : s.accounts.values()) {
			boolean followed = me.follows.contains(x.uid), fan = x.follows.contains(me.uid);
			boolean friend = me.friends.contains(x.uid) || followed && fan;
			if ("friend".equals(sort) ? friend : !friend && ("follow".equals(sort) ? followed : fan)) {
				l.add(x);
			}
		}
		return l;
	}

	private static Object relation(Req r) {
		State.Account me = r.user();
		String today = State.today();
		List<State.Account> people = people(r.state, me, r.p("sort"));
		List<Object> rows = new ArrayList<>();
		for (State.Account a : people) {
			rows.add(obj("uid", a.uid, "head_url", a.headUrl, "nickname", a.displayName(), "footstep_today", State.steps(a, today),
					"km_today", State.km(a, today, today), "praise", r.state.praiseCount(a.uid, null),
					"state", r.state.praised(me.uid, a.uid, today) ? "1" : "0"));
		}
		return ok("relation_list", rows, "count", obj("friend", people(r.state, me, "friend").size(), "follow", people(r.state, me, "follow").size(),
				"fens", people(r.state, me, "fens").size()));
	}

	/** By uid, mobile, email or part of the nickname; "2" = nobody found. */
	private static Object search(Req r) {
		State.Account me = r.user();
		String k = r.p("keyword");
		List<Object> rows = new ArrayList<>();
		for (State.Account a : r.state.accounts.values()) {
			if (a == me || a.visitor || k.isEmpty()) {
				continue;
			}
			if (k.equals(a.uid) || k.equals(a.mobile) || k.equals(a.email) || a.displayName().contains(k)) {
				rows.add(obj("uid", a.uid, "head_url", a.headUrl, "nickname", a.displayName(), "sex", a.sex, "signature", a.signature));
			}
		}
		return rows.isEmpty() ? fail("2", "没有找到相关用户") : ok("friend_list", rows);
	}

	/** Friends are mutual; a follow is one-way, and unfollowing a friend ends the friendship. */
	private static Object relate(Req r, String kind, boolean add) {
		State.Account me = r.user();
		State.Account a = other(r);
		if (a == me) {
			return fail("1", "不能对自己操作");
		}
		if ("friend".equals(kind)) {
			if (add) {
				me.friends.add(a.uid);
				a.friends.add(me.uid);
			} else {
				me.friends.remove(a.uid);
				a.friends.remove(me.uid);
			}
		} else if (add) {
			me.follows.add(a.uid);
		} else {
			me.follows.remove(a.uid);
			me.friends.remove(a.uid);
			a.friends.remove(me.uid);
		}
		return ok();
	}

	/** One praise a day for each person; num is their praise total afterwards. */
	private static Object praise(Req r) {
		State.Account me = r.user();
		State.Account a = other(r);
		String today = State.today();
		if (r.state.praised(me.uid, a.uid, today)) {
			return fail("2", "今天已经赞过了");
		}
		r.state.praises.add(Json.strings("from", me.uid, "to", a.uid, "day", today, "on_date", String.valueOf(System.currentTimeMillis() / 1000)));
		return ok("msg", "点赞成功", "num", r.state.praiseCount(a.uid, null), "state", "1");
	}

	private static Object praiseList(Req r) {
		State.Account me = r.user();
		String today = State.today();
		List<Object> rows = new ArrayList<>();
		for (int i = r.state.praises.size() - 1; i >= 0; i--) {
			Map<String, String> p = r.state.praises.get(i);
			if (p.get("to").equals(me.uid)) {
				State.Account a = r.state.accounts.get(p.get("from"));
				rows.add(obj("uid", a.uid, "nickname", a.displayName(), "head_url", a.headUrl, "on_date", p.get("on_date"),
						"state", r.state.praised(me.uid, a.uid, today) ? "1" : "0"));
			}
		}
		return ok("userInfo", obj("nickname", me.displayName(), "head_url", me.headUrl,
				"today_num", r.state.praiseCount(me.uid, today), "num_sum", r.state.praiseCount(me.uid, null)), "praise_list", rows);
	}

	/** All participants of an event by their steps over its run so far. */
	private static Object eventTotalRanking(Req r) {
		State.Account me = r.user();
		Map<String, Object> ev = EventApi.event(r);
		String[] run = r.state.run(ev);
		List<Object> rows = new ArrayList<>();
		for (State.Account a : r.state.ranking(State.str(ev, "id"), run[0], run[1])) {
			rows.add(obj("uid", a.uid, "nickname", a.displayName(), "head_url", a.headUrl, "footstep", State.steps(a, run[0], run[1]),
					"state", r.state.praised(me.uid, a.uid, State.today()) ? "1" : "0"));
		}
		return ok("gameInfo", rows);
	}
}
