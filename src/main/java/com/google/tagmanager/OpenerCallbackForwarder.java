/*
 * Adapts a ContainerReceiver to ContainerCallback by passing each container straight to receive.
 */
package com.google.tagmanager;

final class OpenerCallbackForwarder implements ContainerOpener.ContainerCallback {
  final ContainerOpener.ContainerReceiver callback;

  OpenerCallbackForwarder(ContainerOpener.ContainerReceiver callback) {
    this.callback = callback;
  }

  @Override
  public void onContainer(Container c) {
    this.callback.receive(c);
  }
}
