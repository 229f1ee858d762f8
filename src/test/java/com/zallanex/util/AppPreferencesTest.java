/*
 * Checks that the category list starts with a Home item, that saved categories come back in a new
 * AppPreferences on the same application, and that saving null leaves only Home.
 */
package com.zallanex.util;

import com.google.gson.Gson;
import com.zallanex.R;
import com.zallanex.objects.AppMenuItem;
import com.zallanex.response.CategoriesResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    @Test
    public void homeComesFirstThenTheSavedCategoriesAndNullClearsThem() {
        AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
        // With nothing saved the list still holds the Home item.
        assertEquals(1, preferences.getCategories().size());

        preferences.setCategories(new Gson().fromJson("{\"categories\":[{\"id\":\"1\",\"name\":\"Politics\","
                + "\"type\":\"district\"},{\"id\":\"2\",\"name\":\"Sports\",\"type\":\"other\"}]}",
                CategoriesResponse.class).getCategories());
        // A new instance reads the saved list, so the categories are stored, not kept in the
        // object.
        List<AppMenuItem> items = new AppPreferences(RuntimeEnvironment.getApplication()).getCategories();
        assertEquals(3, items.size());
        assertEquals(AppMenuItem.MenuItemType.HOME, items.get(0).getItemType());
        assertEquals(R.drawable.ic_home, items.get(0).getIcon());
        // The saved categories follow Home in the order they were given.
        assertEquals("1", items.get(1).getId());
        assertEquals("Sports", items.get(2).getTitle());
        // Category type "other" is expected to map to HAS_DISTRICTS.
        assertEquals(AppMenuItem.MenuItemType.HAS_DISTRICTS, items.get(2).getItemType());

        preferences.setCategories(null);
        assertEquals(1, preferences.getCategories().size());
    }
}
