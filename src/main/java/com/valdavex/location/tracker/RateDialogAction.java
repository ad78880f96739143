package com.valdavex.location.tracker;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;

import com.valdavex.locationshare.R;

import rx.functions.Action1;

public final class RateDialogAction implements Action1 {
    private final RatePolicy policy;
    private final Context context;
    private final String appName;
    private final Uri marketUri;

    public RateDialogAction(RatePolicy policy, Context context, String appName, Uri uri) {
        this.policy = policy;
        this.context = context;
        this.appName = appName;
        this.marketUri = uri;
    }

    @Override
    public final void call(Object obj) {
        // context must be able to host a dialog window, such as an Activity. The dialog is not
        // cancelable, so back and outside taps cannot close it without a button.
        new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_rate_title)
                .setMessage(context.getString(R.string.dialog_rate_message, appName))
                .setPositiveButton(R.string.dialog_rate_positive, new RateAcceptClickListener(policy, context, marketUri))
                .setNeutralButton(R.string.dialog_rate_neutral, new RatePostponeClickListener(policy))
                .setNegativeButton(R.string.dialog_rate_negative, new RateDeclineClickListener(policy))
                .setCancelable(false)
                .show();
    }
}
