package com.torrario;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldano.getfit.db.share.EnvShare;
import com.jaldano.getfit.service.ListenerService;
import com.torrario.activity.ClockActivity;
import com.torrario.activity.MainActivity;
import com.torrario.activity.ScanBLEActivity;
import com.torrario.activity.SetSportTargetActivity;
import com.torrario.activity.SmartReminderActivity;
import com.torrario.mvp.presenter.LoginPresenter;
import com.torrario.mvp.view.ILoginView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.zenvero.ble.ZenveroBand;
import org.zenvero.ble.core.BLEHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Band settings and phone alerts from the home screen's "more" menu, with a stand-in band bound. */
@RunWith(RobolectricTestRunner.class)
public class BandSettingsTest {

	private static final String ACCOUNT = "13900000001";

	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<?>> screens = new ArrayList<>();
	private StubServer server;
	private ServiceController<ListenerService> service;
	private int starts;

	@Before
	public void setUp() throws Exception {
		server = TestServer.get();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		// Android's part: ListenerService, started by MyApplication.onCreate, runs and binds
		service = Robolectric.buildService(ListenerService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ListenerService.class),
				service.get().onBind(null));
		final String[] login = new String[1];
		new LoginPresenter(app, new ILoginView() {
			public void onLoginSucceed() { login[0] = "ok"; }
			public void onLoginFail(String failStr) { login[0] = failStr; }
			public void onUnitRegisterSucceed(String url) { }
			public void onUnitRegisterFail(String failStr) { }
			public void onVisitorSucceed() { }
			public void onVisitorFail(String failStr) { }
		}).login(app, "imei", ACCOUNT, "123456", "1");
		TestServer.waitFor(() -> login[0] != null);
		assertEquals("ok", login[0]);
	}

	@After
	public void tearDown() {
		for (ActivityController<?> screen : screens) {
			if (!screen.get().isDestroyed()) {
				screen.pause().stop().destroy();
			}
		}
		service.destroy();
	}

	@Test
	public void smartRemindersGoToServerAndZenveroBand() throws Exception {
		ZenveroBand band = bindZenvero();
		SmartReminderActivity reminders = (SmartReminderActivity) more(home(), 1);
		State.Account account = server.state().byName(ACCOUNT);
		AdapterView<?> grid = (AdapterView<?>) reminders.findViewById(R.id.activity_smart_reminder_listview);
		waitFor(() -> grid.getAdapter().getCount() == 4);

		// long sit: confirm, pick 60 minutes
		click(grid, 1);
		confirm();
		Dialog longSit = ShadowDialog.getLatestDialog();
		longSit.findViewById(R.id.dialog_long_sit_cb).performClick();
		longSit.findViewById(R.id.sixty_rb).performClick();
		longSit.findViewById(R.id.activity_title_right_tv).performClick();
		waitFor(() -> "60".equals(account.reminders.get("messages")));
		waitFor(() -> last(band)[0] == 3);
		assertEquals(60, last(band)[1]);

		// call alert on
		click(grid, 0);
		confirm();
		waitFor(() -> reminders.getString(R.string.open).equals(state(grid, 0)));
		assertEquals("1", account.reminders.get("calls"));
		assertTrue(new EnvShare(app).getCallAlert());

		// sport target reminder: no target yet, so the target is set first, then the reminder is on
		click(grid, 3);
		confirm();
		ShadowActivity.IntentForResult ask = shadowOf(reminders).getNextStartedActivityForResult();
		Activity target = start(SetSportTargetActivity.class, ask.intent);
		((EditText) target.findViewById(R.id.sport_target_et)).setText("8000");
		target.findViewById(R.id.activity_set_sport_target_confirm).performClick();
		waitFor(target::isFinishing);
		shadowOf(reminders).receiveResult(ask.intent, shadowOf(target).getResultCode(), shadowOf(target).getResultIntent());
		waitFor(() -> reminders.getString(R.string.open).equals(state(grid, 3)));
		assertEquals("8000", account.target);
		assertEquals("1", account.reminders.get("target"));
	}

	@Test
	public void clocksKeptOnServerAndSentToZenveroBandAtMostThree() throws Exception {
		ZenveroBand band = bindZenvero();
		SmartReminderActivity reminders = (SmartReminderActivity) more(home(), 1);
		AdapterView<?> grid = (AdapterView<?>) reminders.findViewById(R.id.activity_smart_reminder_listview);
		waitFor(() -> grid.getAdapter().getCount() == 4);
		click(grid, 2);
		ClockActivity clocks = (ClockActivity) next(reminders);
		LinearLayout list = (LinearLayout) clocks.findViewById(R.id.clock_ll);
		View add = clocks.findViewById(R.id.activity_title_right_ib);
		List<Map<String, String>> stored = server.state().byName(ACCOUNT).clocks;
		waitFor(() -> add.getVisibility() == View.VISIBLE);

		// three clocks: 07:30 on, 08:15 off, 22:05 on
		int[][] times = {{7, 30, 1}, {8, 15, 0}, {22, 5, 1}};
		for (int i = 0; i < times.length; i++) {
			add.performClick();
			setClock(clocks, list.getChildAt(i), times[i]);
			int count = i + 1;
			waitFor(() -> stored.size() == count && last(band)[0] == 4);
		}
		assertEquals(View.GONE, add.getVisibility());
		assertEquals("10730", stored.get(0).get("alarm_time"));
		assertArrayEquals(new byte[] {4, 1, 7, 30, 0, 8, 15, 1, 22, 5}, last(band));

		// edit the first, delete the second: the third moves up
		setClock(clocks, list.getChildAt(0), new int[] {6, 45, 1});
		waitFor(() -> "10645".equals(stored.get(0).get("alarm_time")));
		list.getChildAt(1).findViewById(R.id.delete_clock_iv).performClick();
		waitFor(() -> stored.size() == 2 && list.getChildCount() == 2);
		assertArrayEquals(new byte[] {4, 1, 6, 45, 1, 22, 5, 0, 0, 0}, last(band));
		assertEquals(View.VISIBLE, add.getVisibility());
		assertEquals("106451220500000", new EnvShare(app).getClockCfg());
	}

	/** Picks the time in the clock's time dialog, sets its switch and saves it. */
	private void setClock(ClockActivity clocks, View item, int[] time) throws Exception {
		item.findViewById(R.id.txtTime).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		TimePicker picker = (TimePicker) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
		picker.setHour(time[0]);
		picker.setMinute(time[1]);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((CheckBox) item.findViewById(R.id.btnSwitch)).setChecked(time[2] == 1);
		item.findViewById(R.id.save_clock_setting_iv).performClick();
	}

	private static String state(AdapterView<?> grid, int position) {
		shadowOf(grid).populateItems();
		return ((TextView) grid.getChildAt(position).findViewById(R.id.activity_smart_reminder_state_tv)).getText().toString();
	}

	private static byte[] last(ZenveroBand band) {
		return band.received().get(band.received().size() - 1);
	}

	private void click(AdapterView<?> list, int position) {
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position), position, 0);
	}

	/** Confirms the latest set-reminder dialog. */
	private void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.set_smart_reminder_dialog_confirm).performClick();
	}

	/** The zenvero band, bound the app's way: home, device manager, switch, add, the band's advert, a tap. */
	private ZenveroBand bindZenvero() throws Exception {
		BluetoothAdapter adapter = BLEHandler.get().getAdapter();
		shadowOf(adapter).setEnabled(true);
		ZenveroBand band = new ZenveroBand(adapter, "UTeamsFit-G1", "C0:5A:11:22:33:44");
		Activity manager = more(home(), 0);
		manager.findViewById(R.id.bractcher_switch).performClick();
		manager.findViewById(R.id.activity_device_manager_has_not_dev_add_btn).performClick();
		ScanBLEActivity scan = (ScanBLEActivity) next(manager);
		ListView list = (ListView) scan.findViewById(R.id.listBLE);
		band.advertise();
		waitFor(() -> list.getAdapter().getCount() == 1);
		shadowOf(list).performItemClick(0);
		waitFor(() -> scan.isDestroyed() && band.received().size() == 8);
		return band;
	}

	private MainActivity home() {
		return start(MainActivity.class, new Intent(app, MainActivity.class));
	}

	/** Picks an item of the home screen's "more" menu and opens the screen it starts. */
	private Activity more(MainActivity main, int item) throws Exception {
		main.findViewById(R.id.activity_title_right_ib).performClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu).clickOnItem(item);
		return next(main);
	}

	@SuppressWarnings("unchecked")
	private Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	private <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		screens.add(controller);
		return controller.get();
	}

	/**
	 * Runs the main looper until cond holds, doing Android's part: start requests for ListenerService
	 * reach it, finished screens are destroyed.
	 */
	private void waitFor(Callable<Boolean> cond) throws Exception {
		TestServer.waitFor(() -> {
			for (ActivityController<?> screen : screens) {
				if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
					screen.pause().stop().destroy();
				}
			}
			Intent intent;
			while ((intent = shadowOf(app).getNextStartedService()) != null) {
				if (ListenerService.class.getName().equals(intent.getComponent().getClassName())) {
					service.withIntent(intent).startCommand(0, ++starts);
				}
			}
			return cond.call();
		});
	}
}
