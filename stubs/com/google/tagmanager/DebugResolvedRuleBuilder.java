// Stand-in for a missing part of the Tag Manager v3 copy under src/main/java/com/google/tagmanager:
// the debug record of one evaluated rule, and the translation of a function call into its debug form.
package com.google.tagmanager;

import com.google.analytics.containertag.proto.MutableDebug;
import com.google.analytics.midtier.proto.containertag.TypeSystem;

import java.util.Map;

class DebugResolvedRuleBuilder implements RuleBuilder {
  private final MutableDebug.ResolvedRule rule;

  DebugResolvedRuleBuilder(MutableDebug.ResolvedRule rule) {
    this.rule = rule;
  }

  static MutableDebug.ResolvedFunctionCall translateExpandedFunctionCall(
      ResourceUtil.ExpandedFunctionCall functionCall) {
    MutableDebug.ResolvedFunctionCall resolved = new MutableDebug.ResolvedFunctionCall();
    for (Map.Entry<String, TypeSystem.Value> property : functionCall.getProperties().entrySet()) {
      MutableDebug.ResolvedProperty resolvedProperty = resolved.addProperties();
      resolvedProperty.setKey(property.getKey());
      resolvedProperty.setValue(DebugValueBuilder.copyImmutableValue(property.getValue()));
    }
    return resolved;
  }
}
