package fr.teltabex.betclic.screen.home;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listener to activate or deactivate the carousel refresh.
 */
class HomeTouchListener implements View.OnTouchListener {
  final HomeActivity activity;
  
  HomeTouchListener(HomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onTouch(final View v, final MotionEvent event) {
    // The carousel timer pauses while a finger is down and restarts on release; other actions
    // leave it unchanged.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      /* stop carousel refresh */
      activity.stopCarouselTimer();
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      /* start carousel refresh */
      activity.startCarouselTimer();
    }
    
    // Returning false leaves the event unconsumed, so scrolling and clicks still work.
    return false;
  }

}
