// Stand-in for a missing part of the Tag Manager v3 copy under src/main/java/com/google/tagmanager:
// records a resolved function call during a debug evaluation.
package com.google.tagmanager;

import com.google.analytics.midtier.proto.containertag.TypeSystem;

interface FunctionCallBuilder {

  PropertyBuilder addProperty(String key);

  void setResult(TypeSystem.Value result);
}
