package com.welsatec.racing2yue;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
