package com.garteno.ybb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.ybb.activity.HomeActivity;
import com.garteno.ybb.activity.LoginActivity;
import com.garteno.ybb.app.YbbApplication;
import com.garteno.ybb.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.StubServer;

/** Base of the app's tests: the server stand-in on a free port, and waiting for replies on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("ybb.server.url", server.getUrl());
    }

    /**
     * Utils.isFastClick keeps the time of the last accepted click in a static field, which outlives a
     * test while the clock starts again: a click of an earlier test must not make this test's taps
     * "too fast".
     */
    @Before
    public void forgetLastClick() throws Exception {
        Field last = Utils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds (replies come from Volley's threads). */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Logs in through LoginActivity (password 123456), waits for the params and returns the HomeActivity it opens. */
    protected HomeActivity login(String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> login.findViewById(R.id.btn_login) != null);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null
                && YbbApplication.getInstance().getProductAttributeInfoList() != null);
        return follow(login, HomeActivity.class);
    }

    /**
     * Waits until from has started an activity, which must be of class cls, and opens it with that intent.
     * The record of started activities is then cleared (it is shared by all activities), so the next wait
     * sees only new starts.
     */
    protected <T extends Activity> T follow(Activity from, Class<T> cls) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        shadowOf(from).clearNextStartedActivities();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        waitFor(() -> true);
        return activity;
    }

    /** Pulls the list down as a user does: taps its header row ("下拉刷新", position 0 of the ListView). */
    protected static void pullDown(PullToRefreshListView plv) {
        ListView list = plv.getRefreshableView();
        list.getAdapter().getView(0, null, list).performClick();
    }

    /** Pulls the list up as a user does: taps its last row, the "加载更多" footer. */
    protected static void pullUp(PullToRefreshListView plv) {
        ListView list = plv.getRefreshableView();
        ListAdapter all = list.getAdapter();
        all.getView(all.getCount() - 1, null, list).performClick();
    }

    /**
     * Runs the pull and waits until the list's rows were renewed (its adapter tells of a change),
     * also when the reply brings the same rows again.
     */
    protected void pullAndWait(PullToRefreshListView plv, Runnable pull) throws Exception {
        ListAdapter adapter = plv.getRefreshableView().getAdapter();
        AtomicBoolean changed = new AtomicBoolean();
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                changed.set(true);
            }
        };
        adapter.registerDataSetObserver(observer);
        try {
            pull.run();
            waitFor(changed::get);
        } finally {
            adapter.unregisterDataSetObserver(observer);
        }
    }

    /** All the text a screen shows, one view a line. */
    protected static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
