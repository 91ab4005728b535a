package com.solmeza.multi.entity;

/**
 * App request to resume its paused exercise exchange; sent as JSON, no caller sets a field.
 */
public class SwitchDataAppRestore {
}
