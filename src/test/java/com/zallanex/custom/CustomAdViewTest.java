/*
 * Checks the banner view of the shown fragment against MainActivity's lifecycle, moving time with
 * Robolectric's main looper clock, and checks that screens left before their answers arrive cause
 * no crash and leave the home banner view's count at 0. The banner view is taken by reflection
 * from the fragment, and the server can hold its answers so screens can be left while their
 * requests are pending.
 */
package com.zallanex.custom;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.zallanex.AppTestCase;
import com.zallanex.MainActivity;
import com.zallanex.R;
import com.zallanex.fragment.BaseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomAdViewTest extends AppTestCase {

    @Test
    public void bannersCycleEveryFiveSecondsWhileTheScreenIsShownAndATapOpensTheSite() throws Exception {
        // setup() takes the activity through create, start and resume, and the controller is kept
        // so the test can pause and resume it later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        final CustomAdView adView = shownAdView(activity);
        // The first banner shows as soon as the banners arrive.
        assertTrue(waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adView.count == 1;
            }
        }));
        // idleFor moves the looper clock forward by five seconds and runs every task that falls
        // due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, adView.count);

        controller.pause();
        // Ten seconds, two full five-second periods, pass while paused, and count is still
        // expected to be 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, adView.count);
        controller.resume();
        // idle() runs only tasks already due, without moving the clock, so resuming must bring
        // count back to 1 at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adView.count);

        activity.findViewById(R.id.adView).performClick();
        // Robolectric records the intent the click started instead of launching anything, so its
        // action and address can be checked.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://news.example", intent.getDataString());
    }

    @Test
    public void leavingScreensBeforeTheirAnswersArriveCancelsTheirRequests() throws Exception {
        // From here every server answer blocks until release(), so the taps below happen while the
        // first requests are still pending.
        mServer.hold();
        MainActivity activity = startMain();
        CustomAdView homeAdView = shownAdView(activity);
        // Before the categories arrive the menu holds Home and Videos: leave Home, then Videos.
        RecyclerView menu = waitForRows(activity, R.id.menu_recyclerview, 2);
        tapRow(menu, 1);
        // Past the double-tap timeout, so the next tap counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tapRow(menu, 0);
        mServer.release();
        // The left screens' answers would have come first, and would have crashed on their gone views.
        waitForRows(activity, R.id.home_news_recyclerview, 3);
        // Ten more seconds let any banner cycle run; the home view, left earlier, is expected to
        // stay at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, homeAdView.count);
    }

    private static CustomAdView shownAdView(MainActivity activity) throws Exception {
        // getDeclaredField looks only at fields declared on BaseFragment itself, so mAdView must
        // stay declared there under this name.
        Field adViewField = BaseFragment.class.getDeclaredField("mAdView");
        adViewField.setAccessible(true);
        return (CustomAdView) adViewField.get(shownFragment(activity));
    }
}
