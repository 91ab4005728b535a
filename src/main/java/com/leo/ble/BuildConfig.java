package com.leo.ble;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
