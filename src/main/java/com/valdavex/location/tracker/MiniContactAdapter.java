/*
 * Shows contacts as compact avatars in a RecyclerView, sharing list handling and the selection
 * stream with ContactListBaseAdapter. Each item shows either the contact's photo or its initial on
 * a colored background. A tap emits the bound contact through MiniItemClickListener.
 */
package com.valdavex.location.tracker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdavex.locationshare.R;

import rx.Observable;

public final class MiniContactAdapter extends ContactListBaseAdapter<MiniContactAdapter.MiniViewHolder> {
    private final Context context;

    public MiniContactAdapter(Context context, ContactTracker repository, Typeface typeface) {
        super(repository, typeface);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public MiniViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_mini_item_view, parent, false);
        MiniViewHolder holder = new MiniViewHolder(view);
        // Set once per holder, since the typeface is the same for every contact.
        holder.initialsView.setTypeface(typeface);

        view.setOnClickListener(new MiniItemClickListener(this, holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(MiniViewHolder holder, int index) {
        TrackedDevice contact = items.get(index);
        // The click listener reads holder.contact when tapped, so it is refreshed on every bind.
        holder.contact = contact;

        Bitmap picture = contact.photo;
        if (picture != null) {
            // mutate gives this view its own drawable state, so swapping the bitmap layer does not
            // change other views that share the same background resource.
            LayerDrawable backgroundDrawable = (LayerDrawable) holder.iconView.getBackground().mutate();
            Drawable bitmapDrawable = new BitmapDrawable(context.getResources(), picture);
            backgroundDrawable.setDrawableByLayerId(R.id.layer_bitmap, bitmapDrawable);

            // Both branches set the visibility of both views, because a recycled holder may still
            // show the other mode from its previous contact.
            holder.iconView.setVisibility(View.VISIBLE);
            holder.initialsView.setVisibility(View.GONE);
        } else {
            LayerDrawable layerDrawable = (LayerDrawable) holder.initialsView.getBackground().mutate();
            // color is used directly as the ARGB color of the initials' background layer.
            GradientDrawable textColor = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.layer_text);
            textColor.setColor(contact.color);

            // The initial from getParsedName is drawn on the colored layer in place of a photo.
            holder.initialsView.setText(contact.getParsedName().initial);
            holder.initialsView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.GONE);
        }
    }

    @Override
    public void addItem(TrackedDevice contact, int index) {
        super.addItem(contact, index);
    }

    @Override
    public void setItems(Iterable<TrackedDevice> contacts) {
        super.setItems(contacts);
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
     * Caches the two avatar views and the last bound contact. toString returns that contact's key,
     * so it needs a bind first.
     */
    public static final class MiniViewHolder extends RecyclerView.ViewHolder {
        final TextView initialsView;
        final View iconView;

        TrackedDevice contact;

        MiniViewHolder(View view) {
            super(view);
            this.initialsView = (TextView) view.findViewById(R.id.user_icon_text);
            this.iconView = view.findViewById(R.id.user_icon_image);
        }

        @Override
        public String toString() {
            return contact.key;
        }
    }
}
