package com.solmeza.multi.entity;

/**
 * iBeacon header read back from the band; Gson payload whose fields no caller reads.
 */
public class IBeaconGetHead {
}
