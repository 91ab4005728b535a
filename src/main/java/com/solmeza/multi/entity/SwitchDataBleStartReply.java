package com.solmeza.multi.entity;

/**
 * App answer to a band-started exercise exchange; sent as JSON, no caller sets a field.
 */
public class SwitchDataBleStartReply {
}
