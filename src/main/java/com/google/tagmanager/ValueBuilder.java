package com.google.tagmanager;

/**
 * Interface for Value proto-buffers during debug evaluations.
 */
interface ValueBuilder {

  /**
   * These index accessors return builders for the nested parts of the value: template tokens, list
   * items, map keys and map values.
   */
  ValueBuilder getTemplateToken(int i);
  
  ValueBuilder getListItem(int i);
  
  ValueBuilder getMapKey(int i);
  
  ValueBuilder getMapValue(int i);

  /**
   * Returns the Datastructure that holds debugging information about
   * macro evaluation at the time of value resolution.
   */
  MacroEvaluationExtension createValueMacroEvaluationInfoExtension();
}
