/*
 * Tests the personal information screen and the mobile and address screens it opens, each test
 * against its own StubServer so profile changes stay out of other tests. setUp starts the server,
 * points the app at it through the ServerSetting system property and logs the seeded account in
 * through LoginPresenter; tearDown stops the server. Tests change fields through the screen's
 * dialogs and pickers, then compare the screen, the server's account record and the current user
 * MyApplication holds. The static helpers read and type text, confirm the latest dialog and drive
 * the picker shown last in the content view.
 */
package com.torrario;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvetix.pickerview.lib.WheelView;
import com.torrario.activity.ModifyAddressActivity;
import com.torrario.activity.ModifyMobileActivity;
import com.torrario.activity.PersonalInformationActivity;
import com.torrario.global.MyApplication;
import com.torrario.global.ServerSetting;
import com.torrario.mvp.presenter.LoginPresenter;
import com.torrario.mvp.view.ILoginView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;

import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal information: profile fields, avatar, mobile and delivery address, against a fresh stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * The seeded account every test logs in with; the mobile test renames it on the server.
	 */
	static final String ACCOUNT = "13900000001";

	private StubServer server;
	/**
	 * The server's own record for ACCOUNT, read after each action to see what the server stored.
	 * Being the same object, it also shows a later rename of the login.
	 */
	private State.Account account;

	@Before
	public void setUp() throws Exception {
		// a server of its own, so the seeded account's changes stay out of other tests
		server = StubServer.start(0);
		// Must be set before logIn so the login request goes to this server.
		System.setProperty(ServerSetting.PROPERTY, server.url());
		account = server.state().byName(ACCOUNT);
		logIn();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Logs the seeded account in as the login screen does; the token lands in EnvShare. */
	static void logIn() throws Exception {
		// A one-element array so the callback can set the flag; only a successful login sets it,
		// and logIn waits on it.
		final boolean[] done = new boolean[1];
		new LoginPresenter(RuntimeEnvironment.getApplication(), new ILoginView() {
			public void onLoginSucceed() { done[0] = true; }
			public void onLoginFail(String failStr) { }
			public void onUnitRegisterSucceed(String url) { }
			public void onUnitRegisterFail(String failStr) { }
			public void onVisitorSucceed() { }
			public void onVisitorFail(String failStr) { }
		}).login(RuntimeEnvironment.getApplication(), "imei", ACCOUNT, "123456", "1");
		TestServer.waitFor(() -> done[0]);
	}

	/** The screen as MineFragment opens it, once the server's profile has filled it. */
	private PersonalInformationActivity openProfile() throws Exception {
		final PersonalInformationActivity a = Robolectric.buildActivity(PersonalInformationActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PersonalInformationActivity.class)).setup().get();
		// The screen counts as ready once the nickname text is non-empty, which comes from the
		// profile answer.
		TestServer.waitFor(() -> text(a, R.id.activity_personal_information_item_nick_name_tv).length() > 0);
		return a;
	}

	@Test
	public void editedProfileFieldsAreWhatTheServerHolds() throws Exception {
		PersonalInformationActivity a = openProfile();
		assertEquals("晨跑小王", text(a, R.id.activity_personal_information_item_nick_name_tv));
		assertEquals("172", text(a, R.id.activity_personal_information_item_height_tv));

		a.findViewById(R.id.activity_personal_information_item_nick_name_rl).performClick();
		// Fills the nickname dialog's field and confirms it; the wait below expects the label to
		// show the new name.
		confirmDialog(R.id.round_corner_dialog_msg, R.id.round_corner_dialog_confirm, "夜骑老张");
		waitForText(a, R.id.activity_personal_information_item_nick_name_tv, "夜骑老张");

		a.findViewById(R.id.activity_personal_information_item_signature_rl).performClick();
		confirmDialog(R.id.dialog_modify_signature_msg, R.id.dialog_modify_signature_confirm, "周末骑行一百公里");
		waitForText(a, R.id.activity_personal_information_signature_tv, "周末骑行一百公里");

		a.findViewById(R.id.activity_personal_information_item_sex_rl).performClick();
		// Gender wheel index 1 is expected to show as the label checked next.
		pick(a, R.id.gender, 1);
		waitForText(a, R.id.activity_personal_information_sex_tv, "女");

		a.findViewById(R.id.activity_personal_information_item_height_rl).performClick();
		// The height wheel starts at 130, so index 45 (175 - 130) selects 175.
		pick(a, R.id.numerical, 175 - 130);
		waitForText(a, R.id.activity_personal_information_item_height_tv, "175");

		a.findViewById(R.id.activity_personal_information_item_age_rl).performClick();
		// The year wheel starts at 1900, so index 92 picks 1992; the age label is this year's
		// number minus 1992.
		pick(a, R.id.year, 1992 - 1900);
		waitForText(a, R.id.activity_personal_information_item_age_tv, String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1992));

		// The server record must hold every edited value, with 1992 as the birthday's year, and
		// the new height also reaches the cached current user as an int.
		assertEquals("夜骑老张", account.nickname);
		assertEquals("周末骑行一百公里", account.signature);
		assertEquals("女", account.sex);
		assertEquals("175", account.height);
		assertEquals("1992-05-03", account.birthday);
		assertEquals(175, MyApplication.get().getCurrentUser().getHeight());
	}

	@Test
	public void albumPictureIsCroppedAndUploadedAsHead() throws Exception {
		PersonalInformationActivity a = openProfile();
		String oldHead = account.headUrl;
		a.findViewById(R.id.activity_personal_information_module_head_rl).performClick();
		// Advances the main looper by 300 ms so the picture dialog is showing before its album
		// button is tapped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		ShadowDialog.getLatestDialog().findViewById(R.id.photo_album).performClick();

		ShadowActivity shadow = shadowOf(a);
		ShadowActivity.IntentForResult album = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		// Answers the album pick with a content URI, which makes the screen start the crop
		// request.
		shadow.receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

		// the crop screen writes its picture where it was asked to
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals(3, crop.requestCode);
		// The crop request names its output file in EXTRA_OUTPUT. The test writes a few bytes
		// there and reports success, acting as the crop screen.
		File cut = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(cut)) {
			out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
		}
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, null);

		// The upload gives the account a new head URL under /app/uploads/, and the cached current
		// user must end up with that same URL.
		TestServer.waitFor(() -> !account.headUrl.equals(oldHead));
		assertTrue(account.headUrl.contains("/app/uploads/head_"));
		TestServer.waitFor(() -> account.headUrl.equals(MyApplication.get().getCurrentUser().getUserHead()));
	}

	@Test
	public void changedMobileWithValidCodeIsTheLoginName() throws Exception {
		PersonalInformationActivity a = openProfile();
		a.findViewById(R.id.activity_personal_information_item_bind_mobile_rl).performClick();
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		// The profile passes the current mobile to the modify screen, which shows it as the old
		// value.
		assertEquals(ACCOUNT, started.intent.getStringExtra("mobile"));
		ModifyMobileActivity m = Robolectric.buildActivity(ModifyMobileActivity.class, started.intent).setup().get();
		assertEquals(ACCOUNT, text(m, R.id.activity_modify_mobile_or_email_mobile_or_email_value_tv));

		type(m, R.id.activity_modify_mobile_or_email_new_mobile_or_email_et, "13712345678");
		m.findViewById(R.id.activity_modify_mobile_or_email_get_verify_code_btn).performClick();
		// The code is read from the server's state once the request arrives, then typed in like a
		// received message.
		TestServer.waitFor(() -> server.state().codeFor("13712345678") != null);
		type(m, R.id.activity_modify_mobile_or_email_verification_code_et, server.state().codeFor("13712345678"));
		m.findViewById(R.id.activity_modify_mobile_or_email_confirm_modify_btn).performClick();
		TestServer.waitFor(m::isFinishing);

		// The same record is now found under the new number and none under the old, so the new
		// mobile is the login name.
		assertSame(account, server.state().byName("13712345678"));
		assertNull(server.state().byName(ACCOUNT));
		assertEquals("13712345678", account.name);
		// The modify screen's result is handed back to the profile, which updates its mobile label
		// from it.
		shadowOf(a).receiveResult(started.intent, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
		assertEquals("13712345678", text(a, R.id.activity_personal_information_item_bind_mobile_tv));
	}

	@Test
	public void mobileChangeNeedsTheCodeIssuedForThatNumber() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyMobileActivity.class).putExtra("mobile", ACCOUNT);
		ModifyMobileActivity m = Robolectric.buildActivity(ModifyMobileActivity.class, intent).setup().get();
		View confirm = m.findViewById(R.id.activity_modify_mobile_or_email_confirm_modify_btn);
		// confirm is enabled only while both fields hold text
		assertFalse(confirm.isEnabled());
		type(m, R.id.activity_modify_mobile_or_email_new_mobile_or_email_et, "13712345678");
		m.findViewById(R.id.activity_modify_mobile_or_email_get_verify_code_btn).performClick();
		TestServer.waitFor(() -> server.state().codeFor("13712345678") != null);
		assertFalse(confirm.isEnabled());

		// Picks whichever of the two fixed codes differs from the issued one, so the code is wrong
		// on every run.
		String wrong = server.state().codeFor("13712345678").equals("000000") ? "111111" : "000000";
		type(m, R.id.activity_modify_mobile_or_email_verification_code_et, wrong);
		assertTrue(confirm.isEnabled());
		// Clears earlier toasts so that only the reply to this confirm can satisfy the wait.
		ShadowToast.reset();
		confirm.performClick();
		TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(m.isFinishing());
		// A rejected code leaves both the mobile and the login name as they were.
		assertEquals(ACCOUNT, account.mobile);
		assertSame(account, server.state().byName(ACCOUNT));

		// a number that already belongs to an account gets no code
		type(m, R.id.activity_modify_mobile_or_email_new_mobile_or_email_et, "13900000002");
		m.findViewById(R.id.activity_modify_mobile_or_email_get_verify_code_btn).performClick();
		TestServer.waitFor(() -> "该账号已被注册".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(server.state().codeFor("13900000002"));
	}

	@Test
	public void savedAddressIsWhatTheServerReturns() throws Exception {
		PersonalInformationActivity a = openProfile();
		a.findViewById(R.id.activity_personal_information_address_rl).performClick();
		Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
		final ModifyAddressActivity m = Robolectric.buildActivity(ModifyAddressActivity.class, intent).setup().get();
		final View chooser = m.findViewById(R.id.activity_modify_address_rl);
		// The area chooser turns clickable only after its data has loaded.
		TestServer.waitFor(chooser::isClickable);
		chooser.performClick();
		// Index 0 on the first wheel gives the address text checked next.
		pick(m, R.id.options1, 0);
		assertEquals("北京市 北京市 东城区", text(m, R.id.activity_personal_information_address_tv));

		// a wrong phone number keeps the request from going out
		type(m, R.id.activity_modify_address_name, "王小明");
		type(m, R.id.activity_modify_address_telephonemun, "12345");
		type(m, R.id.activity_modify_address_detail_address, "东直门大街1号");
		m.findViewById(R.id.activity_modify_address_makesure_btn).performClick();
		// The error set on the phone field is the only effect checked for the five-digit number.
		assertTrue(((EditText) m.findViewById(R.id.activity_modify_address_telephonemun)).getError() != null);

		type(m, R.id.activity_modify_address_telephonemun, "13811112222");
		m.findViewById(R.id.activity_modify_address_makesure_btn).performClick();
		TestServer.waitFor(() -> "收货地址已保存".equals(ShadowToast.getTextOfLatestToast()));
		// The server keeps the region and the street joined by a semicolon.
		assertEquals("北京市 北京市 东城区;东直门大街1号", account.addrAddress);
		assertEquals("13811112222", account.addrPhone);
		assertEquals("王小明", account.addrName);

		// A second screen built from the same intent must load the saved address back from the
		// server.
		final ModifyAddressActivity again = Robolectric.buildActivity(ModifyAddressActivity.class, intent).setup().get();
		TestServer.waitFor(() -> text(again, R.id.activity_modify_address_choosen_address).length() > 0);
		assertEquals("北京市 北京市 东城区;东直门大街1号", text(again, R.id.activity_modify_address_choosen_address));
	}

	// ---- helpers

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void waitForText(final Activity a, final int id, final String s) throws Exception {
		TestServer.waitFor(() -> text(a, id).equals(s));
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Works on the latest dialog shown, so call it right after the click that opens that dialog.
	 */
	private static void confirmDialog(int msgId, int confirmId, String value) {
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(msgId)).setText(value);
		d.findViewById(confirmId).performClick();
	}

	/** Turns the wheel of the shown picker to the index and presses its confirm button. */
	static void pick(Activity a, int wheelId, int index) {
		// The picker is taken as the last child of the content view. The looper is idled after
		// confirming so the picker's callbacks run before the caller reads the result.
		ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
		View picker = content.getChildAt(content.getChildCount() - 1);
		((WheelView) picker.findViewById(wheelId)).setCurrentItem(index);
		picker.findViewById(R.id.btnSubmit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
