/*
 * Drives the band settings screens end to end under Robolectric, against a server shared by all
 * tests and a test account that setUp logs in. Most tests first bind a ZenveroBand or a
 * SolmezaBand through the device manager screens, then walk the smart reminder and more reminder
 * screens by clicking their views. Each next screen is built by next(), which starts whatever
 * activity the previous screen launched, so the navigation chain is the app's own. Results are
 * read from four places: the server's account state, the commands the band received,
 * ShadowProtocolSetCmd.received, and the phone's preferences or database. tearDown drains the main
 * looper first, then closes the Phone helper, the BleManager singleton and the band layer.
 */
package com.torrario;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Telephony;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TimePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaldano.getfit.ble.BleCmd;
import com.jaldano.getfit.db.share.EnvShare;
import com.melteno.db.DbService;
import com.melteno.service.CallService;
import com.melteno.service.IntelligentNotificationService;
import com.melteno.service.MessageService;
import com.melteno.service.MusicContrlService;
import com.melteno.service.NotificationMonitor;
import com.melteno.utils.SPUtils;
import com.solmeza.multi.config.Constants;
import com.solmeza.multi.ble.BleManager;
import com.solmeza.multi.ble.SolmezaBand;
import com.solmeza.multi.nativedatabase.AlarmNotify;
import com.solmeza.multi.nativedatabase.LongSit;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.nativeprotocol.ShadowProtocolSetCmd;
import com.torrario.activity.AlarmClockActivity;
import com.torrario.activity.ClockActivity;
import com.torrario.activity.MainActivity;
import com.torrario.activity.ScanBLEActivity;
import com.torrario.activity.ScanIDBLEActivity;
import com.torrario.activity.SetAlarmClockActivity;
import com.torrario.activity.SetSportTargetActivity;
import com.torrario.activity.SmartReminderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zenvero.ble.ZenveroBand;
import org.zenvero.ble.core.BLEHandler;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Band settings and phone alerts from the home screen's "more" menu, with a stand-in band bound. */
@RunWith(RobolectricTestRunner.class)
public class BandSettingsTest {

	/**
	 * Test account: setUp logs in with it, and every server lookup finds its state by this name.
	 */
	private static final String ACCOUNT = "13900000001";
	/**
	 * First byte of the vibration command; a band's last command starting with this byte means the
	 * band was told to vibrate.
	 */
	private static final byte VIBRATION = BleCmd.get().getVibration()[0];

	private final Application app = RuntimeEnvironment.getApplication();
	private StubServer server;
	private Phone phone;

	@Before
	public void setUp() throws Exception {
		// The same server serves every test, so the account reset below is needed for each test to
		// start without a band or clocks.
		server = TestServer.get();
		// the server outlives a test: no band bound, no clocks
		State.Account account = server.state().byName(ACCOUNT);
		account.mac = "";
		account.braceletName = "";
		account.clocks.clear();
		// Makes hasSystemFeature(FEATURE_BLUETOOTH_LE) true for the app's checks. Without it the
		// app sees the phone as having no BLE.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		phone = new Phone();
		// Logs in after the reset above, so the app loads an account with no band bound.
		TestServer.logIn(app, ACCOUNT, "123456");
	}

	@After
	public void tearDown() throws Exception {
		// the server's answers still on their way reach the screens before they close
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		phone.close();
		// the protocol singletons outlive a test's screens in this JVM; the link ends with the test, as with the process
		if (BleManager.getInstance() != null) {
			BleManager.getInstance().close();
		}
		TestServer.forgetBandLayer();
	}

	@Test
	public void smartRemindersGoToServerAndZenveroBand() throws Exception {
		ZenveroBand band = bindZenvero();
		// Item 1 of the home screen's "more" menu opens the smart reminders.
		SmartReminderActivity reminders = (SmartReminderActivity) more(home(), 1);
		State.Account account = server.state().byName(ACCOUNT);
		AdapterView<?> grid = (AdapterView<?>) reminders.findViewById(R.id.activity_smart_reminder_listview);
		// The grid fills from the server's answer, so the test polls until all four reminder cards
		// are there.
		phone.waitFor(() -> grid.getAdapter().getCount() == 4);
		// the card of the event the user signed up for
		phone.waitFor(() -> ((TextView) reminders.findViewById(R.id.event_textview1)).getText().toString().matches("剩余\\d+人"));

		// long sit: confirm, pick 60 minutes
		click(grid, 1);
		// The set-reminder dialog must be confirmed before the long-sit dialog opens.
		confirm();
		Dialog longSit = ShadowDialog.getLatestDialog();
		longSit.findViewById(R.id.dialog_long_sit_cb).performClick();
		longSit.findViewById(R.id.sixty_rb).performClick();
		longSit.findViewById(R.id.activity_title_right_tv).performClick();
		// The long-sit interval is stored on the server under the "messages" key, as the string
		// "60".
		phone.waitFor(() -> "60".equals(account.reminders.get("messages")));
		// The long-sit command starts with byte 3, and the interval follows in the next byte (here
		// 60).
		phone.waitFor(() -> last(band)[0] == 3);
		assertEquals(60, last(band)[1]);

		// call alert on
		click(grid, 0);
		confirm();
		// Waits for card 0's state text to read the app's "open" string. The server value is only
		// asserted afterwards, so it is not read too early.
		phone.waitFor(() -> reminders.getString(R.string.open).equals(state(grid, 0)));
		assertEquals("1", account.reminders.get("calls"));
		assertTrue(new EnvShare(app).getCallAlert());
		// the more-reminders screen (open to a G band) keeps it on; then a ringing call makes the band
		// vibrate, the alert time (3 s) later
		reminders.findViewById(R.id.btn_reminder_more).performClick();
		Activity more = next(reminders);
		ListView moreList = (ListView) more.findViewById(R.id.smart_reminder_more_istview);
		phone.waitFor(() -> {
			shadowOf(moreList).populateItems();
			return more.getString(R.string.open).equals(((TextView) moreList.getChildAt(0).findViewById(R.id.reminder_more_list_item_state_tv)).getText().toString());
		});
		assertTrue(new EnvShare(app).getCallAlert());
		// Sets the shadow call state to ringing, then broadcasts the phone state change so the
		// app's call handling reads the new state.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING, "13812345678");
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		phone.waitFor(() -> last(band)[0] == VIBRATION);

		// sport target reminder: no target yet, so the target is set first, then the reminder is on
		click(grid, 3);
		confirm();
		// The sport target card asks for a target with startActivityForResult. The test starts
		// that screen itself and later hands its result back with receiveResult.
		ShadowActivity.IntentForResult ask = shadowOf(reminders).getNextStartedActivityForResult();
		Activity target = phone.start(SetSportTargetActivity.class, ask.intent);
		((EditText) target.findViewById(R.id.sport_target_et)).setText("8000");
		target.findViewById(R.id.activity_set_sport_target_confirm).performClick();
		phone.waitFor(target::isFinishing);
		// Passes the target screen's result code and intent back to the reminders screen, as
		// Android would when the target screen finishes.
		shadowOf(reminders).receiveResult(ask.intent, shadowOf(target).getResultCode(), shadowOf(target).getResultIntent());
		phone.waitFor(() -> reminders.getString(R.string.open).equals(state(grid, 3)));
		assertEquals("8000", account.target);
		assertEquals("1", account.reminders.get("target"));
	}

	@Test
	public void clocksKeptOnServerAndSentToZenveroBandAtMostThree() throws Exception {
		ZenveroBand band = bindZenvero();
		SmartReminderActivity reminders = (SmartReminderActivity) more(home(), 1);
		AdapterView<?> grid = (AdapterView<?>) reminders.findViewById(R.id.activity_smart_reminder_listview);
		phone.waitFor(() -> grid.getAdapter().getCount() == 4);
		// Card 2 opens the clock screen directly, with no confirm dialog.
		click(grid, 2);
		ClockActivity clocks = (ClockActivity) next(reminders);
		LinearLayout list = (LinearLayout) clocks.findViewById(R.id.clock_ll);
		View add = clocks.findViewById(R.id.activity_title_right_ib);
		// A live reference to the server's clock list, so the waitFor checks below see it grow and
		// shrink.
		List<Map<String, String>> stored = server.state().byName(ACCOUNT).clocks;
		// the server's clocks (none) are loaded before a clock is added, or their list replaces it
		TestServer.settle();
		assertEquals(View.VISIBLE, add.getVisibility());

		// three clocks: 07:30 on, 08:15 off, 22:05 on
		int[][] times = {{7, 30, 1}, {8, 15, 0}, {22, 5, 1}};
		for (int i = 0; i < times.length; i++) {
			add.performClick();
			setClock(list.getChildAt(i), times[i]);
			// Copied into an effectively final local so the lambda can capture the expected count.
			int count = i + 1;
			// Each save must reach the server, and the band's last command must be a clock command
			// (first byte 4).
			phone.waitFor(() -> stored.size() == count && last(band)[0] == 4);
		}
		// The add button hides once three clocks exist.
		assertEquals(View.GONE, add.getVisibility());
		// Stored as switch, then two-digit hour, then two-digit minute: 1, 07, 30 gives "10730".
		assertEquals("10730", stored.get(0).get("alarm_time"));
		// the band gets its command after the server has answered
		phone.waitFor(() -> Arrays.equals(new byte[] {4, 1, 7, 30, 0, 8, 15, 1, 22, 5}, last(band)));

		// edit the first, delete the second: the third moves up
		setClock(list.getChildAt(0), new int[] {6, 45, 1});
		// Editing keeps the same format: on, 06:45 gives "10645".
		phone.waitFor(() -> "10645".equals(stored.get(0).get("alarm_time")));
		// the first switched off but not saved: the band and the phone keep its saved state
		((CheckBox) list.getChildAt(0).findViewById(R.id.btnSwitch)).setChecked(false);
		// Deleting row 1 leaves the 22:05 clock in row 1.
		list.getChildAt(1).findViewById(R.id.delete_clock_iv).performClick();
		phone.waitFor(() -> stored.size() == 2 && list.getChildCount() == 2);
		// The freed third slot is sent as 0,0,0. The first clock stays 1,6,45 because its
		// unchecked switch was never saved.
		phone.waitFor(() -> Arrays.equals(new byte[] {4, 1, 6, 45, 1, 22, 5, 0, 0, 0}, last(band)));
		assertEquals(View.VISIBLE, add.getVisibility());
		// The phone keeps the clocks as five characters each: "10645", "12205" and an empty slot
		// "00000".
		assertEquals("106451220500000", new EnvShare(app).getClockCfg());
	}

	@Test
	public void withoutABandMoreRemindersAndClockChangesAreRefused() throws Exception {
		SmartReminderActivity reminders = (SmartReminderActivity) more(home(), 1);
		reminders.findViewById(R.id.btn_reminder_more).performClick();
		// With no band bound, "more" only shows this toast and starts no screen.
		assertEquals("请连接上手环再打开更多提醒", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(reminders).getNextStartedActivity());

		AdapterView<?> grid = (AdapterView<?>) reminders.findViewById(R.id.activity_smart_reminder_listview);
		click(grid, 2);
		ClockActivity clocks = (ClockActivity) next(reminders);
		// Adding a row still works without a band; it is the save inside setClock that is refused.
		clocks.findViewById(R.id.activity_title_right_ib).performClick();
		LinearLayout list = (LinearLayout) clocks.findViewById(R.id.clock_ll);
		setClock(list.getChildAt(0), new int[] {7, 30, 1});
		assertEquals(clocks.getString(R.string.alert_dev_noconnect), ShadowToast.getTextOfLatestToast());
		// The refused save sends nothing to the server.
		assertTrue(server.state().byName(ACCOUNT).clocks.isEmpty());
	}

	@Test
	public void alarmsKeptOnPhoneAndSyncedToSolmezaBand() throws Exception {
		bindSolmeza();
		Activity more = reminderMore();
		// The alarm clock row of the more reminders screen opens AlarmClockActivity.
		more.findViewById(R.id.reminder_more_list_item_icon_alarm_clock_rl).performClick();
		AlarmClockActivity alarms = (AlarmClockActivity) next(more);
		ListView list = (ListView) alarms.findViewById(R.id.activity_alarm_listview);

		// add two: a party on Monday and Friday at the default 13:30, then a meeting on Sunday
		addAlarm(alarms, 1, R.id.monday, R.id.friday);
		addAlarm(alarms, 2, R.id.sunday);
		// Each addAlarm returns a result to the alarm list, which then shows both alarms.
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).populateItems();
		// Row 1 holds the alarm added first, so the list shows the newest alarm first.
		assertEquals("聚会", ((TextView) list.getChildAt(1).findViewById(R.id.re_tittle)).getText().toString());
		assertEquals("13:30", ((TextView) list.getChildAt(1).findViewById(R.id.re_time)).getText().toString());
		// the switch shows on and off; delete removes the newest from the list and the phone
		ImageView active = (ImageView) list.getChildAt(0).findViewById(R.id.active_image);
		// One click on row 0's switch toggles it, and the icon shows the new state.
		active.performClick();
		assertEquals(R.drawable.ic_alarm_on_grey_600_24dp, shadowOf(active.getDrawable()).getCreatedFromResId());
		// Deletes row 0, the newest alarm (the Sunday meeting).
		list.getChildAt(0).findViewById(R.id.delete_image).performClick();
		assertEquals(1, list.getAdapter().getCount());
		// Reads the phone's alarm table to check that the delete also reached the database.
		Cursor rows = new DbService(app).getAlarm();
		assertEquals(1, rows.getCount());
		rows.close();

		// sync: the band is cleared and sent the alarm; done when the band says the sync is complete
		ShadowProtocolSetCmd.received.clear();
		alarms.findViewById(R.id.activity_title_right_tv).performClick();
		SolmezaBandTest.until(() -> "闹钟设置成功".equals(ShadowToast.getTextOfLatestToast()));
		List<String> got = ShadowProtocolSetCmd.received;
		// The sync opens with cleanAlarm and closes with alarmEnd, with the remaining alarm sent
		// just before alarmEnd.
		assertEquals(Arrays.asList("cleanAlarm", "alarmEnd"), Arrays.asList(got.get(0), got.get(got.size() - 1)));
		// The entry is "alarm " followed by the alarm as JSON; the prefix is cut before Gson
		// parses it.
		AlarmNotify alarm = new Gson().fromJson(got.get(got.size() - 2).substring("alarm ".length()), AlarmNotify.class);
		assertEquals(AlarmNotify.getType(5), alarm.getAlarmType());
		// Compared as minutes since midnight: 13:30 is 810.
		assertEquals(13 * 60 + 30, alarm.getAlarmHour() * 60 + alarm.getAlarmMinute());
		// Seven day flags, Monday first: Monday and Friday are on, as picked in addAlarm.
		assertEquals(AlarmNotify.tobyte(new boolean[] {true, false, false, false, true, false, false}, true), alarm.getAlarmRepetitions());
	}

	@Test
	public void screenModeRestartLongSitMusicSwitchAndPlayerReachSolmezaBand() throws Exception {
		// a music player on the phone
		PackageInfo player = new PackageInfo();
		// A package with a label, so the music control screen finds exactly one player to list.
		player.packageName = "com.example.player";
		player.applicationInfo = new ApplicationInfo();
		player.applicationInfo.packageName = player.packageName;
		player.applicationInfo.nonLocalizedLabel = "酷听音乐";
		shadowOf(app.getPackageManager()).installPackage(player);
		bindSolmeza();
		Activity more = reminderMore();
		ShadowProtocolSetCmd.received.clear();
		// The orientation switch sends displayMode with the horizontal mode.
		more.findViewById(R.id.reminder_more_list_about_ut_setorirntation_switechbutton).performClick();
		// The reset row sends REBOOT_CMD and shows this waiting toast.
		more.findViewById(R.id.reminder_more_list_item_icon_reset_rl).performClick();
		assertEquals("设备重启中，请等待重新连接", ShadowToast.getTextOfLatestToast());
		// long sit on the band's own screen: on, every 45 minutes
		more.findViewById(R.id.reminder_more_list_item_icon_longsit_rl).performClick();
		Activity longSit = next(more);
		// Turns long sit on before the interval is entered and saved.
		longSit.findViewById(R.id.activity_long_sit_switch).performClick();
		((EditText) longSit.findViewById(R.id.activity_long_sit_interval_et)).setText("45");
		longSit.findViewById(R.id.activity_title_right_tv).performClick();
		// Saving finishes the long-sit screen.
		assertTrue(longSit.isFinishing());

		more.findViewById(R.id.reminder_more_list_item_icon_music_control_rl).performClick();
		Activity music = next(more);
		// Turning the music switch on sends musicOnoff with onOff true.
		music.findViewById(R.id.activity_music_control_switch).performClick();
		ListView players = (ListView) music.findViewById(R.id.activity_music_player_listview);
		// The player list fills asynchronously, so the test waits for the one installed player.
		phone.waitFor(() -> players.getAdapter().getCount() == 1);
		shadowOf(players).populateItems();
		// Picking the player stores it and sends APP_TO_BLE_MUSIC_START.
		players.getChildAt(0).findViewById(R.id.rb_light).performClick();

		// The bound band's id, which each command's JSON carries as dId.
		long band = ProtocolUtils.getInstance().getBindId();
		// The commands arrive in this order: displayMode, REBOOT_CMD, longSit, musicOnoff,
		// APP_TO_BLE_MUSIC_START. Removing index 2 takes out longSit, so the other four can be
		// compared as a whole.
		LongSit sent = new Gson().fromJson(ShadowProtocolSetCmd.received.remove(2).substring("longSit ".length()), LongSit.class);
		assertEquals(45, sent.getInterval());
		assertTrue(ProtocolUtils.getInstance().getLongSit().onOff);
		assertEquals(Arrays.asList("displayMode {\"dId\":" + band + ",\"mode\":" + Constants.HORIZONTAL_SCREEN_MODE + "}", "REBOOT_CMD",
				"musicOnoff {\"dId\":" + band + ",\"onOff\":true}", "APP_TO_BLE_MUSIC_START"), ShadowProtocolSetCmd.received);
		// The chosen player's package and label are kept in the SPUtils preferences file.
		SharedPreferences kept = app.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE);
		assertEquals("com.example.player", kept.getString("musicplayerpkgname", null));
		assertEquals("酷听音乐", kept.getString("musicplayername", null));
		// opened again, the switch shows the band's music on
		more.findViewById(R.id.reminder_more_list_item_icon_music_control_rl).performClick();
		assertTrue(((CompoundButton) next(more).findViewById(R.id.activity_music_control_switch)).isChecked());
	}

	@Test
	public void callSmsAndChatAlertsReachSolmezaBandWhileSwitchedOn() throws Exception {
		// Granted before the bind, so the services started after it can read the call state.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		bindSolmeza();
		// Android runs the services MyApplication.startAllService asked for after the bind
		List<Class<?>> started = new ArrayList<>();
		// Drains Robolectric's queue of started services and records each target class.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			started.add(Class.forName(i.getComponent().getClassName()));
		}
		List<Class<?>> alerts = Arrays.asList(CallService.class, MessageService.class, NotificationMonitor.class,
				MusicContrlService.class, IntelligentNotificationService.class);
		assertTrue(started.containsAll(alerts));
		// Robolectric only records startService, so the test creates each service itself to run
		// its setup.
		Robolectric.buildService(CallService.class).create();
		Robolectric.buildService(MessageService.class).create();
		NotificationMonitor monitor = Robolectric.buildService(NotificationMonitor.class).create().get();
		// Marks notification access as connected, so posted notifications reach the app.
		monitor.onListenerConnected();
		IntelligentNotificationService accessibility = Robolectric.buildService(IntelligentNotificationService.class).create().get();

		Activity more = reminderMore();
		int[] switches = {R.id.reminder_more_list_about_ut_phone, R.id.reminder_more_list_about_ut_sms, R.id.reminder_more_list_about_ut_wechat};
		// Pass one clicks the three switches on and expects the alerts to be sent. Pass two clicks
		// them off again and expects nothing to be sent.
		for (boolean on : new boolean[] {true, false}) {
			for (int id : switches) {
				more.findViewById(id).performClick();
			}
			ShadowProtocolSetCmd.received.clear();
			// A local TelephonyManager; within this loop it hides the phone field.
			TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
			shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13812345678");
			// Ringing then idle makes the call alert and then SET_NOTICE_STOP_CALL.
			shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
			app.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
					.putExtra("pdus", new Object[] {pdu("13812345678", "晚上见")}).putExtra("format", "3gpp"));
			// Runs the queued SMS broadcast before the chat notification is posted.
			shadowOf(Looper.getMainLooper()).idle();
			Notification chat = new Notification.Builder(app, "chat").setContentTitle("小明").setContentText("在吗").build();
			// A chat notification from the package the wechat switch covers, with title and text.
			monitor.onNotificationPosted(new StatusBarNotification("com.tencent.mm", "com.tencent.mm", 1, null, 0, 0, chat,
					Process.myUserHandle(), null, 0));
			// without notification access the accessibility service reads the same message
			monitor.onListenerDisconnected();
			AccessibilityEvent shown = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
			shown.setPackageName("com.tencent.mm");
			shown.getText().add("小明: 在吗");
			accessibility.onAccessibilityEvent(shown);
			// Access is reconnected, so the next pass starts in the same state.
			monitor.onListenerConnected();
			// The chat message is expected twice: once from the notification listener and once
			// from the accessibility service.
			assertEquals(on ? Arrays.asList("call 13812345678 13812345678", "SET_NOTICE_STOP_CALL",
					"notice " + Constants.MSG_TYPE_MSG + " 13812345678 13812345678 晚上见", "notice " + Constants.MSG_TYPE_WX + " 小明  在吗",
					"notice " + Constants.MSG_TYPE_WX + " 小明  在吗")
					: Arrays.asList(), ShadowProtocolSetCmd.received);
		}

		// leaving the app from the home screen stops the services
		MainActivity main = home();
		// Back on the home screen opens an exit dialog. Its exit button leaves the app, which
		// stops the services.
		main.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.exit_app).performClick();
		List<Class<?>> stopped = new ArrayList<>();
		// Drains the queue of stopped services, the same way the started ones were collected.
		for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
			stopped.add(Class.forName(i.getComponent().getClassName()));
		}
		assertTrue(stopped.containsAll(alerts));
	}

	/** An SMS as the radio delivers it (3GPP SMS-DELIVER, UCS-2 text). */
	private static byte[] pdu(String number, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0);
		pdu.write(4);
		// The number's length counted in digits (11 for "13812345678"), not in bytes.
		pdu.write(number.length());
		pdu.write(0x81);
		// An odd digit count is padded with F: "13812345678" becomes "13812345678F".
		String digits = number.length() % 2 == 0 ? number : number + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			// Writes each digit pair swapped, as one hex byte: "13" becomes 0x31 and the last pair
			// "8F" becomes 0xF8.
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		pdu.write(0);
		pdu.write(8);
		byte[] time = {0x62, 0x21, 0x71, 0x01, 0, 0, 0};
		pdu.write(time, 0, time.length);
		// The text as UTF-16BE: "晚上见" has three characters, so six bytes.
		byte[] body = text.getBytes(Charset.forName("UTF-16BE"));
		// The length byte counts bytes, not characters, so it is 6 here.
		pdu.write(body.length);
		pdu.write(body, 0, body.length);
		return pdu.toByteArray();
	}

	/** Adds an alarm on the set-alarm screen: type steps below the middle one (约会), the given weekdays, default time. */
	private void addAlarm(AlarmClockActivity alarms, int typeSteps, int... days) throws Exception {
		alarms.findViewById(R.id.add_reminder).performClick();
		ShadowActivity.IntentForResult ask = shadowOf(alarms).getNextStartedActivityForResult();
		Activity set = phone.start(SetAlarmClockActivity.class, ask.intent);
		// Opens the reminder type picker.
		set.findViewById(R.id.activity_setalarm_reminder_ll).performClick();
		View type = set.findViewById(R.id.remder_picker);
		// The drag distance grows with the number of steps and is negative, so the drag goes up.
		// With a picker 500 px high, 2 steps give y = -220.
		float y = -typeSteps * type.getHeight() * 0.22f;
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			// DOWN at y 0, then MOVE and UP at y: one drag of the picker.
			type.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 0 : y, 0));
		}
		for (int day : days) {
			set.findViewById(day).performClick();
		}
		set.findViewById(R.id.activity_title_right_ib).performClick();
		assertTrue(set.isFinishing());
		// Only the result code goes back to the alarm list, with null data.
		shadowOf(alarms).receiveResult(ask.intent, shadowOf(set).getResultCode(), null);
	}

	/** Home, smart reminders, "more" (which first opens the notification access settings). */
	private Activity reminderMore() throws Exception {
		SmartReminderActivity reminders = (SmartReminderActivity) more(home(), 1);
		reminders.findViewById(R.id.btn_reminder_more).performClick();
		Activity more = next(reminders);
		// Opening "more" also starts the notification listener settings screen; the assert checks
		// that launch.
		assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(more).getNextStartedActivity().getAction());
		return more;
	}

	/** The solmeza band, bound the app's way: home, device manager, add, the band's advert, pick, bind. */
	private SolmezaBand bindSolmeza() throws Exception {
		((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter().enable();
		SolmezaBand band = new SolmezaBand("Band-0AF0", "C1:0A:F0:00:00:01");
		Activity manager = more(home(), 0);
		manager.findViewById(R.id.activity_device_manager_has_not_dev_add_btn).performClick();
		ScanIDBLEActivity scan = (ScanIDBLEActivity) next(manager);
		// The band advertises only once the protocol reports it can scan, so the advert is not
		// lost.
		SolmezaBandTest.until(() -> ProtocolUtils.getInstance().canScan());
		band.advertise(-60);
		ListView list = (ListView) scan.findViewById(R.id.lv_device);
		SolmezaBandTest.until(() -> list.getAdapter().getCount() == 1);
		// Selects the scanned band, using a row view built by the adapter.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		scan.findViewById(R.id.btn_bind).performClick();
		// Binding ends by finishing the scan screen.
		SolmezaBandTest.until(scan::isFinishing);
		return band;
	}

	/** Picks the time in the clock's time dialog, sets its switch and saves it. */
	private void setClock(View item, int[] time) throws Exception {
		item.findViewById(R.id.txtTime).performClick();
		// Runs the click's queued work, so the time dialog exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The TimePicker is the first child of the dialog's custom view container.
		TimePicker picker = (TimePicker) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
		picker.setHour(time[0]);
		picker.setMinute(time[1]);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the positive button's handler write the time into the row before the switch is set.
		shadowOf(Looper.getMainLooper()).idle();
		((CheckBox) item.findViewById(R.id.btnSwitch)).setChecked(time[2] == 1);
		item.findViewById(R.id.save_clock_setting_iv).performClick();
	}

	private static String state(AdapterView<?> grid, int position) {
		// populateItems lays out the rows, so getChildAt returns views.
		shadowOf(grid).populateItems();
		return ((TextView) grid.getChildAt(position).findViewById(R.id.activity_smart_reminder_state_tv)).getText().toString();
	}

	private static byte[] last(ZenveroBand band) {
		// The band's most recent command. If it has received none, get(-1) throws.
		return band.received().get(band.received().size() - 1);
	}

	private void click(AdapterView<?> list, int position) {
		// Without populateItems the AdapterView has no child views to click.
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
		// This switch is clicked before "add", and the scan screen that follows is
		// ScanBLEActivity.
		manager.findViewById(R.id.bractcher_switch).performClick();
		manager.findViewById(R.id.activity_device_manager_has_not_dev_add_btn).performClick();
		ScanBLEActivity scan = (ScanBLEActivity) next(manager);
		ListView list = (ListView) scan.findViewById(R.id.listBLE);
		band.advertise();
		phone.waitFor(() -> list.getAdapter().getCount() == 1);
		shadowOf(list).performItemClick(0);
		// Binding is complete once the scan screen is destroyed and the band has received 8
		// commands.
		phone.waitFor(() -> scan.isDestroyed() && band.received().size() == 8);
		return band;
	}

	private MainActivity home() {
		return phone.start(MainActivity.class, new Intent(app, MainActivity.class));
	}

	/** Picks an item of the home screen's "more" menu and opens the screen it starts. */
	private Activity more(MainActivity main, int item) throws Exception {
		main.findViewById(R.id.activity_title_right_ib).performClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// clickOnItem takes the menu item's index: 0 is the device manager, 1 the smart reminders.
		shadowOf(menu).clickOnItem(item);
		return next(main);
	}

	@SuppressWarnings("unchecked")
	private Activity next(Activity from) throws Exception {
		// Takes the activity the screen started last; if it started none, the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		return phone.start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}


}
