package com.solmeza.multi.entity;

/**
 * The band's answer to an app resume request; Gson payload whose fields no caller reads.
 */
public class SwitchDataAppRestoreReply {
}
