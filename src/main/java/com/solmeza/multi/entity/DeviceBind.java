/*
 * Mutable holder of three integer fields, with no behavior or validation.
 */
package com.solmeza.multi.entity;

public class DeviceBind {

    public int is_clean_data;
    public int os_version;
    public int os_type;
}
