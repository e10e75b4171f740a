package com.ci123.nbg.bbm_tv;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
