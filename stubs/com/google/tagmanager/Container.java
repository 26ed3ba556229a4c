// Stand-in for a missing part of the Tag Manager v3 copy under src/main/java/com/google/tagmanager:
// a container, holding its last loaded resource; no refresh is fetched in the stand-in.
package com.google.tagmanager;

import android.content.Context;

import com.google.analytics.containertag.proto.Serving;

class Container {

  enum RefreshType { SAVED, NETWORK }

  enum RefreshFailure {
    NO_SAVED_CONTAINER, IO_ERROR, NO_NETWORK, NETWORK_ERROR, SERVER_ERROR, UNKNOWN_ERROR
  }

  private final String containerId;
  private boolean resourceSaved;
  long lastRefreshTime;
  Serving.Resource lastResource;

  Container(Context context, String containerId, TagManager manager) {
    this.containerId = containerId;
  }

  void callRefreshBegin(RefreshType type) {
    Log.v("Refresh begins: " + containerId + " " + type);
  }

  void callRefreshSuccess(RefreshType type) {
    Log.v("Refresh succeeded: " + containerId + " " + type);
  }

  void callRefreshFailure(RefreshType type, RefreshFailure failure) {
    Log.w("Refresh failed: " + containerId + " " + type + " " + failure);
  }

  /** Saved data is wanted while no resource is loaded. */
  synchronized boolean shouldLoadSavedResource() {
    return lastResource == null;
  }

  synchronized void loadResource(Serving.Resource resource, boolean isDefault) {
    lastResource = resource;
  }

  void scheduleRefresh(long delayMillis) {
    Log.v("Next refresh of " + containerId + " in " + delayMillis + " ms (not fetched in the stand-in)");
  }

  synchronized boolean isResourceSaved() {
    return resourceSaved;
  }

  synchronized void saveResource(Serving.Resource resource) {
    resourceSaved = true;
  }
}
