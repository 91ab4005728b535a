package com.solmeza.multi.entity;

/**
 * The band pauses its own exercise exchange; Gson payload whose fields no caller reads.
 */
public class SwitchDataBlePause {
}
