/*
 * Keeps generated marker bitmaps in a HashMap keyed by colour and name. A new bubble is rendered
 * through IconBubble only when no icon is stored under that key yet.
 */
package com.valdavex.location.tracker;

import android.content.Context;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.util.HashMap;

/**
 * Makes contact marker icons, a bubble with the contact's name on the contact's colour, and
 * keeps each one for reuse while its name and colour stay the same.
 */
public final class MarkerIconCache {
    private final IconBubble bubble;
    /**
     * Entries are only ever added, never removed.
     */
    private final HashMap<String, BitmapDescriptor> icons = new HashMap<>();

    public MarkerIconCache(Context context) {
        this.bubble = new IconBubble(context);
    }

    final BitmapDescriptor get(TrackedDevice contact) {
        // Only the parsed name goes into both the bubble and the key, so two contacts with the
        // same colour and parsed name share one icon.
        String name = contact.getParsedName().name;
        // For colour 5 and name "Ann" the key is "5:Ann". A contact whose colour or name changes
        // gets a fresh icon, and the old entry stays in the map.
        String id = contact.color + ":" + name;
        BitmapDescriptor icon = icons.get(id);
        if (icon == null) {
            icon = BitmapDescriptorFactory.fromBitmap(bubble.makeIcon(name, contact.color));
            icons.put(id, icon);
        }
        return icon;
    }
}
