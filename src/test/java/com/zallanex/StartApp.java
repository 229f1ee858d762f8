/*
 * Starts the main activity, then waits on a condition that holds once the drawer menu shows one
 * row more than the stored categories and the home list has an adapter, or once a snackbar message
 * appears. It then prints the action bar, each drawer row, each top-news page, each news row, the
 * status text and any message. The recursive texts helper turns every view into its visible text,
 * so all these sections share its rules.
 */
package com.zallanex;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.util.concurrent.Callable;

/**
 * The start command (see README), not a test: starts MainActivity against the news API stand-in,
 * waits until the menu and the home feed have loaded, and prints what the screen shows.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        final MainActivity activity = startMain();
        final RecyclerView menu = (RecyclerView) activity.findViewById(R.id.menu_recyclerview);
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.home_news_recyclerview);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The stored list already starts with Home, so with nothing saved it has 1 item
                // and menuRows is 2, which the > 2 test rejects; with two saved categories it has
                // 3 items, so menuRows is 4.
                int menuRows = activity.getAppPreferences().getCategories().size() + 1;
                // The snackbar alternative ends the wait when loading fails and a message is shown
                // instead of the rows.
                return (menuRows > 2 && menu.getChildCount() == menuRows && list.getAdapter() != null)
                        || snackbarText(activity) != null;
            }
        });

        System.out.println("\n== Action bar: " + texts(activity.getSupportActionBar().getCustomView()));
        System.out.println("== Menu (drawer)");
        for (int i = 0; i < menu.getChildCount(); i++) {
            String title = texts(menu.getChildAt(i));
            // A row with no visible text still prints, as a placeholder, so the row count stays
            // readable.
            System.out.println("  " + (title.isEmpty() ? "[home icon]" : title));
        }
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager_top_news);
        // A pager with no adapter or not on screen counts as 0 pages, so the loop below prints
        // nothing for it.
        int pages = pager.getAdapter() == null || !pager.isShown() ? 0 : pager.getAdapter().getCount();
        System.out.println("== Top news (pager, " + pages + " pages)");
        for (int i = 0; i < pages; i++) {
            // Passing false switches the page without a scroll animation, so the requested page is
            // current before it is read.
            pager.setCurrentItem(i, false);
            System.out.println("  " + texts(shownPage(pager)));
        }
        System.out.println("== News list");
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + texts(list.getChildAt(i)));
        }
        View status = activity.findViewById(R.id.status_textview);
        // The status text is printed only when shown, so a hidden leftover message is not listed
        // with the rows.
        if (status.isShown()) {
            System.out.println("  " + texts(status));
        }
        System.out.println("== Message: " + (snackbarText(activity) == null ? "none" : snackbarText(activity)) + "\n");
    }

    /** The visible texts under the view, joined with " | ". */
    private static String texts(View view) {
        // This checks only the view's own visibility, but recursion applies it to every level, so
        // anything under a hidden group is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A TextView gives its text as is, even when empty, and is not searched further.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder builder = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    // The separator goes only between non-empty texts: children "A", "" and "B"
                    // give "A | B".
                    builder.append(builder.length() == 0 ? "" : " | ").append(text);
                }
            }
        }
        return builder.toString();
    }
}
