/*
 * Robolectric tests start the app through Launcher and check the login screen and the
 * application's globals. They then work with the stores the app opens: ORMLite for the zenvero
 * band's data, greenDAO for the solmeza band's settings, and an upgrade of a version-1 ORMLite
 * store. isAfter compares two views by their position in a depth-first walk of the window, which
 * is used to check the login button's place in the layout.
 */
package com.torrario;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.jaldano.getfit.database.SportDao;
import com.jaldano.getfit.db.bean.Sport;
import com.jaldano.getfit.db.bean.User;
import com.jaldano.getfit.db.share.EnvShare;
import com.solmeza.multi.nativedatabase.DBHelper;
import com.solmeza.multi.nativedatabase.LongSit;
import com.torrario.activity.RegisterLoginActivity;
import com.torrario.entity.Clock;
import com.torrario.global.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensLoginScreenAfterApplicationStart() throws Exception {
		Activity screen = Launcher.launchApp();

		assertTrue(screen instanceof RegisterLoginActivity);
		// The application's static accessor must return the instance Robolectric created.
		assertTrue(MyApplication.get() == RuntimeEnvironment.getApplication());
		assertNotNull(MyApplication.getQueue());
		// The image directory exists after startup.
		assertTrue(new File(MyApplication.getImgPath()).isDirectory());

		EditText account = (EditText) screen.findViewById(R.id.activity_register_login_account_et);
		EditText pwd = (EditText) screen.findViewById(R.id.activity_register_login_pwd_et);
		Button login = (Button) screen.findViewById(R.id.activity_register_login_login_btn);
		// The login button comes after both fields in depth-first order.
		assertTrue(isAfter(login, account) && isAfter(login, pwd));
		// the login button is enabled only while both fields hold text
		assertFalse(login.isEnabled());
		account.setText("13900000001");
		assertFalse(login.isEnabled());
		pwd.setText("123456");
		assertTrue(login.isEnabled());
		account.setText("");
		assertFalse(login.isEnabled());
	}

	@Test
	public void storesOpenAndKeepRows() throws Exception {
		Launcher.launchApp();
		// ORMLite (zenvero band data): today's total for the current user and band
		EnvShare envShare = new EnvShare(RuntimeEnvironment.getApplication());
		// getDayStep totals steps for the uid and connected address held in EnvShare, so these
		// must match the row's values.
		envShare.setUid("42");
		envShare.setBleConnectedAddr("C0:00:00:00:00:01");
		Sport sport = new Sport();
		sport.setUid("42");
		sport.setMac("C0:00:00:00:00:01");
		sport.setSteps(4321);
		new SportDao(RuntimeEnvironment.getApplication()).getDao().create(sport);
		Calendar now = Calendar.getInstance();
		assertEquals(4321, new SportDao(RuntimeEnvironment.getApplication())
				.getDayStep(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)));
		// greenDAO (solmeza band settings), opened by ProtocolUtils.init in MyApplication.onCreate
		DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
		LongSit longSit = new LongSit();
		longSit.setDId(7);
		longSit.setStartHour(9);
		db.addLongSit(longSit);
		longSit.setStartHour(10);
		// The update replaces the stored row, so the read-back gives 10, not 9.
		db.updataLongSit(longSit);
		assertTrue(db.isLongSitSaved(7));
		assertEquals(10, db.getLongSit(7).getStartHour());
	}

	@Test
	public void upgradeOfAStoreHoldingRemindersRebuildsItsTables() throws Exception {
		// a store of the first version that already has the reminder table
		Application app = RuntimeEnvironment.getApplication();
		// Deleted first so the store really starts at version 1 with only this table.
		app.deleteDatabase("getfit2.db");
		SQLiteDatabase old = app.openOrCreateDatabase("getfit2.db", Context.MODE_PRIVATE, null);
		old.execSQL("CREATE TABLE smart_reminder (id INTEGER PRIMARY KEY AUTOINCREMENT, userId VARCHAR)");
		// An older version makes the helper below run its upgrade when it opens the store.
		old.setVersion(1);
		old.close();
		// Fully qualified because another DBHelper, the greenDAO one, is imported.
		com.jaldano.getfit.database.DBHelper helper = new com.jaldano.getfit.database.DBHelper(app);
		User user = new User();
		user.setUserId("42");
		helper.getDao(User.class).create(user);
		assertEquals(1, helper.getDao(User.class).queryForAll().size());
		// the band's alarm clocks have their table too
		Clock clock = new Clock();
		clock.setId("7");
		helper.getDao(Clock.class).create(clock);
		assertEquals(1, helper.getDao(Clock.class).queryForAll().size());
		helper.close();
	}

	private static boolean isAfter(View later, View earlier) {
		int[] a = new int[2];
		int[] b = new int[2];
		order(later, a);
		order(earlier, b);
		// Compares depth-first indices; a view not found leaves its index at 0.
		return a[0] > b[0];
	}

	/** Index of the view in a depth-first walk of its window. */
	private static void order(View view, int[] out) {
		View root = view.getRootView();
		// The counter is a one-element array so that every recursive call advances the same count.
		walk(root, view, out, new int[1]);
	}

	private static boolean walk(View v, View target, int[] out, int[] counter) {
		// Counted before the match test, so the root is 1 and each view gets the number of views
		// visited up to and including it.
		counter[0]++;
		if (v == target) {
			out[0] = counter[0];
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (walk(((ViewGroup) v).getChildAt(i), target, out, counter)) {
					return true;
				}
			}
		}
		return false;
	}
}
