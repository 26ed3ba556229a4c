/*
 * Applies a suggested multiple bet. It drops the suggestion footer, switches from the summary back
 * to the content view and clears pending validation. It then sets the simple stake to 0 and gives
 * the combined bet the suggested amount. When the slider is enabled, it also sets up the system
 * slider in mode 1 with that amount, and finally reports analyticsId.
 */
package fr.teltabex.betclic.screen.bettingslip.advanced;

import android.view.View;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.navigation.AnalyticsTracker;
import fr.teltabex.betclic.screen.GenericSliderView;
import fr.teltabex.betclic.screen.bettingslip.SelectionManager;

class SystemTypeClickListener implements View.OnClickListener {

	AdvancedBettingSlipContent owner;
	
	private final float amount;
	private final int analyticsId;

	public SystemTypeClickListener(AdvancedBettingSlipContent owner,
			float amount, int analyticsId) {
		this.owner = owner;
		this.amount = amount;
		this.analyticsId = analyticsId;
	}

	@Override
	public void onClick(View v) {
		// Removing the footer and then nulling the field means a second tap skips this step.
		if (owner.suggestionFooterView != null) {
			owner.summaryList.removeFooterView(owner.suggestionFooterView);
			owner.suggestionFooterView = null;
		}
		owner.betSummaryContainer.setVisibility(View.GONE);
		owner.contentRootView.setVisibility(View.VISIBLE);
		SelectionManager.getInstance().setPendingValidation(false);
		// Tells listeners the current selection count, so they redraw now that pending validation
		// is cleared.
		owner.selectionManager.notifyListenersItemChanged(owner.selectionManager
				.getSelectionCount());
		owner.simpleBetView.initCurrentPlacingBet(0.0F);
		owner.combinedBetView.initCurrentPlacingBet(amount);
		if (owner.selectionManager.isSliderEnabled()) {
			owner.systemSliderBetView.initCurrentPlacingBet(amount);
			// Changes the label on the owner's shared systemBetType object rather than replacing
			// it.
			owner.systemBetType.setLabel("System2");
			GenericSliderView sliderView = (GenericSliderView) owner.footerView
					.findViewById(R.id.slider_view);
			// The slider is sized to the selection count before it is given a value by
			// updateSystemSliderView below.
			sliderView.setUpSliderSystemView(owner.getSelectionSize());
			// Mode 1 makes ToggleSectionClickListener place the system slider bet instead of the
			// zero-slider combined bet.
			owner.sliderMode = 1;
			owner.updateSystemSliderView(amount);
			owner.updateSystemFooterTexts();

		}
		AnalyticsTracker.trackMultipleSuggestion(analyticsId);
	}
}
