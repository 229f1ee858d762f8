/*
 * Shows menu entries in a RecyclerView, one menu_item row per AppMenuItem, and highlights the
 * entries flagged selected. Selection is stored on the items themselves in the caller's list.
 * setItemSelected clears every flag, sets one and rebinds all rows, and onBindViewHolder then
 * reads each item's flag to pick the colours, the caret and, for the home entry, the light or dark
 * icon.
 */
package com.zallanex.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallanex.R;
import com.zallanex.objects.AppMenuItem;
import com.zallanex.util.AppPreferences;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    private static final String TAG = "MenuAdapter";

    private Context mContext;

    private List<AppMenuItem> mMenuItems;

    private AppPreferences mAppPreferences;

    public MenuAdapter(Context context, List<AppMenuItem> menuItems) {
        mContext = context;
        mMenuItems = menuItems;
        mAppPreferences = new AppPreferences(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // to hold the view for the list layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // gets the single item
        AppMenuItem item = mMenuItems.get(position);

        // sets image icon view
        if (item.getIcon() != 0) {
            // An icon id of 0 hides the image with GONE so it takes no space. Otherwise the image
            // is made visible again, since a recycled row may have been hidden for an earlier
            // item.
            holder.mItemImageView.setVisibility(View.VISIBLE);
            // The home entry needs a non-zero icon id to show an icon but otherwise ignores it,
            // swapping two fixed drawables instead: ic_home when selected, ic_home_dark otherwise.
            if (item.getItemType().equals(AppMenuItem.MenuItemType.HOME)) {
                if (item.isSelected()) {
                    holder.mItemImageView.setImageResource(R.drawable.ic_home);
                } else {
                    holder.mItemImageView.setImageResource(R.drawable.ic_home_dark);
                }
            } else {
                holder.mItemImageView.setImageResource(item.getIcon());
            }
        } else {
            holder.mItemImageView.setVisibility(View.GONE);
        }

        // sets the title
        if (item.getTitle() != null) {
            // A null title still sets empty text, so a recycled row never keeps the previous
            // item's title.
            holder.mItemTitle.setText(item.getTitle().trim());
        } else {
            holder.mItemTitle.setText("");
        }

        // updates view based on selection
        if (item.isSelected()) {
            // Both branches set text colour, background and caret, because a recycled holder keeps
            // whatever the last bound item set.
            holder.mItemTitle.setTextColor(ContextCompat.getColor(mContext, R.color.creamWhite));
            holder.mLayoutView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorAccent));
            holder.mItemCaretImageView.setImageResource(R.drawable.ic_chevron_right_white);
        } else {
            holder.mLayoutView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.creamWhite));
            holder.mItemTitle.setTextColor(Color.BLACK);
            holder.mItemCaretImageView.setImageResource(R.drawable.ic_chevron_right_black);
        }
    }

    @Override
    public int getItemCount() {
        // returns total items
        return mMenuItems.size();
    }

    public AppMenuItem getItem(int position) {
        return mMenuItems.get(position);
    }

    /**
     * Leaves one item selected. For example, with items A, B, C and index 2, all three flags go
     * false and then C's goes true. An index outside the list throws, but only after the other
     * flags have already been cleared. Every row is rebound because any of them could have lost
     * its flag.
     */
    public void setItemSelected(int itemIndex) {
        for (AppMenuItem item : mMenuItems) {
            item.setSelected(false);
        }
        mMenuItems.get(itemIndex).setSelected(true);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final View mLayoutView;
        public final ImageView mItemImageView;
        public final TextView mItemTitle;
        public final ImageView mItemCaretImageView;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            // assigns all views from layout
            mLayoutView = view.findViewById(R.id.layout_menu);
            mItemImageView = (ImageView) view.findViewById(R.id.imageview_item);
            mItemTitle = (TextView) view.findViewById(R.id.textview_item_title);
            mItemCaretImageView = (ImageView) view.findViewById(R.id.imageview_caret);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mItemTitle.getText() + "'";
        }
    }
}
