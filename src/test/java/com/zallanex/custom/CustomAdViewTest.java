package com.zallanex.custom;

import android.content.Intent;
import android.os.Looper;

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
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Field adViewField = BaseFragment.class.getDeclaredField("mAdView");
        adViewField.setAccessible(true);
        final CustomAdView adView = (CustomAdView) adViewField.get(shownFragment(activity));
        // The first banner shows as soon as the banners arrive.
        assertTrue(waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adView.count == 1;
            }
        }));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, adView.count);

        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, adView.count);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adView.count);

        activity.findViewById(R.id.adView).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://news.example", intent.getDataString());
    }
}
