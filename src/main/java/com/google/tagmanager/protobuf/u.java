/*
 * Wraps the iterator of b.a and returns its strings through both next and the typed a(). remove
 * always throws UnsupportedOperationException, so iterating cannot change the source.
 */
package com.google.tagmanager.protobuf;

import java.util.Iterator;

/**
 * Read-only iterator over the strings of {@link s}.
 */
class u implements Iterator {
  final s b;

  Iterator<String> a;

  u(s list) {
    b = list;
    a = b.a.iterator();
  }

  @Override
  public Object next() {
    return a();
  }

  @Override
  public boolean hasNext() {
    return a.hasNext();
  }

  public String a() {
    return a.next();
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException();
  }

}
