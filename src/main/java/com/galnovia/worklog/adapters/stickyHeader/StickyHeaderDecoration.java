package com.galnovia.worklog.adapters.stickyHeader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * Draws the adapter's header above the first item of each group of items sharing a header id. The
 * header of the topmost visible group stays pinned at the top until the next group's header pushes
 * it up. Header views are built once per header id and kept until clearHeaderCache().
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    @SuppressWarnings("rawtypes")
    private final StickyHeaderAdapter mAdapter;
    private final boolean mRenderInline;
    private final boolean mReverseLayout;
    private final HashMap<Long, RecyclerView.ViewHolder> mHeaderCache = new HashMap<>();

    /**
     * @param renderInline  true draws each header over the first item of its group; false moves
     *                      that item down to make room for the header.
     * @param reverseLayout true when the layout manager lays the items out from the bottom up.
     * @param context       not needed: headers are inflated by the adapter from the list itself.
     */
    @SuppressWarnings("rawtypes")
    public StickyHeaderDecoration(StickyHeaderAdapter adapter, boolean renderInline,
                                  boolean reverseLayout, Context context) {
        mAdapter = adapter;
        mRenderInline = renderInline;
        mReverseLayout = reverseLayout;
    }

    /**
     * Must be called after the data changes, so headers are bound again to the new items.
     */
    public void clearHeaderCache() {
        mHeaderCache.clear();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (!mRenderInline && position != RecyclerView.NO_POSITION
                && isGroupStart(position, state.getItemCount())) {
            outRect.top = getHeader(parent, position).getHeight();
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent,
                           @NonNull RecyclerView.State state) {
        int itemCount = state.getItemCount();
        View topChild = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) != RecyclerView.NO_POSITION
                    && (topChild == null || child.getY() < topChild.getY())) {
                topChild = child;
            }
        }
        if (topChild == null) {
            return;
        }

        // Every group starting below the top item draws its own header; the highest of them
        // limits where the pinned header may sit.
        int nextHeaderTop = Integer.MAX_VALUE;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (child != topChild && position != RecyclerView.NO_POSITION
                    && isGroupStart(position, itemCount)) {
                View header = getHeader(parent, position);
                int top = headerTop(child, header);
                drawHeader(canvas, parent, header, top);
                nextHeaderTop = Math.min(nextHeaderTop, top);
            }
        }

        View header = getHeader(parent, parent.getChildAdapterPosition(topChild));
        int top = Math.max(parent.getPaddingTop(), headerTop(topChild, header));
        if (nextHeaderTop != Integer.MAX_VALUE) {
            top = Math.min(top, nextHeaderTop - header.getHeight());
        }
        drawHeader(canvas, parent, header, top);
    }

    /**
     * True when the item above this one on screen belongs to another header, or there is none.
     */
    private boolean isGroupStart(int position, int itemCount) {
        int previous = mReverseLayout ? position + 1 : position - 1;
        return previous < 0 || previous >= itemCount
                || mAdapter.getHeaderId(previous) != mAdapter.getHeaderId(position);
    }

    private int headerTop(View child, View header) {
        return (int) child.getY() - (mRenderInline ? 0 : header.getHeight());
    }

    @SuppressWarnings("unchecked")
    private View getHeader(RecyclerView parent, int position) {
        long headerId = mAdapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = mHeaderCache.get(headerId);
        if (holder == null) {
            holder = mAdapter.onCreateHeaderViewHolder(parent);
            mAdapter.onBindHeaderViewHolder(holder, position);
            mHeaderCache.put(headerId, holder);
        }

        // Measured again whenever the width has changed. The layout manager's width is taken
        // because the list may still be measuring itself when offsets are asked for.
        View header = holder.itemView;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int width = Math.max(0, layoutManager.getWidth()
                - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight());
        if (header.getWidth() != width) {
            ViewGroup.LayoutParams params = header.getLayoutParams();
            int heightSpec = params != null && params.height > 0
                    ? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
        return header;
    }

    private void drawHeader(Canvas canvas, RecyclerView parent, View header, int top) {
        canvas.save();
        canvas.translate(parent.getPaddingLeft(), top);
        header.draw(canvas);
        canvas.restore();
    }
}
