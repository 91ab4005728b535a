package com.solmeza.multi.entity;

/**
 * The band asks the app to resume its exchange; Gson payload whose fields no caller reads.
 */
public class SwitchDataAppBleRestore {
}
