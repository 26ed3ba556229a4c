// Stand-in for a missing part of the Tag Manager v3 copy under src/main/java/com/google/tagmanager:
// opens a container and hands it on; its refresh is not fetched in the stand-in.
package com.google.tagmanager;

class ContainerOpener {

  interface ContainerCallback {
    void onContainer(Container container);
  }

  interface ContainerReceiver {
    void receive(Container container);
  }

  boolean refreshRevert;

  void refreshContainer(boolean revert) {
    Log.v("Container refresh requested (not fetched in the stand-in)");
  }
}
