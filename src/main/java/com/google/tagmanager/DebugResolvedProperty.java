/*
 * setValue converts the immutable value into a mutable copy and stores it on the property. It
 * returns a DebugValueBuilder over that same copy, so later edits made through the builder show up
 * in the stored property.
 */
package com.google.tagmanager;

import com.google.analytics.containertag.proto.MutableDebug;
import com.google.analytics.midtier.proto.containertag.MutableTypeSystem;
import com.google.analytics.midtier.proto.containertag.TypeSystem;

class DebugResolvedProperty implements PropertyBuilder {
  private MutableDebug.ResolvedProperty property;

  public DebugResolvedProperty(MutableDebug.ResolvedProperty property) {
    this.property = property;
  }

  @Override
  public ValueBuilder setValue(TypeSystem.Value value) {
    MutableTypeSystem.Value mutableValue = DebugValueBuilder.copyImmutableValue(value);
    property.setValue(mutableValue);
    return new DebugValueBuilder(mutableValue);
  }
}
