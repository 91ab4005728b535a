package com.solmeza.multi.entity;

/**
 * End of a band-started exercise exchange; Gson payload whose fields no caller reads.
 */
public class SwitchDataBleEnd {
}
