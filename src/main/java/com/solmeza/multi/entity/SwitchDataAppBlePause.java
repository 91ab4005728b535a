package com.solmeza.multi.entity;

/**
 * The band asks the app to pause its exchange; Gson payload whose fields no caller reads.
 */
public class SwitchDataAppBlePause {
}
