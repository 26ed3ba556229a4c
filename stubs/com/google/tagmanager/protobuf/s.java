// Stand-in for a missing part of the Tag Manager v3 copy under src/main/java/com/google/tagmanager:
// the read-only string list that the copy's iterators t and u walk (its strings in field a).
package com.google.tagmanager.protobuf;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

@SuppressWarnings("unchecked")
class s extends AbstractList<String> {
  final List<String> a;

  s(List<String> strings) {
    a = strings;
  }

  @Override
  public String get(int index) {
    return a.get(index);
  }

  @Override
  public int size() {
    return a.size();
  }

  @Override
  public Iterator<String> iterator() {
    return new u(this);
  }

  @Override
  public ListIterator<String> listIterator(int index) {
    return new t(this, index);
  }
}
