// Stand-in for an internal class of the Ad4Screen SDK that the tree's com/ad4screen files use:
// the action a popup button opens.
package com.ad4screen.sdk.inapp.format;

public class Connection {
}
