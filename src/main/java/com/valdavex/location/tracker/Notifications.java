/*
 * A thin fluent wrapper over NotificationCompat.Builder. Its setters forward to the compat builder
 * and return this for chaining, while the tap intent is a public field that takes effect only when
 * prepare or build runs.
 */
package com.valdavex.location.tracker;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

/**
 * Builds notifications on a channel through NotificationCompat, with the tap intent set as a
 * field.
 */
public final class Notifications {

    private Notifications() {
    }

    public static final class Builder {

        private final NotificationCompat.Builder builder;
        /**
         * Read at prepare time, so it can be set or changed at any point before building. If it is
         * left null, the notification has no tap intent.
         */
        public PendingIntent contentIntent;

        public Builder(Context context, String channelId) {
            // channelId is passed straight to the compat builder; from API 26 the channel must
            // already exist for the notification to appear.
            this.builder = new NotificationCompat.Builder(context, channelId);
        }

        public final Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public final Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public final Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public final Builder setStyle(NotificationCompat.Style style) {
            builder.setStyle(style);
            return this;
        }

        /**
         * The compat builder with the tap intent applied.
         */
        public final NotificationCompat.Builder prepare() {
            // Each call writes the current field into the same compat builder, so calling it again
            // after changing contentIntent replaces the earlier intent.
            return builder.setContentIntent(contentIntent);
        }

        public final Notification build() {
            // Goes through prepare, so a built notification always carries the current
            // contentIntent.
            return prepare().build();
        }
    }

    /**
     * Long text shown when the notification is expanded.
     */
    public static final class ExpandedText extends NotificationCompat.BigTextStyle {
    }
}
