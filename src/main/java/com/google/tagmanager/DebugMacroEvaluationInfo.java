/*
 * Lets evaluators record a macro evaluation into a mutable debug proto. Each getter wraps the
 * sub-object from the proto's mutable accessor, so writes through the returned builders go into
 * info.
 */
package com.google.tagmanager;

import com.google.analytics.containertag.proto.MutableDebug;

class DebugMacroEvaluationInfo implements MacroEvaluationExtension {
  private MutableDebug.MacroEvaluationInfo info;
  
  public DebugMacroEvaluationInfo(MutableDebug.MacroEvaluationInfo info) {
    this.info = info;
  }
  
  @Override
  public FunctionCallBuilder getResult() {
    return new DebugResolvedFunctionCall(info.getMutableResult());
  }

  @Override
  public RuleEvaluationBuilder getRulesEvaluation() {
    return new DebugRuleEvaluationStep(info.getMutableRulesEvaluation());
  }
}
