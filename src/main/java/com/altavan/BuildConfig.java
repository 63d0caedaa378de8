package com.altavan;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
