// Stand-in for a missing part of the Tag Manager v3 copy under src/main/java/com/google/tagmanager:
// a saved container resource with the time it was saved.
package com.google.tagmanager.proto;

import com.google.analytics.containertag.proto.Serving;

public final class Resource {

  private Resource() {}

  public static final class ResourceWithMetadata {
    private final Serving.Resource resource;
    private final long timeStamp;

    public ResourceWithMetadata(Serving.Resource resource, long timeStamp) {
      this.resource = resource;
      this.timeStamp = timeStamp;
    }

    public Serving.Resource getResource() {
      return resource;
    }

    public long getTimeStamp() {
      return timeStamp;
    }
  }
}
