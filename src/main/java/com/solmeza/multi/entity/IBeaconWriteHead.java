package com.solmeza.multi.entity;

/**
 * iBeacon header to write to the band; sent as JSON, no caller sets a field.
 */
public class IBeaconWriteHead {
}
