// Stand-in for a missing part of the Tag Manager v3 copy under src/main/java/com/google/tagmanager:
// a named predicate over two values.
package com.google.tagmanager;

import com.google.analytics.midtier.proto.containertag.TypeSystem;

import java.util.Map;

abstract class Predicate {

  private final String name;

  Predicate(String name) {
    this.name = name;
  }

  String getName() {
    return name;
  }

  protected abstract boolean evaluateValues(TypeSystem.Value subject, TypeSystem.Value arg,
      Map<String, TypeSystem.Value> runtimeParameters);
}
