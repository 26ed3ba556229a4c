// Stand-in for a missing part of the Tag Manager v3 copy under src/main/java/com/google/tagmanager:
// the entry point that containers are made for and events are dispatched to; no tags run in the stand-in.
package com.google.tagmanager;

import android.content.Context;

class TagManager {

  interface ContainerProvider {
    Container newContainer(Context context, String containerId, TagManager manager);
  }

  void dispatchEvent(String eventName) {
    Log.v("Event dispatched: " + eventName);
  }
}
