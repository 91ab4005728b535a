/*
 * Checks the card background picker and the region chooser against a StubServer started fresh for
 * each test on a free port. The server's URL goes to the app through the ServerSetting system
 * property, and the test account is logged in through ProfileTest. Asserts read account, the
 * server's live record for that account, to see what the app sent. Region asserts also read the
 * values the app kept in TorrarioShare.
 */
package com.torrario;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.jaldano.getfit.db.share.TorrarioShare;
import com.torrario.activity.BackgroundActivity;
import com.torrario.activity.ChooseRegionalActivity;
import com.torrario.global.ServerSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import stubserver.State;
import stubserver.StubServer;

import static com.torrario.ProfileTest.pick;
import static com.torrario.ProfileTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card's background and the home region, against a fresh stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CardBackgroundRegionTest {

	private StubServer server;
	private State.Account account;

	@Before
	public void setUp() throws Exception {
		// Port 0 makes the server pick a free port; its URL is read back after it starts.
		server = StubServer.start(0);
		System.setProperty(ServerSetting.PROPERTY, server.url());
		account = server.state().byName(ProfileTest.ACCOUNT);
		ProfileTest.logIn();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** As MineFragment opens it: the index of the preset in use in "bg". */
	private BackgroundActivity openBackground() {
		// With "bg" 0, preset 0 is marked as the one in use.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundActivity.class).putExtra("bg", 0);
		return Robolectric.buildActivity(BackgroundActivity.class, intent).setup().get();
	}

	@Test
	public void chosenPresetBackgroundIsStoredOnTheServer() throws Exception {
		final BackgroundActivity a = openBackground();
		ListView list = (ListView) a.findViewById(R.id.background_listview);
		// The picker lists seven preset backgrounds.
		assertEquals(7, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.is_using_ll).getVisibility());
		assertEquals(View.GONE, row(list, 3).findViewById(R.id.is_using_ll).getVisibility());

		// Picking row 3 stores "bg3.jpg" and finishes the screen.
		list.performItemClick(row(list, 3), 3, 0);
		TestServer.waitFor(a::isFinishing);
		assertEquals("bg3.jpg", account.background);
	}

	@Test
	public void ownPictureIsUploadedOnlyOnceCropped() throws Exception {
		BackgroundActivity a = openBackground();
		ShadowActivity shadow = shadowOf(a);

		// a cancelled crop drops the camera picture and uploads nothing
		File photo = takePhoto(a);
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		shadow.receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
		// Cancelling the crop deletes the camera picture it was given.
		assertFalse(photo.exists());

		photo = takePhoto(a);
		crop = shadow.getNextStartedActivityForResult();
		// The crop request uses request code 3 and asks for an output height of 345.
		assertEquals(3, crop.requestCode);
		assertEquals(Uri.fromFile(photo), crop.intent.getData());
		assertEquals(345, crop.intent.getIntExtra("outputY", 0));
		// The crop's output file must exist before its result comes back, or the app has nothing
		// to upload.
		write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		// Nothing is uploaded before the crop result comes back.
		assertEquals("", account.background);
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);

		TestServer.waitFor(a::isFinishing);
		assertTrue(account.background.contains("/app/uploads/background_"));
	}

	@Test
	public void chosenRegionIsStoredOnTheServerAndInTheShare() throws Exception {
		// MainActivity's region button opens it with no extras; it shows the server's region first
		ChooseRegionalActivity a = Robolectric.buildActivity(ChooseRegionalActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChooseRegionalActivity.class)).setup().get();
		// The server's region is shown first and also stored in the share.
		waitForText(a, R.id.regional_tv, "广东省 深圳市 南山区");
		TorrarioShare share = new TorrarioShare(a);
		assertEquals("深圳市", share.getRegionalCity());

		final View chooser = a.findViewById(R.id.open_regional_chooser_rl);
		// Waits for the chooser to become clickable before opening it.
		TestServer.waitFor(chooser::isClickable);
		chooser.performClick();
		// Picking option 0 in the first column gives 北京市 北京市 东城区.
		pick(a, R.id.options1, 0);
		waitForText(a, R.id.regional_tv, "北京市 北京市 东城区");
		assertEquals("北京市 北京市 东城区", account.area);
		assertEquals("北京市", share.getRegionalProvince());
		assertEquals("东城区", share.getEventRegionalCounty());
	}

	/** Picks the camera in the picture source dialog and has the camera write its picture. */
	private static File takePhoto(Activity a) throws IOException {
		a.findViewById(R.id.custom_background_tv).performClick();
		// Runs 300 ms of the main looper, so the picture source dialog has appeared before it is
		// read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		ShadowDialog.getLatestDialog().findViewById(R.id.take_picture).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera's output path comes from the intent's EXTRA_OUTPUT URI; the test writes that
		// file itself.
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		write(photo);
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		return photo;
	}

	private static void write(File f) throws IOException {
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
		}
	}

	private static View row(ListView list, int position) {
		// Builds a fresh row from the adapter, without laying out the ListView.
		return list.getAdapter().getView(position, null, list);
	}
}
