/*
 * Hands out one of a fixed nine-colour palette at random per call, through the shared DEFAULT
 * instance.
 */
package com.melteno.utils;

import android.graphics.Color;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Picks tile colours from a fixed palette.
 */
public class ColorGenerator {

	public static final ColorGenerator DEFAULT = new ColorGenerator(Arrays.asList(
			Color.parseColor("#f16364"), Color.parseColor("#f58559"), Color.parseColor("#f9a43e"),
			Color.parseColor("#e4c62e"), Color.parseColor("#67bf74"), Color.parseColor("#59a2be"),
			Color.parseColor("#2093cd"), Color.parseColor("#ad62a7"), Color.parseColor("#805781")));

	private final List<Integer> mColors;
	/**
	 * Time-seeded, so sequences differ between runs.
	 */
	private final Random mRandom = new Random(System.currentTimeMillis());

	private ColorGenerator(List<Integer> colors) {
		mColors = colors;
	}

	public int getRandomColor() {
		// nextInt(size) yields 0 to 8 here, so the same colour can come up twice in a row.
		return mColors.get(mRandom.nextInt(mColors.size()));
	}
}
