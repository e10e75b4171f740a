/*
 * Robolectric tests that start the Bbm_tv activity the way the launcher does and check what it
 * reports, by reading what the analytics and Lua-bridge stubs print to System.err. Each test
 * redirects System.err into a buffer before launching, then presses remote keys or calls the
 * static bridge methods directly. lua() then runs the main-looper work those calls posted and
 * picks out the bridge lines.
 */
package com.ci123.nbg.bbm_tv;

import static android.view.KeyEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Bbm_tvTest {

    /**
     * Must match the stub bridge's print format exactly; lua() strips this prefix and the closing
     * parenthesis.
     */
    private static final String BRIDGE = "callLuaFunctionWithString(";
    private final PrintStream stderr = System.err;
    private final ByteArrayOutputStream shown = new ByteArrayOutputStream();
    private ActivityController<Bbm_tv> app;

    @Before
    public void launch() {
        // Redirected before launch so the analytics lines printed while the activity is created
        // and resumed are captured; autoflush makes each println visible at once.
        System.setErr(new PrintStream(shown, true));
        app = Start.launch();
    }

    @After
    public void restore() {
        System.setErr(stderr);
    }

    private void press(int action, int... keys) {
        for (int key : keys) {
            // Every key gets its own event with the same action, so a down press here is never
            // followed by an up.
            app.get().dispatchKeyEvent(new KeyEvent(action, key));
        }
    }

    /** What the Lua side received since the last look, as "id, value". */
    private List<String> lua() {
        // The stub runOnGLThread posts to the main looper, so bridge calls made from a handler are
        // not printed until the looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> calls = new ArrayList<>();
        for (String line : shown.toString().split("\n")) {
            if (line.startsWith(BRIDGE)) {
                // Turns "callLuaFunctionWithString(3, UP_BEGAN)" into "3, UP_BEGAN" by dropping
                // the prefix and the last character.
                calls.add(line.substring(BRIDGE.length(), line.length() - 1));
            }
        }
        // Clearing the buffer makes the next lua() report only newer calls.
        shown.reset();
        return calls;
    }

    @Test
    public void launcherStartsBbmTvAndReportsToAnalytics() {
        assertEquals(Bbm_tv.class.getName(), app.getIntent().getComponent().getClassName());
        String analytics = shown.toString();
        assertTrue(analytics, analytics.contains("MobclickAgent.updateOnlineConfig(" + Bbm_tv.class.getName()));
        assertTrue(analytics, analytics.contains("MobclickAgent.onResume(" + Bbm_tv.class.getName()));
        // Pausing through the controller runs the activity's onPause, which should print the
        // onPause line.
        app.pause();
        assertTrue(shown.toString().contains("MobclickAgent.onPause(" + Bbm_tv.class.getName()));
    }

    @Test
    public void keyEventsGoToMinusOneUntilAListenerIsRegistered() {
        press(ACTION_DOWN, KEYCODE_DPAD_UP);
        assertEquals(Arrays.asList("-1, UP_BEGAN"), lua());
        // Only the third argument, the callback id, matters to these assertions; later key events
        // carry it.
        Bbm_tv.registKeyListener("", "", 3);
        press(ACTION_DOWN, KEYCODE_DPAD_UP);
        assertEquals(Arrays.asList("3, UP_BEGAN"), lua());
    }

    @Test
    public void keyDownSendsBeganNames() {
        Bbm_tv.registKeyListener("", "", 7);
        // KEYCODE_A has no name of its own and so yields DEFAULT_BEGAN.
        press(ACTION_DOWN, KEYCODE_DPAD_UP, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_LEFT,
                KEYCODE_DPAD_CENTER, KEYCODE_VOLUME_UP, KEYCODE_VOLUME_DOWN, KEYCODE_A);
        assertEquals(Arrays.asList("7, UP_BEGAN", "7, DOWN_BEGAN", "7, RIGHT_BEGAN", "7, LEFT_BEGAN",
                "7, OK_BEGAN", "7, VOLUME_UP_BEGAN", "7, VOLUME_DOWN_BEGAN", "7, DEFAULT_BEGAN"), lua());
    }

    @Test
    public void keyUpSendsEndNamesAndBackStillReachesTheActivity() {
        Bbm_tv.registKeyListener("", "", 7);
        press(ACTION_UP, KEYCODE_DPAD_UP, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT, KEYCODE_DPAD_LEFT,
                KEYCODE_DPAD_CENTER, KEYCODE_VOLUME_UP);
        press(ACTION_DOWN, KEYCODE_BACK);
        press(ACTION_UP, KEYCODE_BACK);
        // Traced: the five arrow and OK releases give their _END names, and VOLUME_UP released
        // gives DEFAULT_END. BACK down gives DEFAULT_BEGAN, and BACK up gives BACK_UP.
        assertEquals(Arrays.asList("7, UP_END", "7, DOWN_END", "7, RIGHT_END", "7, LEFT_END", "7, OK_END",
                "7, DEFAULT_END", "7, DEFAULT_BEGAN", "7, BACK_UP"), lua());
        assertTrue(app.get().isFinishing());
    }

    @Test
    public void gettersAnswerTheCurrentValuesAndCreateResetsThem() {
        // The scene is set before a second launch, so the expected NIL values show that creating
        // the activity clears it; lua() discards the launch's own output.
        Bbm_tv.luaTransferScene("", "home|video|12", 0);
        app = Start.launch();
        lua();
        Bbm_tv.getPluginType("", "", 1);
        Bbm_tv.getPluginId("", "", 2);
        Bbm_tv.getGameSoVersion("", "", 3);
        Bbm_tv.getFullPath("", "", 4);
        // Each getter answers through the bridge with the id it was given; only the so version has
        // a value, 2.1.
        assertEquals(Arrays.asList("1, NIL", "2, NIL", "3, 2.1", "4, NIL"), lua());
        assertEquals("NIL", Bbm_tv.getFullPathForCpp());
    }

    @Test
    public void sceneChangeSetsPluginTypeAndIdUnlessTooShort() {
        Bbm_tv.luaTransferScene("", "home|video|12", 0);
        // A null, blank or two-part scene string leaves the values from "home|video|12" in place:
        // type video, id 12.
        for (String ignored : new String[] {null, "  ", "home|game"}) {
            Bbm_tv.luaTransferScene("", ignored, 0);
        }
        Bbm_tv.getPluginType("", "", 1);
        Bbm_tv.getPluginId("", "", 2);
        assertEquals(Arrays.asList("1, video", "2, 12"), lua());
    }

    @Test
    public void appExitLogsTheExit() {
        Bbm_tv.appExit("", "", 1);
        // The check matches "exit" anywhere in the captured output.
        assertTrue(shown.toString().contains("exit"));
    }
}
