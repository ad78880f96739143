/*
 * Mutable holder for one setup row: resource ids plus the row's click handler.
 */
package com.valdavex.location.tracker;

import android.view.View;

public final class ViewItem {

    public int description;
    public int icon;
    public View.OnClickListener action;
    public int title;
}
