/*
 * Mutable holder of a result code and a length value.
 */
package com.solmeza.multi.entity;

public class DeviceBindReply {

    public int bind_ret_code;
    public int auth_length;
}
