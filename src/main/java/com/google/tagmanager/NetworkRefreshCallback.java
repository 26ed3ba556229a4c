/*
 * Drives a network refresh through the container's callbacks. startLoad reports that the refresh
 * began. onSuccess loads the fetched resource or reuses the container's last one, records the
 * refresh time, saves the resource if it is not saved yet and schedules the next refresh.
 * onFailure schedules a retry and reports a mapped failure reason.
 */
package com.google.tagmanager;

import com.google.analytics.containertag.proto.Serving;

/**
 * LoadCallback for loading a container from the network, or from the last resource of the
 * container if the provided resource is null.
 */
class NetworkRefreshCallback implements LoadCallback<Serving.Resource> {

  final Container container;
  final Clock clock;

  NetworkRefreshCallback(Container container, Clock clock) {
    this.container = container;
    this.clock = clock;
  }

  @Override
  public void startLoad() {
    container.callRefreshBegin(Container.RefreshType.NETWORK);
  }

  @Override
  public void onSuccess(Serving.Resource resource) {
    // Locks the container so that loading, timestamping, saving and scheduling happen as one step
    // with respect to other code that synchronizes on it.
    synchronized (container) {
      if (resource != null) {
        container.loadResource(resource, false);
      } else {
        // A null resource when nothing was loaded before is treated as SERVER_ERROR. onFailure
        // runs inside the lock, and success is not reported.
        if (container.lastResource == null) {
          onFailure(LoadCallback.Failure.SERVER_ERROR);
          return;
        } else {
          resource = container.lastResource;
        }
      }
      // The time comes from the injected Clock.
      container.lastRefreshTime = clock.currentTimeMillis(); // Last refresh time.
      Log.v("setting refresh time to current time: " + container.lastRefreshTime);

      // A reused last resource is saved only if the container reports that it is not saved yet.
      if (!container.isResourceSaved()) {
        container.saveResource(resource);
      }
      // Next refresh in 12 hours.
      container.scheduleRefresh(43200000L);
    }
    // The success callback fires after the lock is released.
    container.callRefreshSuccess(Container.RefreshType.NETWORK);
  }

  @Override
  public void onFailure(LoadCallback.Failure failure) {
    // Queue the next refresh one hour from now.
    container.scheduleRefresh(3600000L);

    // The retry is scheduled before listeners are told about the failure.
    container.callRefreshFailure(Container.RefreshType.NETWORK, toRefreshFailure(failure));
  }

  private Container.RefreshFailure toRefreshFailure(LoadCallback.Failure failure) {
    // For example, IO_ERROR maps to NETWORK_ERROR, and any failure not listed maps to
    // UNKNOWN_ERROR.
    switch(failure) {
      case NOT_AVAILABLE:
        return Container.RefreshFailure.NO_NETWORK;
      case IO_ERROR:
        return Container.RefreshFailure.NETWORK_ERROR;
      case SERVER_ERROR:
        return Container.RefreshFailure.SERVER_ERROR;
      default:
        return Container.RefreshFailure.UNKNOWN_ERROR;
    }
  }
}
