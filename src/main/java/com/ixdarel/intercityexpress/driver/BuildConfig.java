package com.ixdarel.intercityexpress.driver;

/**
 * Automatically generated file. DO NOT MODIFY
 */
@SuppressWarnings("all")
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
}
