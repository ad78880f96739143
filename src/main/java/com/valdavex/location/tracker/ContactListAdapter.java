/*
 * Binds the full contact rows of a RecyclerView and drives the actions available on each row.
 * Every row has a tools button with its own popup menu. A menu choice records the contact in
 * selectedContact, then opens one of two dialogs that are built once in the constructor and shared
 * by all rows. The dialogs' listeners call back into this adapter, so selectedContact must be set
 * before either dialog is shown. Row clicks go to the base class's selection stream, and renames
 * and color changes go through the shared ContactTracker.
 */
package com.valdavex.location.tracker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.valdavex.locationshare.R;

import rx.Observable;

public final class ContactListAdapter extends ContactListBaseAdapter<ContactListAdapter.ContactViewHolder> {
    private final LayoutInflater inflater;

    final Context context;
    final ImagePicker pictureSelector;

    /**
     * Text field of the shared rename dialog: the menu listener fills it with the current name,
     * and renameSelectedContact reads it back.
     */
    EditText nameInput;
    /**
     * Popup menu currently on screen: set when a tools button opens it and reset to null when it
     * is dismissed.
     */
    public PopupMenu activeMenu;

    /**
     * Contact the open dialog acts on. The menu listener writes it just before showing a dialog,
     * and the dialog listeners read it on confirm. It is null until the first menu choice.
     */
    TrackedDevice selectedContact;

    AlertDialog renameDialog;
    AlertDialog disconnectDialog;
    /**
     * When false, the disconnect entry still appears in the tools menu but is greyed out; the flag
     * is read each time a menu opens.
     */
    public boolean disconnectEnabled = true;

    public ContactListAdapter(Context context, final Typeface typeface, final ImagePicker pictureSelector) {
        super(TrackerApp.getAppComponent().getContactTracker(), typeface);
        this.context = context;
        this.pictureSelector = pictureSelector;
        inflater = LayoutInflater.from(context);

        View layout = inflater.inflate(R.layout.dialog_rename, null);
        nameInput = (EditText) layout.findViewById(R.id.user_name_edit);
        nameInput.setOnEditorActionListener(new RenameEditorActionListener(this));

        renameDialog = new AlertDialog.Builder(this.context)
                .setView(layout)
                .setTitle(R.string.action_rename)
                .setPositiveButton(android.R.string.ok, new RenameConfirmListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        // A visible soft input state opens the keyboard together with the dialog. getWindow can
        // return null, hence the check.
        if (renameDialog.getWindow() != null) {
            renameDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                // nop
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // nop
            }

            @Override
            public void afterTextChanged(Editable text) {
                // OK is enabled only for non-empty text. getButton needs the dialog to have been
                // shown, which is why the menu listener calls show before setText.
                boolean enabled = text != null && !TextUtils.isEmpty(text.toString());
                renameDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(enabled);
            }
        });

        disconnectDialog = new AlertDialog.Builder(this.context)
                .setTitle(R.string.action_disconnect)
                .setPositiveButton(android.R.string.yes, new DisconnectConfirmListener(this))
                .setNegativeButton(android.R.string.no, null)
                .create();
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_view, parent, false);
        ContactViewHolder holder = new ContactViewHolder(view);
        holder.iconTextView.setTypeface(typeface);

        View toolsButton = view.findViewById(R.id.button_tools);
        // Each holder owns one popup menu and its listeners for the holder's whole life. They are
        // tied to the holder, not to a position, and reach the current contact through
        // holder.contact.
        PopupMenu menu = new PopupMenu(context, toolsButton);
        menu.inflate(R.menu.context);
        menu.setOnMenuItemClickListener(new ContactMenuItemClickListener(this, holder));

        toolsButton.setOnClickListener(new ContactToolsClickListener(this, holder, menu));
        menu.setOnDismissListener(new ContactMenuDismissListener(this));

        view.setOnClickListener(new ContactClickListener(this, holder));
        return holder;
    }

    /**
     * Shows a long toast from a string resource that takes the contact name as its single format
     * argument.
     */
    final void showMessage(int textId, String name) {
        Toast.makeText(context, context.getString(textId, name), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int index) {
        TrackedDevice contact = items.get(index);
        // Listeners created in onCreateViewHolder read holder.contact at click time, so it must be refreshed on
        // every bind.
        holder.contact = contact;
        holder.nameView.setText(contact.getParsedName().name);

        // The address line is hidden with GONE when there is no address. The other branch sets it
        // VISIBLE again because a recycled view may still carry GONE from an earlier contact.
        if (contact.address != null) {
            holder.addressView.setText(context.getString(R.string.location_near, contact.address));
            holder.addressView.setVisibility(View.VISIBLE);
        } else {
            holder.addressView.setVisibility(View.GONE);
        }

        // A location whose isUnset returns true shows the unavailable text instead of a relative
        // age.
        String time = contact.location.isUnset()
                ? context.getString(R.string.location_unavailable)
                : TimeFormatter.relativeTime(context, contact.location.timestamp);
        holder.timeView.setText(time);

        ItemViewBinder.bind(context, holder.iconImageView, holder.iconTextView, contact);
        // Reset on every bind for the same recycling reason; it is visible only while the
        // contact's removing flag is set.
        holder.removingOverlay.setVisibility(contact.removing ? View.VISIBLE : View.GONE);
    }

    @Override
    public void addItem(TrackedDevice contact, int index) {
        super.addItem(contact, index);
    }

    @Override
    public void setItems(Iterable<TrackedDevice> contacts) {
        super.setItems(contacts);
    }

    /**
     * Renames selectedContact to the text currently in nameInput; it is called by the OK button
     * and by the keyboard's done key. selectedContact must be non-null. The analytics event is
     * logged once the work is subscribed, not when it completes.
     */
    final void renameSelectedContact() {
        String newTitle = nameInput.getText().toString();
        String key = selectedContact.key;
        // The rename runs on the main scheduler; failures are logged by ContactListErrorAction.
        repository.contactList.observeOn(repository.mainScheduler)
                .subscribe(new TitleChangeAction(repository, key, newTitle), ContactListErrorAction.INSTANCE);
        TrackerApp.getAnalyticsLogger().logEvent("list_contact_renamed", null);
    }

    @Override
    public void removeItem(int index) {
        super.removeItem(index);
    }

    @Override
    public Observable<TrackedDevice> observeSelections() {
        return super.observeSelections();
    }

    /**
     * Caches the row's views and the contact last bound to it. The listeners created together with
     * the holder read that contact when they fire.
     */
    static final class ContactViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView addressView;
        final TextView timeView;

        final TextView iconTextView;
        final ImageView iconImageView;
        final View removingOverlay;

        TrackedDevice contact;

        ContactViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.user_name);
            this.addressView = (TextView) view.findViewById(R.id.user_address);
            this.timeView = (TextView) view.findViewById(R.id.user_time);

            this.iconTextView = (TextView) view.findViewById(R.id.user_icon_text);
            this.iconImageView = (ImageView) view.findViewById(R.id.user_icon_image);
            this.removingOverlay = view.findViewById(R.id.being_removed_overlay);
        }
    }
}
