/*
 * A ListPreference whose summary shows the label of the selected entry, optionally through a
 * format string read from android:summary in the two-argument constructor.
 */
package com.valdavex.glt.tracker.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

public class ListPreferenceWithSummary extends ListPreference {
    private String summaryFormat;

    public ListPreferenceWithSummary(Context context) {
        super(context);
    }

    public ListPreferenceWithSummary(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.summary});
        summaryFormat = a.getString(0);
        a.recycle();
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // getEntry gives the visible label for the value, not the stored value. For example,
        // "Every %s" with the entry "5 minutes" gives "Every 5 minutes".
        if (summaryFormat == null) {
            setSummary(getEntry());
        } else {
            setSummary(String.format(summaryFormat, getEntry()));
        }
    }
}
