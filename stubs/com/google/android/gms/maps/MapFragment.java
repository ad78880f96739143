// Stand-in for the Google Maps Android API's MapFragment: an empty view and one in-memory GoogleMap per fragment.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Where the map would be drawn: an empty box.
        return new FrameLayout(inflater.getContext());
    }

    /**
     * Like a real map, the callback comes later on the main thread, never from inside this call.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // The callback is posted even before onCreateView runs; the SDK waits until its map view
        // is ready.
        if (map == null) {
            map = new GoogleMap();
        }
        final GoogleMap ready = map;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(ready);
            }
        });
    }
}
