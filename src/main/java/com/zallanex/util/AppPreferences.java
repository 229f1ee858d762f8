/*
 * Saves a category list as one JSON string under the key categories in the private NVPrefs
 * preferences and reads it back as menu entries. setCategories wraps the list in a ResponseHolder
 * before Gson writes it; getCategories reverses that and always puts a home entry first.
 */
package com.zallanex.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zallanex.R;
import com.zallanex.objects.AppMenuItem;
import com.zallanex.objects.Category;
import com.zallanex.objects.ResponseHolder;

import java.util.ArrayList;
import java.util.List;

public class AppPreferences {

    private static final String TAG = "AppPreferences";

    private Context mContext;

    private Gson gson = new Gson();

    public static final String PREFS_NAME = "NVPrefs";

    public AppPreferences(Context context) {
        this.mContext = context;
    }

    /**
     * With nothing stored the result holds only the home entry; two stored categories give three
     * entries.
     */
    public List<AppMenuItem> getCategories() {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String responseStr = settings.getString("categories", null);

        List<AppMenuItem> categories = new ArrayList<>();

        // Add the HomeItem first even though it is not a category
        categories.add(new AppMenuItem(null, null, R.drawable.ic_home, AppMenuItem.MenuItemType.HOME));

        if (responseStr != null) {
            // Gson matches the JSON key responseItems to ResponseHolder's field of that name.
            ResponseHolder responseHolder = gson.fromJson(responseStr, ResponseHolder.class);

            for (Category category : responseHolder.getResponseItems()) {

                AppMenuItem.MenuItemType menuItemType = null;
                // Every category type is currently shown as one with districts
                switch(category.getType()) {
                    // The type is never compared, so every category becomes HAS_DISTRICTS.
                    default:
                        menuItemType = AppMenuItem.MenuItemType.HAS_DISTRICTS;
                }

                categories.add(new AppMenuItem(category.getId(), category.getName(), 0, menuItemType));
            }
        }

        return categories;
    }

    public void setCategories(List<Category> response) {
        String responseStr = null;

        // A null list stores null, and putString with null removes the key.
        if (response != null) {
            ResponseHolder responseHolder = new ResponseHolder(response);
            responseStr = gson.toJson(responseHolder);
        }

        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString("categories", responseStr);

        // commit writes synchronously, finishing before this method returns.
        editor.commit();
    }
}
