// Stand-in for a missing part of the Tag Manager v3 copy under src/main/java/com/google/tagmanager:
// the data layer, of which only its change listener is used.
package com.google.tagmanager;

import java.util.Map;

class DataLayer {

  interface Listener {
    void changed(Map<Object, Object> changes);
  }
}
