/*
 * Holds one count; toString gives just the number, e.g. "5".
 */
package com.solmeza.multi.entity;

public class GetActivityCount {

    public int count;

    @Override
    public String toString() {
        return String.valueOf(count);
    }
}
