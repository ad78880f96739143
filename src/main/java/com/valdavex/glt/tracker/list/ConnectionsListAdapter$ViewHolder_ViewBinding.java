/*
 * Binds the six view fields of a ConnectionsListAdapter.ViewHolder to the matching views inside
 * one list item, and sets them back to null on unbind. Binding happens once per holder, and a
 * second unbind throws IllegalStateException.
 */
package com.valdavex.glt.tracker.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valdavex.glt.tracker.ViewUtils;
import com.valdavex.locationshare.R;

public class ConnectionsListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ConnectionsListAdapter.ViewHolder target;

    public ConnectionsListAdapter$ViewHolder_ViewBinding(final ConnectionsListAdapter.ViewHolder target, final View source) {
        this.target = target;

        target.name = ViewUtils.findRequiredViewAsType(source, R.id.user_name, "field 'name'", TextView.class);
        target.address = ViewUtils.findRequiredViewAsType(source, R.id.user_address, "field 'address'", TextView.class);
        target.timeUpdate = ViewUtils.findRequiredViewAsType(source, R.id.user_time, "field 'timeUpdate'", TextView.class);
        target.iconText = ViewUtils.findRequiredViewAsType(source, R.id.user_icon_text, "field 'iconText'", TextView.class);
        target.iconImage = ViewUtils.findRequiredViewAsType(source, R.id.user_icon_image, "field 'iconImage'", ImageView.class);
        // beingRemovedOverlay is typed as a plain View, so this lookup uses no typed variant.
        target.beingRemovedOverlay = ViewUtils.findRequiredView(source, R.id.being_removed_overlay, "field 'beingRemovedOverlay'");
    }

    @Override
    public final void unbind() {
        // Nulling target before clearing the fields makes any repeated call trip the check above.
        final ConnectionsListAdapter.ViewHolder target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.address = null;
        target.timeUpdate = null;
        target.iconText = null;
        target.iconImage = null;
        target.beingRemovedOverlay = null;
    }
}
