/*
 * Watches DataLayer changes. When the changes carry an "event" key with a non-null value, it
 * dispatches that value's string form to the TagManager; all other changes are ignored.
 */
package com.google.tagmanager;

import java.util.Map;

/*
 * Forwards DataLayer events to the TagManager.
 */
class TagManagerDataLayerListener implements DataLayer.Listener {
  final TagManager tagManager;

  TagManagerDataLayerListener(TagManager tagManager) {
    this.tagManager = tagManager;
  }
  
  @Override
  public void changed(Map<Object, Object> dataLayerChanges) {
    Object event = dataLayerChanges.get("event");
    if (event != null) {
      tagManager.dispatchEvent(event.toString());
    }
  }
}
