/*
 * Drives the sign-up steps and the forgotten-password screen under Robolectric against a local
 * server, reading its state for issued codes (codeFor) and saved accounts (byName). Each step
 * activity is built by start from the intent its predecessor recorded, so the chain moves only as
 * far as a test builds it. Results travel back only when returnResult hands them up the chain, one
 * link at a time. A code must be requested before codeFor is read. Each test uses its own mobile
 * number, so no two tests register the same account.
 */
package com.torrario;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvetix.pickerview.lib.WheelView;
import com.torrario.activity.ForgetPwdActivity;
import com.torrario.activity.MainActivity;
import com.torrario.activity.RegisterActivity;
import com.torrario.activity.RegisterRegionalActivity;
import com.torrario.activity.RegisterSetAgeActivity;
import com.torrario.activity.RegisterSetHeightWeightActivity;
import com.torrario.mvp.model.RegisterModelImpl;
import com.torrario.mvp.model.VerifyCodeModelImpl;
import com.torrario.utils.OkHttpManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import okhttp3.Request;
import stubserver.State;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register (with its birthday, region, height and weight steps) and the forgotten password, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * Shared with the helpers below, which read issued codes and saved accounts from its state.
	 */
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = TestServer.get();
	}

	@Test
	public void newMobileRegistersThroughAllStepsThenLoginScreenLogsIn() throws Exception {
		// The login screen starts registration for a result; toRegister is kept so its request
		// code can later carry the result back.
		Activity login = Launcher.launchApp();
		login.findViewById(R.id.activity_register_login_register_btn).performClick();
		IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
		RegisterActivity register = start(RegisterActivity.class, toRegister.intent);
		type(register, R.id.activity_register_first_step_mobile_et, "13766660001");
		// The code must be requested first, since codeFor on the next line reads what the server
		// issued for this number.
		requestCode(register);
		type(register, R.id.activity_register_first_step_verification_code_et, server.state().codeFor("13766660001"));
		type(register, R.id.activity_register_first_step_pwd_et, "pass77");
		type(register, R.id.activity_register_first_step_confirm_pwd_et, "pass77");
		register.findViewById(R.id.activity_register_first_step_register_btn).performClick();

		// Register on the first step does not save the account; it starts the birthday step for a
		// result, and the account is checked only after the weight step finishes.
		IntentForResult toAge = shadowOf(register).getNextStartedActivityForResult();
		RegisterSetAgeActivity age = start(RegisterSetAgeActivity.class, toAge.intent);
		((DatePicker) age.findViewById(R.id.activity_register_set_age_date_picker)).updateDate(1988, 4, 20);
		age.findViewById(R.id.activity_register_set_age_next_btn).performClick();

		IntentForResult toRegion = shadowOf(age).getNextStartedActivityForResult();
		RegisterRegionalActivity region = start(RegisterRegionalActivity.class, toRegion.intent);
		// The chooser row becomes clickable only once the region data is loaded, so the click
		// waits for that.
		TestServer.waitFor(() -> region.findViewById(R.id.open_regional_chooser_rl).isClickable());
		// The picker is submitted without a choice, so the test does not know the region in
		// advance; it reads the shown text back and compares it with the saved area.
		region.findViewById(R.id.open_regional_chooser_rl).performClick();
		region.findViewById(R.id.btnSubmit).performClick();
		String regionText = ((TextView) region.findViewById(R.id.regional_tv)).getText().toString();
		region.findViewById(R.id.activity_registerregion_next_btn).performClick();

		IntentForResult toHeight = shadowOf(region).getNextStartedActivityForResult();
		RegisterSetHeightWeightActivity height = start(RegisterSetHeightWeightActivity.class, toHeight.intent);
		((WheelView) height.findViewById(R.id.numerical)).setCurrentItem(175 - 130);
		height.findViewById(R.id.activity_register_set_height_weight_next_btn).performClick();
		IntentForResult toWeight = shadowOf(height).getNextStartedActivityForResult();
		// The same activity class serves both height and weight; only the intent it is started
		// with differs.
		RegisterSetHeightWeightActivity weight = start(RegisterSetHeightWeightActivity.class, toWeight.intent);
		((WheelView) weight.findViewById(R.id.numerical)).setCurrentItem(65 - 35);
		weight.findViewById(R.id.activity_register_set_height_weight_next_btn).performClick();
		// The weight step finishes only after the server accepts the register call, so the account
		// can be read right after.
		TestServer.waitFor(weight::isFinishing);

		State.Account account = server.state().byName("13766660001");
		assertEquals("pass77", account.password);
		assertEquals("1988-05-20", account.birthday);
		// Rules out an empty region text, which would make the area check below pass on an empty
		// area.
		assertTrue(regionText.trim().length() > 0);
		assertEquals(regionText.trim(), account.area);
		assertEquals("175", account.height);
		assertEquals("65", account.weight);

		// each step hands the result to the one that started it, down to the login screen
		returnResult(weight, height, toWeight);
		// The order matters: returnResult asserts each step is finishing, and each is expected to
		// finish only once the result of the step it started has arrived, so weight's result goes
		// first.
		returnResult(height, region, toHeight);
		returnResult(region, age, toRegion);
		returnResult(age, register, toAge);
		returnResult(register, login, toRegister);
		// The login screen finishes and starts the home only after the whole chain has delivered.
		TestServer.waitFor(login::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstStepChecksFieldsAndCountsDownAfterCodeSent() throws Exception {
		RegisterActivity register = start(RegisterActivity.class, new Intent());
		Button getCode = (Button) register.findViewById(R.id.activity_register_first_step_get_verify_code_btn);
		Button next = (Button) register.findViewById(R.id.activity_register_first_step_register_btn);
		// The get-code button stays disabled while the mobile field is empty.
		assertFalse(getCode.isEnabled());
		// Any typed text enables the button; the format of 12345 is then rejected locally, so the
		// toast is checked at once without waiting.
		type(register, R.id.activity_register_first_step_mobile_et, "12345");
		assertTrue(getCode.isEnabled());
		getCode.performClick();
		assertEquals(register.getString(R.string.mobile_format_error), ShadowToast.getTextOfLatestToast());

		// a mobile already registered gets the server's answer and no countdown
		type(register, R.id.activity_register_first_step_mobile_et, "13900000001");
		getCode.performClick();
		TestServer.waitFor(() -> "该账号已被注册".equals(ShadowToast.getTextOfLatestToast()));
		// Still enabled: the countdown that disables the button starts only after the server sends
		// a code.
		assertTrue(getCode.isEnabled());

		// a new one gets a code and a 60 s countdown on the button
		type(register, R.id.activity_register_first_step_mobile_et, "13766660002");
		requestCode(register);
		// Right after requestCode returns the button reads 60s; the next tick must fall in 50s to
		// 59s, matched as 5[0-9]s, with the button still disabled.
		assertEquals("60s", getCode.getText().toString());
		TestServer.waitFor(() -> !"60s".equals(getCode.getText().toString()));
		assertTrue(getCode.getText().toString().matches("5[0-9]s"));
		assertFalse(getCode.isEnabled());

		// next is enabled with all four fields; differing passwords stop there
		type(register, R.id.activity_register_first_step_verification_code_et, server.state().codeFor("13766660002"));
		type(register, R.id.activity_register_first_step_pwd_et, "pass77");
		// Three of the four fields keep next disabled; the confirm field completes the set.
		assertFalse(next.isEnabled());
		type(register, R.id.activity_register_first_step_confirm_pwd_et, "pass78");
		assertTrue(next.isEnabled());
		// With mismatched passwords next only toasts and starts no step, so getNextStartedActivity
		// is null.
		next.performClick();
		assertEquals(register.getString(R.string.pwd_not_same), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(register).getNextStartedActivity());

		EditText pwd = (EditText) register.findViewById(R.id.activity_register_first_step_pwd_et);
		// The eye button toggles: the first tap drops the password masking, the second restores
		// it.
		register.findViewById(R.id.activity_register_first_step_show_pwd_ib).performClick();
		assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		register.findViewById(R.id.activity_register_first_step_show_pwd_ib).performClick();
		assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	@Test
	public void laterStepsWrongCodeAndBackKeepTheFlowOpen() throws Exception {
		// the region step as the birthday step starts it; Back on the height step returns to it
		Intent fromAge = new Intent(RuntimeEnvironment.getApplication(), RegisterRegionalActivity.class)
				.putExtra("account", "13766660003").putExtra("verifyCode", "000000").putExtra("pwd", "pass77")
				.putExtra("birthday", "1990-01-01");
		// The extras are those the birthday step passes on; this test asks the server for no code
		// for this number.
		RegisterRegionalActivity region = start(RegisterRegionalActivity.class, fromAge);
		// its loader thread fills the region tree (static) that a later test's picker reads: let it finish here
		TestServer.waitFor(() -> region.findViewById(R.id.open_regional_chooser_rl).isClickable());
		// Next is pressed without choosing a region, and the step still starts the height step.
		region.findViewById(R.id.activity_registerregion_next_btn).performClick();
		IntentForResult toHeight = shadowOf(region).getNextStartedActivityForResult();
		RegisterSetHeightWeightActivity height = start(RegisterSetHeightWeightActivity.class, toHeight.intent);
		// Back on the height step finishes it; returnResult delivers its result, and the region
		// step must stay open.
		height.onBackPressed();
		returnResult(height, region, toHeight);
		assertFalse(region.isFinishing());

		// a wrong code fails at the last step: the weight step stays and nothing is registered
		height = start(RegisterSetHeightWeightActivity.class, toHeight.intent);
		height.findViewById(R.id.activity_register_set_height_weight_next_btn).performClick();
		RegisterSetHeightWeightActivity weight = start(RegisterSetHeightWeightActivity.class,
				shadowOf(height).getNextStartedActivityForResult().intent);
		weight.findViewById(R.id.activity_register_set_height_weight_next_btn).performClick();
		// The failure toast comes from the server's answer; the weight step stays open and byName
		// finds no account.
		TestServer.waitFor(() -> "注册失败，请重新注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(weight.isFinishing());
		assertNull(server.state().byName("13766660003"));
	}

	@Test
	public void forgottenPasswordResetWithCodeLetsNewPasswordLogIn() throws Exception {
		// The account exists before the login screen opens, made by registerAccount through the
		// app's own models.
		registerAccount("13766660004", "old111");
		Activity login = Launcher.launchApp();
		login.findViewById(R.id.activity_register_login_forget_pwd_tv).performClick();
		// Forgot-password is started plainly, not for a result, so getNextStartedActivity is used
		// here.
		ForgetPwdActivity forget = start(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity());
		// This screen reuses the first step's field and button ids.
		type(forget, R.id.activity_register_first_step_mobile_et, "13766660004");
		requestCode(forget);
		type(forget, R.id.activity_register_first_step_verification_code_et, server.state().codeFor("13766660004"));
		type(forget, R.id.activity_register_first_step_pwd_et, "new222");
		type(forget, R.id.activity_register_first_step_confirm_pwd_et, "new222");
		forget.findViewById(R.id.activity_register_first_step_register_btn).performClick();
		TestServer.waitFor(() -> forget.getString(R.string.update_pwd_succeed).equals(ShadowToast.getTextOfLatestToast()));

		// The login screen stays open behind the reset: the old password must now fail with the
		// server's error, and the new one must log in and start the home.
		type(login, R.id.activity_register_login_account_et, "13766660004");
		type(login, R.id.activity_register_login_pwd_et, "old111");
		login.findViewById(R.id.activity_register_login_login_btn).performClick();
		TestServer.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(login, R.id.activity_register_login_pwd_et, "new222");
		login.findViewById(R.id.activity_register_login_login_btn).performClick();
		TestServer.waitFor(login::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void forgottenPasswordChecksAccountCodeAndPasswords() throws Exception {
		registerAccount("13766660005", "old111");
		ForgetPwdActivity forget = start(ForgetPwdActivity.class, new Intent());
		Button getCode = (Button) forget.findViewById(R.id.activity_register_first_step_get_verify_code_btn);
		// A value that is neither a mobile nor an email is rejected locally, with no waiting.
		type(forget, R.id.activity_register_first_step_mobile_et, "runner");
		getCode.performClick();
		assertEquals(forget.getString(R.string.mobile_or_email_error), ShadowToast.getTextOfLatestToast());
		// A well-formed but unregistered number is refused by the server.
		type(forget, R.id.activity_register_first_step_mobile_et, "13766669999");
		getCode.performClick();
		TestServer.waitFor(() -> "该账号未注册".equals(ShadowToast.getTextOfLatestToast()));
		// an email gets its code from sendmail.php
		type(forget, R.id.activity_register_first_step_mobile_et, "runner@example.com");
		// requestCode returns only once the button is disabled, which happens when the email's
		// code was sent.
		requestCode(forget);

		type(forget, R.id.activity_register_first_step_mobile_et, "13766660005");
		type(forget, R.id.activity_register_first_step_verification_code_et, "000000");
		type(forget, R.id.activity_register_first_step_pwd_et, "new222");
		type(forget, R.id.activity_register_first_step_confirm_pwd_et, "new223");
		// Passwords are compared before anything is sent: the first click only toasts the
		// mismatch, and the server's code error comes only after the passwords match.
		forget.findViewById(R.id.activity_register_first_step_register_btn).performClick();
		assertEquals(forget.getString(R.string.pwd_not_same), ShadowToast.getTextOfLatestToast());
		type(forget, R.id.activity_register_first_step_confirm_pwd_et, "new222");
		forget.findViewById(R.id.activity_register_first_step_register_btn).performClick();
		TestServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The reset was refused, so the stored password is still the old one.
		assertEquals("old111", server.state().byName("13766660005").password);
	}

	/**
	 * Builds the activity and runs setup, taking it through create, start and resume; the intent
	 * is copied so a step rebuilt from the same recorded intent, as the back test does, starts
	 * from the same extras.
	 */
	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Android hands each started activity its own copy of the intent
		return Robolectric.buildActivity(type, new Intent(intent)).setup().get();
	}

	/**
	 * setText fires the field's text watchers as typing would, and the screens enable their
	 * buttons from that, as the first-step test shows.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Taps "get code" and waits until the code is sent and the countdown runs. */
	private void requestCode(Activity activity) throws Exception {
		Button getCode = (Button) activity.findViewById(R.id.activity_register_first_step_get_verify_code_btn);
		getCode.performClick();
		// A disabled button marks a sent code, since a refused request leaves it enabled; this
		// waits on the server's success, not only on the click.
		TestServer.waitFor(() -> !getCode.isEnabled());
	}

	/** Delivers the finished step's result to the step that started it for a result. */
	private static void returnResult(Activity finished, Activity starter, IntentForResult started) {
		// A step's result is read only once it is finishing.
		assertTrue(finished.isFinishing());
		// Calls the starter's onActivityResult directly with the request code it used and the
		// finished step's result code and data, as Android does when returning to it.
		shadowOf(starter).callOnActivityResult(started.requestCode, shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	/** An account made through the app's register call. */
	private void registerAccount(String name, String pwd) throws Exception {
		// A one-slot array lets the anonymous callback store the answer; failures are stored too,
		// so the wait ends either way.
		final String[] answer = new String[1];
		OkHttpManager.DataCallBack callBack = new OkHttpManager.DataCallBack() {
			public void requestSuccess(String result) {
				answer[0] = result;
			}

			public void requestFailure(Request request, IOException e, String failStr) {
				answer[0] = failStr;
			}
		};
		// A register code must be issued first, so codeFor has a value for the register call.
		new VerifyCodeModelImpl().getMobileVerifyCode("register", name, callBack);
		TestServer.waitFor(() -> answer[0] != null);
		// Area is left empty; the wait is on the server's accounts, not on answer, which already
		// holds the code request's reply.
		new RegisterModelImpl().register(name, server.state().codeFor(name), pwd, "1990-01-01", "", "170", "60", callBack);
		TestServer.waitFor(() -> server.state().byName(name) != null);
	}
}
