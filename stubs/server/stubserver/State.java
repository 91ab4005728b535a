// Stand-in for the app's backend: its whole state in memory (accounts, tokens, codes, rows the app uploads) plus the
// catalogue content read from the data file (events, news, goods, welfare, app version, skill lists, pages, demo users).
package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

public final class State {

	/** result_code of the token-expired answer (with msg 验证未通过); no endpoint uses it for anything else. */
	static final String TOKEN_EXPIRED = "11";

	static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	static final DateTimeFormatter MONTH_DAY = DateTimeFormatter.ofPattern("MM月dd日");

	public static final class Account {
		public String uid, name, password, token = "", imei = "";
		public boolean visitor;
		public String mobile = "", email = "", nickname = "", realName = "", signature = "", birthday = "", sex = "";
		public String height = "", weight = "", area = "", headUrl = "", background = "";
		public String addrName = "", addrPhone = "", addrAddress = "";
		/** The bound band ("" when none), and the steps/mileage it reported when it was unbound. */
		public String mac = "", braceletName = "", breakDate = "", breakSteps = "", breakMileage = "";
		public String target = "";
		/** Reminder switches by the app's action names: calls, target, messages (long-sit minutes), app, activity. */
		public final Map<String, String> reminders = new HashMap<>();
		/** alarm_id, alarm_time, alarm_week, alarm_state */
		public final List<Map<String, String>> clocks = new ArrayList<>();
		public final Set<String> friends = new LinkedHashSet<>(), follows = new LinkedHashSet<>();
		public int points;
		/** points_id, points ("+n"/"-n"), title, on_date */
		public final List<Map<String, String>> pointRows = new ArrayList<>();
		final Map<String, Integer> stepPoints = new HashMap<>();
		/** By day (yyyy-MM-dd): steps, mileage, mac, update_date. */
		public final Map<String, Map<String, String>> sport = new TreeMap<>();
		/** Band sleep rows: mac, minute_day, sleep_status, date. Heart rows: mac, max_value, min_value, average_value, update_date. */
		public final List<Map<String, String>> sleep = new ArrayList<>(), heart = new ArrayList<>();
		/** Daily sleep and heart-rate summaries by day, as posted to (new)appsleeporrate, plus their id. */
		public final Map<String, Map<String, String>> sleepDays = new TreeMap<>(), rateDays = new TreeMap<>();
		/** Health records (getRecord/getTest/text): every posted field plus kind, id, time. */
		public final List<Map<String, String>> records = new ArrayList<>();
		/** Store orders and member-welfare goods taken part in. */
		public final List<Map<String, String>> orders = new ArrayList<>();
		public final Set<String> welfare = new LinkedHashSet<>();
		public final List<Map<String, String>> messages = new ArrayList<>();
		/** gifts_id of event prizes handed over (no app call marks this; the provider does). */
		public final Set<String> prizesReceived = new LinkedHashSet<>();

		Account() {
			for (String k : new String[]{"calls", "target", "messages", "app", "activity"}) {
				reminders.put(k, "0");
			}
		}

		public String displayName() {
			return nickname.isEmpty() ? (visitor ? "游客" + uid : name) : nickname;
		}
	}

	public final File dataFile;
	/** Print each request and the verify codes issued (the standalone server does). */
	public boolean log;
	final Map<String, Object> data;
	/** The day the event offsets in the data file count from. */
	public final LocalDate day0 = LocalDate.now();
	/** By uid. */
	public final Map<String, Account> accounts = new LinkedHashMap<>();
	private final Map<String, String> tokens = new HashMap<>();
	/** Verify codes issued, by mobile or email. */
	public final Map<String, String> codes = new HashMap<>();
	/** Event id to the uids signed up. */
	public final Map<String, Set<String>> signups = new HashMap<>();
	/** from, to (uids), day, on_date (in seconds since 1970: the praise list shows how long ago) */
	public final List<Map<String, String>> praises = new ArrayList<>();
	/** uid, content, time */
	public final List<Map<String, String>> suggestions = new ArrayList<>();
	public final List<Map<String, String>> appointments = new ArrayList<>();
	/** Goods left, by goods id. */
	public final Map<String, Integer> stock = new HashMap<>();
	final Map<String, byte[]> uploads = new HashMap<>();
	private final Random random = new Random();
	private int seq = 1, uidSeq = 10001;

	@SuppressWarnings("unchecked")
	private State(File dataFile, String text) {
		this.dataFile = dataFile;
		this.data = (Map<String, Object>) Json.parse(text);
		for (String k : new String[]{"welfare_goods", "store_goods"}) {
			for (Map<String, Object> g : list(k)) {
				stock.put(str(g, "id"), Integer.parseInt(str(g, "counts")));
			}
		}
		for (Map<String, Object> u : list("users")) {
			Account a = newAccount(str(u, "name"));
			a.password = str(u, "password");
			a.mobile = a.name.contains("@") ? "" : a.name;
			a.email = a.name.contains("@") ? a.name : "";
			a.nickname = str(u, "nickname");
			a.sex = str(u, "sex");
			a.signature = str(u, "signature");
			a.area = str(u, "area");
			a.birthday = str(u, "birthday");
			a.height = str(u, "height");
			a.weight = str(u, "weight");
			a.headUrl = str(u, "head_url");
			a.points = Integer.parseInt(str(u, "points"));
			Map<String, Object> steps = (Map<String, Object>) u.get("steps");
			for (Map.Entry<String, Object> e : steps.entrySet()) {
				int n = Integer.parseInt((String) e.getValue());
				putSport(a, day0.plusDays(Integer.parseInt(e.getKey())).format(DAY), n, String.format("%.2f", n * 0.0007), "");
			}
			for (Object id : (List<Object>) u.get("events")) {
				signups.computeIfAbsent((String) id, k -> new LinkedHashSet<>()).add(a.uid);
			}
		}
	}

	/** Reads the data file: the given one, else -Dstubserver.data, else stubs/server/data.json or data.json from the working directory, else data.json on the class path. */
	static State load(File file) throws IOException {
		if (file == null && System.getProperty("stubserver.data") != null) {
			file = new File(System.getProperty("stubserver.data"));
		}
		for (String p : new String[]{"stubs/server/data.json", "data.json"}) {
			if (file == null && new File(p).isFile()) {
				file = new File(p);
			}
		}
		if (file != null) {
			return new State(file, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		}
		try (InputStream in = State.class.getResourceAsStream("/data.json")) {
			if (in == null) {
				throw new IOException("data.json not found");
			}
			java.util.Scanner sc = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A");
			return new State(null, sc.hasNext() ? sc.next() : "{}");
		}
	}

	// ---- accounts and tokens

	Account newAccount(String name) {
		Account a = new Account();
		a.uid = String.valueOf(uidSeq++);
		a.name = name;
		accounts.put(a.uid, a);
		return a;
	}

	/** The account with this login name, mobile or email. */
	public Account byName(String name) {
		if (name == null || name.isEmpty()) {
			return null;
		}
		for (Account a : accounts.values()) {
			if (!a.visitor && (name.equals(a.name) || name.equals(a.mobile) || name.equals(a.email))) {
				return a;
			}
		}
		return null;
	}

	public Account byToken(String token) {
		String uid = tokens.get(token);
		return uid == null ? null : accounts.get(uid);
	}

	/** A fresh token for the account; its earlier one stops working. */
	String issueToken(Account a) {
		tokens.remove(a.token);
		a.token = Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
		tokens.put(a.token, a.uid);
		return a.token;
	}

	String issueCode(String name) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(name, code);
		return code;
	}

	/** The code issued for this name, or null. */
	public String codeFor(String name) {
		return codes.get(name);
	}

	public String nextId() {
		return String.valueOf(seq++);
	}

	// ---- days and rows

	public static String now() {
		return LocalDateTime.now().format(TIME);
	}

	static String today() {
		return LocalDate.now().format(DAY);
	}

	/** yyyy-MM-dd from yyyy-M-d (any padding, date part of a date-time); "" stays "". */
	static String day(String s) {
		String[] p = s.trim().split("[ T]")[0].split("[-/.]");
		if (p.length < 3) {
			return s.trim();
		}
		return String.format("%04d-%02d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
	}

	void putSport(Account a, String day, int steps, String mileage, String mac) {
		Map<String, String> row = new LinkedHashMap<>();
		row.put("steps", String.valueOf(steps));
		row.put("mileage", mileage);
		row.put("mac", mac);
		row.put("update_date", day + " " + LocalDateTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
		a.sport.put(day, row);
	}

	static int steps(Account a, String day) {
		Map<String, String> row = a.sport.get(day);
		return row == null ? 0 : num(row.get("steps"));
	}

	/** Steps summed over from..to (inclusive, yyyy-MM-dd). */
	static int steps(Account a, String from, String to) {
		int n = 0;
		for (Map.Entry<String, Map<String, String>> e : a.sport.entrySet()) {
			if (e.getKey().compareTo(from) >= 0 && e.getKey().compareTo(to) <= 0) {
				n += num(e.getValue().get("steps"));
			}
		}
		return n;
	}

	static String km(Account a, String from, String to) {
		double km = 0;
		for (Map.Entry<String, Map<String, String>> e : a.sport.entrySet()) {
			if (e.getKey().compareTo(from) >= 0 && e.getKey().compareTo(to) <= 0) {
				km += dbl(e.getValue().get("mileage"));
			}
		}
		return String.format("%.2f", km);
	}

	static int num(String s) {
		try {
			return (int) Math.round(Double.parseDouble(s.trim()));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static double dbl(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	void addPoints(Account a, int delta, String title) {
		a.points += delta;
		Map<String, String> row = new LinkedHashMap<>();
		row.put("points_id", nextId());
		row.put("points", (delta >= 0 ? "+" : "") + delta);
		row.put("title", title);
		row.put("on_date", now());
		a.pointRows.add(0, row);
	}

	/** Points for the day's steps by the data file's rule, counting only what was not yet given for that day. */
	void stepPoints(Account a, String day) {
		int per = Integer.parseInt(str(map("points"), "steps_per_point"));
		int due = steps(a, day) / per;
		int given = a.stepPoints.getOrDefault(day, 0);
		if (due > given) {
			a.stepPoints.put(day, due);
			addPoints(a, due - given, "运动奖励 " + day);
		}
	}

	boolean praised(String from, String to, String day) {
		for (Map<String, String> p : praises) {
			if (p.get("from").equals(from) && p.get("to").equals(to) && p.get("day").equals(day)) {
				return true;
			}
		}
		return false;
	}

	int praiseCount(String to, String day) {
		int n = 0;
		for (Map<String, String> p : praises) {
			if (p.get("to").equals(to) && (day == null || p.get("day").equals(day))) {
				n++;
			}
		}
		return n;
	}

	// ---- catalogue

	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> list(String key) {
		Object v = data.get(key);
		return v == null ? Collections.<Map<String, Object>>emptyList() : (List<Map<String, Object>>) v;
	}

	@SuppressWarnings("unchecked")
	public Map<String, Object> map(String key) {
		Object v = data.get(key);
		return v == null ? Collections.<String, Object>emptyMap() : (Map<String, Object>) v;
	}

	Map<String, Object> find(String listKey, String id) {
		for (Map<String, Object> m : list(listKey)) {
			if (id.equals(m.get("id"))) {
				return m;
			}
		}
		return null;
	}

	static String str(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v == null ? "" : String.valueOf(v);
	}

	// ---- events: dates are day offsets from day0 in the data file

	LocalDate eventDay(Map<String, Object> ev, String key) {
		return day0.plusDays(Integer.parseInt(str(ev, key)));
	}

	/** "1" signing up, "2" ongoing, "3" ended. */
	String phase(Map<String, Object> ev) {
		LocalDate now = LocalDate.now();
		return now.isBefore(eventDay(ev, "start")) ? "1" : now.isAfter(eventDay(ev, "end")) ? "3" : "2";
	}

	Set<String> signed(String eventId) {
		return signups.computeIfAbsent(eventId, k -> new LinkedHashSet<>());
	}

	int surplus(Map<String, Object> ev) {
		return Math.max(0, Integer.parseInt(str(ev, "capacity")) - signed(str(ev, "id")).size());
	}

	/** "MM月dd日-MM月dd日" of the event's run. */
	String period(Map<String, Object> ev) {
		return eventDay(ev, "start").format(MONTH_DAY) + "-" + eventDay(ev, "end").format(MONTH_DAY);
	}

	/** "days-hours" left until the event's last day is over. */
	String countDown(Map<String, Object> ev) {
		long hours = Math.max(0, java.time.Duration.between(LocalDateTime.now(), eventDay(ev, "end").plusDays(1).atStartOfDay()).toHours());
		return hours / 24 + "-" + hours % 24;
	}

	/** The event's days that have begun, up to today: [from, to] as yyyy-MM-dd. */
	String[] run(Map<String, Object> ev) {
		LocalDate end = eventDay(ev, "end");
		LocalDate now = LocalDate.now();
		return new String[]{eventDay(ev, "start").format(DAY), (now.isBefore(end) ? now : end).format(DAY)};
	}

	/** Participants ordered by steps over from..to, most first. */
	List<Account> ranking(String eventId, final String from, final String to) {
		List<Account> l = new ArrayList<>();
		for (String uid : signed(eventId)) {
			l.add(accounts.get(uid));
		}
		l.sort((x, y) -> steps(y, from, to) - steps(x, from, to));
		return l;
	}

	/** 1-based place, or "" when not taking part. */
	String place(String eventId, Account a, String from, String to) {
		int i = ranking(eventId, from, to).indexOf(a);
		return i < 0 ? "" : String.valueOf(i + 1);
	}

	/** Prizes of an ended event: each gift (by gifts_sort) to the next gifts_count participants in ranking order. */
	Map<String, Object> prizeOf(Map<String, Object> ev, Account a) {
		if (!"3".equals(phase(ev))) {
			return null;
		}
		String[] run = run(ev);
		List<Account> order = ranking(str(ev, "id"), run[0], run[1]);
		int i = order.indexOf(a);
		if (i < 0) {
			return null;
		}
		for (Map<String, Object> g : gifts(ev)) {
			int n = Integer.parseInt(str(g, "gifts_count"));
			if (i < n) {
				return g;
			}
			i -= n;
		}
		return null;
	}

	/** Adds an event to the catalogue with the data file's fields (dates as day offsets from today). */
	@SuppressWarnings("unchecked")
	public void addEvent(Map<String, Object> ev) {
		((List<Map<String, Object>>) data.get("events")).add(ev);
	}

	@SuppressWarnings("unchecked")
	List<Map<String, Object>> gifts(Map<String, Object> ev) {
		Object g = ev.get("gifts");
		return g == null ? Collections.<Map<String, Object>>emptyList() : (List<Map<String, Object>>) g;
	}

	// ---- pages (WebView targets the replies point at)

	@SuppressWarnings("unchecked")
	String page(String name, Req r) {
		String body = (String) map("pages").get(name);
		if ("news".equals(name)) {
			Map<String, Object> n = find("news", r.p("id"));
			body = n == null ? null : "<h1>" + str(n, "title") + "</h1><p>" + str(n, "subtitle") + "</p><p>" + str(n, "content") + "</p>";
		} else if ("share".equals(name)) {
			body = "<h1>" + r.p("title") + "</h1><p>" + r.p("text") + "</p>";
		}
		return body == null ? null : ("<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>").replace("{base}", r.base);
	}
}
