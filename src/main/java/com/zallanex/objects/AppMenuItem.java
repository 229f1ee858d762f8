package com.zallanex.objects;

/**
 * One row of the navigation menu: the home item, a category or the videos item.
 */
public class AppMenuItem {

    public enum MenuItemType {
        HOME, HAS_DISTRICTS, VIDEOS
    }

    private String id;
    private String title;
    private int icon;
    private MenuItemType itemType;
    private boolean selected;

    public AppMenuItem(String id, String title, int icon, MenuItemType itemType) {
        this.id = id;
        this.title = title;
        this.icon = icon;
        this.itemType = itemType;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public MenuItemType getItemType() {
        return itemType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
