// Stand-in for an internal class of the Ad4Screen SDK that the tree's com/ad4screen files use:
// the icons of the SDK's notifications: the application's icon, and no large icon.
package com.ad4screen.sdk.common;

import android.content.Context;
import android.graphics.Bitmap;

public final class NotificationResources {

    private NotificationResources() {
    }

    public static int getSmallIcon(Context context) {
        return context.getApplicationInfo().icon;
    }

    public static Bitmap getLargeIcon(Context context) {
        return null;
    }
}
