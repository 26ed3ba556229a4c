// Stand-in for a missing part of the Tag Manager v3 copy under src/main/java/com/google/tagmanager:
// conversions between values and Java objects (string values only).
package com.google.tagmanager;

import com.google.analytics.midtier.proto.containertag.TypeSystem;

final class Types {

  /** A distinct instance, so callers can tell it apart by reference from any real empty string. */
  private static final String DEFAULT_STRING = new String();

  private Types() {}

  static String getDefaultString() {
    return DEFAULT_STRING;
  }

  static String valueToString(TypeSystem.Value value) {
    return value != null && value.hasString() ? value.getString() : DEFAULT_STRING;
  }

  static TypeSystem.Value objectToValue(Object object) {
    // Always a STRING here, where the library keeps numbers and lists typed.
    return new TypeSystem.Value(TypeSystem.Value.Type.STRING, String.valueOf(object));
  }
}
