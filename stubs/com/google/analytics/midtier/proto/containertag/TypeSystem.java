// Stand-in for a proto class that the Tag Manager v3 copy under src/main/java/com/google/tagmanager uses:
// an immutable value (string values only), with its escapings.
package com.google.analytics.midtier.proto.containertag;

public final class TypeSystem {

  private TypeSystem() {}

  public static final class Value {

    public enum Type { STRING }

    public enum Escaping { ESCAPE_URI }

    private final Type type;
    private final String string;

    public Value(Type type, String string) {
      this.type = type;
      this.string = string;
    }

    public boolean hasType() {
      return type != null;
    }

    public Type getType() {
      return type;
    }

    public boolean hasString() {
      return string != null;
    }

    public String getString() {
      return string;
    }
  }
}
