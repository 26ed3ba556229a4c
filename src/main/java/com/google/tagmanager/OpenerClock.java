package com.google.tagmanager;

/**
 * A {@link Clock} implementation scoped to a particular {@link ContainerOpener}.
 */
class OpenerClock implements Clock {
  final ContainerOpener opener;
  
  OpenerClock(ContainerOpener opener) {
    this.opener = opener;
  }
  
  @Override
  public long currentTimeMillis() {
    // Returns wall-clock time; the opener does not affect the result.
    return System.currentTimeMillis();
  }
}
