/*
 * Reads through a ListIterator taken from c.a at position b, while every change (add, set, remove
 * and the typed b(String) and a(String)) throws UnsupportedOperationException. The untyped next
 * and previous go through the typed a() and b(), so both return the same String elements. Index
 * queries come straight from the wrapped iterator.
 */
package com.google.tagmanager.protobuf;

import java.util.ListIterator;

/**
 * Read-only list iterator over the strings of {@link s}.
 */
class t implements ListIterator {
  final s c;
  /**
   * Only the starting index. After that, the cursor position comes from the wrapped iterator
   * through nextIndex and previousIndex.
   */
  final int b;
  ListIterator<String> a;

  t(s list, int startIndex) {
    c = list;
    b = startIndex;
    a = c.a.listIterator(b);
  }

  @Override
  public void add(Object object) {
    b((String) object);
  }

  @Override
  public Object next() {
    return a();
  }

  @Override
  public Object previous() {
    return b();
  }

  @Override
  public void set(Object object) {
    a((String) object);
  }

  @Override
  public boolean hasNext() {
    return a.hasNext();
  }

  public String a() {
    return a.next();
  }

  @Override
  public boolean hasPrevious() {
    return a.hasPrevious();
  }

  public String b() {
    return a.previous();
  }

  @Override
  public int nextIndex() {
    return a.nextIndex();
  }

  @Override
  public int previousIndex() {
    return a.previousIndex();
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }

  public void a(String object) {
    throw new UnsupportedOperationException();
  }

  public void b(String object) {
    throw new UnsupportedOperationException();
  }

}
