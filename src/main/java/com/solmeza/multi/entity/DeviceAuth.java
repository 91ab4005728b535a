/*
 * Public-field holder; auth_length is stored separately, not derived from auth_code.
 */
package com.solmeza.multi.entity;

public class DeviceAuth {

    public int is_clean_data;
    public int os_version;
    public int os_type;
    public int[] auth_code;
    public int auth_length;

}
