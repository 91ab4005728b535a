package com.solmeza.multi.entity;

/**
 * App request to pause its exercise exchange; sent as JSON, no caller sets a field.
 */
public class SwitchDataAppPause {
}
