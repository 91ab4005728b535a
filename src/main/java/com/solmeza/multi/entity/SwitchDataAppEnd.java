package com.solmeza.multi.entity;

/**
 * App request to end its exercise exchange; is_save tells whether the activity is kept.
 */
public class SwitchDataAppEnd {

	public int is_save;

	public int getIs_save() {
		return is_save;
	}
}
