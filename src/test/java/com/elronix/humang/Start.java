/*
 * Turns each script line into one action and records each visible result as one printed line.
 * Every action ends with settle, which drains the main looper and applies activity starts and
 * finishes. settle then prints any new logs, dialogs, toasts and badge broadcasts, and keeps
 * cursors so each is reported once. launchApp and run return only the text printed since they
 * began, and that is what the tests assert on; the script test also echoes every line to the
 * console.
 */
package com.elronix.humang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.popup.PopupNotifyClick;
import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The start: under Robolectric it plays the part of Android, of the app's JavaScript, of the user
 * and of the push service. It launches the app, runs a script of one action a line and prints what
 * JS and the user would see. {@code mvn test -Dtest=Start -Dscript=FILE}; the README lists the lines.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** Tags of Android's and the test runner's own logs, which the app's user does not see. */
    private static final Set<String> HOST_TAGS = Set.of("LifecycleMonitor", "OverlayConfig", "WindowOnBackDispatcher");
    /**
     * Everything printed so far; each caller notes its length at the start and returns the text
     * after it.
     */
    private final StringBuilder output = new StringBuilder();
    /**
     * Started activities, newest on top; settle pops one when it finishes and resumes the one
     * below.
     */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    /**
     * Dialogs already reported as showing, so each one is printed once when it appears and once
     * when it closes.
     */
    private final Set<Dialog> dialogs = new HashSet<>();
    /**
     * Promise results keyed by Module.method. It is a concurrent map, so a callback on another
     * thread can write while a test polls.
     */
    final Map<String, Object> resolved = new ConcurrentHashMap<>();
    /**
     * Counts of the log entries, toasts and broadcasts already handled; settle prints only the
     * entries past them.
     */
    private int logs, toasts, broadcasts;
    /**
     * Set only by the script test, which also prints each line to the console.
     */
    private boolean echo;
    private Application app;

    @Test
    public void run() throws Exception {
        echo = true;
        launchApp();
        // Reads the file named by the script system property, one action per line.
        run(Files.readAllLines(Paths.get(System.getProperty("script"))).toArray(new String[0]));
    }

    /** Android creates MainApplication before this runs; the launcher then starts MainActivity. */
    String launchApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Native calls toward JS print as event lines for emit and as to-js lines otherwise, for
        // example to-js AppRegistry.runApplication ["humang"].
        ReactContext.jsSide = (module, method, args) -> print(method.equals("emit")
                ? "event " + args[0] + " " + json(args[1])
                : "to-js " + module + "." + method + " " + new JSONArray(Arrays.asList(args)));
        int from = output.length();
        // Starts MainActivity the way a launcher would, with the MAIN action and the LAUNCHER
        // category.
        start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class));
        settle();
        return output.substring(from);
    }

    /** Runs script lines and returns what they printed. */
    String run(String... lines) throws Exception {
        int from = output.length();
        for (String line : lines) {
            String[] words = line.trim().split("\\s+", 2);
            // Blank lines and lines starting with # are skipped and print nothing.
            if (words[0].isEmpty() || words[0].startsWith("#")) {
                continue;
            }
            print("> " + line.trim());
            String rest = words.length > 1 ? words[1] : "";
            try {
                switch (words[0]) {
                    case "js":
                        js(rest);
                        break;
                    case "launch":
                        Intent intent = new Intent(app, MainActivity.class);
                        // When text follows the word launch, the intent carries that text as the
                        // notification-click extra, as when a notification opens the app.
                        start(rest.isEmpty() ? intent : intent.putExtra(PopupNotifyClick.EXTRA, rest));
                        break;
                    case "push":
                        // The first word is the message type and the rest is its JSON data, which
                        // defaults to {}; for example, push removed {"messageId":"m2"} sends the
                        // type removed.
                        String[] push = rest.split("\\s+", 2);
                        app.sendBroadcast(new Intent(MessageReceiver.ACTION).setPackage(app.getPackageName())
                                .putExtra("type", push[0]).putExtra("data", push.length > 1 ? push[1] : "{}"));
                        break;
                    case "tap":
                        tap(rest);
                        break;
                    case "wait":
                        // Sleeps in real time so work on other threads can progress, then advances
                        // the main looper's clock by the same number of milliseconds so that
                        // delayed posts fall due.
                        Thread.sleep(Long.parseLong(rest));
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(rest)));
                        break;
                    case "screen":
                        screen(front());
                        break;
                    default:
                        print("unknown line: " + line);
                }
                // Settling after every line makes each line's results print right after its echo.
                settle();
            } catch (Exception e) {
                // Prints the cause when there is one, so a wrapped exception shows its underlying
                // error; the script then goes on with the next line.
                print("error " + (e.getCause() != null ? e.getCause() : e));
            }
        }
        return output.substring(from);
    }

    private void js(String call) throws Exception {
        String[] words = call.split("\\s+", 2);
        // The first word is Module.method, for example OssModule.OssUpload, and the rest is a JSON
        // array of arguments, which is empty when absent.
        String[] name = words[0].split("\\.");
        List<Object> args = (List<Object>) toJava(new JSONArray(words.length > 1 ? words[1] : "[]"));
        ((ReactApplication) app).getReactNativeHost().getReactContext().callNativeModule(name[0], name[1], args, value -> {
            resolved.put(words[0], value);
            String text = String.valueOf(value);
            // A result longer than 100 characters prints as its first 60 characters plus its
            // length; a 5000-character string, for example, ends in ... (5000 chars).
            print("resolve " + words[0] + " " + (text.length() > 100 ? text.substring(0, 60) + "... (" + text.length() + " chars)" : text));
        });
    }

    private static Object toJava(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(toJava(((JSONArray) json).get(i)));
            }
            return list;
        }
        // Numbers become doubles, as JS numbers are, and JSON null becomes Java null; strings and
        // booleans pass through unchanged.
        return json instanceof Number ? ((Number) json).doubleValue() : json == JSONObject.NULL ? null : json;
    }

    private static String json(Object data) {
        return data instanceof ReadableMap ? new JSONObject(((ReadableMap) data).toHashMap()).toString() : String.valueOf(data);
    }

    /** Android starts the activity on top, resumes it and creates the surfaces of its SurfaceViews. */
    private void start(Intent intent) throws Exception {
        StringBuilder extras = new StringBuilder();
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                extras.append(" ").append(key).append("=").append(intent.getExtras().get(key));
            }
        }
        // getShortClassName gives .MainActivity for a class in the app package, and each extra is
        // then appended as key=value.
        print("start " + intent.getComponent().getShortClassName() + extras);
        if (!activities.isEmpty()) {
            // The current top is paused before setup creates and resumes the new activity.
            activities.peek().pause();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        activities.push(Robolectric.buildActivity(type, intent).setup());
        createSurfaces(activities.peek().get().getWindow().getDecorView());
    }

    private static void createSurfaces(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
            // Iterates over a copy, since a callback may add or remove callbacks on the holder
            // while it runs.
            for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Runs the main looper, starts and finishes activities as asked, then prints what came of it. */
    private void settle() throws Exception {
        boolean changed = true;
        while (changed) {
            // Runs all main-thread work that is due. That work can request more starts or
            // finishes, hence the loop.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            changed = next != null;
            if (next != null) {
                start(next);
            } else if (activities.peek().get().isFinishing()) {
                ActivityController<? extends Activity> top = activities.pop();
                print("finish " + top.get().getClass().getSimpleName());
                top.pause();
                activities.peek().resume();
                top.stop().destroy();
                changed = true;
            }
        }
        List<ShadowLog.LogItem> logItems = ShadowLog.getLogs();
        for (; logs < logItems.size(); logs++) {
            ShadowLog.LogItem item = logItems.get(logs);
            if (!HOST_TAGS.contains(item.tag)) {
                // Log priority constants run from 2 for verbose to 7 for assert, so the type minus
                // 2 indexes the letters; an error, 6, prints E.
                print("log " + "VDIWEA".charAt(item.type - 2) + "/" + item.tag + ": " + item.msg);
            }
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // add returns true only the first time a showing dialog is seen, and remove returns
            // true only once a reported dialog has closed.
            if (dialog.isShowing() && dialogs.add(dialog)) {
                print("dialog " + dialog.getClass().getSimpleName() + texts(dialog.getWindow().getDecorView()));
            } else if (!dialog.isShowing() && dialogs.remove(dialog)) {
                print("closed " + dialog.getClass().getSimpleName());
            }
        }
        List<Toast> shownToasts = shadowOf(app).getShownToasts();
        for (; toasts < shownToasts.size(); toasts++) {
            print("toast " + ReflectionHelpers.getField(Shadow.extract(shownToasts.get(toasts)), "text"));
        }
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (; broadcasts < sent.size(); broadcasts++) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.get(broadcasts).getAction())) {
                // Only badge updates are printed, with -1 if the count extra is missing.
                print("badge " + sent.get(broadcasts).getIntExtra("badge_count", -1));
            }
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            // A TextView counts as a leaf. Texts are collected depth-first, so a tip dialog prints
            // | title | button text.
            return " | " + ((TextView) view).getText();
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** The front window: the top showing dialog of the top activity, else that activity. */
    private View front() {
        Activity top = activities.peek().get();
        View front = top.getWindow().getDecorView();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            // A dialog's context may be a wrapper, so the chain is unwrapped until it reaches an
            // Activity or a context that is not a wrapper.
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (dialog.isShowing() && owner == top) {
                // A later showing dialog of the same activity replaces an earlier one, so the last
                // one in shown order counts as the front.
                front = dialog.getWindow().getDecorView();
            }
        }
        return front;
    }

    private void tap(String id) {
        // The id name is resolved among the app's own resources and looked up only in the front
        // window, so views behind a dialog cannot be tapped.
        View view = front().findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
        if (view == null || !view.isShown()) {
            print("no shown view " + id);
        } else {
            view.performClick();
        }
    }

    private void screen(View view) {
        // Only views with an app resource id are printed, meaning the top byte of the id is 0x7f:
        // 0x7f080012 >>> 24 gives 0x7f, while framework ids start with 0x01.
        if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
            print("  " + app.getResources().getResourceEntryName(view.getId()) + (view.isShown() ? " shown" : " hidden")
                    + (view.isSelected() ? " selected" : "") + (view instanceof TextView ? " " + ((TextView) view).getText() : ""));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            screen(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * Synchronized because promise callbacks may print from other threads.
     */
    private synchronized void print(String line) {
        output.append(line).append('\n');
        if (echo) {
            System.out.println(line);
        }
    }
}
