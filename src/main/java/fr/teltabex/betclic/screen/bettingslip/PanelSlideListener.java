/*
 * Relays panel events to the controller. Any slide marks an auto-close as pending, so a later
 * expansion schedules it. Expanding hands the slider listener to the advanced content and makes
 * the handler paint the drag handle; collapsing reverses both, cancels the auto-close and restores
 * the image view as the handle. These callbacks read controller fields that release clears, which
 * is why release unregisters this listener first.
 */
package fr.teltabex.betclic.screen.bettingslip;

import android.view.View;

import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.screen.ui.SlidingUpPanelLayout;

/**
 * Panel slide callback implementation
 */
class PanelSlideListener implements SlidingUpPanelLayout.PanelSlideListener {
    final BettingSlipController owner;
    private final SlidingUpPanelLayout panel;

    PanelSlideListener(BettingSlipController aController, SlidingUpPanelLayout aPanel) {
        owner = aController;
        panel = aPanel;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // Set on every slide step; it is read when the panel finishes expanding.
        owner.pendingAutoClose = true;
    }

    @Override
    public void onPanelExpanded(View view) {
        Logger.i(BettingSlipController.LOG_TAG, "slider update: onDrawerOpened");

        owner.scheduleAutoCloseIfPending();

        // advancedContent must still be set here; release nulls it.
        owner.advancedContent.setSliderListener(owner);
        if (owner.sliderListener != null) {
            owner.sliderListener.onOpenSlider();
        }

        // While expanded, the panel is dragged by the handler paint view instead of the collapsed
        // image.
        panel.setDragView(owner.handlerPaint);
    }

    @Override
    public void onPanelCollapsed(View view) {

        owner.advancedContent.clearSliderListener();
        // Cancels the pending auto-close so a panel closed by hand is not closed again.
        owner.cancelAutoClose();

        View imageView = owner.dummyFloatingHandle.findViewById(R.id.betting_slip_image_view);
        panel.setDragView(imageView);

        if (owner.sliderListener != null) {
            owner.sliderListener.onCloseSlider();
        }
    }

    /**
     * Anchoring needs no handling.
     */
    @Override
    public void onPanelAnchored(View panel) {

    }
}
