/*
 * Turns Android connectivity broadcasts into a stream of booleans, true when the active network is
 * connected or connecting. One receiver is registered when the subscriber count goes from zero to
 * one, and unregistered when the count returns to zero. Calls to register and unregister must
 * therefore come in pairs. The first register also emits the current state at once.
 */
package com.valdavex.location.tracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import rx.subjects.PublishSubject;

public final class ConnectivityObserver {

    /**
     * Built on first use and then reused, so unregister removes the same receiver instance that
     * register added.
     */
    private final Lazy<BroadcastReceiver> receiver = Lazy.of(
            () -> new BroadcastReceiver() {
                @Override
                public final void onReceive(Context context, Intent intent) {
                    boolean connected = isConnected();
                    changes.onNext(connected);
                }
            }
    );

    private final Context context;
    private final ConnectivityManager connectivityManager;
    final PublishSubject<Boolean> changes = PublishSubject.create();

    private volatile int subscriberCount;

    public ConnectivityObserver(Context context) {
        this.context = context;

        connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public final boolean isConnected() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Null active network info means there is no network, which is reported as not connected.
        return info != null && info.isConnectedOrConnecting();
    }

    final synchronized void register() {
        if (subscriberCount == 0) {
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(receiver.get(), filter);
            changes.onNext(isConnected());
        }
        subscriberCount++;
    }

    final synchronized void unregister() {
        subscriberCount--;
        if (subscriberCount == 0) {
            context.unregisterReceiver(receiver.get());
        }
    }
}
