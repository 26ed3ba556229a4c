package com.google.tagmanager;

/**
 * A {@link Clock} implementation scoped to a particular {@link Container}.
 */
class ContainerClock implements Clock {
  final Container container;

  ContainerClock(Container container) {
    this.container = container;
  }

  @Override
  public long currentTimeMillis() {
    // Returns wall-clock time; the container does not affect the result.
    return System.currentTimeMillis();
  }
}
