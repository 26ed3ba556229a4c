/*
 * Contract for a loader that supplies EvaluationInfo and can be reset.
 */
package com.google.tagmanager;

interface ContainerLoader {

  EvaluationInfo getEvaluationInfo();

  void reset();
}
