package com.solrodex;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
