// Stand-in for a proto class that the Tag Manager v3 copy under src/main/java/com/google/tagmanager uses:
// the mutable debug records of an evaluation: function calls, their properties, rule steps, macro evaluations.
package com.google.analytics.containertag.proto;

import com.google.analytics.midtier.proto.containertag.MutableTypeSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * Every record here keeps its values in private fields with no getters and no serialization, so
 * nothing recorded can be read back, unlike generated proto classes, which offer getters and
 * serialize.
 */
public final class MutableDebug {

  private MutableDebug() {}

  public static final class ResolvedProperty {
    private String key;
    private MutableTypeSystem.Value value;

    public void setKey(String key) {
      this.key = key;
    }

    public void setValue(MutableTypeSystem.Value value) {
      this.value = value;
    }
  }

  public static final class ResolvedFunctionCall {
    private final List<ResolvedProperty> properties = new ArrayList<ResolvedProperty>();
    private MutableTypeSystem.Value result;

    public ResolvedProperty addProperties() {
      ResolvedProperty property = new ResolvedProperty();
      properties.add(property);
      return property;
    }

    public void setResult(MutableTypeSystem.Value result) {
      this.result = result;
    }
  }

  public static final class ResolvedRule {
  }

  public static final class RuleEvaluationStepInfo {
    private final List<ResolvedFunctionCall> enabledFunctions = new ArrayList<ResolvedFunctionCall>();
    private final List<ResolvedRule> rules = new ArrayList<ResolvedRule>();

    public void addEnabledFunctions(ResolvedFunctionCall functionCall) {
      enabledFunctions.add(functionCall);
    }

    public ResolvedRule addRules() {
      ResolvedRule rule = new ResolvedRule();
      rules.add(rule);
      return rule;
    }
  }

  public static final class MacroEvaluationInfo {
    private final ResolvedFunctionCall result = new ResolvedFunctionCall();
    private final RuleEvaluationStepInfo rulesEvaluation = new RuleEvaluationStepInfo();

    public ResolvedFunctionCall getMutableResult() {
      return result;
    }

    public RuleEvaluationStepInfo getMutableRulesEvaluation() {
      return rulesEvaluation;
    }
  }
}
