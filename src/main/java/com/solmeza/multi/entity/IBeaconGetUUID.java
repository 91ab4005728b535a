package com.solmeza.multi.entity;

/**
 * iBeacon UUID read back from the band; Gson payload whose fields no caller reads.
 */
public class IBeaconGetUUID {
}
