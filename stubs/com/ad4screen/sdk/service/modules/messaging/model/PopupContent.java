// Stand-in for an internal class of the Ad4Screen SDK that the tree's com/ad4screen files use:
// the content of a pushed popup message.
package com.ad4screen.sdk.service.modules.messaging.model;

public class PopupContent {

    public String id;
    public String title;
    public String message;
    public String richUrl;
    public String dismissLabel;
    public String openLabel;
    public int notificationId;
}
