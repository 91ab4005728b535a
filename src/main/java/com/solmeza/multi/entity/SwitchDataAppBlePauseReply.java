package com.solmeza.multi.entity;

/**
 * App answer to the band's pause request; sent as JSON, no caller sets a field.
 */
public class SwitchDataAppBlePauseReply {
}
