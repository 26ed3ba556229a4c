// Stand-in for a missing part of the Tag Manager v3 copy under src/main/java/com/google/tagmanager:
// records a resolved property during a debug evaluation.
package com.google.tagmanager;

import com.google.analytics.midtier.proto.containertag.TypeSystem;

interface PropertyBuilder {

  ValueBuilder setValue(TypeSystem.Value value);
}
