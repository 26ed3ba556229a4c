/*
 * Handles loading the saved container. On success it loads the saved resource only if the
 * container still wants it, takes the saved timestamp as the last refresh time and schedules the
 * next refresh. On failure it reports a mapped reason and, if a saved load is still wanted,
 * schedules an immediate refresh.
 */
package com.google.tagmanager;

import com.google.tagmanager.proto.Resource;

/**
 * LoadCallback for loading a saved container.
 */
class SavedRefreshCallback implements LoadCallback<Resource.ResourceWithMetadata> {

  final Container container;
  final Clock clock;

  SavedRefreshCallback(Container container, Clock clock) {
    this.container = container;
    this.clock = clock;
  }

  @Override
  public void startLoad() {
    container.callRefreshBegin(Container.RefreshType.SAVED);
  }

  @Override
  public void onSuccess(Resource.ResourceWithMetadata resourceWithMetaData) {
    // If the container declines, the resource is ignored, but success is still reported.
    if (container.shouldLoadSavedResource()) {
      container.loadResource(resourceWithMetaData.getResource(), false);
      Log.v("setting refresh time to saved time: " + resourceWithMetaData.getTimeStamp());

      // Sets the last refresh time to the saved time, and schedules the next refresh
      // 12 hours after that, clamped between now and 12 hours from now.
      container.lastRefreshTime = resourceWithMetaData.getTimeStamp();
      // Worked example: a resource saved 2 hours ago gives 12 − 2 = 10 hours. One saved 13 hours
      // ago gives a negative delay, which becomes 0. A timestamp 1 hour in the future gives 13
      // hours, which is clamped to 12.
      container.scheduleRefresh(
          Math.max(0, Math.min(43200000L,
              container.lastRefreshTime + 43200000L - clock.currentTimeMillis())));
    }
    container.callRefreshSuccess(Container.RefreshType.SAVED);
  }

  @Override
  public void onFailure(LoadCallback.Failure failure) {
    container.callRefreshFailure(Container.RefreshType.SAVED, toRefreshFailure(failure));
    // A delay of 0 requests the next refresh right away.
    if (container.shouldLoadSavedResource()) {
      container.scheduleRefresh(0);
    }
  }

  private Container.RefreshFailure toRefreshFailure(LoadCallback.Failure failure) {
    // For example, NOT_AVAILABLE maps to NO_SAVED_CONTAINER, and any failure not listed maps to
    // UNKNOWN_ERROR.
    switch(failure) {
      case NOT_AVAILABLE:
        return Container.RefreshFailure.NO_SAVED_CONTAINER;
      case IO_ERROR:
        return Container.RefreshFailure.IO_ERROR;
      case SERVER_ERROR:
        return Container.RefreshFailure.SERVER_ERROR;
      default:
        return Container.RefreshFailure.UNKNOWN_ERROR;
    }
  }
}
