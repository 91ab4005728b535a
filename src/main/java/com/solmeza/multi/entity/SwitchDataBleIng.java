package com.solmeza.multi.entity;

/**
 * Progress of a band-started exercise exchange; Gson payload whose fields no caller reads.
 */
public class SwitchDataBleIng {
}
