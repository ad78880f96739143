package com.valdavex.location.tracker;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * {@link LinearLayoutManager} which maintains a fixed size based on the size of the item rows.
 */
public class FixedSizeVerticalLayoutManager extends LinearLayoutManager {
    private final int itemHeight;
    private final int width;

    public FixedSizeVerticalLayoutManager(Context context, int width, int itemHeight) {
        super(context, VERTICAL, false);
        this.width = width;
        this.itemHeight = itemHeight;
    }

    /**
     * Off, so RecyclerView takes its size from onMeasure below.
     */
    @Override public final boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override public final void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = this.width;
        // The starting height is the row height times the adapter's item count, or 0 when there
        // is no adapter. Example: 5 × 48 = 240.
        int height = getItemCount() * this.itemHeight;
        switch (widthMode) {
            // EXACTLY falls through into AT_MOST, and taking the min with the same size leaves it
            // unchanged. UNSPECIFIED keeps the own size.
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
                width = Math.min(width, widthSize);
        }
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
                // Example: a wanted height of 240 under AT_MOST 200 gives 200.
                height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);    }
}
