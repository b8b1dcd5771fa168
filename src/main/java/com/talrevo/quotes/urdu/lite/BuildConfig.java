package com.talrevo.quotes.urdu.lite;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
