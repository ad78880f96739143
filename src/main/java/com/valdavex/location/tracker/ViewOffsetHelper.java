/*
 * Moves a View so that it sits topOffset and leftOffset pixels away from its recorded layout
 * position.
 */
package com.valdavex.location.tracker;

import android.support.v4.view.ViewCompat;
import android.view.View;

final class ViewOffsetHelper {
    final View view;

    int layoutTop;
    int layoutLeft;
    int topOffset;
    int leftOffset;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    final void applyOffsets() {
        // Shifts the view by the gap between the wanted offset and the current one: with layoutTop
        // 100, a current top of 110 and a topOffset of 25, the view moves 15 down to a top of 125.
        ViewCompat.offsetTopAndBottom(this.view, this.topOffset - (this.view.getTop() - this.layoutTop));
        ViewCompat.offsetLeftAndRight(this.view, this.leftOffset - (this.view.getLeft() - this.layoutLeft));
    }

    public final boolean setTopOffset(int topOffset) {
        if (this.topOffset != topOffset) {
            this.topOffset = topOffset;
            this.applyOffsets();
            return true;
        } else {
            return false;
        }
    }
}
