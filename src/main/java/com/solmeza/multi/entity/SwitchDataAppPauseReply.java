package com.solmeza.multi.entity;

/**
 * The band's answer to an app pause request; Gson payload whose fields no caller reads.
 */
public class SwitchDataAppPauseReply {
}
