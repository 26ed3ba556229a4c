/*
 * Provider that constructs a new Container from the given context, id and manager on every call.
 */
package com.google.tagmanager;

import android.content.Context;

final class ContainerFactory implements TagManager.ContainerProvider {

  @Override
  public Container newContainer(Context parent, String containerId, TagManager manager) {
    return new Container(parent, containerId, manager);
  }
}
