/*
 * Drives the app from its login screen through Robolectric against the StubServer shared by the
 * JVM, then checks what the screens show and what the server's State holds. Each test logs in on
 * the real login screen and builds every started activity by hand from the intent the previous
 * screen recorded, because Robolectric records started intents without running them. Between
 * clicks, tests read and write State.Account fields directly so the server answers differently.
 * Asynchronous answers are awaited with TestServer.waitFor or settle. The private helpers find
 * pager pages, shown fragments' lists, views by text and list row counts.
 */
package com.torrario;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melteno.bean.PriseExchangeBean;
import com.torrario.activity.EventPrizeDetailActivity;
import com.torrario.activity.IntegralDetailActivity;
import com.torrario.activity.IntegralGoodsDetailActivity;
import com.torrario.activity.MainActivity;
import com.torrario.activity.MallGoodsOrderDetailsActivity;
import com.torrario.activity.MemberWelfareListActivity;
import com.torrario.activity.OrderDetailsActivity;
import com.torrario.activity.PrivilegeDetailsActivity;
import com.torrario.activity.RegisterLoginActivity;
import com.torrario.activity.WelfarePriseActivity;
import com.torrario.dialog.NotLoginDialog;
import com.torrario.fragment.IntegralExchangeFragment;
import com.torrario.fragment.PostPrizeExchangeFragment;
import com.torrario.widget.HeaderGridView;
import com.torrario.wxapi.WXPayEntryActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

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
		// Getting the server also points the app's server setting at it, so this must come before
		// any screen is started.
		StubServer server = TestServer.get();
		// The account object is the server's live state: later lines read its points and add rows
		// to it, and the app sees those changes on its next request.
		State.Account a = server.state().byName("13900000002");
		MainActivity main = logIn(a.name);
		main.findViewById(R.id.activity_main_tab_welfare_rb).performClick();
		// The points value arrives asynchronously, so the test polls until the page shows exactly
		// the server's count as text.
		TestServer.waitFor(() -> String.valueOf(a.points).equals(text(main, R.id.fragment_integral_paradise_integral_value)));
		assertEquals(a.displayName(), text(main, R.id.fragment_integral_paradise_nick_name));
		// two header cells, then the server's two points gifts
		assertEquals(4, ((HeaderGridView) main.findViewById(R.id.fragment_integral_paradise_gifts_gridview)).getCount());
		main.findViewById(R.id.fragment_integral_paradise_rules).performClick();
		TestServer.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		// The rules link opens a web screen whose url extra is the server's base url plus the rule
		// page's path.
		assertEquals(server.url() + "/app/member/pointRule.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
		// Rows go straight into the server's list after the page has loaded, so only the detail
		// screen opened next will fetch them.
		a.pointRows.add(map("points_id", "901", "points", "+20", "title", "运动奖励", "on_date", "2026-01-01 08:00:00"));
		a.pointRows.add(map("points_id", "902", "points", "-50", "title", "兑换 运动毛巾", "on_date", "2026-01-01 08:00:00"));
		a.pointRows.add(map("points_id", "903", "points", "+10", "title", "注册奖励", "on_date", "2026-01-01 08:00:00"));
		main.findViewById(R.id.fragment_integral_paradise_integral_value).performClick();
		// The rules intent was already consumed above, so the next recorded intent is the one from
		// this click.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(IntegralDetailActivity.class.getName(), intent.getComponent().getClassName());
		// setup runs create, start and resume, which makes the detail screen send its first list
		// request.
		IntegralDetailActivity detail = Robolectric.buildActivity(IntegralDetailActivity.class, intent).setup().get();
		// rows returns -1 until the current page and its adapter exist, so this wait can't pass on
		// a list that was never built.
		TestServer.waitFor(() -> rows(detail) == a.pointRows.size());
		detail.findViewById(R.id.rbEarning).performClick();
		// Of the three rows added above, 901 and 903 start with '+', so the earning tab shows
		// those two plus any earning rows the account already had.
		long income = a.pointRows.stream().filter(r -> r.get("points").startsWith("+")).count();
		TestServer.waitFor(() -> rows(detail) == income);
		// the tab switch rebuilds the pages, which ask again: let those answers come before editing
		TestServer.settle();
		assertEquals(View.GONE, detail.findViewById(R.id.activity_integral_detail_list_delete_tv).getVisibility());
		// The title's right text toggles edit mode, which is what reveals the delete button
		// checked just before and after.
		detail.findViewById(R.id.activity_title_right_tv).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_integral_detail_list_delete_tv).getVisibility());
		// Check-all and then delete act on the earning tab that is shown, so the spent row 902
		// must survive on the server.
		detail.findViewById(R.id.activity_title_right_check_all_tv).performClick();
		detail.findViewById(R.id.activity_integral_detail_list_delete_tv).performClick();
		// Zero rows, not -1, means the refreshed list was built and is empty.
		TestServer.waitFor(() -> rows(detail) == 0);
		assertTrue(a.pointRows.stream().noneMatch(r -> r.get("points").startsWith("+")));
		// 902 ends the list because 903 was added after it and has been deleted, leaving the spent
		// row as the last one added here.
		assertEquals("902", a.pointRows.get(a.pointRows.size() - 1).get("points_id"));
	}

	@Test
	public void exchangingAPointsGiftTakesItsPriceAndAddsADetailRow() throws Exception {
		StubServer server = TestServer.get();
		State.Account a = server.state().byName("13900000001");
		// Points, row count and the gift's stock are snapshotted before any click so the later
		// checks can compare against them.
		int points = a.points, rows = a.pointRows.size(), stock = server.state().stock.get("201");
		// Grid position 2 is the first gift after the two header cells.
		IntegralGoodsDetailActivity goods = openGift(logIn(a.name), 2);
		TestServer.waitFor(() -> "运动毛巾".equals(text(goods, R.id.activity_privilege_details_title_tv)));
		// The price shown, 50, is the amount the next waits expect the server to subtract.
		assertEquals("50", text(goods, R.id.activity_privilege_details_integral_tv));
		goods.findViewById(R.id.activity_privilege_details_btn).performClick();
		// The click sends the exchange; the wait passes once the server's account has dropped by
		// exactly 50, for example from 300 to 250.
		TestServer.waitFor(() -> a.points == points - 50);
		// the server takes the points before it adds their row
		TestServer.waitFor(() -> a.pointRows.size() == rows + 1);
		assertEquals(rows + 1, a.pointRows.size());
		// The new spend row is expected at the front of the list, with the price as a negative
		// signed string.
		assertEquals("-50", a.pointRows.get(0).get("points"));
		// One exchange takes exactly one unit of the gift's stock.
		assertEquals(stock - 1, (int) server.state().stock.get("201"));
		// The button text changes only after the screen receives the server's answer; the
		// remaining count then shows the stock less one.
		TestServer.waitFor(() -> goods.getString(R.string.has_change).equals(text(goods, R.id.activity_privilege_details_btn)));
		assertEquals(goods.getString(R.string.surplus, String.valueOf(stock - 1)), text(goods, R.id.activity_privilege_details_remaining_tv));
	}

	@Test
	public void tooFewPointsAreRefusedAsTheServerAnswersAndAVisitorIsAskedToLogIn() throws Exception {
		StubServer server = TestServer.get();
		// a visitor (no profile) sees the points page and is asked to log in to exchange
		Activity login = Launcher.launchApp();
		// The visitor link starts the home screen without an account profile; its recorded intent
		// is then built by hand.
		login.findViewById(R.id.activity_register_login_visitor_login_tv).performClick();
		TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		MainActivity visitorHome = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		int stock = server.state().stock.get("201");
		IntegralGoodsDetailActivity visitorGoods = openGift(visitorHome, 2);
		TestServer.waitFor(() -> "运动毛巾".equals(text(visitorGoods, R.id.activity_privilege_details_title_tv)));
		visitorGoods.findViewById(R.id.activity_privilege_details_btn).performClick();
		// The not-logged-in dialog appears synchronously on the click with no request sent, which
		// the unchanged stock on the next line confirms.
		assertTrue(ShadowDialog.getLatestDialog() instanceof NotLoginDialog);
		assertEquals(stock, (int) server.state().stock.get("201"));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_not_login_confirm).performClick();
		// Confirming the dialog starts the login screen from the goods page itself.
		assertEquals(RegisterLoginActivity.class.getName(), shadowOf(visitorGoods).getNextStartedActivity().getComponent().getClassName());

		State.Account a = server.state().byName("runner@example.com");
		MainActivity main = logIn(a.name);
		// Position 3 is the second gift, priced above what this account holds, so the screen
		// disables the button and labels it from its own comparison.
		IntegralGoodsDetailActivity dear = openGift(main, 3);
		TestServer.waitFor(() -> dear.getString(R.string.integral_not_enough).equals(text(dear, R.id.activity_privilege_details_btn)));
		assertFalse(dear.findViewById(R.id.activity_privilege_details_btn).isEnabled());
		// points spent elsewhere after the page opened: the server refuses and says why
		IntegralGoodsDetailActivity towel = openGift(main, 2);
		// the button is enabled before the goods' answer too: wait for that answer
		TestServer.waitFor(() -> "运动毛巾".equals(text(towel, R.id.activity_privilege_details_title_tv)));
		TestServer.waitFor(() -> towel.findViewById(R.id.activity_privilege_details_btn).isEnabled());
		// Writing the account's points directly makes the server refuse, although the page still
		// shows the earlier, sufficient count.
		a.points = 10;
		towel.findViewById(R.id.activity_privilege_details_btn).performClick();
		// The refusal comes back as a toast carrying the server's reason; String.valueOf turns a
		// missing toast into the text null, so the poll keeps going instead of throwing.
		TestServer.waitFor(() -> "积分不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// A refused exchange leaves the points untouched.
		assertEquals(10, a.points);
	}

	@Test
	public void welfareAndStorePagesListTheServersGoodsSortThemAndOpenTheirDetails() throws Exception {
		StubServer server = TestServer.get();
		State.Account a = server.state().byName("13900000002");
		MainActivity main = logIn(a.name);
		main.findViewById(R.id.activity_main_tab_welfare_rb).performClick();
		// On the welfare tab the middle radio button switches to the member welfare page, which is
		// pager page 4.
		main.findViewById(R.id.title_middle_health_guide_rb).performClick();
		View welfare = page(main, 4);
		ListView welfareList = (ListView) welfare.findViewById(R.id.fragment_member_welfare_listview);
		TestServer.waitFor(() -> welfareList.getCount() == 3);
		ViewGroup sorts = (ViewGroup) welfare.findViewById(R.id.fragment_member_welfare_lay);
		// The sort strip has one child per sort the server sent; child 1 is the second sort, whose
		// id is 2.
		assertEquals(2, sorts.getChildCount());
		sorts.getChildAt(1).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals("2", intent.getStringExtra("sortId"));
		MemberWelfareListActivity sort = Robolectric.buildActivity(MemberWelfareListActivity.class, intent).setup().get();
		assertEquals("餐饮", text(sort, R.id.activity_title_middle_tv));
		// getRefreshableView gives the inner ListView, whose count includes the pull-to-refresh
		// header and footer views.
		ListView sortList = ((PullToRefreshListView) sort.findViewById(R.id.fragment_pull_to_refresh_listview_base)).getRefreshableView();
		// Subtracting header and footer views leaves the data rows: exactly one welfare item
		// belongs to this sort.
		TestServer.waitFor(() -> sortList.getCount() - sortList.getHeaderViewsCount() - sortList.getFooterViewsCount() == 1);
		// The first data row sits at the position equal to the header count.
		sortList.performItemClick(null, sortList.getHeaderViewsCount(), 0);
		assertEquals("102", shadowOf(sort).getNextStartedActivity().getStringExtra("id"));

		// points store: the user's card, points goods sorted by price, the points-and-cash tab
		main.findViewById(R.id.activity_main_tab_store_rb).performClick();
		View store = page(main, 5);
		// The card shows the points number with the unit suffix appended, so the expected text is
		// built the same way.
		TestServer.waitFor(() -> (a.points + "分").equals(((TextView) store.findViewById(R.id.fragment_integral_store_integral_num)).getText().toString()));
		HeaderGridView grid = (HeaderGridView) store.findViewById(R.id.fragment_uteams_store_part_gridview);
		TestServer.waitFor(() -> grid.getCount() == 2);
		// Opening the sort chooser and checking ascending reorders the grid, so position 0 is the
		// cheapest goods: id 304 at 30 points.
		store.findViewById(R.id.selected_kind_tv).performClick();
		((RadioButton) store.findViewById(R.id.selected_asc_rb)).setChecked(true);
		grid.performItemClick(null, 0, 0);
		intent = shadowOf(main).getNextStartedActivity();
		assertEquals("304", intent.getStringExtra("id"));
		assertEquals("30", intent.getStringExtra("cost_point"));
		((RadioButton) store.findViewById(R.id.fragment_integral_store_right_rb)).setChecked(true);
		shadowOf(Looper.getMainLooper()).idle();
		// One child means the new page replaced the old one rather than being stacked over it.
		assertEquals(1, ((ViewGroup) store.findViewById(R.id.fragment_integral_store_framelayout)).getChildCount());
		// The grid is looked up again because the replacing page has its own grid with the same
		// id.
		HeaderGridView mixed = (HeaderGridView) store.findViewById(R.id.fragment_uteams_store_part_gridview);
		TestServer.waitFor(() -> mixed.getCount() == 2);
		store.findViewById(R.id.selected_kind_tv).performClick();
		((RadioButton) store.findViewById(R.id.selected_desc_rb)).setChecked(true);
		mixed.performItemClick(null, 0, 0);
		intent = shadowOf(main).getNextStartedActivity();
		assertEquals("305", intent.getStringExtra("id"));
		assertEquals("19", intent.getStringExtra("cost_cash"));

		// cash store, then a goods' details from the server
		main.findViewById(R.id.title_middle_health_guide_rb).performClick();
		// On the store tab the middle radio now selects the cash store, pager page 6, whose grid
		// holds two goods.
		HeaderGridView cash = (HeaderGridView) page(main, 6).findViewById(R.id.fragment_uteams_store_part_gridview);
		TestServer.waitFor(() -> cash.getCount() == 2);
		// page(main, 6) is looked up on each use; sorting descending again puts the goods costing
		// 199 first.
		page(main, 6).findViewById(R.id.selected_kind_tv).performClick();
		((RadioButton) page(main, 6).findViewById(R.id.selected_desc_rb)).setChecked(true);
		cash.performItemClick(null, 0, 0);
		intent = shadowOf(main).getNextStartedActivity();
		assertEquals("199", intent.getStringExtra("cost_cash"));
		PrivilegeDetailsActivity details = Robolectric.buildActivity(PrivilegeDetailsActivity.class, intent).setup().get();
		TestServer.waitFor(() -> "智能手环二代".equals(text(details, R.id.activity_privilege_details_title_tv)));
		// The details screen fills the remaining count from the goods answer, 100 units here.
		assertEquals(details.getString(R.string.surplus, "100"), text(details, R.id.activity_privilege_details_remaining_tv));

		// leaving the store tab and coming back shows each store's goods page once
		main.findViewById(R.id.activity_main_tab_mine_rb).performClick();
		main.findViewById(R.id.activity_main_tab_store_rb).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Returning to the tab must not attach the goods pages again: each frame layout still
		// holds one child.
		assertEquals(1, ((ViewGroup) page(main, 5).findViewById(R.id.fragment_integral_store_framelayout)).getChildCount());
		assertEquals(1, ((ViewGroup) page(main, 6).findViewById(R.id.fragment_uteams_store_framelayout)).getChildCount());
	}

	@Test
	public void prizesToExchangeAndExchangedAndAnOrdersDetails() throws Exception {
		StubServer server = TestServer.get();
		State.Account a = server.state().byName("13900000001");
		MainActivity main = logIn(a.name);
		main.findViewById(R.id.activity_title_right_ib).performClick();
		// The title's right button opens a list dialog; its item at index 2 leads to the prizes
		// screen.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(WelfarePriseActivity.class.getName(), intent.getComponent().getClassName());
		WelfarePriseActivity prizes = Robolectric.buildActivity(WelfarePriseActivity.class, intent).setup().get();
		ListView toExchange = ((PullToRefreshListView) prizes.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		TestServer.waitFor(() -> toExchange.getCount() == 3);
		// The adapter's item 1 is a prize, so position 1 is the first data row after the header
		// view.
		PriseExchangeBean.GiftsListBean prize = (PriseExchangeBean.GiftsListBean) toExchange.getAdapter().getItem(1);
		assertEquals("运动水杯", prize.getGifts_name());
		// getView builds that row afresh to read its delivery-state label without waiting for the
		// list to lay out.
		assertEquals("未发货", ((TextView) toExchange.getAdapter().getView(1, null, toExchange).findViewById(R.id.post_state)).getText().toString());
		toExchange.performItemClick(null, 1, 0);
		intent = shadowOf(prizes).getNextStartedActivity();
		assertEquals(EventPrizeDetailActivity.class.getName(), intent.getComponent().getClassName());
		// The detail screen is keyed by the prize's activity id, not by the prize's own id.
		assertEquals(prize.getActivity_id(), intent.getStringExtra("eventId"));
		EventPrizeDetailActivity detail = Robolectric.buildActivity(EventPrizeDetailActivity.class, intent).setup().get();
		TestServer.waitFor(() -> "运动水杯".equals(text(detail, R.id.activity_privilege_details_title_tv)));
		// received on the server: the exchanged tab lists it
		a.prizesReceived.add(prize.getId());
		((RadioButton) prizes.findViewById(R.id.postprise)).setChecked(true);
		// Idling the main looper runs the fragment transaction the radio triggered, so the
		// exchanged fragment exists before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		ListView exchangedList = shownList(prizes, PostPrizeExchangeFragment.class);
		TestServer.waitFor(() -> exchangedList.getCount() == 3);

		// the store's orders and one order's details
		a.orders.add(map("goods_id", "302", "mail_state", "0", "state", "1", "goods_name", "瑜伽垫", "name", "王五", "phone", "13800000000",
				"goods_poster", server.url() + "/app/img/goods_302.png", "goods_title", "加厚瑜伽垫", "cost_points", "50", "cost_cash", "39", "company_name", "悦动科技",
				"receive_time", "", "on_date", "2026-01-02 10:00:00", "get_address", "广东省;一号", "transport_nums", "", "integral_nums", "NO1",
				"payment_nums", "NO1"));
		// The order map above is already in the server's order list, so the store orders tab's
		// request returns it.
		prizes.findViewById(R.id.title_middle_health_guide_rb).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView orders = shownList(prizes, IntegralExchangeFragment.class);
		TestServer.waitFor(() -> orders.getCount() == 3);
		// Position 1 is the first data row, as on the other pull-to-refresh lists.
		orders.performItemClick(null, 1, 0);
		MallGoodsOrderDetailsActivity order = Robolectric.buildActivity(MallGoodsOrderDetailsActivity.class,
				shadowOf(prizes).getNextStartedActivity()).setup().get();
		assertEquals("瑜伽垫", text(order, R.id.activity_mall_goods_order_detail_goods_name));
		// The price line joins cost_cash and cost_points from the map: 39 and 50 give the combined
		// text with both units.
		assertEquals("39元+50分", text(order, R.id.activity_mall_goods_order_detail_goods_integer_num));
		assertEquals("王五", text(order, R.id.activity_mall_goods_order_details_name));
	}

	@Test
	public void payingWithWeChatShowsTheOrderUnpaidAndTheServerKeepsItUnpaid() throws Exception {
		StubServer server = TestServer.get();
		State.Account a = server.state().byName("13900000002");
		MainActivity main = logIn(a.name);
		main.findViewById(R.id.activity_main_tab_store_rb).performClick();
		// Store tab, then its middle radio: pager page 6, the cash store.
		main.findViewById(R.id.title_middle_health_guide_rb).performClick();
		// Grid position 1 there is the goods whose order screen is built.
		OrderDetailsActivity order = orderFromStorePage(main, 6, 1, "体脂秤");
		assertEquals("99元", text(order, R.id.activity_order_detail_money));
		// fillOrder returns the region the picker chose, needed below to rebuild the expected
		// address.
		String area = fillOrder(order);
		order.findViewById(R.id.activity_order_detail_pay_btn).performClick();
		TestServer.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
		// The pay button starts the payment result screen; built from that intent, it shows a
		// failure dialog.
		WXPayEntryActivity result = Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();
		assertTrue(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
		assertTrue(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付失败").isShown());
		result.findViewById(R.id.activity_title_left_ib).performClick(); // back leaves the result
		assertTrue(result.isFinishing());
		// Index 0 is the newest order; state 0 is the unpaid state the test name refers to.
		Map<String, String> placed = a.orders.get(0);
		assertEquals("306", placed.get("goods_id"));
		assertEquals("0", placed.get("state"));
		// The address is stored as the region, a semicolon, then the street typed in fillOrder.
		assertEquals(area + ";幸福路1号", placed.get("get_address"));
	}

	@Test
	public void aPointsStoreOrderNeedsTheConsigneeTakesThePointsAndIsRefusedWithTooFew() throws Exception {
		StubServer server = TestServer.get();
		State.Account a = server.state().byName("13900000001");
		MainActivity main = logIn(a.name);
		main.findViewById(R.id.activity_main_tab_store_rb).performClick();
		// Page 5 is the points store; its first goods opens an order priced at 80 points.
		OrderDetailsActivity refused = orderFromStorePage(main, 5, 0, "运动腰包");
		assertEquals("80分", text(refused, R.id.activity_order_detail_integral));
		int points = a.points, orders = a.orders.size();
		// Paying before the consignee is filled is rejected on the screen with a toast,
		// synchronously, so no wait is needed.
		refused.findViewById(R.id.activity_order_detail_pay_btn).performClick();
		assertEquals("您填写的信息不全，请完善", ShadowToast.getTextOfLatestToast());
		fillOrder(refused);
		// points spent elsewhere meanwhile: the server refuses and the screen says why
		a.points = 10;
		refused.findViewById(R.id.activity_order_detail_pay_btn).performClick();
		// withText returns null until the dialog's reason appears, so the poll waits on that text.
		TestServer.waitFor(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "积分不足") != null);
		assertTrue(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "兑换失败").isShown());
		// The refused order adds nothing to the server's list.
		assertEquals(orders, a.orders.size());

		// Restoring the points lets the second attempt pass the server's check; a fresh order
		// screen is opened for it.
		a.points = points;
		OrderDetailsActivity order = orderFromStorePage(main, 5, 0, "运动腰包");
		fillOrder(order);
		order.findViewById(R.id.activity_order_detail_pay_btn).performClick();
		TestServer.waitFor(() -> a.orders.size() == orders + 1);
		// Points drop by the price shown, for example 300 becomes 220.
		assertEquals(points - 80, a.points);
		// The newest order sits at index 0, marked state 1.
		assertEquals("1", a.orders.get(0).get("state"));
		TestServer.waitFor(() -> withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付成功") != null);
		// the order's details show its number
		main.findViewById(R.id.activity_title_right_ib).performClick();
		// Item 2 of the title's list dialog opens the prizes screen, whose middle radio then shows
		// the store orders.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		WelfarePriseActivity prizes = Robolectric.buildActivity(WelfarePriseActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		prizes.findViewById(R.id.title_middle_health_guide_rb).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = shownList(prizes, IntegralExchangeFragment.class);
		// The list holds every order of the account plus two extra views, so its count tracks the
		// server's order list.
		TestServer.waitFor(() -> list.getCount() == a.orders.size() + 2);
		list.performItemClick(null, 1, 0);
		MallGoodsOrderDetailsActivity details = Robolectric.buildActivity(MallGoodsOrderDetailsActivity.class,
				shadowOf(prizes).getNextStartedActivity()).setup().get();
		// The number label is the prefix followed by the order's payment_nums.
		assertEquals("订单编号：" + a.orders.get(0).get("payment_nums"), text(details, R.id.activity_mall_goods_order_detail_order_id));
	}

	/** A store page's goods at the grid position, its details, then the order screen its button opens. */
	private static OrderDetailsActivity orderFromStorePage(MainActivity main, int page, int position, String name) throws Exception {
		// Both store pages use the same grid id, so the pager page decides which store is read;
		// each is expected to hold two goods.
		HeaderGridView grid = (HeaderGridView) page(main, page).findViewById(R.id.fragment_uteams_store_part_gridview);
		TestServer.waitFor(() -> grid.getCount() == 2);
		// The same value is passed as position and as item id.
		grid.performItemClick(null, position, position);
		PrivilegeDetailsActivity details = Robolectric.buildActivity(PrivilegeDetailsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Waiting on the title ensures the goods answer arrived before the buy button is pressed.
		TestServer.waitFor(() -> name.equals(text(details, R.id.activity_privilege_details_title_tv)));
		details.findViewById(R.id.activity_privilege_details_btn).performClick();
		Intent intent = shadowOf(details).getNextStartedActivity();
		assertEquals(OrderDetailsActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
	}

	/** Types the consignee in each row's dialog and picks the first region; returns the region shown. */
	private static String fillOrder(OrderDetailsActivity order) throws Exception {
		// rows and values pair by index: name, phone, address.
		int[] rows = {R.id.activity_order_details_name_rl, R.id.activity_order_details_phone_rl, R.id.activity_order_details_address_rl};
		String[] values = {"赵六", "13700000000", "幸福路1号"};
		// the screen's own answer (the saved consignee) fills these rows: let it come before typing over them
		TestServer.settle();
		for (int i = 0; i < values.length; i++) {
			// Each row click opens an input dialog; it is the latest dialog, and its confirm
			// button is found by its label.
			order.findViewById(rows[i]).performClick();
			Dialog input = ShadowDialog.getLatestDialog();
			((EditText) input.findViewById(R.id.dialog_content)).setText(values[i]);
			withText(input.getWindow().getDecorView(), "确定").performClick();
		}
		// The picker's row is clicked only after it has become clickable.
		TestServer.waitFor(() -> order.findViewById(R.id.activity_order_details_area_rl).isClickable());
		order.findViewById(R.id.activity_order_details_area_rl).performClick();
		// Submitting the picker without scrolling keeps its first region.
		order.findViewById(R.id.btnSubmit).performClick();
		// The area text is read after the picker closes; it is the region the caller expects in
		// the stored address.
		return text(order, R.id.activity_order_details_area);
	}

	/**
	 * Depth-first search in child order for the first TextView whose text equals the given string;
	 * returns null when none matches, which the polls rely on.
	 */
	private static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The list of the shown fragment of that class, wherever the activity's fragment manager holds it. */
	private static ListView shownList(Activity activity, Class<?> type) {
		// These fragments come from the framework fragment manager, not the support classes the
		// pagers use; the first one of the class that isn't hidden wins, and if none is shown an
		// AssertionError is thrown.
		for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
			if (type.isInstance(f) && !f.isHidden()) {
				return ((PullToRefreshListView) f.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
			}
		}
		throw new AssertionError(type.getSimpleName() + " not shown");
	}

	private static View page(MainActivity main, int index) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.activity_main_view_pager);
		// The fragment is taken from the adapter by index; its view is null if that fragment has
		// no view yet.
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
	}

	/** The welfare tab's points page, then the gift at the grid position (after the two header cells). */
	private static IntegralGoodsDetailActivity openGift(MainActivity main, int position) throws Exception {
		// Clicking the welfare tab first lets the call work from any tab.
		main.findViewById(R.id.activity_main_tab_welfare_rb).performClick();
		HeaderGridView grid = (HeaderGridView) main.findViewById(R.id.fragment_integral_paradise_gifts_gridview);
		// Waits until the grid holds more cells than position, so the click lands on a loaded
		// gift.
		TestServer.waitFor(() -> grid.getCount() > position);
		grid.performItemClick(null, position, position);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(IntegralGoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(IntegralGoodsDetailActivity.class, intent).setup().get();
	}

	private static int rows(IntegralDetailActivity detail) {
		ViewPager pager = (ViewPager) detail.findViewById(R.id.viewPagerIntegralDetail);
		View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
		// -1 means not built yet: no page view, or no adapter; otherwise only data rows count,
		// header and footer subtracted.
		if (page == null) {
			return -1;
		}
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.fragment_pull_to_refresh_listview_base)).getRefreshableView();
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * Builds a map from alternating keys and values, so map("a", "1", "b", "2") gives a to 1 and b
	 * to 2; a repeated key keeps the later value.
	 */
	private static Map<String, String> map(String... keysAndValues) {
		Map<String, String> m = new HashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			m.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return m;
	}

	static MainActivity logIn(String name) throws Exception {
		Activity login = TestServer.logInOnScreen(name);
		// The login screen's started intent is only recorded, so the home screen is built here
		// from it.
		return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
