/*
 * Sets the sliding panel's collapsed height from the measured height of the controller's handler
 * paint view after a layout pass, then unregisters itself so this runs once. It reads
 * owner.handlerPaint, which the controller binds before registering this listener.
 */
package fr.teltabex.betclic.screen.bettingslip;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.ViewTreeObserver;

import fr.teltabex.betclic.screen.ui.SlidingUpPanelLayout;

/** {@link ViewTreeObserver.OnGlobalLayoutListener} implementation to match panel height with the floating handle. */
class PanelHeightSyncListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BettingSlipController owner;

    private final SlidingUpPanelLayout panel;

    PanelHeightSyncListener(BettingSlipController aController, SlidingUpPanelLayout aPanel) {
        owner = aController;
        panel = aPanel;
    }

    @SuppressLint("NewApi")
    @Override
    public void onGlobalLayout() {
        // The measured height is only valid once layout has run, which is why this is done in a
        // global layout callback.
        int floatingBottomHeight = owner.handlerPaint.getMeasuredHeight();

        // The setter is skipped when the height already matches.
        if (panel.getPanelHeight() != floatingBottomHeight) {
            panel.setPanelHeight(floatingBottomHeight);
        }

        ViewTreeObserver observer = panel.getViewTreeObserver();

        // Removing a listener from a dead observer throws IllegalStateException, so liveness is
        // checked first.
        if (observer.isAlive()) {

            // The shorter-named removal method exists only from Jelly Bean on, so older versions
            // use the deprecated name, and the lint annotation above silences the newer-API
            // warning.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                observer.removeGlobalOnLayoutListener(this);
            } else {
                observer.removeOnGlobalLayoutListener(this);
            }
        }
    }
}
