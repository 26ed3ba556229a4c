// Stand-in for a proto class that the Tag Manager v3 copy under src/main/java/com/google/tagmanager uses:
// the mutable form of a TypeSystem value.
package com.google.analytics.midtier.proto.containertag;

public final class MutableTypeSystem {

  private MutableTypeSystem() {}

  public static final class Value {
    private TypeSystem.Value.Type type;
    private String string;

    public void setType(TypeSystem.Value.Type type) {
      this.type = type;
    }

    public void setString(String string) {
      this.string = string;
    }
  }
}
