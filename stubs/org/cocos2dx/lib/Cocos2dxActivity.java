// Stand-in for the game engine's activity (cocos2d-x Java side); no renderer and no GL thread here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {

    // Runs the runnable after the calling handler returns, in the order posted.
    public void runOnGLThread(final Runnable pRunnable) {
        // The real activity queues this on its GL render thread; here it runs on the main looper.
        new Handler(Looper.getMainLooper()).post(pRunnable);
    }
}
