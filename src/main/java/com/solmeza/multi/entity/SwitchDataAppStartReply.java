package com.solmeza.multi.entity;

/**
 * The band's answer to an app-started exercise exchange; Gson payload whose fields no caller reads.
 */
public class SwitchDataAppStartReply {
}
