/*
 * Checks AppUtil's YouTube id extraction from short, watch and embed links, with null for a
 * channel link or null input, and its time texts: relative for a recent time, day month year for a
 * created date, and unreadable input returned unchanged.
 */
package com.zallanex.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    @Test
    public void videoIdComesFromEachLinkForm() {
        assertEquals("dQw4w9WgXcQ", AppUtil.getVideoId("https://youtu.be/dQw4w9WgXcQ"));
        assertEquals("dQw4w9WgXcQ", AppUtil.getVideoId("https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=42"));
        // The id is found even when v is not the first query parameter.
        assertEquals("dQw4w9WgXcQ", AppUtil.getVideoId("https://www.youtube.com/watch?feature=share&v=dQw4w9WgXcQ"));
        assertEquals("9bZkp7q19f0", AppUtil.getVideoId("http://www.youtube.com/embed/9bZkp7q19f0?rel=0"));
        assertNull(AppUtil.getVideoId("https://www.youtube.com/channel/news"));
        assertNull(AppUtil.getVideoId(null));
    }

    @Test
    public void timesAreRelativeOrADayAndAnUnreadableOneStaysAsItIs() {
        String twoHoursAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - 2 * 3600 * 1000 - 60 * 1000));
        assertEquals("2 hours ago", AppUtil.getDisplayTime(twoHoursAgo));
        assertEquals("12 Dec 2026", AppUtil.getCreatedDate("2026-12-12 09:30:00"));
        // Text that does not parse as a date comes back as it was given, in both methods.
        assertEquals("yesterday", AppUtil.getDisplayTime("yesterday"));
        assertEquals("12/12/2026", AppUtil.getCreatedDate("12/12/2026"));
    }
}
