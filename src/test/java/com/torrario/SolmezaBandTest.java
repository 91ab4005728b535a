/*
 * Robolectric tests drive the app's screens against a simulated SolmezaBand and a StubServer. They
 * check the results in the protocol singleton, the shared preferences, the server's account state
 * and the intents Android was asked to start. Most tests log in and then bind the same way: the
 * device manager opens the scan screen, the band advertises, and the test picks it and taps bind
 * (bindBand, tapBind, pickAndBind). Waiting is done by until, which advances the main looper's
 * clock in 50 ms steps, so delays in the app's code pass quickly. The band layer is forgotten both
 * before and after each test, because its singletons live as long as the JVM.
 */
package com.torrario;

import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solmeza.multi.ble.SolmezaBand;
import com.solmeza.multi.config.Constants;
import com.solmeza.multi.entity.BleDevice;
import com.solmeza.multi.nativedatabase.HealthSportItem;
import com.solmeza.multi.nativedatabase.healthSleep;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.service.BleConnectService;
import com.solmeza.multi.share.BleSharedPreferences;
import com.torrario.activity.DeviceManagerActivity;
import com.torrario.activity.HealthDateActivity;
import com.torrario.activity.NewHealthDateActivity;
import com.torrario.activity.OperateRecordActivity;
import com.torrario.fragment.MineFragment;
import com.torrario.activity.ScanIDBLEActivity;
import com.melteno.bean.RecordBean;
import com.melteno.db.DbService;
import com.melteno.service.CallService;
import com.jaldano.getfit.service.ListenerService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zenvero.ble.core.BLEHandler;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The solmeza band: scan and bind, health sync, staying connected, operation record and battery. */
@RunWith(RobolectricTestRunner.class)
public class SolmezaBandTest {

	/**
	 * Account every test logs in with, and the name under which the stub server's state is looked
	 * up.
	 */
	private static final String ACCOUNT = "13900000001";

	private StubServer server;
	private Application app;
	private SolmezaBand band;

	@Before
	public void setUp() throws Exception {
		// Account state on this server can carry over from an earlier test, which is why the
		// single-reading test removes today's rate entry first.
		server = TestServer.get();
		app = RuntimeEnvironment.getApplication();
		// a phone with Bluetooth LE, switched on
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		// Without an enabled adapter the protocol layer reports Bluetooth as not open, as the
		// reconnect test checks after disabling it.
		adapter().enable();
		// Cleared here as well as in the @After method, so leftovers from a test class that does
		// not clear them cannot leak in.
		TestServer.forgetBandLayer();
		// A fresh simulated band for each test; its name is what the scan list shows and its
		// address is what the server stores as the bound MAC.
		band = new SolmezaBand("Band-0AF0", "C1:0A:F0:00:00:01");
	}

	/** The protocol and scan singletons outlive the screens of a test in this JVM. */
	@After
	public void forgetBandLayer() throws Exception {
		TestServer.forgetBandLayer();
	}

	@Test
	public void scanAndBindSolmezaBand() throws Exception {
		// Returns only after the scan screen is finishing, that is, after the config sync that
		// follows binding.
		ScanIDBLEActivity scan = bindBand();

		// pickAndBind waits until the list holds exactly one device, so item 0 is the advertised
		// band.
		assertEquals("Band-0AF0", ((BleDevice) ((ListView) scan.findViewById(R.id.lv_device))
				.getAdapter().getItem(0)).mDeviceName);
		assertEquals(band.getAddress(), server.state().byName(ACCOUNT).mac);
		assertTrue(BleSharedPreferences.getInstance().getIsBind());
		assertEquals(band.getAddress(), BleSharedPreferences.getInstance().getBindDeviceAddr());
		assertEquals(ProtocolUtils.SUCCESS, ProtocolUtils.getInstance().isAvailable());
		assertEquals(Constants.HEARTRATE_MODE_MANUAL, ProtocolUtils.getInstance().getHeartRateMode());
		// Finishing the bind moves the scan screen on to the device manager.
		assertEquals(DeviceManagerActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
		// startedServices drains Robolectric's queue of started services, so a second call in the
		// same test would return only services started after the first.
		assertTrue(startedServices().contains(new ComponentName(app, CallService.class)));
	}

	@Test
	public void healthSyncStoresTheRecordsTheBandHolds() throws Exception {
		// The step checks below expect four items, item 2 holding 1250, and a day total of 0 + 300
		// + 1250 + 40 = 1590.
		band.walk(0, 300, 1250, 40);
		// Four sleep segments of 100, 150, 10 and 70 minutes: the total of 330 counts all four,
		// deep is 150, light is 100 + 70 = 170, and the end minute checked is 45.
		band.slept(6, 45, 100, Constants.SLEEP_LIGHR, 150, Constants.SLEEP_DEEP, 10, Constants.SLEEP_AWAKE, 70, Constants.SLEEP_LIGHR);
		band.measure(0, 61);
		band.measure(30, 58);
		// Three readings: item 2 is 112 and the resting value expected is the lowest, 58.
		band.measure(45, 112);
		bindBand();
		ActivityController<NewHealthDateActivity> page = openSync();
		final NewHealthDateActivity sync = page.get();
		// the screen leaves for the health screen when the progress reaches 100
		until(sync::isFinishing);
		assertEquals(HealthDateActivity.class.getName(), shadowOf(sync).getNextStartedActivity().getComponent().getClassName());
		// its timeout and poll timers end with it: a cancelled timer takes no task
		Field timeout = NewHealthDateActivity.class.getDeclaredField("timer");
		timeout.setAccessible(true);
		Timer poll = sync.healthTimer;
		page.destroy();
		for (Timer timer : new Timer[] { poll, (Timer) timeout.get(sync) }) {
			// java.util.Timer throws IllegalStateException when scheduling on a cancelled timer,
			// so the exception proves each timer was cancelled.
			assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() { public void run() { } }, 0));
		}

		Calendar now = Calendar.getInstance();
		// the keys the protocol layer files a day under
		Date day = new Date(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		ProtocolUtils protocol = ProtocolUtils.getInstance();
		List<HealthSportItem> items = protocol.getHealthSportItem(day);
		assertEquals(4, items.size());
		assertEquals(1250, items.get(2).getStepCount());
		assertEquals(1590, protocol.getHealthSport(day).getTotalStepCount());
		healthSleep sleep = protocol.getHealthSleep(day);
		assertEquals(330, sleep.getTotalSleepMinutes());
		assertEquals(150, sleep.getDeepSleepMinutes());
		assertEquals(170, sleep.getLightSleepMinutes());
		assertEquals(45, sleep.getSleepEndedTimeM());
		assertEquals(4, protocol.getHealthSleepItem(day).size());
		assertEquals(3, protocol.getHeartRateItems(day).size());
		assertEquals(112, protocol.getHeartRateItems(day).get(2).getHeartRaveValue());
		assertEquals(58, protocol.getHealthRate(day).getSilentHeart());
		// the day's heart rate went up to the server
		TestServer.waitFor(() -> server.state().byName(ACCOUNT).rateDays.containsKey(today()));
	}

	@Test
	public void healthSyncOfOneHeartReadingUploadsItAsTheDaysRates() throws Exception {
		band.measure(30, 72);
		bindBand();
		State.Account a = server.state().byName(ACCOUNT);
		// an earlier sync's day would hide this one's upload
		a.rateDays.remove(today());
		final NewHealthDateActivity sync = openSync().get();
		until(sync::isFinishing);
		TestServer.waitFor(() -> a.rateDays.containsKey(today()));
		// With a single reading, the day's maximum and minimum are both that reading.
		assertEquals("72", a.rateDays.get(today()).get("maxRate"));
		assertEquals("72", a.rateDays.get(today()).get("minRate"));
	}

	@Test
	public void syncPageLeftBeforeItsLastStepOpensNothing() throws Exception {
		band.measure(30, 72);
		bindBand();
		ActivityController<NewHealthDateActivity> page = openSync();
		// the band's answers are in; the page's steps wait 200 ms when the user leaves
		shadowOf(Looper.getMainLooper()).idle();
		page.pause().stop().destroy();
		// One second of looper time is well past the 200 ms delay, so any step that would still
		// open the health screen has had its chance to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Drains every started activity, because the screen must appear nowhere in the queue, not
		// just at its head.
		for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
			assertNotEquals(HealthDateActivity.class.getName(), started.getComponent().getClassName());
		}
	}

	@Test
	public void linkedBandShowsBoundAndUnbindEndsTheBandLayersBind() throws Exception {
		bindBand();
		DeviceManagerActivity manager = Robolectric.buildActivity(DeviceManagerActivity.class,
				new Intent(app, DeviceManagerActivity.class)).setup().get();
		ListView list = (ListView) manager.findViewById(R.id.bind_device_list);
		// populateItems lays out the ListView's rows, so getChildAt returns real views.
		shadowOf(list).populateItems();
		assertEquals("已绑定", ((TextView) list.getChildAt(0).findViewById(R.id.unbind_txt)).getText().toString());

		// With a band bound, this button raises a confirm dialog, and its positive button unbinds.
		manager.findViewById(R.id.activity_device_manager_has_dev_add_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Unbinding has to both clear the MAC on the server and drop the link.
		until(() -> server.state().byName(ACCOUNT).mac.isEmpty() && !band.isLinked());
		assertFalse(BleSharedPreferences.getInstance().getIsBind());
		assertFalse(BLEHandler.get().isConnect(band.getAddress()));
		// not connected again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertFalse(band.isLinked());
	}

	@Test
	public void droppedLinkIsRetriedAndBluetoothOffOnIsFollowed() throws Exception {
		bindBand();
		// Android runs the service ProtocolUtils.init started
		Robolectric.buildService(BleConnectService.class, new Intent(app, BleConnectService.class)).create().startCommand(0, 1);

		// a dropped link is connected again 12 s later
		band.dropLink();
		// After 11 s the 12 s retry delay has not yet passed, so the link must still be down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertFalse(band.isLinked());
		// The twelfth second reaches the delay; until then lets the reconnect complete.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		until(band::isLinked);

		// Bluetooth off closes the link; on again, the band is connected again
		adapter().disable();
		// The state change is sent by hand so that the app's receivers see it.
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
		until(() -> !band.isLinked());
		assertEquals(ProtocolUtils.BLUETOOTH_NOT_OPEN, ProtocolUtils.getInstance().isAvailable());
		adapter().enable();
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		// The reconnect after Bluetooth comes back on is waited out with the same 12 s delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		until(() -> band.isLinked() && ProtocolUtils.getInstance().isAvailable() == ProtocolUtils.SUCCESS);
		List<String> sent = new ArrayList<String>();
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			sent.add(i.getAction());
		}
		// The close status must have been broadcast before the connect status.
		assertTrue(sent.indexOf(Constants.BLUEE_TOOTH_STATUS_CLOSE) < sent.indexOf(Constants.BLUEE_TOOTH_STATUS_CONNECT));
	}

	@Test
	public void operationRecordAndBatteryAfterBind() throws Exception {
		// Set before binding so the config sync reads it; the mine page shows it as "85%".
		band.setBattery(85);
		login();
		// the "mine" page of the main screen
		FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment at once, so its views exist before the bind updates
		// them.
		main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
		// Already logged in above, so only the scan-and-bind part runs.
		scanAndBind();

		// battery and firmware as the config sync read them
		assertEquals("85%", ((TextView) main.findViewById(R.id.power_value_tv)).getText().toString());
		assertEquals(10, ProtocolUtils.getInstance().getDeviceByDb().getFirmwareVersion());

		// opened as the device manager's "operate" button opens it
		OperateRecordActivity record = Robolectric.buildActivity(OperateRecordActivity.class,
				new Intent(app, OperateRecordActivity.class)).setup().get();
		ListView rows = (ListView) record.findViewById(R.id.record);
		assertEquals("用户绑定手环  MAC:" + band.getAddress(), ((RecordBean) rows.getAdapter().getItem(0)).getContext());
		// the title bar's right button clears the user's records
		clickText(record.findViewById(R.id.ct), "清除");
		assertEquals(0, rows.getAdapter().getCount());
	}

	@Test
	public void bandBoundToAnotherAccountIsRefused() throws Exception {
		login();
		State.Account other = server.state().byName("13900000002");
		// Another account holding this band's MAC makes the server refuse the bind.
		other.mac = band.getAddress();
		// The MAC is reset in finally so that later tests sharing the server can still bind the
		// band.
		try {
			tapBind();
			until(() -> "验证未通过，该设备已被绑定".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			other.mac = "";
		}
		assertFalse(band.isLinked());
		assertFalse(BleSharedPreferences.getInstance().getIsBind());
		// The local database's first record row holds the failure text together with the MAC.
		Cursor records = new DbService(app).getRecord();
		assertTrue(records.moveToFirst());
		assertEquals("  !! 绑定失败，此手环已经被其他用户绑定\r\nMAC:" + band.getAddress(),
				records.getString(records.getColumnIndex("context")));
	}

	/** The health sync page, as the app starts it. */
	private ActivityController<NewHealthDateActivity> openSync() {
		// setup runs create, start, resume and visible, so the page starts its sync as soon as
		// this returns.
		return Robolectric.buildActivity(NewHealthDateActivity.class, new Intent(app, NewHealthDateActivity.class)).setup();
	}

	private ScanIDBLEActivity bindBand() throws Exception {
		login();
		return scanAndBind();
	}

	private void login() throws Exception {
		TestServer.logIn(app, ACCOUNT, "123456");
	}

	/** Binds the band up to the end of the config sync. */
	private ScanIDBLEActivity scanAndBind() throws Exception {
		// tapBind returns right after the tap, so this waits for the scan screen to finish at the
		// end of the config sync.
		final ScanIDBLEActivity scan = tapBind();
		until(scan::isFinishing);
		return scan;
	}

	/** Opens the scan screen from the device manager, then picks the band and taps bind. */
	private ScanIDBLEActivity tapBind() throws Exception {
		// Android runs the service the device manager binds to
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ListenerService.class),
				Robolectric.buildService(ListenerService.class).create().get().onBind(null));
		DeviceManagerActivity manager = Robolectric.buildActivity(DeviceManagerActivity.class,
				new Intent(app, DeviceManagerActivity.class)).setup().get();
		// The button for the no-band state, since nothing is bound yet.
		manager.findViewById(R.id.activity_device_manager_has_not_dev_add_btn).performClick();
		final ScanIDBLEActivity scan = Robolectric.buildActivity(ScanIDBLEActivity.class,
				shadowOf(manager).getNextStartedActivity()).setup().get();
		pickAndBind(scan, band);
		return scan;
	}

	/** On the scan screen: waits for the band in the list, picks it and taps bind. */
	static void pickAndBind(ScanIDBLEActivity scan, SolmezaBand band) throws Exception {
		// The band advertises only once the protocol layer can scan, so the scan sees the advert.
		until(() -> ProtocolUtils.getInstance().canScan());
		band.advertise(-60);
		ListView list = (ListView) scan.findViewById(R.id.lv_device);
		// Exactly one entry: a duplicate or extra device would keep this waiting until the 30 s
		// limit fails the test.
		until(() -> list.getAdapter().getCount() == 1);
		// performItemClick needs a row view, so one is taken from the adapter.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		scan.findViewById(R.id.btn_bind).performClick();
	}

	private List<ComponentName> startedServices() {
		List<ComponentName> names = new ArrayList<ComponentName>();
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			names.add(i.getComponent());
		}
		return names;
	}

	/** Runs the main looper, 50 ms of its clock at a time, until the condition holds (30 s of real time at most). */
	static void until(Callable<Boolean> condition) throws Exception {
		// The limit is in wall-clock time because the looper clock moves 50 ms on each pass
		// whether or not the condition can ever hold.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				fail("condition not reached in 30 s");
			}
			// Advancing the clock runs delayed main-thread work; a 12 s delay, for example, passes
			// after 240 loops.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// The short real sleep gives background threads time to post their results.
			Thread.sleep(5);
		}
	}

	private static void clickText(View view, String text) {
		// The walk does not stop at the first match, so every matching TextView in the tree is
		// clicked.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			view.performClick();
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				clickText(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	private static String today() {
		// Uses the same yyyy-MM-dd form as the server's rate-day keys; Locale.US keeps the digits
		// ASCII.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	private BluetoothAdapter adapter() {
		return ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
	}
}
