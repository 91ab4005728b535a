/*
 * Holds a text content, a float percent and an int color as public mutable fields.
 */
package com.melteno.bean;

public class BaseMessage {
    public String content;
    public float percent;
    public int color;
}
