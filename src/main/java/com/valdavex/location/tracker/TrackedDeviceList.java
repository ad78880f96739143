/*
 * Snapshot of devices, copied once at construction and kept in two forms. An ordered list serves
 * index, first-item and iteration queries, and a map keyed by device key serves key lookups.
 */
package com.valdavex.location.tracker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// create a list and its map
public final class TrackedDeviceList implements Iterable<TrackedDevice> {

    final List<TrackedDevice> devices;
    final Map<String, TrackedDevice> devicesByKey;

    TrackedDeviceList(Iterable<TrackedDevice> params) {

        // Copying first means later changes to the passed iterable do not affect this list.
        List<TrackedDevice> copy = ListCopier.copy(params);
        devices = copy;

        // index the list with DeviceKeyFunc
        KeyedIndex indexed = ListIndexer.index(copy, DeviceKeyFunc.INSTANCE);

        devicesByKey = new HashMap<String, TrackedDevice>(indexed);
    }

    public final int indexOf(TrackedDevice device) {
        
        // TrackedDevice does not override equals, so this matches by identity, not by key.
        return devices.indexOf(device);
    }

    public final TrackedDevice getFirst() {      
        
        // Throws IndexOutOfBoundsException when the list is empty.
        return devices.get(0);
    }

    public final boolean containsKey(String key) {
        
        return devicesByKey.containsKey(key);
    }

    public final int size() {
        
        return devices.size();
    }

    public final TrackedDevice getByKey(String key) {
        // Null for an unknown key.
        return devicesByKey.get(key);
    }

    public final Iterator<TrackedDevice> iterator() {
        return devices.iterator();
    }    
}
