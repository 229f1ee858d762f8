package com.zallanex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.zallanex.adapters.MenuAdapter;
import com.zallanex.fragment.ConstituencyFragment;
import com.zallanex.fragment.NewsFragment;
import com.zallanex.fragment.VideosFragment;
import com.zallanex.objects.AppMenuItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestCase {

    @Test
    public void homeFeedPutsTheFirstThreeInTheAutoAdvancingPagerAndTheRestInTheList() throws Exception {
        MainActivity activity = startMain();
        RecyclerView list = waitForRows(activity, R.id.home_news_recyclerview, 3);
        assertEquals("Market prices steady", rowText(list, 0, R.id.textview_news_title));
        assertEquals("Stadium tour video", rowText(list, 2, R.id.textview_video_title));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager_top_news);
        assertTrue(pager.isShown());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.pagerIndicator)).getChildCount());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void homeRowOpensTheDetailScreenPagingAcrossAllItems() throws Exception {
        MainActivity activity = startMain();
        tapRow(waitForRows(activity, R.id.home_news_recyclerview, 3), 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The list follows the three pager items, so its row 0 is item 3.
        assertEquals(3, intent.getIntExtra("newsPosition", -1));

        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class,
                Intent.CREATOR.createFromParcel(parcel)).setup().get();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.news_detail_pager);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals("Market prices steady", pageText(pager, R.id.textview_detail_title));
        assertEquals("Vegetable prices held steady this week.", pageText(pager, R.id.textview_detail_desc));
        pager.setCurrentItem(0, false);
        assertEquals("Council approves new budget", pageText(pager, R.id.textview_detail_title));

        detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void menuShowsHomeTheSavedCategoriesAndVideosAndATapShowsTheScreen() throws Exception {
        MainActivity activity = startMain();
        RecyclerView menu = waitForRows(activity, R.id.menu_recyclerview, 5);
        MenuAdapter adapter = (MenuAdapter) menu.getAdapter();
        assertEquals(4, activity.getAppPreferences().getCategories().size());
        assertEquals(AppMenuItem.MenuItemType.HOME, adapter.getItem(0).getItemType());
        assertTrue(adapter.getItem(0).isSelected());
        assertEquals("Politics", rowText(menu, 1, R.id.textview_item_title));
        assertEquals("Cinema", rowText(menu, 3, R.id.textview_item_title));
        assertEquals(AppMenuItem.MenuItemType.VIDEOS, adapter.getItem(4).getItemType());

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        activity.getSupportActionBar().getCustomView().findViewById(R.id.button_menu).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        tapRow(menu, 1);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(adapter.getItem(1).isSelected());
        assertFalse(adapter.getItem(0).isSelected());
        assertTrue(shownFragment(activity) instanceof ConstituencyFragment);
    }

    @Test
    public void categoryListsItsConstituenciesAndOneOpensItsNews() throws Exception {
        MainActivity activity = startMain();
        tapRow(waitForRows(activity, R.id.menu_recyclerview, 5), 1);
        RecyclerView constituencies = waitForRows(activity, R.id.const_recyclerview, 2);
        assertEquals("South", rowText(constituencies, 1, R.id.textview_item_title));
        tapRow(constituencies, 0);
        RecyclerView news = waitForRows(activity, R.id.news_recyclerview, 2);
        assertTrue(shownFragment(activity) instanceof NewsFragment);
        assertEquals("Council approves new budget", rowText(news, 0, R.id.textview_news_title));
        tapRow(news, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(0, intent.getIntExtra("newsPosition", -1));
        assertEquals(2, intent.getParcelableArrayListExtra("newsItems").size());

        activity.onBackPressed();
        waitForRows(activity, R.id.const_recyclerview, 2);
        assertTrue(shownFragment(activity) instanceof ConstituencyFragment);
    }

    @Test
    public void videoRowStartsThePlayerWhenOneResolvesAndElseShowsServiceMissing() throws Exception {
        MainActivity activity = startMain();
        RecyclerView news = openNews(activity, 1, 0, 2);
        tapRow(news, 1);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        registerPlayer(activity);
        tapRow(news, 1);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NewsFragment.REQ_START_STANDALONE_PLAYER, started.requestCode);
        assertEquals("dQw4w9WgXcQ", started.intent.getStringExtra(YouTubeStandalonePlayer.EXTRA_VIDEO_ID));

        // The player's result reaches the shown fragment through the activity.
        activity.onActivityResult(NewsFragment.REQ_START_STANDALONE_PLAYER, Activity.RESULT_CANCELED, null);
        assertEquals("Unable to play video at this moment", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkWithoutAVideoIdShowsItsMessage() throws Exception {
        MainActivity activity = startMain();
        RecyclerView news = openNews(activity, 2, 0, 2);
        tapRow(news, 1);
        assertEquals("Not a valid youtube video. Cannot open the video", snackbarText(activity));
    }

    @Test
    public void videosScreenListsTheVideosAndPlaysOne() throws Exception {
        MainActivity activity = startMain();
        tapRow(waitForRows(activity, R.id.menu_recyclerview, 5), 4);
        RecyclerView videos = waitForRows(activity, R.id.videos_recyclerview, 2);
        assertTrue(shownFragment(activity) instanceof VideosFragment);
        assertEquals("Final match goals", rowText(videos, 1, R.id.textview_video_title));
        assertEquals("08 Dec 2026", rowText(videos, 1, R.id.textview_video_time));

        registerPlayer(activity);
        tapRow(videos, 1);
        assertEquals("9bZkp7q19f0", shadowOf(activity).getNextStartedActivityForResult()
                .intent.getStringExtra(YouTubeStandalonePlayer.EXTRA_VIDEO_ID));
    }

    @Test
    public void askPermissionAsksEachPermissionWithItsOwnCode() {
        MainActivity activity = startMain();
        int[] codes = {BaseActivity.PERMISSIONS_WIFI, BaseActivity.PERMISSIONS_LOCATION,
                BaseActivity.PERMISSIONS_CAMERA, BaseActivity.PERMISSIONS_READ_STORAGE,
                BaseActivity.PERMISSIONS_WRITE_STORAGE};
        String[] permissions = {android.Manifest.permission.ACCESS_WIFI_STATE,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (int i = 0; i < codes.length; i++) {
            activity.askPermission(codes[i]);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(codes[i], request.requestCode);
            assertEquals(permissions[i], request.requestedPermissions[0]);
        }
        // A granted permission is not asked again.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        activity.askPermission(BaseActivity.PERMISSIONS_CAMERA);
        assertEquals(BaseActivity.PERMISSIONS_WRITE_STORAGE, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void serverDownKeepsTheSavedMenuAndShowsNoNetwork() throws Exception {
        waitForRows(startMain(), R.id.menu_recyclerview, 5);
        mServer.stop();
        MainActivity activity = startMain();
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.menu_recyclerview)).getAdapter().getItemCount());
        waitForMessage(activity, R.string.error_no_network);
        assertTrue(activity.findViewById(R.id.status_textview).isShown());
    }

    @Test
    public void answerOtherThan200ShowsDataError() throws Exception {
        System.setProperty("newsapp.api.url", mServer.getUrl().replace("newsapp/api/", "other/"));
        waitForMessage(startMain(), R.string.error_data);
    }

    @Test
    public void categoryWithoutConstituenciesShowsTheStatusText() throws Exception {
        final MainActivity activity = startMain();
        tapRow(waitForRows(activity, R.id.menu_recyclerview, 5), 3);
        assertTrue(waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View status = activity.findViewById(R.id.status_textview);
                return shownFragment(activity) instanceof ConstituencyFragment && status != null && status.isShown();
            }
        }));
    }

    /** Opens the menu row's category, then the constituency row's news, and waits for its rows. */
    private static RecyclerView openNews(MainActivity activity, int menuRow, int constituencyRow, int rows)
            throws Exception {
        tapRow(waitForRows(activity, R.id.menu_recyclerview, 5), menuRow);
        tapRow(waitForRows(activity, R.id.const_recyclerview, 2), constituencyRow);
        RecyclerView news = waitForRows(activity, R.id.news_recyclerview, rows);
        assertTrue(shownFragment(activity) instanceof NewsFragment);
        return news;
    }

    private static void registerPlayer(Activity activity) {
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "com.google.android.youtube";
        player.activityInfo.name = "PlayerActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(YouTubeStandalonePlayer.ACTION_PLAY_VIDEO), player);
    }

    private static void waitForMessage(final Activity activity, final int messageId) throws Exception {
        assertTrue(waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getString(messageId).equals(snackbarText(activity));
            }
        }));
    }

    /** Runs the drawer's slide to its end, as drawing the screen would. */
    private static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    /** The text of the page the pager shows. */
    private static String pageText(ViewPager pager, int textId) {
        return ((TextView) shownPage(pager).findViewById(textId)).getText().toString();
    }
}
