// Stand-in for a missing part of the Tag Manager v3 copy under src/main/java/com/google/tagmanager:
// records a rule evaluation step during a debug evaluation.
package com.google.tagmanager;

import java.util.Set;

interface RuleEvaluationBuilder {

  void addEnabledFunctions(Set<ResourceUtil.ExpandedFunctionCall> functions);

  RuleBuilder addRule();
}
