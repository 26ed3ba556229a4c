/*
 * Turns a PopupContent into one of three displays: an interstitial template that points at the
 * rich URL, a two-button popup template, or a system notification posted right away. The methods
 * are static, share no state and need no particular call order; callers choose which to use.
 */
package com.ad4screen.sdk.service.modules.messaging;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.ad4screen.sdk.R;
import com.ad4screen.sdk.common.NotificationResources;
import com.ad4screen.sdk.common.compat.ReceiverNotifier;
import com.ad4screen.sdk.inapp.format.Connection;
import com.ad4screen.sdk.inapp.format.InterstitialTemplate;
import com.ad4screen.sdk.inapp.format.PopupTemplate;
import com.ad4screen.sdk.service.modules.messaging.model.PopupContent;

public final class NotificationBuilder {
    /**
     * Returns null when the content has no rich URL, so callers must check for null before showing
     * anything.
     */
    public static InterstitialTemplate buildInterstitialTemplate(Context context, PopupContent content) {
        InterstitialTemplate template = null;
        if (content.richUrl != null) {
            template = new InterstitialTemplate();
            template.id = content.id;
            template.title = content.title;
            template.display.url = content.richUrl;
            // The template name is fixed, so every interstitial built here uses the same layout,
            // whatever the content.
            template.display.templateName = "com_ad4screen_sdk_template_interstitial";
        }
        return template;
    }

    // Button "0" dismisses the popup, button "1" opens it and carries the connection
    public static PopupTemplate buildPopup(Context context, PopupContent content, Connection connection) {
        PopupTemplate template = new PopupTemplate();
        template.id = content.id;
        template.title = content.message;
        // Always exactly two buttons, with index matching id; a null label falls back to the app's
        // localized resource string.
        template.buttons = new PopupTemplate.Button[2];
        template.buttons[0] = new PopupTemplate.Button();
        template.buttons[0].id = "0";
        if (content.dismissLabel == null) {
            template.buttons[0].label = context.getString(R.string.a4s_popup_dismiss);
        } else {
            template.buttons[0].label = content.dismissLabel;
        }
        template.buttons[1] = new PopupTemplate.Button();
        template.buttons[1].id = "1";
        if (content.openLabel == null) {
            template.buttons[1].label = context.getString(R.string.a4s_popup_open);
        } else {
            template.buttons[1].label = content.openLabel;
        }
        // Only the open button gets an action; the dismiss button has none set here.
        template.buttons[1].action = connection;
        return template;
    }

    public static void showNotification(Context context, PendingIntent pendingIntent, PopupContent popup) {
        // "notification" is the value of Context.NOTIFICATION_SERVICE.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        int icon = NotificationResources.getSmallIcon(context);
        // The message serves as both title and text because the same string is passed twice to the
        // helper.
        String text = popup.message;
        Notification notification = ReceiverNotifier.NotificationHelper.build(context, icon, text, text, NotificationResources.getLargeIcon(context), pendingIntent);
        // Android replaces an existing notification with the same id, so popups sharing a
        // notificationId overwrite one another.
        notificationManager.notify(popup.notificationId, notification);
    }
}
