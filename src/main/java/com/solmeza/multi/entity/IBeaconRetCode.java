package com.solmeza.multi.entity;

/**
 * Result of an iBeacon write (head, UUID or password); Gson payload whose fields no caller reads.
 */
public class IBeaconRetCode {
}
