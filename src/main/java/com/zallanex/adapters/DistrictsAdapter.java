package com.zallanex.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallanex.R;
import com.zallanex.objects.SubCategory;

import java.util.List;

public class DistrictsAdapter extends RecyclerView.Adapter<DistrictsAdapter.ViewHolder> {

    private static final String TAG = "DistrictsAdapter";

    private List<SubCategory> mSubCategories;

    public DistrictsAdapter(Context context, List<SubCategory> subCategories) {
        mSubCategories = subCategories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // the rows look like the menu's, without an icon
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item, parent, false);
        view.findViewById(R.id.imageview_item).setVisibility(View.GONE);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mItemTitle.setText(mSubCategories.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mSubCategories.size();
    }

    public SubCategory getItem(int position) {
        return mSubCategories.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView mItemTitle;

        public ViewHolder(View view) {
            super(view);
            mItemTitle = (TextView) view.findViewById(R.id.textview_item_title);
        }
    }
}
