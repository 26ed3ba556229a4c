/*
 * addProperty appends a property entry keyed by key and returns a DebugResolvedProperty for
 * filling in its value. setResult stores a mutable copy of the immutable result value.
 */
package com.google.tagmanager;

import com.google.analytics.containertag.proto.MutableDebug;
import com.google.analytics.midtier.proto.containertag.TypeSystem;

/**
 * FunctionCall Implementation that modifies the underlying
 * debugging data structure.
 */
class DebugResolvedFunctionCall implements FunctionCallBuilder {
  private MutableDebug.ResolvedFunctionCall functionCall;

  public DebugResolvedFunctionCall(
      MutableDebug.ResolvedFunctionCall functionCall) {
    this.functionCall = functionCall;
  }
  
  @Override
  public PropertyBuilder addProperty(String key) {
    // Each call appends a new entry, so adding the same key twice records two properties.
    MutableDebug.ResolvedProperty property = functionCall.addProperties();
    property.setKey(key);
    return new DebugResolvedProperty(property);
  }

  @Override
  public void setResult(TypeSystem.Value result) {
    functionCall.setResult(DebugValueBuilder.copyImmutableValue(result));
  }
}
