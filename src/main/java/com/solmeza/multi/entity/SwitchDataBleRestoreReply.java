package com.solmeza.multi.entity;

/**
 * App answer to the band's own resume; sent as JSON, no caller sets a field.
 */
public class SwitchDataBleRestoreReply {
}
