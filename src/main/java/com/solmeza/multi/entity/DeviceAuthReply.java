/*
 * Mutable holder of one integer result code, with no behavior.
 */
package com.solmeza.multi.entity;

public class DeviceAuthReply {

    public int auth_ret_code;

}
