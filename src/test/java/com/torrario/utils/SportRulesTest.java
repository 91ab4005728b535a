/*
 * Checks the step-based distance and calorie results, the minutes-to-hours text and the
 * sleep-level bands against fixed worked values.
 */
package com.torrario.utils;

import com.jaldano.getfit.db.bean.SleepStatus;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The rules the sport screens' numbers rest on: distance and calories from steps, a band's sleep level by type. */
public class SportRulesTest {

	@Test
	public void distanceInKilometresRoundedToHundredthsAndCaloriesRounded() {
		SportUtil sport = SportUtil.get();
		// Both distances equal the first argument times the steps over 100,000, rounded to
		// hundredths: 60 × 5321 = 319,260, which gives 3.1926, so 3.19.
		assertEquals(3.19f, sport.calcDistance(60, 5321), 0f);
		assertEquals(7.0f, sport.calcDistance(70, 10000), 0f);
		assertEquals(0f, sport.calcDistance(60, 0), 0f);
		assertEquals(253, sport.calcCalorie(60, 170, 5321));
		assertEquals(476, sport.calcCalorie(60, 170, 10000));
		assertEquals(0, sport.calcCalorie(60, 170, 0));
		// 125 minutes is 2 hours and 5, with the minutes padded to two digits.
		assertEquals("2:05", sport.tranMinByDayToHouMin(125));
	}

	@Test
	public void sleepLevelZeroIsDeepUpToThirtyLightAboveAwake() {
		// The bands meet at 30: only 0 is deep, 1 through 30 is light, and 31 starts the next
		// band.
		assertEquals(SleepStatus.STATU_DEEP, SleepStatus.getStatus(0));
		assertEquals(SleepStatus.STATU_LIGHT, SleepStatus.getStatus(1));
		assertEquals(SleepStatus.STATU_LIGHT, SleepStatus.getStatus(30));
		assertEquals(SleepStatus.STATU_WEAK, SleepStatus.getStatus(31));
	}
}
