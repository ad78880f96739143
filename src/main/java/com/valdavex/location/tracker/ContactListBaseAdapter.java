/*
 * Holds the contact list shared by both contact adapters and turns item clicks into a stream of
 * selected contacts. items stays null until setItems is first called. getItemCount treats that as
 * an empty list, while addItem and removeItem need items set and an index in range.
 */
package com.valdavex.location.tracker;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;

abstract class ContactListBaseAdapter<ViewHolder extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<ViewHolder> {
    ArrayList<TrackedDevice> items;

    final ContactTracker repository;
    final Typeface typeface;

    /**
     * A PublishSubject delivers only selections made after a subscriber joins; earlier clicks are
     * not replayed.
     */
    private final PublishSubject<TrackedDevice> selectionSubject = PublishSubject.create();

    ContactListBaseAdapter(ContactTracker repository, Typeface typeface) {
        this.repository = repository;
        this.typeface = typeface;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    final void emitSelection(TrackedDevice contact) {
        selectionSubject.onNext(contact);
    }

    public void addItem(TrackedDevice contact, int index) {
        items.add(index, contact);
        notifyItemInserted(index);
    }

    public void setItems(Iterable<TrackedDevice> contacts) {
        items = ListCopier.copy(contacts);
        notifyDataSetChanged();
    }

    public void removeItem(int index) {
        items.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * asObservable hides the subject, so callers can listen but cannot push selections.
     */
    public Observable<TrackedDevice> observeSelections() {
        return selectionSubject.asObservable();
    }
}
