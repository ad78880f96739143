/*
 * RecyclerView adapter that lists connections on top of BaseConnectionsAdapter, which receives the
 * repository and typeface and supplies the items list. The constructor builds one rename dialog
 * and one disconnect dialog, shared by all rows, whose listeners are constructed with this
 * adapter. onCreateViewHolder gives each row its own tools popup and click listeners.
 * onBindViewHolder fills the name, nearby address, update time, icon and removal overlay from the
 * Connection at that position. Shared state such as selectedConnection, nameEdit and the dialogs
 * sits in public fields that the listener classes given this adapter can reach.
 */
package com.valdavex.glt.tracker.list;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valdavex.glt.tracker.BaseConnectionsAdapter;
import com.valdavex.glt.tracker.Connection;
import com.valdavex.glt.tracker.ConnectionActionListener;
import com.valdavex.glt.tracker.ConnectionIconRenderer;
import com.valdavex.glt.tracker.ConnectionRepository;
import com.valdavex.glt.tracker.DisconnectConfirmListener;
import com.valdavex.glt.tracker.ErrorLogger;
import com.valdavex.glt.tracker.ItemClickListener;
import com.valdavex.glt.tracker.RenameAction;
import com.valdavex.glt.tracker.RenameConfirmListener;
import com.valdavex.glt.tracker.RenameEditorActionListener;
import com.valdavex.glt.tracker.TimeFormatter;
import com.valdavex.glt.tracker.ToolsClickListener;
import com.valdavex.glt.tracker.ToolsDismissListener;
import com.valdavex.glt.tracker.ToolsMenuItemListener;
import com.valdavex.glt.tracker.TrackerApp;
import com.valdavex.locationshare.R;

import rx.Observable;

public final class ConnectionsListAdapter extends BaseConnectionsAdapter {
    public final ConnectionActionListener callback;
    public final Context context;

    public AlertDialog disconnectDialog;
    public boolean active = true;
    /**
     * The row the dialogs act on; renameConnection reads its id, so it must be set before the
     * rename is confirmed.
     */
    public Connection selectedConnection;
    public EditText nameEdit;
    public AlertDialog renameDialog;
    public PopupMenu toolsMenu;
    private final LayoutInflater inflater;

    public ConnectionsListAdapter(final Context context, final Typeface typeface, final ConnectionActionListener callback) {
        super(TrackerApp.getComponent().connectionRepository(), typeface);
        this.context = context;
        this.callback = callback;
        inflater = LayoutInflater.from(this.context);

        // Inflated with no parent because the view goes into a dialog, not the list; nameEdit
        // keeps the text field that renameConnection reads.
        final View dialogView = inflater.inflate(R.layout.dialog_rename, null);
        nameEdit = ((EditText) dialogView.findViewById(R.id.user_name_edit));
        nameEdit.setOnEditorActionListener(new RenameEditorActionListener(this));

        renameDialog = new AlertDialog.Builder(this.context)
                .setView(dialogView)
                .setTitle(R.string.action_rename)
                .setPositiveButton(android.R.string.ok, new RenameConfirmListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        // getWindow may return null, hence the check; when a window exists, the keyboard is
        // requested visible so a name can be typed as soon as the dialog opens.
        if (renameDialog.getWindow() != null) {
            renameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        // A negative button with a null listener only dismisses the dialog.
        disconnectDialog = new AlertDialog.Builder(this.context)
                .setTitle(R.string.action_disconnect)
                .setPositiveButton(android.R.string.yes, new DisconnectConfirmListener(this))
                .setNegativeButton(android.R.string.no, null)
                .create();
    }

    @Override
    public final int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent) {
        final View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.list_item_view, parent, false);

        final ViewHolder viewHolder = new ViewHolder(view);
        // The shared typeface is applied once per holder here rather than on every bind.
        viewHolder.iconText.setTypeface(typeface);

        final View anchor = view.findViewById(R.id.button_tools);

        // This local shadows the toolsMenu field, which is not assigned here; each row gets its
        // own popup anchored to its own tools button.
        final PopupMenu toolsMenu = new PopupMenu(context, anchor);
        toolsMenu.inflate(R.menu.context);
        toolsMenu.setOnMenuItemClickListener(new ToolsMenuItemListener(this, viewHolder));

        anchor.setOnClickListener(new ToolsClickListener(this, viewHolder, toolsMenu));
        toolsMenu.setOnDismissListener(new ToolsDismissListener(this));

        view.setOnClickListener(new ItemClickListener(this, viewHolder));

        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // position indexes straight into items, so it has to be within the current list size.
        final Connection connection = items.get(position);

            viewHolder.connection = connection;

            viewHolder.name.setText(connection.getUser().name);

            // Holders are recycled, so both branches set visibility explicitly; a missing address
            // hides the line instead of showing an empty label.
            if (connection.address != null) {
                viewHolder.address.setText(context.getString(R.string.location_near, connection.address));
                viewHolder.address.setVisibility(View.VISIBLE);
            } else {
                viewHolder.address.setVisibility(View.GONE);
            }

            // An unknown location shows a fixed placeholder; otherwise the location's time is
            // formatted by TimeFormatter.
            final String updateText = connection.location.isUnknown() ? context.getString(R.string.location_unavailable) : TimeFormatter.format(context, connection.location.time);
            viewHolder.timeUpdate.setText(updateText);

            ConnectionIconRenderer.render(context, viewHolder.iconImage, viewHolder.iconText, connection);

            // Set in both directions for the same recycling reason, so a reused holder never keeps
            // a stale overlay.
            viewHolder.beingRemovedOverlay.setVisibility(connection.beingRemoved ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void updateItem(final Connection connection, final int position) {
        super.updateItem(connection, position);
    }

    @Override
    public final void setItems(final Iterable connections) {
        super.setItems(connections);
    }

    /**
     * messageId must refer to a format string taking one argument, which is filled with name.
     */
    public final void showMessage(final int messageId, final String name) {
        final String message = context.getString(messageId, name);
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Reads the typed name and the selected connection's id at call time, then subscribes to the
     * repository's source on its scheduler with a RenameAction for that id, sending errors to
     * ErrorLogger. A null selectedConnection throws NullPointerException here.
     */
    public final void renameConnection() {
        final String newName = nameEdit.getText().toString();
        final ConnectionRepository repository = connectionRepository;
        final String id = selectedConnection.id;
        repository.source.observeOn(repository.scheduler).subscribe(new RenameAction(repository, id, newName), ErrorLogger.INSTANCE);
    }

    @Override
    public final void removeItem(final int connectionId) {
        super.removeItem(connectionId);
    }

    @Override
    public final Observable getConnectionsObservable() {
        return super.getConnectionsObservable();
    }

    /**
     * connection is replaced on every bind, so listeners that were given this holder in
     * onCreateViewHolder always see the row it currently shows.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public Connection connection;
        @BindView(R.id.being_removed_overlay) public View beingRemovedOverlay;
        @BindView(R.id.user_icon_image) public ImageView iconImage;
        @BindView(R.id.user_icon_text) public TextView iconText;
        @BindView(R.id.user_name) public TextView name;
        @BindView(R.id.user_address) public TextView address;
        @BindView(R.id.user_time) public TextView timeUpdate;

        public ViewHolder(final View itemView) {
            super(itemView);
            // Fills the six @BindView fields from itemView, so each listed id must exist in the
            // item layout.
            ButterKnife.bind(this, itemView);
        }
    }
}
