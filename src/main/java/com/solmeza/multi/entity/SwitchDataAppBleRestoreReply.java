package com.solmeza.multi.entity;

/**
 * App answer to the band's resume request; sent as JSON, no caller sets a field.
 */
public class SwitchDataAppBleRestoreReply {
}
