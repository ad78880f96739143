package com.valdavex.location.tracker;

import android.content.Context;
import android.widget.ImageButton;

/**
 * ImageButton that remembers the visibility explicitly set through {@link #setVisibility(int)},
 * so that visibility changes applied with {@code explicit == false} do not overwrite it.
 */
public class UserVisibilityButton extends ImageButton {

    /**
     * Starts at 0, which is View.VISIBLE, until a visibility is set explicitly.
     */
    private int userVisibility;

    protected UserVisibilityButton(Context context) {
        super(context);
    }

    protected final void applyVisibility(int visibility, boolean explicit) {
        super.setVisibility(visibility);
        if (explicit) {
            this.userVisibility = visibility;
        }
    }

    public final int getUserSetVisibility() {
        return userVisibility;
    }

    /**
     * Overridden, so any caller of setVisibility, the framework included, counts as explicit.
     */
    @Override
    public void setVisibility(int visibility) {
        this.applyVisibility(visibility, true);
    }
}
