/*
 * Launches Bbm_tv through the manifest's launcher entry, for Bbm_tvTest and for a script player.
 * The player reads a file named by the script property. It presses and releases each KEYCODE_
 * line, idling the looper after each event. It invokes any other non-blank line's first word as a
 * static bridge method, then takes the activity through pause, stop and destroy.
 */
package com.ci123.nbg.bbm_tv;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.KeyEvent;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android does, then plays the remote and the Lua side from a file, a line each:
 * a key name (KEYCODE_DPAD_UP) is pressed and released; "method message" calls that bridge method
 * with the line's number as the callback id. Run: mvn test -Dtest=Start -Dscript=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Resolves the manifest's MAIN/LAUNCHER intent and creates, starts and resumes that activity. */
    static ActivityController<Bbm_tv> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // If the manifest has no launcher activity for this package, resolveActivity gives null
        // and this line throws NullPointerException.
        ActivityInfo found = context.getPackageManager().resolveActivity(main, 0).activityInfo;
        // Naming the resolved class in the intent lets tests read the launched component back from
        // getIntent().
        return Robolectric.buildActivity(Bbm_tv.class, main.setClassName(found.packageName, found.name)).setup();
    }

    @Test
    public void play() throws Exception {
        ActivityController<Bbm_tv> app = launch();
        int number = 0;
        // Blank lines still advance number, so callback ids match the file's line numbers.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
            number++;
            String[] words = line.trim().split(" ", 2);
            if (words[0].startsWith("KEYCODE_")) {
                // An unknown key name throws NoSuchFieldException and ends the run.
                int key = KeyEvent.class.getField(words[0]).getInt(null);
                for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    app.get().dispatchKeyEvent(new KeyEvent(action, key));
                    // Idling after each event keeps bridge output in key order.
                    shadowOf(Looper.getMainLooper()).idle();
                }
            } else if (!words[0].isEmpty()) {
                // Only public static methods taking (String, String, int) can be called; invoke
                // gets null as the target.
                Bbm_tv.class.getMethod(words[0], String.class, String.class, int.class)
                        .invoke(null, words[0], words.length > 1 ? words[1] : "", number);
            }
        }
        app.pause().stop().destroy();
    }
}
