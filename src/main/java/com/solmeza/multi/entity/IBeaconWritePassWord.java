package com.solmeza.multi.entity;

/**
 * iBeacon password to write to the band; sent as JSON, no caller sets a field.
 */
public class IBeaconWritePassWord {
}
