/*
 * Replays a script of Unity calls against the running app and prints a transcript instead of
 * asserting. Three fields carry state from line to line: current is the activity that calls go to,
 * logsSeen is how far through ShadowLog printing has reached, and dialogSeen is the last dialog
 * printed, so each line shows only what is new. run owns the loop and the hand-off between
 * activities. start, tap and call throw on a line they cannot carry out, which ends the test.
 */
package com.selremex.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.manifest.ActivityData;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.manifest.IntentFilterData;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The example: does Unity's part, hosted by Robolectric. It starts the launcher activity that the
 * manifest names, then reads the calls file that -Dcalls gives (default: unity-calls.txt in
 * src/test/resources). "tap TEXT" taps that button on the dialog showing; any other line is
 * Method TAB arg TAB ... and calls that public method of the running activity by name. After each
 * line the main looper runs, and the line, the return value, what reached Unity and the SDK, and a
 * dialog that came up are printed. An activity that the running one starts takes its place.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityCalls {
    /**
     * Only these tags are printed; other log output is skipped.
     */
    private static final List<String> TAGS = Arrays.asList("UnityPlayer", "QGManager", "QKCustomService");

    private ActivityController<? extends Activity> current;
    /**
     * An index into ShadowLog's whole list, advanced by printLogs, so each entry is printed at
     * most once.
     */
    private int logsSeen;
    /**
     * Keeps a dialog that stays open from being printed again after each later line.
     */
    private AlertDialog dialogSeen;

    @Test
    public void run() throws Exception {
        current = start(launcher());
        String calls = System.getProperty("calls", "src/test/resources/unity-calls.txt");
        for (String line : Files.readAllLines(Paths.get(calls))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            // tap returns null, so no result is printed. Splitting with -1 keeps trailing empty
            // fields, so InitSDK followed by a tab passes one empty argument instead of none.
            Object result = line.startsWith("tap ") ? tap(line.substring(4)) : call(line.split("\t", -1));
            // Idling runs the SDK answers posted to the main looper, so they are logged before
            // printing.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("> " + line.replace('\t', ' ') + (result == null ? "" : "  => " + result));
            printLogs();
            // getNextStartedActivity removes the intent it returns, so each start is handled once.
            Intent next = shadowOf(current.get()).getNextStartedActivity();
            if (next != null) {
                // The old activity is paused before the new one starts and stopped after it. The
                // old one is destroyed only if it was finishing, as PrivacyActivity is after its
                // answer.
                current.pause();
                ActivityController<? extends Activity> started = start(next);
                current.stop();
                if (current.get().isFinishing()) {
                    current.destroy();
                }
                current = started;
            } else if (current.get().isFinishing()) {
                System.out.println("== " + current.get().getClass().getSimpleName() + " finished");
            }
        }
    }

    private static Intent launcher() {
        // The manifest is read from a path relative to the working directory. The first activity
        // whose filter has both MAIN and LAUNCHER wins.
        AndroidManifest manifest = new AndroidManifest(Paths.get("src/main/AndroidManifest.xml"), null, null);
        for (ActivityData activity : manifest.getActivityDatas().values()) {
            for (IntentFilterData filter : activity.getIntentFilters()) {
                if (filter.getActions().contains(Intent.ACTION_MAIN)
                        && filter.getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
                    return new Intent(Intent.ACTION_MAIN).setClassName(RuntimeEnvironment.getApplication(), activity.getName());
                }
            }
        }
        throw new IllegalStateException("the manifest names no launcher activity");
    }

    private ActivityController<? extends Activity> start(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the named class is not an Activity, and
        // Class.forName throws if the class cannot be loaded.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("== " + type.getSimpleName() + " started");
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        printLogs();
        return controller;
    }

    private Object tap(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only the latest dialog's three buttons are searched, by their text, and a dialog that is
        // no longer showing does not match.
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            Button button = dialog == null ? null : dialog.getButton(which);
            if (button != null && dialog.isShowing() && text.contentEquals(button.getText())) {
                button.performClick();
                return null;
            }
        }
        throw new IllegalStateException("no showing dialog has a button " + text);
    }

    private Object call(String[] parts) throws Exception {
        for (Method method : current.get().getClass().getMethods()) {
            // The first public method with that name and argument count wins, so two overloads
            // with the same count are not told apart.
            if (method.getName().equals(parts[0]) && method.getParameterCount() == parts.length - 1) {
                Object[] args = new Object[parts.length - 1];
                for (int i = 0; i < args.length; i++) {
                    boolean flag = method.getParameterTypes()[i] == boolean.class;
                    // Boolean parameters are parsed with Boolean.parseBoolean: any text but true,
                    // in any case, gives false. Every other parameter gets the raw string.
                    args[i] = flag ? Boolean.parseBoolean(parts[i + 1]) : parts[i + 1];
                }
                // An exception thrown by the called method comes out wrapped in
                // InvocationTargetException and ends the run.
                return method.invoke(current.get(), args);
            }
        }
        throw new NoSuchMethodException(parts[0] + " with " + (parts.length - 1) + " arguments");
    }

    private void printLogs() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // Resumes from logsSeen, so only entries added since the last print are shown.
        for (; logsSeen < logs.size(); logsSeen++) {
            if (TAGS.contains(logs.get(logsSeen).tag)) {
                System.out.println("    " + logs.get(logsSeen).tag + ": " + logs.get(logsSeen).msg);
            }
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Prints a dialog only when it is new and still showing, and only once.
        if (dialog != null && dialog != dialogSeen && dialog.isShowing()) {
            dialogSeen = dialog;
            System.out.println("    dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
        }
    }
}
