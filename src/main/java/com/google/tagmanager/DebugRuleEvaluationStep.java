/*
 * Records one rule evaluation step into a mutable debug proto. Enabled functions are translated
 * and appended one at a time, and addRule appends a fresh rule entry wrapped in a
 * DebugResolvedRuleBuilder.
 */
package com.google.tagmanager;

import com.google.analytics.containertag.proto.MutableDebug;

import java.util.Set;

class DebugRuleEvaluationStep implements RuleEvaluationBuilder {
  private MutableDebug.RuleEvaluationStepInfo stepInfo;
  
  public DebugRuleEvaluationStep(MutableDebug.RuleEvaluationStepInfo stepInfo) {
    this.stepInfo = stepInfo;
  }
  
  @Override
  public void addEnabledFunctions(Set<ResourceUtil.ExpandedFunctionCall> ruleFunctions) {
    // An empty set appends nothing, and entries follow the set's iteration order.
    for (ResourceUtil.ExpandedFunctionCall ruleFunction : ruleFunctions) {
      stepInfo.addEnabledFunctions(
          DebugResolvedRuleBuilder.translateExpandedFunctionCall(ruleFunction));
    }
  }

  @Override
  public RuleBuilder addRule() {
    return new DebugResolvedRuleBuilder(stepInfo.addRules());
  }
}
