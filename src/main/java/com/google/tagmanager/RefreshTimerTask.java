/*
 * A TimerTask that, when it fires, logs the expiry and asks the opener to refresh its container,
 * passing the opener's refreshRevert field.
 */
package com.google.tagmanager;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {
  final ContainerOpener opener;
  
  RefreshTimerTask(ContainerOpener opener) {
    this.opener = opener;
  }
  
  @Override
  public void run() {
    Log.i("Timer expired.");
    opener.refreshContainer(opener.refreshRevert);
  }
}
