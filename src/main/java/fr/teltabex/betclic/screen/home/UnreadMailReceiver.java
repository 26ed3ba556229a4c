package fr.teltabex.betclic.screen.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.teltabex.betclic.intent.UnreadedMailBoxIntent;

class UnreadMailReceiver extends BroadcastReceiver {
  final HomeActivity activity;
  
  UnreadMailReceiver(HomeActivity activity) {
    super();
    this.activity = activity;
  }

  /**
   * Only UnreadedMailBoxIntent instances update the count; any other intent delivered here is
   * ignored.
   */
  @Override
  public void onReceive(final Context context, final Intent intent) {
    /* check Intent origin */
    if (intent instanceof UnreadedMailBoxIntent) {
      /* update the unread mail count */
      final UnreadedMailBoxIntent unreadedMailIntent = (UnreadedMailBoxIntent) intent;
      activity.updateBadge(unreadedMailIntent.getUnreadCount());
    }
  }
}
