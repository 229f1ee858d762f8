package com.zallanex;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.Callable;

import stubs.NewsApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against the news API stand-in, started on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public abstract class AppTestCase {
    protected NewsApiServer mServer;

    @Before
    public void startServer() throws Exception {
        mServer = new NewsApiServer(new File("stubs/news.json"));
        System.setProperty("newsapp.api.url", mServer.getUrl());
    }

    @After
    public void stopServer() {
        mServer.stop();
        System.clearProperty("newsapp.api.url");
    }

    protected MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds or 10 s pass; returns the condition. */
    protected static boolean waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call() || System.currentTimeMillis() > end) {
                return condition.call();
            }
            Thread.sleep(10);
        }
    }

    /** Waits until the shown list of that id has count rows on screen, and returns it. */
    protected static RecyclerView waitForRows(final Activity activity, final int id, final int count) throws Exception {
        assertTrue("rows of list " + id, waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView recyclerView = (RecyclerView) activity.findViewById(id);
                return recyclerView != null && recyclerView.getAdapter() != null
                        && recyclerView.getAdapter().getItemCount() == count && recyclerView.getChildCount() == count;
            }
        }));
        return (RecyclerView) activity.findViewById(id);
    }

    protected static String rowText(RecyclerView recyclerView, int position, int textId) {
        View row = recyclerView.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    protected static Fragment shownFragment(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the row as a finger would, so the RecyclerItemClickListener sees it. */
    protected static void tapRow(RecyclerView recyclerView, int position) {
        View row = recyclerView.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page the pager shows. */
    protected static View shownPage(ViewPager pager) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** The text of the snackbar on screen, or null. */
    protected static String snackbarText(Activity activity) {
        TextView text = (TextView) activity.getWindow().getDecorView()
                .findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
