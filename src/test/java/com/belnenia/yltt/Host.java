package com.belnenia.yltt;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the system's part for the app under Robolectric, and no more: starts the stub server (anew
 * from its seed for each test class, on the same address) and points the app's server setting
 * (system property "yltt.server", read by AppConfig.getServerPath) at it, launches the manifest's launcher activity, starts each activity
 * and service the app asks for, grants asked permissions as a user tapping "allow" would, and runs
 * the main looper and its clock while the app's own threads work.
 */
public class Host {

    public static StubServer server;
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    public final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /** Requests to outside apps (activity, intent), for answer(). */
    private final List<Object[]> foreign = new ArrayList<>();
    /** Own screens started by another (caller, intent), to hand their result back as the system does. */
    private final java.util.Map<Activity, Object[]> callers = new IdentityHashMap<>();
    /** Real time of the last step: the main looper's clock moves on as far as real time did. */
    private long lastStep;
    /** The app's AsyncTasks not yet through their background work. */
    private static final java.util.concurrent.atomic.AtomicInteger backgroundTasks = new java.util.concurrent.atomic.AtomicInteger();
    private final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<>());
    /** Set by the README's start: each new screen is printed and saved as it comes. */
    public boolean printScreens;
    private String lastShown;
    private int screenCount;

    /** Starts the stub server before the app reads its server setting; a later call starts it anew from the seed. */
    public static synchronized void startServer() throws Exception {
        if (server != null) {
            // each test class gets the seed's store again, on the same address the app has read
            int port = Integer.parseInt(server.url().substring(server.url().lastIndexOf(':') + 1));
            server.stop();
            server = StubServer.start(port);
        } else if (System.getProperty("yltt.server") == null) {
            server = StubServer.start(0);
            System.setProperty("yltt.server", server.url());
        }
    }

    /** Launches the activity the manifest names for MAIN/LAUNCHER, as the home screen would. */
    public Activity launch() throws Exception {
        newProcess();
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        PackageManager pm = app.getPackageManager();
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = pm.queryIntentActivities(main, 0);
        String name = found.isEmpty() ? launcherFromManifest(pm, app.getPackageName()) : found.get(0).activityInfo.name;
        start(new Intent(main).setClassName(app, name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return current();
    }

    private static String launcherFromManifest(PackageManager pm, String pkg) throws Exception {
        Intent launch = pm.getLaunchIntentForPackage(pkg);
        if (launch != null) {
            return launch.getComponent().getClassName();
        }
        ActivityInfo[] all = pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities;
        return all[0].name;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The manifest's launch mode: a singleTask screen already running is brought back, the
        // screens above it finish (step() closes them) and it gets the intent, as Android does.
        ActivityInfo declared = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        for (int i = activities.size() - 1; declared.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && i >= 0; i--) {
            if (cls.isInstance(activities.get(i).get()) && !activities.get(i).get().isFinishing()) {
                for (int above = i + 1; above < activities.size(); above++) {
                    activities.get(above).get().finish();
                }
                activities.get(i).newIntent(intent);
                return;
            }
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        ActivityController<? extends Activity> below = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        activities.add(c);
        // setup() runs the looper at one instant: while other tasks are due, the clock ticks 5 ms a
        // task, so a scroller that posts itself again (a pull-to-refresh header) reaches its end.
        android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
        Runnable[] tick = new Runnable[1];
        tick[0] = () -> {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                awaitBackgroundTasks();
                org.robolectric.shadows.ShadowSystemClock.advanceBy(5, TimeUnit.MILLISECONDS);
                main.post(tick[0]);
            }
        };
        main.post(tick[0]);
        c.setup();
        main.removeCallbacks(tick[0]);
        if (below != null && !below.get().isFinishing()) {
            below.pause().stop();
        }
    }

    /** Runs the app for the given real time: looper, clock, started activities and services. */
    public void run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs until the condition holds, failing after the given real time. */
    public void runUntil(String what, long millis, Check check) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!check.ok()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached in " + millis + " ms: " + what + "; on " + describe(current()));
            }
            step();
        }
    }

    public interface Check {
        boolean ok() throws Exception;
    }

    private void step() throws Exception {
        // A device's clock moves on while its tasks run: the due tasks run one by one, a millisecond
        // apart, so that an animation that posts itself again at once (a Scroller's) comes to its end,
        // and it ends before a screen starts (Robolectric's own idling would never see it end).
        // Otherwise the clock keeps to real time, as the app's own threads do.
        org.robolectric.shadows.ShadowLooper main = shadowOf(Looper.getMainLooper());
        long now = System.currentTimeMillis();
        long elapsed = lastStep == 0 ? 50 : Math.min(50, Math.max(1, now - lastStep));
        lastStep = now;
        for (int ms = 0; ms < elapsed || !main.isIdle() && ms < 10000; ms++) {
            for (int n = 0; n < 100 && !main.isIdle(); n++) {
                main.runOneTask();
            }
            awaitBackgroundTasks();
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(1));
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
                ServiceController<? extends Service> s = Robolectric.buildService(cls, next);
                services.add(s);
                s.create().startCommand(0, services.size());
            }
        }
        // The started activities are one list for the whole app: the screen on top is the one that asked.
        List<Intent> started = new ArrayList<>();
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            started.add(0, next); // Robolectric hands the latest start first
        }
        for (Intent each : started) {
            next = each;
            Activity caller = current();
            // Its request code, kept now: Robolectric looks it up later by an intent filter, which two starts can share.
            ShadowActivity.IntentForResult asked = caller == null ? null : shadowOf(caller).peekNextStartedActivityForResult();
            if (asked != null && asked.intent.filterEquals(next)) {
                shadowOf(caller).getNextStartedActivityForResult();
            } else {
                asked = null;
            }
            if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                start(next);
                if (caller != null && asked != null) {
                    callers.put(current(), new Object[]{caller, next, asked.requestCode});
                }
            } else if (caller != null) {
                foreign.add(new Object[]{caller, next});
            }
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
            Activity a = c.get();
            ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
            if (asked != null && answered.add(asked)) {
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                int[] granted = new int[asked.requestedPermissions.length];
                a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            }
            if (a.isFinishing() && !a.isDestroyed()) {
                Object[] caller = callers.remove(a);
                if (caller != null && !((Activity) caller[0]).isDestroyed()) {
                    shadowOf((Activity) caller[0]).callOnActivityResult((Integer) caller[2],
                            shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                }
                boolean top = a == current();
                c.pause().stop().destroy();
                activities.remove(c);
                if (top && current() != null && !current().isFinishing()) {
                    activities.get(activities.size() - 1).restart().resume();
                }
            }
        }
        fillRunningTasks();
        if (printScreens) {
            showScreen();
        }
        Thread.sleep(10);
    }

    /**
     * Before the clock moves on, the app's AsyncTasks finish their background work (up to 3 s), as a
     * device's idle cores would have by then. Else, on a loaded machine, a delayed main-thread task
     * such as the log-out's clean-up 100 ms later runs before a task started first reads its state.
     */
    private static void awaitBackgroundTasks() {
        long end = System.currentTimeMillis() + 3000;
        while (backgroundTasks.get() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The activity on top: the last one started that is still there. */
    public Activity current() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
    }

    /** Ends every activity and service, as the system does when the process goes. */
    public void stop() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            try {
                activities.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        for (ServiceController<? extends Service> s : services) {
            s.destroy();
        }
    }

    /** Taps the shown view with this text, as a finger would: its clickable ancestor or its list row. */
    public void click(String text) throws Exception {
        View v = null;
        for (View root : windows()) {
            if (v == null) {
                v = find(root, text);
            }
        }
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" on " + describe(current()));
        }
        tap(v);
    }

    public void click(int id) throws Exception {
        tap(view(id));
    }

    /** The shown view with this id, on the topmost window that has it (a dialog or popup, else the screen). */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        for (View root : windows()) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) {
                return (T) v;
            }
        }
        return (T) current().findViewById(id);
    }

    /** The current screen's windows, topmost first: its dialogs and popups, then the screen itself. */
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        List<View> others = new ArrayList<>();
        for (ActivityController<? extends Activity> c : activities) {
            if (c.get() != current() && c.get().getWindow() != null) {
                others.add(c.get().getWindow().getDecorView());
            }
        }
        for (View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
            if (!others.contains(root)) {
                roots.add(0, root);
            }
        }
        if (current() != null && !roots.contains(current().getWindow().getDecorView())) {
            roots.add(current().getWindow().getDecorView());
        }
        return roots;
    }

    /** The text of the last toast shown, or null. */
    public static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /**
     * Plays the part of an outside app (gallery, camera, contacts) that the current screen asked for
     * a result: answers the last such request with this result.
     */
    public void answer(int resultCode, Intent data) throws Exception {
        if (foreign.isEmpty()) {
            throw new AssertionError("no outside app was asked on " + describe(current()));
        }
        Object[] asked = foreign.remove(foreign.size() - 1);
        shadowOf((Activity) asked[0]).receiveResult((Intent) asked[1], resultCode, data);
        step();
    }

    private void tap(View v) throws Exception {
        for (View at = v; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            if (at.hasOnClickListeners()) {
                at.performClick();
                break;
            }
            if (at.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) at.getParent();
                int position = list.getPositionForView(at);
                list.performItemClick(at, position, list.getItemIdAtPosition(position));
                break;
            }
        }
        step();
    }

    /** The shown view under v with this text, or null. */
    static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** True when the current screen, or a dialog or popup on it, shows this text. */
    public boolean shows(String text) {
        if (current() == null) {
            return false;
        }
        for (View root : windows()) {
            if (find(root, text) != null) {
                return true;
            }
        }
        return false;
    }

    /** The screen: activity name and the texts a person sees on it. */
    public static String describe(Activity a) {
        if (a == null) {
            return "(no activity)";
        }
        List<String> texts = new ArrayList<>();
        collectTexts(a.getWindow().getDecorView(), texts);
        return a.getClass().getSimpleName() + " " + texts;
    }

    private static void collectTexts(View v, List<String> into) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            into.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    /** Prints the screen when it or its texts changed and saves its picture under target/screens/. */
    private void showScreen() throws Exception {
        Activity a = current();
        String screen = describe(a);
        if (a == null || screen.equals(lastShown)) {
            return;
        }
        lastShown = screen;
        System.out.println("[screen " + (++screenCount) + "] " + screen);
        View root = a.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, screenCount + "-" + a.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** ActivityManager's running tasks as the system reports them: the app's task, its top screen the current one. */
    private void fillRunningTasks() {
        List<android.app.ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
        if (current() != null) {
            android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
            task.baseActivity = activities.get(0).get().getComponentName();
            task.topActivity = current().getComponentName();
            task.numActivities = activities.size();
            tasks.add(task);
        }
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    /** Opens a link as another app (a browser, a chat) would: starts the app's screen that the intent resolves to. */
    public Activity open(Intent intent) throws Exception {
        if (activities.isEmpty()) {
            newProcess();
        }
        Application app = RuntimeEnvironment.getApplication();
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        start(new Intent(intent).setClassName(app, found.get(0).activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return current();
    }

    /**
     * Robolectric gives each test a new install's files but keeps the JVM's statics: those that hold
     * the app's context or user, and the IM stand-in's session, go back to what a new process has.
     */
    static void newProcess() throws Exception {
        Object[][] statics = {{com.belnenia.yltt.service.DbService.class, "instance", null},
                {com.belnenia.yltt.service.DbService.class, "mContext", MyApplication.getContext()},
                {com.umeng.socialize.UMShareAPI.class, "sInstance", null},
                {com.hyphenate.chat.EMClient.class, "sInstance", new com.hyphenate.chat.EMClient()}};
        for (Object[] s : statics) {
            java.lang.reflect.Field f = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
            f.setAccessible(true);
            f.set(null, s[2]);
        }
        MyApplication.clearCurrentUser();
        // AsyncTask.execute still runs on the serial executor; the host counts the tasks not yet done
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(command -> {
            backgroundTasks.incrementAndGet();
            android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    command.run();
                } finally {
                    backgroundTasks.decrementAndGet();
                }
            });
        });
        com.belnenia.yltt.service.MainService.allTask.clear();
        com.belnenia.yltt.service.MainService.allActivity.clear();
    }

    /** Taps the shown view with this text inside the given view (one page of a pager, a popup), as click(text) does. */
    public void click(View root, String text) throws Exception {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + root + " on " + describe(current()));
        }
        tap(v);
    }
}
