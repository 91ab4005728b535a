package com.torrario;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
