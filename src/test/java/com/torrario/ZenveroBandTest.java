/*
 * Runs the app's band screens and service against a simulated ZenveroBand on Robolectric's
 * Bluetooth shadows, checking the commands the band received, its connection attempts, the phone's
 * stored data and the server's account state. setUp enables Bluetooth LE, builds the band on the
 * adapter the BLE library holds and logs in through the presenter; screens are started and
 * conditions awaited through phone, closed in tearDown. bind and openScan follow the app's own
 * path to a bound, synced band, and later counts such as eight received commands build on it.
 * Tests that write a server account's mac or bracelet name reset it in finally, since the server
 * outlives each test.
 */
package com.torrario;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldano.getfit.database.PulseDao;
import com.jaldano.getfit.database.SleepDao;
import com.jaldano.getfit.database.SportDao;
import com.jaldano.getfit.db.bean.Sleep;
import com.jaldano.getfit.db.bean.SleepStatus;
import com.jaldano.getfit.db.bean.Sport;
import com.jaldano.getfit.db.share.EnvShare;
import com.torrario.activity.DeviceManagerActivity;
import com.torrario.activity.MainActivity;
import com.torrario.activity.ScanBLEActivity;
import com.torrario.activity.ScanIDBLEActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;
import org.zenvero.ble.ZenveroBand;
import org.zenvero.ble.core.BLEHandler;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The zenvero band's jobs from the app's start: device manager, scan and bind, sync, reconnect, unbind. */
@RunWith(RobolectricTestRunner.class)
public class ZenveroBandTest {

	/**
	 * The account logged in before each test; its server record is where the bound band's mac and
	 * uploads are checked.
	 */
	private static final String ACCOUNT = "13900000001";
	/**
	 * Used both as the band's own address and as the value expected on the server and in EnvShare.
	 */
	private static final String MAC = "C0:5A:11:22:33:44";

	private StubServer server;
	private Application app;
	private ZenveroBand band;
	private Phone phone;

	@Before
	public void setUp() throws Exception {
		// Getting the server first sets the app's server property, so the login at the end of
		// setUp reaches it.
		server = TestServer.get();
		app = RuntimeEnvironment.getApplication();
		// the phone: Bluetooth LE present and switched on; the band nearby. The adapter is the one the BLE
		// library holds: its singletons live for the JVM, longer than a test's application.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		BluetoothAdapter adapter = BLEHandler.get().getAdapter();
		shadowOf(adapter).setEnabled(true);
		// The band is built on the same adapter whose enabled flag the tests switch, so turning it
		// off also affects the scan.
		band = new ZenveroBand(adapter, "UTeamsFit-G1", MAC);
		phone = new Phone();
		// Logging in through the presenter, not the screens, leaves no activity behind; each test
		// starts its own.
		TestServer.logIn(app, ACCOUNT, "123456");
	}

	@After
	public void tearDown() {
		phone.close();
	}

	@Test
	public void deviceManagerAsksForBluetoothShowsBandAndOpensScanPickedBySwitch() throws Exception {
		BluetoothAdapter adapter = BLEHandler.get().getAdapter();
		// With Bluetooth off, the device manager asks to enable it through an activity started for
		// a result.
		shadowOf(adapter).setEnabled(false);
		DeviceManagerActivity manager = phone.start(DeviceManagerActivity.class, new Intent(app, DeviceManagerActivity.class));
		ShadowActivity.IntentForResult ask = shadowOf(manager).getNextStartedActivityForResult();
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
		// Answering that request with cancel finishes the manager.
		shadowOf(manager).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
		assertTrue(manager.isFinishing());

		shadowOf(adapter).setEnabled(true);
		// A saved address and name make the manager show one bound row without asking, since
		// Bluetooth is now on.
		EnvShare env = new EnvShare(app);
		env.setBleConnectedAddr(MAC);
		env.setBleConnectedName("UTeamsFit-G1");
		manager = phone.start(DeviceManagerActivity.class, new Intent(app, DeviceManagerActivity.class));
		assertNull(shadowOf(manager).getNextStartedActivityForResult());
		View row = row(manager);
		assertEquals("UTeamsFit-G1", text(row, R.id.bind_device_name));
		assertEquals(MAC, text(row, R.id.bind_device_address));
		assertEquals("已断开", text(row, R.id.unbind_txt));
		assertEquals(manager.getString(R.string.unbind), text(manager.getWindow().getDecorView(), R.id.activity_device_manager_has_dev_add_btn));

		// Clearing the address alone leaves the list empty; the loop then checks both add paths,
		// starting a new manager each time because the previous one finishes.
		env.setBleConnectedAddr("");
		for (boolean zenvero : new boolean[] { false, true }) {
			manager = phone.start(DeviceManagerActivity.class, new Intent(app, DeviceManagerActivity.class));
			assertEquals(0, ((ListView) manager.findViewById(R.id.bind_device_list)).getAdapter().getCount());
			// Only a switch click leads to ScanBLEActivity; left alone, the add button opens
			// ScanIDBLEActivity.
			if (zenvero) {
				manager.findViewById(R.id.bractcher_switch).performClick();
			}
			manager.findViewById(R.id.activity_device_manager_has_not_dev_add_btn).performClick();
			assertEquals((zenvero ? ScanBLEActivity.class : ScanIDBLEActivity.class).getName(),
					shadowOf(manager).getNextStartedActivity().getComponent().getClassName());
			assertTrue(manager.isFinishing());
		}
	}

	@Test
	public void scanAndBindRunsRebootAndSevenStepSync() throws Exception {
		ScanBLEActivity scan = openScan();
		TextView countDown = (TextView) scan.findViewById(R.id.device_searching_count_down);
		ListView list = (ListView) scan.findViewById(R.id.listBLE);
		// The countdown showing 13 proves the scan has been running before the band advertises.
		phone.waitFor(() -> "13".equals(countDown.getText().toString()));
		// Two adverts from the same band must still give one list row.
		band.advertise();
		band.advertise();
		phone.waitFor(() -> list.getAdapter().getCount() == 1);
		// populateItems creates the row views so getChildAt can read the first one.
		shadowOf(list).populateItems();
		assertEquals("UTeamsFit-G1", text(list.getChildAt(0), android.R.id.text1));

		shadowOf(list).performItemClick(0);
		// The label switches to binding at once on the tap, before any answer.
		assertEquals(scan.getString(R.string.binding), countDown.getText().toString());
		phone.waitFor(() -> dialogMessage().startsWith("MAC获取成功"));
		// Eight commands are the reboot plus the seven-step sync; the scan screen is destroyed
		// once binding completes.
		phone.waitFor(() -> scan.isDestroyed() && band.received().size() == 8);
		assertEquals(scan.getString(R.string.bind_succeed), countDown.getText().toString());

		// The bind is recorded on the server for the logged-in account.
		assertEquals(MAC, server.state().byName(ACCOUNT).mac);
		EnvShare env = new EnvShare(app);
		assertEquals(MAC, env.getBleConnectedAddr());
		assertEquals("UTeamsFit-G1", env.getBleConnectedName());
		// reboot, the band drops the link, reconnect; then time, user, long sit, alarm, anti-lost, drink, data
		assertEquals("81234567", codes(0));
		// Two attempts: the first connection and the one after the reboot drops the link.
		assertEquals(2, band.attempts());
	}

	@Test
	public void bindIsRefusedForABandAnotherAccountHolds() throws Exception {
		// Another account holding the mac makes the server refuse the bind; finally clears it so
		// later tests can bind.
		State.Account other = server.state().byName("13900000002");
		other.mac = MAC;
		try {
			ScanBLEActivity scan = openScan();
			ListView list = (ListView) scan.findViewById(R.id.listBLE);
			band.advertise();
			phone.waitFor(() -> list.getAdapter().getCount() == 1);
			shadowOf(list).performItemClick(0);
			TextView countDown = (TextView) scan.findViewById(R.id.device_searching_count_down);
			// After the refusal the label returns to the click-refresh text and stays enabled.
			phone.waitFor(() -> scan.getString(R.string.click_refresh).equals(countDown.getText().toString()));
			assertTrue(countDown.isEnabled());
			assertEquals("", new EnvShare(app).getBleConnectedAddr());
			// No connection is attempted at all when the server refuses.
			assertEquals(0, band.attempts());
		} finally {
			other.mac = "";
		}
	}

	@Test
	public void syncStoresSleepPulseAndDayTotal() throws Exception {
		// Records are loaded into the band before binding, so the bind's sync reads them.
		band.addSport(30, 420);
		band.addSleep(400, 0);
		band.addSleep(395, 12);
		band.addPulse(9, 72, 75, 80, 78);
		band.walk(5321);
		// another band's record of today, kept on this phone
		Sport other = new Sport();
		other.setUid(new EnvShare(app).getUid());
		other.setMac("C0:5A:00:00:00:02");
		other.setSteps(777);
		// The other band's row goes straight into the phone's database, so the sync meets a second
		// mac for the same uid.
		new SportDao(app).getDao().create(other);
		bind();
		Calendar now = Calendar.getInstance();
		int y = now.get(Calendar.YEAR), m = now.get(Calendar.MONTH) + 1, d = now.get(Calendar.DAY_OF_MONTH);
		SportDao sportDao = new SportDao(app);
		SleepDao sleepDao = new SleepDao(app);
		String uid = new EnvShare(app).getUid();
		// A fixed order on minuteByDay keeps the list indexes used below stable.
		Callable<List<Sleep>> sleep = () -> sleepDao.getDao().queryBuilder().orderBy("minuteByDay", false)
				.where().eq("uid", uid).and().eq("mac", MAC).query();
		// 5321 alone, not 5321 plus 777, shows the day total comes from this band's walk.
		phone.waitFor(() -> sleep.call().size() == 2 && sportDao.getDayStep(y, m, d) == 5321);

		// deep and light, in the codes uploaded to the server (SleepStatus)
		assertEquals(SleepStatus.STATU_DEEP, sleep.call().get(1).getSleepType());
		assertEquals(SleepStatus.STATU_LIGHT, sleep.call().get(0).getSleepType());
		assertEquals(2, server.state().byName(ACCOUNT).sleep.size());
		// the band's sport record is kept as an interval row beside the day total
		assertEquals(420, sportDao.getDao().queryBuilder().where().eq("mac", MAC).and().ne("minuteByDay", 0).query().get(0).getSteps());
		// The four pulse readings come back in order in the day's list at indexes 36 to 39.
		assertEquals(Arrays.asList(72, 75, 80, 78), new PulseDao(app).getDayPublse(y, m, d).subList(36, 40));
		// The server keys day totals by year, zero-padded month and day, so month 3 and day 4 give
		// -03-04.
		phone.waitFor(() -> "5321".equals(server.state().byName(ACCOUNT).sport.get(String.format("%d-%02d-%02d", y, m, d)).get("steps")));
		List<Sport> others = sportDao.getDao().queryForEq("mac", "C0:5A:00:00:00:02");
		// The other band's row survives the sync unchanged.
		assertEquals(1, others.size());
		assertEquals(777, others.get(0).getSteps());

		// a week's sleep counts stay on their own days when a day between has none
		for (String date : new String[] {"2020-03-02", "2020-03-04", "2020-03-04"}) {
			// Three nights on two days with one day between them, the second day twice.
			Sleep night = new Sleep();
			night.setUid(uid);
			night.setMac(MAC);
			night.setDate(date);
			sleepDao.getDao().create(night);
		}
		// A day with one row counts 5 and one with two counts 10; the days without rows stay 0 and
		// the later value keeps its own position.
		assertEquals(Arrays.asList(0, 5, 0, 10, 0, 0, 0), sleepDao.getDataByWeekTime("2020-03-01", "2020-03-08"));
	}

	@Test
	public void scanEndedWithBluetoothOffStartsAgainOnRefresh() throws Exception {
		ScanBLEActivity scan = openScan();
		TextView countDown = (TextView) scan.findViewById(R.id.device_searching_count_down);
		// 14 marks the scan as started.
		phone.waitFor(() -> "14".equals(countDown.getText().toString()));
		BluetoothAdapter adapter = BLEHandler.get().getAdapter();
		shadowOf(adapter).setEnabled(false);
		// the scan's 15 s run out while Bluetooth is off
		phone.waitFor(() -> scan.getString(R.string.click_refresh).equals(countDown.getText().toString()));
		// a refresh while it is still off ends at once, and the refresh stays at hand
		countDown.performClick();
		phone.waitFor(() -> scan.getString(R.string.click_refresh).equals(countDown.getText().toString()) && countDown.isEnabled());
		shadowOf(adapter).setEnabled(true);
		// With Bluetooth back on, a refresh restarts the countdown.
		countDown.performClick();
		phone.waitFor(() -> "14".equals(countDown.getText().toString()));
	}

	@Test
	public void bandBoundOnServerIsConnectedAndSyncedWhenTheHomeOpens() throws Exception {
		State.Account account = server.state().byName(ACCOUNT);
		// Only the server knows the band here, so the home screen connects from the account's
		// record; finally clears it for later tests.
		account.mac = MAC;
		account.braceletName = "UTeamsFit-G1";
		try {
			band.walk(1200);
			phone.start(MainActivity.class, new Intent(app, MainActivity.class));
			// Seven commands: the sync with no reboot.
			phone.waitFor(() -> band.received().size() == 7);
			// time, user, long sit, alarm, anti-lost, drink, data: no reboot, the band is bound already
			assertEquals("1234567", codes(0));
			assertEquals(1, band.attempts());
			// The day key here is LocalDate's ISO form, the same year-month-day shape built by
			// hand in the sync test.
			phone.waitFor(() -> "1200".equals(account.sport.get(java.time.LocalDate.now().toString()).get("steps")));
		} finally {
			account.mac = "";
			account.braceletName = "";
		}
	}

	@Test
	public void droppedLinkIsRetriedAndFiveFailuresAreReported() throws Exception {
		// After bind the band has received 8 commands and counted 2 attempts; the counts below
		// build on them.
		bind();
		DeviceManagerActivity manager = phone.start(DeviceManagerActivity.class, new Intent(app, DeviceManagerActivity.class));
		band.drop();
		// 15 is those 8 plus a second seven-step sync after the reconnect, read from index 8.
		phone.waitFor(() -> band.received().size() == 15);
		assertEquals("1234567", codes(8));
		// 2 attempts from bind plus 1 reconnect gives 3.
		assertEquals(3, band.attempts());

		band.setInRange(false);
		// the service tells the user with a toast: it has no window for a dialog
		phone.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("重连失败"));
		// the loss and four failed attempts make five; then the service gives up and tells the screen
		assertEquals(7, band.attempts());
		// Idling delivers the service's report to the screen before the row is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, row(manager).findViewById(R.id.connecting_pb).getVisibility());
		assertEquals("已断开", text(row(manager), R.id.unbind_txt));
	}

	@Test
	public void unbindBreaksOnServerWithDayStepsAndClearsBand() throws Exception {
		// Steps walked before the bind are what the unbind must report to the server.
		band.walk(2500);
		bind();
		DeviceManagerActivity manager = phone.start(DeviceManagerActivity.class, new Intent(app, DeviceManagerActivity.class));
		assertEquals("已绑定", text(row(manager), R.id.unbind_txt));
		manager.findViewById(R.id.activity_device_manager_has_dev_add_btn).performClick();
		// Idling shows the confirmation dialog the button opens; its positive button confirms the
		// unbind.
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		State.Account account = server.state().byName(ACCOUNT);
		// The wait needs both: the server cleared the mac and the band dropped the link.
		phone.waitFor(() -> account.mac.isEmpty() && !band.isConnected());

		// The day's steps at unbind time, 2500, reach the server as text.
		assertEquals("2500", account.breakSteps);
		EnvShare env = new EnvShare(app);
		assertEquals("", env.getBleConnectedAddr());
		assertEquals("", env.getBleConnectedName());
		assertEquals(0, ((ListView) manager.findViewById(R.id.bind_device_list)).getAdapter().getCount());
		assertEquals(manager.getString(R.string.bind_dev), text(manager.getWindow().getDecorView(), R.id.activity_device_manager_has_dev_add_btn));
		// a disconnect asked for is not retried
		assertEquals(2, band.attempts());
	}

	/** The app's way to a bound, synced band: device manager, scan, the band's advert, a tap. */
	private void bind() throws Exception {
		ScanBLEActivity scan = openScan();
		ListView list = (ListView) scan.findViewById(R.id.listBLE);
		band.advertise();
		phone.waitFor(() -> list.getAdapter().getCount() == 1);
		shadowOf(list).performItemClick(0);
		// Returns only once the eight bind commands are in, which codes(8) and the count of 15
		// rely on.
		phone.waitFor(() -> scan.isDestroyed() && band.received().size() == 8);
	}

	/** The first bytes of the commands the band read, from index from. */
	private String codes(int from) {
		StringBuilder codes = new StringBuilder();
		for (byte[] cmd : band.received().subList(from, band.received().size())) {
			// Each command's first byte is appended as a decimal number, so first bytes 8, 1 and 2
			// give 812.
			codes.append(cmd[0]);
		}
		return codes.toString();
	}

	private static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Gives an empty string when there is no dialog, so startsWith polls keep waiting instead
		// of failing.
		return dialog == null ? "" : shadowOf(dialog).getMessage().toString();
	}

	private static View row(DeviceManagerActivity manager) {
		ListView list = (ListView) manager.findViewById(R.id.bind_device_list);
		// Robolectric creates no row views without populateItems; the first row is returned.
		shadowOf(list).populateItems();
		return list.getChildAt(0);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Device manager with no band bound, switch on, add: the zenvero scan screen. */
	private ScanBLEActivity openScan() {
		DeviceManagerActivity manager = phone.start(DeviceManagerActivity.class, new Intent(app, DeviceManagerActivity.class));
		// The switch picks the zenvero scan; the add button used is the one shown with no bound
		// band, so this expects an empty saved address.
		manager.findViewById(R.id.bractcher_switch).performClick();
		manager.findViewById(R.id.activity_device_manager_has_not_dev_add_btn).performClick();
		Intent next = shadowOf(manager).getNextStartedActivity();
		assertEquals(ScanBLEActivity.class.getName(), next.getComponent().getClassName());
		return phone.start(ScanBLEActivity.class, next);
	}


}
