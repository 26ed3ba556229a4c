// Stand-in for a missing part of the Tag Manager v3 copy under src/main/java/com/google/tagmanager:
// the debug copy of a value (string values only: they have no template, list or map parts).
package com.google.tagmanager;

import com.google.analytics.containertag.proto.MutableDebug;
import com.google.analytics.midtier.proto.containertag.MutableTypeSystem;
import com.google.analytics.midtier.proto.containertag.TypeSystem;

class DebugValueBuilder implements ValueBuilder {
  private final MutableTypeSystem.Value value;

  DebugValueBuilder(MutableTypeSystem.Value value) {
    this.value = value;
  }

  static MutableTypeSystem.Value copyImmutableValue(TypeSystem.Value immutable) {
    MutableTypeSystem.Value copy = new MutableTypeSystem.Value();
    if (immutable.hasType()) {
      copy.setType(immutable.getType());
    }
    if (immutable.hasString()) {
      copy.setString(immutable.getString());
    }
    return copy;
  }

  /**
   * All four getters throw for any index; the real builder returns a builder for the matching part
   * of a template, list or map value.
   */
  @Override
  public ValueBuilder getTemplateToken(int i) {
    throw new IndexOutOfBoundsException("A string value has no template token " + i);
  }

  @Override
  public ValueBuilder getListItem(int i) {
    throw new IndexOutOfBoundsException("A string value has no list item " + i);
  }

  @Override
  public ValueBuilder getMapKey(int i) {
    throw new IndexOutOfBoundsException("A string value has no map key " + i);
  }

  @Override
  public ValueBuilder getMapValue(int i) {
    throw new IndexOutOfBoundsException("A string value has no map value " + i);
  }

  @Override
  public MacroEvaluationExtension createValueMacroEvaluationInfoExtension() {
    return new DebugMacroEvaluationInfo(new MutableDebug.MacroEvaluationInfo());
  }
}
