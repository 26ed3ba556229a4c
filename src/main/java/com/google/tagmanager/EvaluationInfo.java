package com.google.tagmanager;

/**
 * Interface that provides hooks to set debugging information about
 * particular expression evaluations.
 */
@SuppressWarnings("javadoc")
interface EvaluationInfo {
  /**
   * Builders for recording rule evaluation steps and the resolved call result.
   */
  RuleEvaluationBuilder getRulesEvaluation();
  
  FunctionCallBuilder getResult();
}
