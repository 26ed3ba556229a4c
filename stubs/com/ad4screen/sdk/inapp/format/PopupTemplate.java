// Stand-in for an internal class of the Ad4Screen SDK that the tree's com/ad4screen files use:
// a popup in-app message (id, title, buttons).
package com.ad4screen.sdk.inapp.format;

public class PopupTemplate {

    public static class Button {
        public String id;
        public String label;
        public Connection action;
    }

    public String id;
    public String title;
    public Button[] buttons;
}
