/*
 * Flattens an exception and its chain of causes into a Bundle of class-name and message strings
 * under fixed keys.
 */
package com.valdavex.location.tracker;

import android.annotation.SuppressLint;
import android.os.Bundle;

public final class ErrorBundles {

    @SuppressLint("DefaultLocale")
    public static Bundle toBundle(Throwable t) {
        Bundle result = new Bundle();
        result.putString("error_type", t.getClass().getName());
        result.putString("error_message", t.getMessage());
        Throwable cause = t.getCause();
        // Causes are numbered from 0, so a failure wrapping two causes yields error_cause0_* for
        // the direct cause and error_cause1_* for the one beneath it. The loop stops at the first
        // null cause.
        for (int i = 0; cause != null; ++i, cause = cause.getCause()) {
            String typeKey = String.format("error_cause%d_type", i);
            String messageKey = String.format("error_cause%d_message", i);
            result.putString(typeKey, cause.getClass().getName());
            result.putString(messageKey, cause.getMessage());
        }
        return result;
    }
}
