package com.peldenia.qiming;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
