// Stand-in for Firebase Dynamic Links' FirebaseDynamicLinks: the link is the intent's data; nothing is resolved over the network.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    private FirebaseDynamicLinks() {
    }

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    /** A completed task: the intent's data as the link, or null when the intent has no data. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri link = intent != null ? intent.getData() : null;
        return Tasks.forResult(link != null ? new PendingDynamicLinkData(link) : null);
    }
}
