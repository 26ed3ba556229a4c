// Stand-in for an internal class of the Ad4Screen SDK that the tree's com/ad4screen files use:
// an interstitial in-app message (id, title, the page it displays).
package com.ad4screen.sdk.inapp.format;

public class InterstitialTemplate {

    public static class Display {
        public String url;
        public String templateName;
    }

    public String id;
    public String title;
    public final Display display = new Display();
}
