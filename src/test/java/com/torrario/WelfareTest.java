package com.torrario;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torrario.activity.IntegralDetailActivity;
import com.torrario.activity.IntegralGoodsDetailActivity;
import com.torrario.activity.MainActivity;
import com.torrario.activity.MemberWelfareListActivity;
import com.torrario.activity.PrivilegeDetailsActivity;
import com.torrario.dialog.NotLoginDialog;
import com.torrario.widget.HeaderGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points, welfare, store and prizes from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WelfareTest {

	@Test
	public void pointsPageShowsServersPointsAndHistoryDeletesRowsOnServer() throws Exception {
		StubServer server = TestServer.get();
		State.Account a = server.state().byName("13900000002");
		MainActivity main = logIn(a.name);
		main.findViewById(R.id.activity_main_tab_welfare_rb).performClick();
		TestServer.waitFor(() -> String.valueOf(a.points).equals(text(main, R.id.fragment_integral_paradise_integral_value)));
		assertEquals(a.displayName(), text(main, R.id.fragment_integral_paradise_nick_name));
		// two header cells, then the server's two points gifts
		assertEquals(4, ((HeaderGridView) main.findViewById(R.id.fragment_integral_paradise_gifts_gridview)).getCount());
		main.findViewById(R.id.fragment_integral_paradise_rules).performClick();
		TestServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(server.url() + "/app/member/pointRule.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
		a.pointRows.add(row("901", "+20", "运动奖励"));
		a.pointRows.add(row("902", "-50", "兑换 运动毛巾"));
		a.pointRows.add(row("903", "+10", "注册奖励"));
		main.findViewById(R.id.fragment_integral_paradise_integral_value).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(IntegralDetailActivity.class.getName(), intent.getComponent().getClassName());
		IntegralDetailActivity detail = Robolectric.buildActivity(IntegralDetailActivity.class, intent).setup().get();
		TestServer.waitFor(() -> rows(detail) == 3);
		detail.findViewById(R.id.rbEarning).performClick();
		TestServer.waitFor(() -> rows(detail) == 2);
		detail.findViewById(R.id.activity_title_right_tv).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_integral_detail_list_delete_tv).getVisibility());
		detail.findViewById(R.id.activity_title_right_check_all_tv).performClick();
		detail.findViewById(R.id.activity_integral_detail_list_delete_tv).performClick();
		TestServer.waitFor(() -> a.pointRows.size() == 1 && rows(detail) == 0);
		assertEquals("902", a.pointRows.get(0).get("points_id"));
	}

	@Test
	public void exchangingAPointsGiftTakesItsPriceAndAddsADetailRow() throws Exception {
		StubServer server = TestServer.get();
		State.Account a = server.state().byName("13900000001");
		int points = a.points, rows = a.pointRows.size(), stock = server.state().stock.get("201");
		IntegralGoodsDetailActivity goods = openGift(logIn(a.name), 2);
		TestServer.waitFor(() -> "运动毛巾".equals(text(goods, R.id.activity_privilege_details_title_tv)));
		assertEquals("50", text(goods, R.id.activity_privilege_details_integral_tv));
		goods.findViewById(R.id.activity_privilege_details_btn).performClick();
		TestServer.waitFor(() -> a.points == points - 50);
		assertEquals(rows + 1, a.pointRows.size());
		assertEquals("-50", a.pointRows.get(0).get("points"));
		assertEquals(stock - 1, (int) server.state().stock.get("201"));
		TestServer.waitFor(() -> goods.getString(R.string.has_change).equals(text(goods, R.id.activity_privilege_details_btn)));
		assertEquals(goods.getString(R.string.surplus, String.valueOf(stock - 1)), text(goods, R.id.activity_privilege_details_remaining_tv));
	}

	@Test
	public void tooFewPointsAreRefusedAsTheServerAnswersAndAVisitorIsAskedToLogIn() throws Exception {
		StubServer server = TestServer.get();
		State.Account a = server.state().byName("runner@example.com");
		MainActivity main = logIn(a.name);
		IntegralGoodsDetailActivity dear = openGift(main, 3);
		TestServer.waitFor(() -> dear.getString(R.string.integral_not_enough).equals(text(dear, R.id.activity_privilege_details_btn)));
		assertFalse(dear.findViewById(R.id.activity_privilege_details_btn).isEnabled());
		// points spent elsewhere after the page opened: the server refuses and says why
		IntegralGoodsDetailActivity towel = openGift(main, 2);
		TestServer.waitFor(() -> towel.findViewById(R.id.activity_privilege_details_btn).isEnabled());
		a.points = 10;
		towel.findViewById(R.id.activity_privilege_details_btn).performClick();
		TestServer.waitFor(() -> "积分不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals(10, a.points);

		Activity login = Launcher.launchApp();
		login.findViewById(R.id.activity_register_login_visitor_login_tv).performClick();
		TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		MainActivity visitorHome = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		int orders = server.state().stock.get("201");
		IntegralGoodsDetailActivity visitorGoods = openGift(visitorHome, 2);
		TestServer.waitFor(() -> "运动毛巾".equals(text(visitorGoods, R.id.activity_privilege_details_title_tv)));
		visitorGoods.findViewById(R.id.activity_privilege_details_btn).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof NotLoginDialog);
		assertEquals(orders, (int) server.state().stock.get("201"));
	}

	@Test
	public void welfareAndStorePagesListTheServersGoodsSortThemAndOpenTheirDetails() throws Exception {
		StubServer server = TestServer.get();
		State.Account a = server.state().byName("13900000002");
		MainActivity main = logIn(a.name);
		main.findViewById(R.id.activity_main_tab_welfare_rb).performClick();
		main.findViewById(R.id.title_middle_health_guide_rb).performClick();
		View welfare = page(main, 4);
		ListView welfareList = (ListView) welfare.findViewById(R.id.fragment_member_welfare_listview);
		TestServer.waitFor(() -> welfareList.getCount() == 3);
		ViewGroup sorts = (ViewGroup) welfare.findViewById(R.id.fragment_member_welfare_lay);
		assertEquals(2, sorts.getChildCount());
		sorts.getChildAt(1).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("2", intent.getStringExtra("sortId"));
		MemberWelfareListActivity sort = Robolectric.buildActivity(MemberWelfareListActivity.class, intent).setup().get();
		assertEquals("餐饮", text(sort, R.id.activity_title_middle_tv));
		ListView sortList = ((PullToRefreshListView) sort.findViewById(R.id.fragment_pull_to_refresh_listview_base)).getRefreshableView();
		TestServer.waitFor(() -> sortList.getCount() - sortList.getHeaderViewsCount() - sortList.getFooterViewsCount() == 1);
		sortList.performItemClick(null, sortList.getHeaderViewsCount(), 0);
		assertEquals("102", shadowOf(sort).getNextStartedActivity().getStringExtra("id"));

		// points store: the user's card, points goods sorted by price, the points-and-cash tab
		main.findViewById(R.id.activity_main_tab_store_rb).performClick();
		View store = page(main, 5);
		TestServer.waitFor(() -> (a.points + "分").equals(((TextView) store.findViewById(R.id.fragment_integral_store_integral_num)).getText().toString()));
		HeaderGridView grid = (HeaderGridView) store.findViewById(R.id.fragment_uteams_store_part_gridview);
		TestServer.waitFor(() -> grid.getCount() == 2);
		((RadioButton) store.findViewById(R.id.selected_asc_rb)).setChecked(true);
		grid.performItemClick(null, 0, 0);
		intent = shadowOf(main).getNextStartedActivity();
		assertEquals("304", intent.getStringExtra("id"));
		assertEquals("30", intent.getStringExtra("cost_point"));
		((RadioButton) store.findViewById(R.id.fragment_integral_store_right_rb)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewGroup) store.findViewById(R.id.fragment_integral_store_framelayout)).getChildCount());
		HeaderGridView mixed = (HeaderGridView) store.findViewById(R.id.fragment_uteams_store_part_gridview);
		TestServer.waitFor(() -> mixed.getCount() == 2);
		((RadioButton) store.findViewById(R.id.selected_desc_rb)).setChecked(true);
		mixed.performItemClick(null, 0, 0);
		intent = shadowOf(main).getNextStartedActivity();
		assertEquals("305", intent.getStringExtra("id"));
		assertEquals("19", intent.getStringExtra("cost_cash"));

		// cash store, then a goods' details from the server
		main.findViewById(R.id.title_middle_health_guide_rb).performClick();
		HeaderGridView cash = (HeaderGridView) page(main, 6).findViewById(R.id.fragment_uteams_store_part_gridview);
		TestServer.waitFor(() -> cash.getCount() == 2);
		((RadioButton) page(main, 6).findViewById(R.id.selected_desc_rb)).setChecked(true);
		cash.performItemClick(null, 0, 0);
		intent = shadowOf(main).getNextStartedActivity();
		assertEquals("199", intent.getStringExtra("cost_cash"));
		PrivilegeDetailsActivity details = Robolectric.buildActivity(PrivilegeDetailsActivity.class, intent).setup().get();
		TestServer.waitFor(() -> "智能手环二代".equals(text(details, R.id.activity_privilege_details_title_tv)));
		assertEquals(details.getString(R.string.surplus, "100"), text(details, R.id.activity_privilege_details_remaining_tv));
	}

	private static View page(MainActivity main, int index) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.activity_main_view_pager);
		return ((Fragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index)).getView();
	}

	/** The welfare tab's points page, then the gift at the grid position (after the two header cells). */
	private static IntegralGoodsDetailActivity openGift(MainActivity main, int position) throws Exception {
		main.findViewById(R.id.activity_main_tab_welfare_rb).performClick();
		HeaderGridView grid = (HeaderGridView) main.findViewById(R.id.fragment_integral_paradise_gifts_gridview);
		TestServer.waitFor(() -> grid.getCount() > position);
		grid.performItemClick(null, position, position);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(IntegralGoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(IntegralGoodsDetailActivity.class, intent).setup().get();
	}

	private static int rows(IntegralDetailActivity detail) {
		ViewPager pager = (ViewPager) detail.findViewById(R.id.viewPagerIntegralDetail);
		View page = ((Fragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())).getView();
		if (page == null) {
			return -1;
		}
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.fragment_pull_to_refresh_listview_base)).getRefreshableView();
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static Map<String, String> row(String id, String points, String title) {
		Map<String, String> row = new HashMap<>();
		row.put("points_id", id);
		row.put("points", points);
		row.put("title", title);
		row.put("on_date", "2026-01-01 08:00:00");
		return row;
	}

	static MainActivity logIn(String name) throws Exception {
		Activity login = Launcher.launchApp();
		((EditText) login.findViewById(R.id.activity_register_login_account_et)).setText(name);
		((EditText) login.findViewById(R.id.activity_register_login_pwd_et)).setText("123456");
		login.findViewById(R.id.activity_register_login_login_btn).performClick();
		TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
