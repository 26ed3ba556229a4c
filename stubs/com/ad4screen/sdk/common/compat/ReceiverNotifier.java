// Stand-in for an internal class of the Ad4Screen SDK that the tree's com/ad4screen files use:
// builds a notification (icon, title, text, large icon, tap intent).
package com.ad4screen.sdk.common.compat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public final class ReceiverNotifier {

    private ReceiverNotifier() {
    }

    public static final class NotificationHelper {

        private NotificationHelper() {
        }

        public static Notification build(Context context, int icon, String title, String text, Bitmap largeIcon,
                PendingIntent intent) {
            return new Notification.Builder(context).setSmallIcon(icon).setContentTitle(title).setContentText(text)
                    .setLargeIcon(largeIcon).setContentIntent(intent).setAutoCancel(true).build();
        }
    }
}
