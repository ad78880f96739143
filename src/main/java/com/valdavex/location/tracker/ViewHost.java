/*
 * Minimal view surface: reading scale and enabled state, and setting padding and background.
 */
package com.valdavex.location.tracker;

import android.graphics.drawable.Drawable;

public interface ViewHost {

    float getScale();

    void setPadding(int left, int top, int right, int bottom);

    void setBackground(Drawable drawable);

    boolean isEnabled();

}
