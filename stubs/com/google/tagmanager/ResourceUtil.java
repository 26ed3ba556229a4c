// Stand-in for a missing part of the Tag Manager v3 copy under src/main/java/com/google/tagmanager:
// a function call of a resource with its properties expanded.
package com.google.tagmanager;

import com.google.analytics.midtier.proto.containertag.TypeSystem;

import java.util.LinkedHashMap;
import java.util.Map;

class ResourceUtil {

  static class ExpandedFunctionCall {
    private final Map<String, TypeSystem.Value> properties = new LinkedHashMap<String, TypeSystem.Value>();

    Map<String, TypeSystem.Value> getProperties() {
      return properties;
    }
  }
}
