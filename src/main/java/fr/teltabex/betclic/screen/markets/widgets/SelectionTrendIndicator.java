/*
 * Shows a trend arrow for one selection's value. The new value is compared with the last one
 * stored per selection id in preferences, the direction is kept in runtimeDisplay as 1 or -1, and
 * the matching animated arrow is played or the view hidden. Both sparse arrays belong to the
 * caller and persist between calls; the new value is stored last so the next call compares against
 * it.
 */
package fr.teltabex.betclic.screen.markets.widgets;

import android.graphics.drawable.AnimationDrawable;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.google.common.base.Preconditions;

import fr.teltabex.betclic.R;

/**
 * Helper which defines the arrow status: up when the new value is greater than the previous one, down when it is lower.
 */
public class SelectionTrendIndicator {

    public static void updateTrend(final Integer aSelectionId,
                            final Float aNewValue,
                            final ImageView aView,
                            final SparseArray<Float> preferences,
                            final SparseIntArray runtimeDisplay) {

        // The id is unboxed as the sparse array key, so null must fail here; aNewValue must also
        // be non-null once a previous value exists, since it is unboxed in the comparison.
        Preconditions.checkNotNull(aSelectionId, "The aSelectionId Must Not be Null at this stage");

        // Arrow Status
        if (preferences.indexOfKey(aSelectionId) >= 0) {
            final float old = preferences.get(aSelectionId);
            // An equal value leaves the recorded direction unchanged: stored 1.80 then 2.10
            // records 1, and a further 2.10 keeps 1, so the up arrow plays again.
            if (aNewValue > old) {
            	runtimeDisplay.put(aSelectionId, 1);
            } else if (aNewValue < old) {
            	runtimeDisplay.put(aSelectionId, -1);				
			}
        }
        if (runtimeDisplay.indexOfKey(aSelectionId) >= 0) {
            aView.setVisibility(View.VISIBLE);
            int displayed = runtimeDisplay.get(aSelectionId);
            if (displayed == 1) {
                final AnimationDrawable frameAnimation = ((AnimationDrawable) aView.getResources().getDrawable(R.drawable.live_match_selection_trend_arrow_up_animated));
                aView.setImageDrawable(frameAnimation);
                // Stopping before starting restarts the frame animation from its first frame even
                // if it was already running.
                frameAnimation.stop();
                frameAnimation.start();
            } else if (displayed == -1) {
                final AnimationDrawable frameAnimation = ((AnimationDrawable) aView.getResources().getDrawable(R.drawable.live_match_selection_trend_arrow_down_animated));
                aView.setImageDrawable(frameAnimation);
                frameAnimation.stop();
                frameAnimation.start();
            }
            else {
            	// A recorded value other than 1 or -1 hides the arrow.
            	aView.setVisibility(View.INVISIBLE);
            }
        } else {
            // First sighting of a selection has no direction yet, so the arrow stays hidden but
            // keeps its space.
            aView.setVisibility(View.INVISIBLE);
        }
        preferences.put(aSelectionId, aNewValue);
    }


}
