package com.fennovia;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import com.fennovia.Team.CreateTeamCreateActivity;
import com.fennovia.Team.CreateTeamInfoActivity;
import com.fennovia.account.CreateAccountActivity;
import com.fennovia.account.LoginActivity;
import com.fennovia.pullrefresh.PullToRefreshListView;

import standin.server.StubServer;

/** Test helpers: the stand-in backend, waiting for the app's background tasks, following screens. */
public final class AppRun {

    private AppRun() {
    }

    /** Starts the stand-in backend once per test run and points the app at it. */
    public static void server() {
        countTasks();
        if (System.getProperty("fennovia.server") == null) {
            StubServer server = StubServer.start(0);
            System.setProperty("fennovia.server", "https://localhost:" + server.port());
        }
    }

    /** Runs the main looper until the condition holds (the app's AsyncTasks run on real threads). */
    public static void await(BooleanSupplier condition) {
        countTasks();
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() >= end) {
                fail("timed out" + busy());
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the app's background threads and the stand-in are doing, for a timeout's message. */
    private static String busy() {
        StringBuilder b = new StringBuilder("; tasks running: " + tasks.get());
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            String stack = java.util.Arrays.toString(t.getValue());
            if (stack.contains("com.fennovia") || stack.contains("standin.server")) {
                b.append("\n").append(t.getKey().getName()).append(": ").append(stack, 0, Math.min(1500, stack.length()));
            }
        }
        return b.toString();
    }

    /** Waits until the activity starts another one, and opens it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertTrue(started[0].getComponent().getClassName(), started[0].getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
    }

    /** Clicks the first clickable view that shows the text or holds a view that shows it. */
    public static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue("no view shows " + text, view != null);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    public static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static final AtomicInteger users = new AtomicInteger();

    /** Creates an account through the app and signs it in; returns the team list. */
    public static SelectTeamActivity signedIn(String first) {
        server();
        settle();
        String name = first.toLowerCase() + users.incrementAndGet() + System.nanoTime() % 100000;
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        LoginActivity login = next(splash, LoginActivity.class);
        click(login, R.id.textViewCreateAccount);
        CreateAccountActivity create = next(login, CreateAccountActivity.class);
        type(create, R.id.editTextFirstName, first);
        type(create, R.id.editTextLastName, "Tester");
        type(create, R.id.editTextEmail, name + "@example.com");
        type(create, R.id.editTextUsername, name);
        type(create, R.id.editTextPassword, "secret1");
        click(create, R.id.buttonCreateAccount);
        return next(next(create, LoginActivity.class), SelectTeamActivity.class);
    }

    /** A new user creates a team and opens it: the team home. */
    public static BonziNativeActivity teamHome(String first, String team) {
        SelectTeamActivity teams = signedIn(first);
        click(teams, R.id.createTeamButton);
        CreateTeamInfoActivity info = next(teams, CreateTeamInfoActivity.class);
        type(info, R.id.editTextTeamName, team);
        click(info, R.id.buttonNext);
        CreateTeamCreateActivity create = next(info, CreateTeamCreateActivity.class);
        click(create, R.id.buttonCreateTeam);
        SelectTeamActivity list = next(create, SelectTeamActivity.class);
        await(() -> find(list.getWindow().getDecorView(), team) != null);
        clickText(list, team);
        BonziNativeActivity home = next(list, BonziNativeActivity.class);
        quiet();    // the home shows each tab in turn (each fetching its data) and stops on the navigation grid
        return home;
    }

    public static String string(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Waits until the app's background tasks have ended and closes its database, so that nothing
     * carries into the next test (the database handle is static).
     */
    public static void settle() {
        quiet();
        com.fennovia.db.DbAdapter.close();
        try {   // FileProvider keeps the roots it found in a static map; each test has new directories
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The app's AsyncTasks from their start until their result is posted to the main looper. */
    private static final AtomicInteger tasks = new AtomicInteger();

    /** Runs the app's AsyncTasks one after the other, as a device does, and counts them (set again each test). */
    private static void countTasks() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            tasks.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    tasks.decrementAndGet();
                }
            });
        });
    }

    /**
     * Runs the main looper in 100 ms steps, tab switches posted 300 ms ahead included, until no task
     * runs and nothing is due five times in a row.
     */
    public static void quiet() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        countTasks();
        for (int quiet = 0; quiet < 5; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            await(() -> tasks.get() == 0 && pool.getActiveCount() == 0);
            quiet = shadowOf(Looper.getMainLooper()).isIdle() && tasks.get() == 0 ? quiet + 1 : 0;
        }
    }

    /** Lets the main looper's clock run on (the tab switch is posted 300 ms ahead). */
    public static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The rows a pull-to-refresh list shows, bound by its adapter (the header row left out). */
    public static java.util.List<View> rows(Activity activity, int listId) {
        android.widget.ListView list = activity.findViewById(listId).findViewById(android.R.id.list);
        java.util.List<View> rows = new java.util.ArrayList<>();
        for (int i = 1; i < list.getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    /** Brings a pull-to-refresh list to its top, as a user does, drags it down and waits until its refresh ends. */
    public static void pull(PullToRefreshListView list) {
        android.widget.ListView rows = list.findViewById(android.R.id.list);
        rows.scrollListBy(-rows.getHeight());   // a drag starts a pull only at the top
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 600, 0));
        assertTrue(list.isRefreshing());
        await(() -> !list.isRefreshing());
        settle();
    }
}
