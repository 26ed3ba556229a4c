/*
 * Base for predicates that compare two values as strings. Both values are converted with
 * Types.valueToString. Unless either conversion yields the default string, the subclass decides
 * the match in matchStrings, which also receives the runtime parameters.
 */
package com.google.tagmanager;

import com.google.analytics.midtier.proto.containertag.TypeSystem;

import java.util.Map;

/**
 * Abstract StringPredicate class. Does basic type checking for string values.
 */
abstract class StringPredicate extends Predicate {

  public StringPredicate(String name) {
    super(name);
  }

  @Override
  protected boolean evaluateValues(TypeSystem.Value subject, TypeSystem.Value arg,
      Map<String, TypeSystem.Value> runtimeParameters) {
    String subjectString = Types.valueToString(subject);
    String argString = Types.valueToString(arg);

    // Identity comparison: the predicate fails outright only when valueToString returns the very
    // object that getDefaultString returns. An equal but distinct string still goes on to
    // matchStrings.
    if (subjectString == Types.getDefaultString() || argString == Types.getDefaultString()) {
      return false;
    } else {
      return matchStrings(subjectString, argString, runtimeParameters);
    }
  }

  /**
   * Called only with two strings that are not the default-string instance.
   */
  protected abstract boolean matchStrings(String subject, String argument,
      Map<String, TypeSystem.Value> runtimeParameters);
}
