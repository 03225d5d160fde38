/*
 * Gives Robolectric tests a shared way to drive the app against a local test server: the server
 * starts once per class, each test collects every EventBus event, and helpers start screens, tap,
 * pull lists and read back what was shown or sent. Requests run on HttpUtils's background pool
 * while their callbacks wait on the main looper until the test idles it, so each action is
 * followed by settle, which alternates idling the looper with real sleeps until both sides are
 * quiet. Server-side checks ask the server for the last query or the request count of a path.
 */
package com.draletor.tea;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draletor.tea.ui.login.LoginActivity;
import com.draletor.tea.util.HttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/** Runs the app against the stand-in server, as a user drives it. */
@RunWith(RobolectricTestRunner.class)
public abstract class TestBase {
    /**
     * Events may be added while a test reads the list, so it is a copy-on-write list.
     */
    protected final List<Object> events = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Subscribing to Object receives every event type, since EventBus delivers to superclass
     * subscribers by default.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    /** Runs the main looper until every request has been answered and its answer handled. */
    protected static void settle() {
        ThreadPoolExecutor pool = ReflectionHelpers.getField(HttpUtils.getInsance(), "executor");
        // Three quiet checks in a row are needed, so an answer whose handling starts another
        // request is caught before returning; any busy check resets the count.
        for (int quiet = 0; quiet < 3; ) {
            // Fake time advances 10 ms per round, while the 5 ms real sleep lets the pool threads
            // make progress.
            shadowMainLooper().idleFor(Duration.ofMillis(10));
            quiet = pool.getActiveCount() == 0 && shadowMainLooper().isIdle() ? quiet + 1 : 0;
            sleep(5);
        }
    }

    /** Runs the main looper until the condition holds, for at most 15 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        // At most 1500 rounds with a 10 ms real sleep each, so about 15 s before the final assert
        // fails.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowMainLooper().idleFor(Duration.ofMillis(10));
            sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup runs the activity through create, start and resume, and settle then answers the
        // requests it sends on opening.
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        settle();
        return started;
    }

    protected static LoginActivity login(String account, String password) {
        LoginActivity activity = start(LoginActivity.class, null);
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.tv_login).performClick();
        settle();
        return activity;
    }

    protected static Map<String, String> query(String path) {
        return StandInServer.lastQuery(path);
    }

    protected static int requests(String path) {
        return StandInServer.count(path);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /** The next screen the app opened: its class and its extras, or "none". */
    protected static String opened() {
        // Each call consumes one started intent, so repeated calls walk through the screens in
        // launch order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return "none";
        }
        // The regex strips the package and extras follow sorted by key, so a login screen started
        // with no extras reads "LoginActivity".
        StringBuilder s = new StringBuilder(intent.getComponent().getClassName().replaceAll(".*\\.", ""));
        Bundle extras = intent.getExtras();
        for (String key : extras == null ? new TreeSet<String>() : new TreeSet<>(extras.keySet())) {
            s.append(' ').append(key).append('=').append(extras.get(key));
        }
        return s.toString();
    }

    /** A pull down at the top of the refresh layout's list, or a pull up at its end. */
    protected static void pull(View refreshLayout, boolean down) {
        // Assumes the list is the refresh layout's first child.
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) refreshLayout).getChildAt(0);
        list.scrollToPosition(down ? 0 : list.getAdapter().getItemCount() - 1);
        shadowMainLooper().idleFor(Duration.ofMillis(50));
        // A pull down drags from y 100 to 700 and a pull up from 700 to 100, with events 50 ms
        // apart.
        float from = down ? 100 : 700, to = down ? 700 : 100;
        long t = SystemClock.uptimeMillis();
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, to, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
        settle();
    }

    /** The text that the item at this position binds into the view of that id, wherever the list is scrolled. */
    @SuppressWarnings("unchecked")
    protected static String itemText(RecyclerView list, int position, int id) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder bound by the adapter yields the text without the item being laid out or
        // on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    protected static List<String> itemTexts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(itemText(list, i, id));
        }
        return texts;
    }

    /** Taps the item at this position, as laid out on the screen. */
    protected static void tapItem(RecyclerView list, int position) {
        shadowMainLooper().idleFor(Duration.ofMillis(50));
        // Only laid-out items have a holder, so the item must be on screen after the 50 ms idle.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }
}
