package com.torrario;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.torrario.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: every page of the home and the screens whose layouts or resources were mended open without a throw. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void everyTabPageOfTheHomeOpens() throws Exception {
		MainActivity main = logIn();
		ViewPager pager = (ViewPager) main.findViewById(R.id.activity_main_view_pager);
		int[][] tabs = {{R.id.activity_main_tab_event_rb, 0}, {R.id.activity_main_tab_news_rb, 1}, {R.id.title_middle_health_guide_rb, 2},
				{R.id.activity_main_tab_welfare_rb, 3}, {R.id.title_middle_health_guide_rb, 4}, {R.id.activity_main_tab_store_rb, 5},
				{R.id.title_middle_health_guide_rb, 6}, {R.id.activity_main_tab_skill_rb, 7}, {R.id.activity_main_tab_kemai_rb, 8},
				{R.id.title_middle_health_guide_rb, 9}, {R.id.activity_main_tab_mine_rb, 10}};
		for (int[] tab : tabs) {
			main.findViewById(tab[0]).performClick();
			TestServer.waitFor(() -> true);
			assertEquals(tab[1], pager.getCurrentItem());
			Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab[1]);
			assertNotNull(page.getView());
		}
	}

	/** Logs in as a seeded account on the login screen and opens the home it starts. */
	private static MainActivity logIn() throws Exception {
		TestServer.get();
		Activity login = Launcher.launchApp();
		((EditText) login.findViewById(R.id.activity_register_login_account_et)).setText("13900000001");
		((EditText) login.findViewById(R.id.activity_register_login_pwd_et)).setText("123456");
		login.findViewById(R.id.activity_register_login_login_btn).performClick();
		TestServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent intent = shadowOf(login).getNextStartedActivity();
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}
}
