package com.galnovia.worklog.adapters.stickyHeader;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapters implement this to group items under headers. Every item returning the same header id
 * shares one header, which is created and bound through the two methods below.
 */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {

    /**
     * @param itemPosition int. Adapter's position of the item for which to get header id.
     * @return long. Return the same value for items that should be in the same header.
     */
    long getHeaderId(int itemPosition);

    /**
     * @param parent ViewGroup. Recyclerview which holds items as children + headers. Can be
     *               used to get a proper context or inflate views.
     * @return T extends ViewHolder. Return header view holder implementation.
     */
    T onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * @param viewholder   T extends ViewHolder. The viewholder to bind data to.
     * @param itemPosition int. Adapter position of the item whose header will be shown.
     */
    void onBindHeaderViewHolder(T viewholder, int itemPosition);
}
