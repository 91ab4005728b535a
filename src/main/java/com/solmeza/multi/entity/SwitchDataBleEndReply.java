package com.solmeza.multi.entity;

/**
 * App answer to the end of a band-started exchange; sent as JSON, no caller sets a field.
 */
public class SwitchDataBleEndReply {
}
