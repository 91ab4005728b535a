package com.solmeza.multi.entity;

/**
 * App answer to the band's own pause; sent as JSON, no caller sets a field.
 */
public class SwitchDataBlePauseReply {
}
