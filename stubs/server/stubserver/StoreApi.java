// Stand-in for the app's backend: member welfare and points goods (new-goods/goto), the points store
// (news-goods/goto) with its orders and payment request, and the points detail rows.
package stubserver;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.Json.fail;
import static stubserver.Json.obj;
import static stubserver.Json.ok;
import static stubserver.State.str;

final class StoreApi {

	private StoreApi() {
	}

	static void routes(Map<String, StubServer.Api> t) {
		t.put("r=new-goods/goto", StoreApi::welfare);
		t.put("r=news-goods/goto", StoreApi::store);
		t.put("r=site/integralchange", r -> ok("goods_list", new ArrayList<Object>(r.user().orders)));
		t.put("member/apppay.php", StoreApi::pay);
		t.put("member/PointsRule.php", r -> {
			r.user();
			return ok("url", "{base}/app/member/pointRule.html");
		});
		t.put("member/pointsDetailed.php", StoreApi::pointRows);
	}

	private static Map<String, Object> userInfo(State.Account a) {
		return obj("head_url", a.headUrl, "nickname", a.displayName(), "footstep_sum", State.steps(a, "", "9999"), "points", a.points);
	}

	/** Welfare and store goods share one id space: the detail and order screens take either. */
	private static Map<String, Object> goods(Req r, String idKey) {
		Map<String, Object> g = r.state.find("welfare_goods", r.p(idKey));
		if (g == null) {
			g = r.state.find("store_goods", r.p(idKey));
		}
		if (g == null) {
			throw Json.reply("1", "商品不存在");
		}
		return g;
	}

	/** Takes the goods' points (and one of its stock), or answers why not. */
	private static void take(Req r, State.Account a, Map<String, Object> g) {
		String id = str(g, "id");
		int cost = State.num(str(g, "cost_points"));
		if (r.state.stock.get(id) <= 0) {
			throw Json.reply("3", "已经兑换完了");
		}
		if (a.points < cost) {
			throw Json.reply("2", "积分不足");
		}
		r.state.stock.put(id, r.state.stock.get(id) - 1);
		if (cost > 0) {
			r.state.addPoints(a, -cost, "兑换 " + str(g, "goods_name"));
		}
	}

	/** action discounts | points | discounts_items (sort_id) | details (id; state 0 open, 1 taken, 2 too few points) | exchange (id). */
	private static Object welfare(Req r) throws Exception {
		State.Account a = r.user();
		String action = r.p("action");
		if ("details".equals(action)) {
			Map<String, Object> g = goods(r, "id");
			return ok("goods_detail", obj("goods_img", g.get("goods_img"), "goods_name", str(g, "goods_name"), "counts", r.state.stock.get(str(g, "id")),
							"cost_points", str(g, "cost_points"), "cost_cash", str(g, "cost_cash"), "exchange_address", str(g, "exchange_address"),
							"end_date", str(g, "end_date"), "provider_name", str(g, "provider_name"), "provider_about", str(g, "provider_about"),
							"provider_contact", str(g, "provider_contact"), "provider_logo", str(g, "provider_logo"), "goods_info", str(g, "goods_info"),
							"exchange_notice", str(g, "exchange_notice"), "exchange_process", str(g, "exchange_process"),
							"state", a.welfare.contains(str(g, "id")) ? "1" : a.points < State.num(str(g, "cost_points")) ? "2" : "0"),
					"share_url", HealthApi.share(str(g, "goods_name"), str(g, "goods_title")));
		}
		if ("exchange".equals(action)) {
			Map<String, Object> g = goods(r, "id");
			if (a.welfare.contains(str(g, "id"))) {
				return fail("4", "您已经兑换过了");
			}
			take(r, a, g);
			a.welfare.add(str(g, "id"));
			return ok("msg", "兑换成功");
		}
		String kind = "points".equals(action) ? "points" : "discounts";
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> g : r.state.list("welfare_goods")) {
			if (kind.equals(str(g, "kind")) && (!"discounts_items".equals(action) || r.p("sort_id").equals(str(g, "sort_id")))) {
				rows.add(obj("id", str(g, "id"), "goods_poster", str(g, "goods_poster"), "goods_name", str(g, "goods_name"),
						"goods_title", str(g, "goods_title"), "counts", r.state.stock.get(str(g, "id")),
						"cost_points", str(g, "cost_points"), "cost_cash", str(g, "cost_cash")));
			}
		}
		return ok("switches", r.state.list("welfare_switches"), "goods_lists", rows, "sort_lists", r.state.list("welfare_sorts"), "user_info", userInfo(a));
	}

	/** action integral | integralmoney | money (lists), exchange | exchange_money (goods_id, name, phone, get_address). */
	private static Object store(Req r) {
		State.Account a = r.user();
		String action = r.p("action");
		if (action.startsWith("exchange")) {
			Map<String, Object> g = goods(r, "goods_id");
			if (r.p("name").isEmpty() || r.p("phone").isEmpty() || r.p("get_address").replace(";", "").isEmpty()) {
				return fail("1", "请填写完整的收货信息");
			}
			take(r, a, g);
			String no = "NO" + System.currentTimeMillis() + r.state.nextId();
			a.orders.add(0, Json.strings("goods_id", str(g, "id"), "mail_state", "0", "state", "exchange".equals(action) ? "1" : "0",
					"goods_name", str(g, "goods_name"), "name", r.p("name"), "phone", r.p("phone"), "goods_poster", str(g, "goods_poster"),
					"goods_title", str(g, "goods_title"), "cost_points", str(g, "cost_points"), "cost_cash", str(g, "cost_cash"),
					"company_name", str(g, "company_name"), "receive_time", "", "on_date", State.now(), "get_address", r.p("get_address"),
					"transport_nums", "", "integral_nums", no, "payment_nums", no));
			return ok("msg", "exchange".equals(action) ? "兑换成功" : "订单已提交");
		}
		List<Object> rows = new ArrayList<>();
		for (Map<String, Object> g : r.state.list("store_goods")) {
			if (action.equals(str(g, "kind"))) {
				rows.add(obj("id", str(g, "id"), "goods_poster", str(g, "goods_poster"), "goods_name", str(g, "goods_name"),
						"goods_title", str(g, "goods_title"), "cost_points", str(g, "cost_points"), "cost_cash", str(g, "cost_cash"),
						"counts", r.state.stock.get(str(g, "id"))));
			}
		}
		return ok("switches", r.state.list("store_switches"), "user_info", userInfo(a), "goods_lists", rows);
	}

	/** The WeChat Pay request for the account's latest unpaid order of the goods. */
	private static Object pay(Req r) throws Exception {
		State.Account a = r.user();
		for (Map<String, String> o : a.orders) {
			if (o.get("goods_id").equals(r.p("goods_id")) && "0".equals(o.get("state"))) {
				Map<String, String> p = new TreeMap<>();
				p.put("appid", str(r.state.map("wechat_pay"), "appid"));
				p.put("partnerid", str(r.state.map("wechat_pay"), "partnerid"));
				p.put("prepayid", "wx" + o.get("payment_nums"));
				p.put("package", "Sign=WXPay");
				p.put("noncestr", Long.toHexString(System.nanoTime()));
				p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
				StringBuilder b = new StringBuilder();
				for (Map.Entry<String, String> e : p.entrySet()) {
					b.append(e.getKey()).append('=').append(e.getValue()).append('&');
				}
				b.append("key=").append(str(r.state.map("wechat_pay"), "key"));
				byte[] md5 = MessageDigest.getInstance("MD5").digest(b.toString().getBytes(StandardCharsets.UTF_8));
				p.put("sign", String.format("%032X", new BigInteger(1, md5)));
				Map<String, Object> m = ok();
				m.putAll(p);
				return m;
			}
		}
		return fail("1", "没有待支付的订单");
	}

	/** action all | income | cost lists the rows; delete removes points_id "1,2,3". */
	private static Object pointRows(Req r) {
		State.Account a = r.user();
		String action = r.p("action");
		if ("delete".equals(action)) {
			List<String> ids = java.util.Arrays.asList(r.p("points_id").split(","));
			a.pointRows.removeIf(row -> ids.contains(row.get("points_id")));
			return ok();
		}
		List<Object> rows = new ArrayList<>();
		for (Map<String, String> row : a.pointRows) {
			boolean income = row.get("points").startsWith("+");
			if ("all".equals(action) || ("income".equals(action) == income)) {
				rows.add(row);
			}
		}
		return ok("list", rows);
	}
}
