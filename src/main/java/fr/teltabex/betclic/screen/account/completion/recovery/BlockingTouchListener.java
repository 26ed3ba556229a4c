package fr.teltabex.betclic.screen.account.completion.recovery;

import android.view.MotionEvent;
import android.view.View;

/**
 * Blocks all touch events (to disable app usage while waiting).
 */
class BlockingTouchListener implements View.OnTouchListener {

	final CompletionRecoveryActivity activity;

	BlockingTouchListener(CompletionRecoveryActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returning true consumes the event, so views under the overlay get no touches.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consume and ignore all events
		return true;
	}
}
