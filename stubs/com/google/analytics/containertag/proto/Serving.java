// Stand-in for a proto class that the Tag Manager v3 copy under src/main/java/com/google/tagmanager uses:
// a served container resource (opaque to the copy).
package com.google.analytics.containertag.proto;

public final class Serving {

  private Serving() {}

  public static final class Resource {
  }
}
