// Stand-in for a missing part of the Tag Manager v3 copy under src/main/java/com/google/tagmanager:
// a value with the debug information of its evaluation.
package com.google.tagmanager;

class ValueResult<T> {

  private final T value;
  private final Object debugInfo;

  ValueResult(T value, Object debugInfo) {
    this.value = value;
    this.debugInfo = debugInfo;
  }

  T getValue() {
    return value;
  }

  Object getDebugInfo() {
    return debugInfo;
  }
}
