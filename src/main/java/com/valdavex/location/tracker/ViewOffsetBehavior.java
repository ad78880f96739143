/*
 * Offsets requested before the first layout are held in pending fields and applied at the next
 * onLayoutChild, because the ViewOffsetHelper is created only when the child is first laid out.
 */
package com.valdavex.location.tracker;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Behavior that lays out its child and then applies pending top and left offsets
 * through a {@link ViewOffsetHelper}.
 */
public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    private ViewOffsetHelper offsetHelper;

    /**
     * Non-zero only between a setTopOffset made before the first layout and the next
     * onLayoutChild; a requested offset of 0 is treated as nothing pending.
     */
    private int pendingOffset = 0;

    private int pendingLeftOffset = 0;

    public ViewOffsetBehavior() {}

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getTopOffset() {
        // Returns 0 before the first layout, even when an offset is pending.
        return offsetHelper != null ? offsetHelper.topOffset : 0;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        // First let lay the child out
        layoutChildBase(parent, child, layoutDirection);

        if (offsetHelper == null) {
            offsetHelper = new ViewOffsetHelper(child);
        }

        ViewOffsetHelper helper = offsetHelper;
        // Records the fresh layout position as the base, so applyOffsets can re-add the stored
        // offsets on top of it.
        helper.layoutTop = helper.view.getTop();
        helper.layoutLeft = helper.view.getLeft();
        helper.applyOffsets();

        if (pendingOffset != 0) {
            offsetHelper.setTopOffset(pendingOffset);
            pendingOffset = 0;
        }

        if (pendingLeftOffset != 0) {
            ViewOffsetHelper leftHelper = offsetHelper;
            if (leftHelper.leftOffset != pendingLeftOffset) {
                leftHelper.leftOffset = pendingLeftOffset;
                leftHelper.applyOffsets();
            }
            pendingLeftOffset = 0;
        }

        return true;
    }


    public boolean setTopOffset(int offset) {
        if (offsetHelper != null) {
            return offsetHelper.setTopOffset(offset);
        }
        pendingOffset = offset;
        // Returns false because nothing moved yet; the offset is applied at the next layout.
        return false;
    }

    protected void layoutChildBase(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }
}
