// Stand-in for the analytics SDK: it reaches no server; in debug mode it shows each call.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private static boolean sDebug;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    /**
     * Unlike the real SDK, which fetches online parameters, this only prints.
     */
    public static void updateOnlineConfig(Context context) {
        show("updateOnlineConfig", context);
    }

    public static void onResume(Context context) {
        show("onResume", context);
    }

    public static void onPause(Context context) {
        show("onPause", context);
    }

    private static void show(String call, Context context) {
        if (sDebug) {
            System.err.println("MobclickAgent." + call + "(" + context.getClass().getName() + ")");
        }
    }
}
