/*
 * Robolectric tests bind a simulated ZenveroBand through ScanBLEActivity, open the mine tab of the
 * main screen, and from there reach the sport data, pulse, step-target and reminder screens. The
 * Phone helper starts each activity and waits for conditions, and the results are read from the
 * views, from the bytes the band received and from the stub server's account state. setUp enables
 * the adapter, creates the band and logs in, and tearDown closes the phone. openSportData is the
 * shared path: it gives the band 5321 steps, binds it, and waits until both the mine page and the
 * server show those steps before opening the sport data screen, so every test starts from that
 * day's total.
 */
package com.torrario;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.torrario.activity.DeviceManagerActivity;
import com.torrario.activity.MainActivity;
import com.torrario.activity.PulseActivity;
import com.torrario.activity.ScanBLEActivity;
import com.torrario.activity.SetSportTargetActivity;
import com.torrario.activity.SmartReminderMoreActivity;
import com.torrario.activity.SportDataActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.zenvero.ble.ZenveroBand;
import org.zenvero.ble.core.BLEHandler;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A "G" band bound and synced: the sport data screen the mine page opens, live heart rate, the step target. */
@RunWith(RobolectricTestRunner.class)
public class SportDataTest {

	private static final String ACCOUNT = "13900000001";
	/**
	 * Address the band advertises and binds with.
	 */
	private static final String MAC = "C0:5A:11:22:33:45";

	private StubServer server;
	private Application app;
	private ZenveroBand band;
	private Phone phone;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = TestServer.get();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		BluetoothAdapter adapter = BLEHandler.get().getAdapter();
		shadowOf(adapter).setEnabled(true);
		// The band is built on the same adapter BLEHandler uses, so the app's scans see its
		// adverts.
		band = new ZenveroBand(adapter, "UTeamsFit-G1", MAC);
		phone = new Phone();
		TestServer.logIn(app, ACCOUNT, "123456");
	}

	@After
	public void tearDown() {
		phone.close();
	}

	@Test
	public void sportDataShowsBandStepsSleepRankingAndServerMonth() throws Exception {
		// 30 minutes deep, 15 light, 5 awake, from about 01:00 of the day a month back (records are dated back from now)
		Calendar now = Calendar.getInstance();
		// Minutes are counted back from now: days × 1440 reaches the same time a month ago, hour ×
		// 60 + minute more reaches that day's midnight, and -60 goes forward to 01:00; for
		// example, 30 days at 14:20 gives 43200 + 860 - 60 = 44000.
		long days = ChronoUnit.DAYS.between(LocalDate.now().minusMonths(1), LocalDate.now());
		int start = (int) days * 1440 + now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) - 60;
		for (int i = 0; i < 10; i++) {
			// Each record is 5 minutes after the one before: i 0..5 send 0 (six records, 30
			// minutes deep), i 6..8 send 12 (15 minutes light), and i 9 sends 60 (5 minutes
			// awake), so the total shown is 00:45 and leaves out the awake record.
			band.addSleep(start - 5 * i, i < 6 ? 0 : i < 9 ? 12 : 60);
		}
		SportDataActivity data = openSportData();
		assertEquals("5321", text(data, R.id.activity_sport_data_steps_value_tv));
		assertEquals("3.19", text(data, R.id.activity_sport_data_distance_value_tv));
		assertEquals("253", text(data, R.id.activity_sport_data_consumption_tv));
		// the day's steps went up (InsertSportInfo) and the month chart reads them back (getSportInfo)
		LineChart month = (LineChart) data.findViewById(R.id.sport_line_chart);
		int today = now.get(Calendar.DAY_OF_MONTH);
		// The month chart has one point per day, so today's point sits at index today - 1 and the
		// list must reach that length first.
		phone.waitFor(() -> month.getData().getDataSetByIndex(0).getYVals().size() >= today);
		phone.waitFor(() -> month.getData().getDataSetByIndex(0).getYVals().get(today - 1).getVal() > 0);
		assertEquals(5321f, month.getData().getDataSetByIndex(0).getYVals().get(today - 1).getVal(), 0f);
		GridView grid = (GridView) data.findViewById(R.id.sport_ranking_gridview);
		// Four ranking cells; the check below expects the first to be the national level and the
		// fourth the district.
		phone.waitFor(() -> grid.getAdapter().getCount() == 4);
		phone.waitFor(() -> !text(grid.getAdapter().getView(0, null, grid), R.id.sport_ranking_gridview_item_regional).isEmpty());
		shadowOf(grid).populateItems();
		assertEquals("全国", text(grid.getChildAt(0), R.id.sport_ranking_gridview_item_regional));
		assertEquals("南山区", text(grid.getChildAt(3), R.id.sport_ranking_gridview_item_regional));
		// sleep went up row by row (InsertSleepInfo); its day, picked in the title's calendar, reads it back (newGetSleepInfo)
		phone.waitFor(() -> server.state().byName(ACCOUNT).sleep.size() == 10);
		TestServer.settle();
		// This click sequence on the title bar picks the sleep's day, a month back, in the
		// calendar.
		for (int id : new int[] { R.id.activity_title_right_tv, R.id.iv_left, R.id.activity_title_right_tv }) {
			data.findViewById(id).performClick();
		}
		phone.waitFor(() -> "00:30".equals(text(data, R.id.activity_sport_data_deep_sleep_tv)));
		assertEquals("00:15", text(data, R.id.activity_sport_data_shallow_sleep_tv));
		assertEquals("00:45", text(data, R.id.activity_sport_data_time_length_tv));
	}

	@Test
	public void heartRateSwitchMeasuresOnTheBandAndShowsEachValue() throws Exception {
		// Three readings: the current value is the last (66), the maximum 80, the minimum 66, and
		// the average 218 / 3 ≈ 72.67, which the screen shows as 73.
		band.measure(72, 80, 66);
		SportDataActivity data = openSportData();
		CheckBox test = (CheckBox) data.findViewById(R.id.checkbox);
		test.performClick();
		// The first click raises a dialog introducing the test before the readings arrive.
		assertEquals(data.getString(R.string.start_test_heart_rate_tip), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				R.id.dialog_test_heart_rate_introduction_tv));
		phone.waitFor(() -> "66".equals(text(data, R.id.activity_sport_data_instant_tv)));
		assertEquals("80", text(data, R.id.activity_sport_data_max_tv));
		assertEquals("66", text(data, R.id.activity_sport_data_min_tv));
		assertEquals("73", text(data, R.id.activity_sport_data_average_tv));
		// off: the band stops, and the run goes up (InsertHeart_rateInfo) and into the chart
		test.performClick();
		// Turning the switch off ends with this frame sent to the band.
		assertArrayEquals(new byte[] { 0x0A, 0 }, last());
		State.Account a = server.state().byName(ACCOUNT);
		phone.waitFor(() -> a.heart.size() == 1);
		// The uploaded run carries the maximum of the readings, 80.
		assertEquals("80", a.heart.get(0).get("max_value"));
		data.finish();
		// opened again, the screen reads the day's runs back (getHeart_rateInfo) into its chart
		main.findViewById(R.id.fragment_mine_ranking_icon_iv).performClick();
		// The mine page's card opens the sport data screen again; Phone.start builds it from the
		// requested intent.
		SportDataActivity again = phone.start(SportDataActivity.class, shadowOf(main).getNextStartedActivity());
		LineChart chart = (LineChart) again.findViewById(R.id.heart_rate_line_chart);
		phone.waitFor(() -> chart.getData().getDataSetByIndex(0).getYVals().size() == 1);
		// The chart's single point is the run's maximum, 80.
		assertEquals(80f, chart.getData().getDataSetByIndex(0).getYVals().get(0).getVal(), 0f);
		again.finish();

		// the mine page's heart rate row opens the pulse screen
		band.measure(90, 70);
		main.findViewById(R.id.fragment_mine_heart_rate_info_rl).performClick();
		PulseActivity pulse = phone.start(PulseActivity.class, shadowOf(main).getNextStartedActivity());
		pulse.findViewById(R.id.checkbox).performClick();
		phone.waitFor(() -> "70".equals(text(pulse, R.id.txtCurPulse)));
		assertEquals("90", text(pulse, R.id.txtMaxPulse));
		assertEquals("70", text(pulse, R.id.txtMixPulse));
		pulse.findViewById(R.id.checkbox).performClick();
		assertArrayEquals(new byte[] { 0x0A, 0 }, last());
	}

	@Test
	public void stepTargetIsKeptShownAndItsReminderFires() throws Exception {
		SportDataActivity data = openSportData();
		// no target yet: the link reads as the way to set one
		assertEquals("设置每日运动目标", text(data, R.id.set_sport_target));
		data.findViewById(R.id.set_sport_target).performClick();
		ShadowActivity.IntentForResult request = shadowOf(data).getNextStartedActivityForResult();
		SetSportTargetActivity set = phone.start(SetSportTargetActivity.class, request.intent);
		// The field starts at 10000 when no target is set.
		assertEquals("10000", text(set, R.id.sport_target_et));
		((EditText) set.findViewById(R.id.sport_target_et)).setText("8000");
		set.findViewById(R.id.activity_set_sport_target_confirm).performClick();
		phone.waitFor(set::isFinishing);
		assertEquals("8000", server.state().byName(ACCOUNT).target);
		// Robolectric does not return results by itself, so the setter's code and intent are
		// handed back as Android would.
		shadowOf(data).receiveResult(request.intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
		assertEquals("每日目标：8000步", text(data, R.id.set_sport_target));
		data.finish();
		main.findViewById(R.id.fragment_mine_ranking_icon_iv).performClick();
		SportDataActivity again = phone.start(SportDataActivity.class, shadowOf(main).getNextStartedActivity());
		// Reopened, the screen builds this label from the stored target with an ASCII colon,
		// unlike the full-width colon on the result path above.
		assertEquals("每日目标:8000步", text(again, R.id.set_sport_target));

		// switched on in the smart reminders, the reminder is set for 17:03 and tells the steps to go
		SmartReminderMoreActivity reminders = phone.start(SmartReminderMoreActivity.class, new Intent(app, SmartReminderMoreActivity.class));
		ListView list = (ListView) reminders.findViewById(R.id.smart_reminder_more_istview);
		// Row 3 of the reminder list is the step-target reminder.
		shadowOf(list).performItemClick(3);
		ShadowDialog.getLatestDialog().findViewById(R.id.set_smart_reminder_dialog_confirm).performClick();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		phone.waitFor(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
		// The alarm repeats once a day.
		assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms).peekNextScheduledAlarm().interval);
		// Sending the alarm's PendingIntent stands in for the alarm going off; idle then runs what
		// it posts.
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent remind = shadowOf(app).getNextStartedActivity();
		assertEquals(SportTargetReminderActivity.class.getName(), remind.getComponent().getClassName());
		Activity reminder = phone.start(SportTargetReminderActivity.class, remind);
		// The message counts the steps still to go: 8000 - 5321 = 2679.
		assertEquals("当前步数是：5321，距离您所设定目标8000步还差2679步，继续加油！", text(reminder, R.id.activity_sport_target_reminder_msg));
	}

	/** Bound and synced band with its steps; the mine page's card opens the sport data screen. */
	private SportDataActivity openSportData() throws Exception {
		// Steps are set before binding so the sync after the bind reads them.
		band.walk(5321);
		bind();
		main = phone.start(MainActivity.class, new Intent(app, MainActivity.class));
		main.findViewById(R.id.activity_main_tab_mine_rb).performClick();
		phone.waitFor(() -> "5321".equals(text(main, R.id.fragment_mine_today_steps_tv)));
		// The server stores the day's record under LocalDate's ISO date key.
		phone.waitFor(() -> "5321".equals(server.state().byName(ACCOUNT).sport.get(LocalDate.now().toString()).get("steps")));
		main.findViewById(R.id.fragment_mine_ranking_icon_iv).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SportDataActivity.class.getName(), intent.getComponent().getClassName());
		return phone.start(SportDataActivity.class, intent);
	}

	private byte[] last() {
		// The most recent frame the band received.
		return band.received().get(band.received().size() - 1);
	}

	private void bind() throws Exception {
		DeviceManagerActivity manager = phone.start(DeviceManagerActivity.class, new Intent(app, DeviceManagerActivity.class));
		manager.findViewById(R.id.bractcher_switch).performClick();
		manager.findViewById(R.id.activity_device_manager_has_not_dev_add_btn).performClick();
		ScanBLEActivity scan = phone.start(ScanBLEActivity.class, shadowOf(manager).getNextStartedActivity());
		ListView list = (ListView) scan.findViewById(R.id.listBLE);
		band.advertise();
		phone.waitFor(() -> list.getAdapter().getCount() == 1);
		shadowOf(list).performItemClick(0);
		// The bind is complete once the scan screen is gone and the band has received eight
		// frames.
		phone.waitFor(() -> scan.isDestroyed() && band.received().size() == 8);
	}


	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

}
