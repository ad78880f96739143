/*
 * A success listener for the pending dynamic link lookup. When a link is present, it asks the API
 * to connect the contact named by the link's token. It passes that call through the tracker's
 * trackLocations and subscribes, so the fragment's onContactAdded or onDynamicLinkError receives
 * the result.
 */
package com.valdavex.location.tracker;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.valdavex.glt.tracker.fragments.MainFragment;

/**
 * Connects with the contact whose link opened the app: the link's "token" parameter goes to
 * the server, and the contact it answers with is added unless it is already in the list. The
 * fragment hears of the new contact or of the error. An intent without a link does nothing.
 */
public final class DynamicLinkHandler implements OnSuccessListener<PendingDynamicLinkData> {
    private final MainFragment fragment;

    public DynamicLinkHandler(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(PendingDynamicLinkData data) {
        // Both a null result and a result without a link count as no link.
        Uri link = data == null ? null : data.getLink();
        if (link == null) {
            return;
        }
        ContactTracker tracker = fragment.contactRepository;
        // A link without a token parameter passes null to connectContactByToken, because
        // getQueryParameter returns null for a missing key.
        tracker.trackLocations(tracker.apiClient.connectContactByToken(link.getQueryParameter("token")))
                .subscribe(fragment::onContactAdded, fragment::onDynamicLinkError);
    }
}
