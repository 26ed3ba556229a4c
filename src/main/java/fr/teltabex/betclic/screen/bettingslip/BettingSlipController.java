package fr.teltabex.betclic.screen.bettingslip;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.base.Preconditions;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.R;
import fr.teltabex.betclic.authentication.AuthenticationManager;
import fr.teltabex.betclic.screen.activity.ScreenNavigator;
import fr.teltabex.betclic.screen.bettingslip.advanced.AdvancedBettingSlipContent;
import fr.teltabex.betclic.screen.bettingslip.advanced.Updatable;
import fr.teltabex.betclic.screen.ui.CustomDrawerLayout;
import fr.teltabex.betclic.screen.ui.SlidingUpPanelLayout;

/**
 * Controller to handle slider visibility.
 * 
 */

public class BettingSlipController implements View.OnClickListener, Updatable, BettingSlipListener, TouchListListener {

    /** Log tag of this class. */
    static final String LOG_TAG = BettingSlipController.class.getSimpleName();

    /**
     * The slider closes 5 seconds after being scheduled.
     */
    private static final Integer AUTO_CLOSE_DELAY_MS = 5000;
    /**
     * A single instance, so removeCallbacks can cancel exactly the task that postDelayed queued.
     */
    private final Runnable closeSliderTask = new CloseSliderTask(this);


    /**
     * Created after the layout is bound, because it needs rootContainer.
     */
    AdvancedBettingSlipContent advancedContent;

    /** Value used to open/close panel if necessary on selection changes */
    int lastBetCount;
    
    /** Value used to open/close panel if necessary on selection changes */
    Boolean compatibility;

    /** boolean to know if it's the first bet */
    private boolean firstBet;

    private SelectionManager betManager;

    private ViewGroup rootContainer;

    /**
     * Set when a bet change leaves the panel closed, or when the panel slides. The next open event
     * then schedules the auto-close.
     */
    boolean pendingAutoClose;
    /**
     * While true, every bet change opens the panel.
     */
    boolean touchActive;

    private ScreenNavigator context;

    SlidingPanelController slidingPanel;
    View dummyFloatingHandle;
    View handlerPaint;
    private ViewGroup badgeContainer;
    SliderStateListener sliderListener;

    /**
     * Instantiates a new betting slip controller and bind all UI components neccesary.
     * 
     * @param aSlidingUpPanelLayout
     *            the slider layout.
     * @param aContext
     *            the context.
     */
    public BettingSlipController(final SlidingPanelController aSlidingUpPanelLayout,
            final ScreenNavigator aContext) {

        Preconditions.checkNotNull(aSlidingUpPanelLayout, "aSlidingUpPanelLayout cannot be null at this stage");
        Preconditions.checkNotNull(aContext, "Context cannot be null at this stage");

        slidingPanel = aSlidingUpPanelLayout;
        context = aContext;

        // Taken before binding so the first onBetsChanged compares against the starting count.
        lastBetCount = getBetCount();

        // Only these two layouts are handled. Any other SlidingPanelController fails the cast
        // below.
        if (aSlidingUpPanelLayout instanceof SlidingUpPanelLayout) {
            bindSlidingPanelLayout((SlidingUpPanelLayout)aSlidingUpPanelLayout);
            // The drawer path shows no badge yet, because updateBadge needs badgeContainer, which
            // is set later by setBadgeContainer.
            updateBadge(getBetCount());

        } else {
            bindDrawerLayout((CustomDrawerLayout)aSlidingUpPanelLayout);
        }

        // Must follow binding, since rootContainer is assigned there.
        advancedContent = new AdvancedBettingSlipContent(rootContainer, context);

        firstBet = true;
        betManager = SelectionManager.getInstance();

    }

    /**
     * Bind drawer layout to BettingSlipController.
     * 
     * @param aDrawerLayout
     *            the drawer layout to be binded.
     */
    private void bindDrawerLayout(CustomDrawerLayout aDrawerLayout) {
        rootContainer = (ViewGroup)aDrawerLayout.findViewById(R.id.root_betting_slip_container);
    }

    /**
     * Bind sliding panel layout to BettingSlipController.
     * 
     * @param aSlidingUpPanelLayout
     *            the sliding panel layout to be binded.
     */
    private void bindSlidingPanelLayout(SlidingUpPanelLayout aSlidingUpPanelLayout) {
        dummyFloatingHandle = aSlidingUpPanelLayout.findViewById(R.id.dymmy_floting_handle);
        // The betting slip content lives inside the floating handle view.
        rootContainer = (ViewGroup)dummyFloatingHandle.findViewById(R.id.root_betting_slip_container);
        Preconditions.checkNotNull(rootContainer, "slidingDrawerContent cannot be null at this stage");

        handlerPaint = dummyFloatingHandle.findViewById(R.id.handler_paint);

        // While closed, dragging starts from the image. The slide listener swaps this to
        // handlerPaint on open and back on close.
        aSlidingUpPanelLayout.setDragView(dummyFloatingHandle.findViewById(R.id.betting_slip_image_view));

        // Syncs the panel height to the handle's height after the first layout pass.
        aSlidingUpPanelLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new PanelHeightSyncListener(this, aSlidingUpPanelLayout));

        aSlidingUpPanelLayout.setPanelSlideListener(new PanelSlideListener(this, aSlidingUpPanelLayout));

    }

    /**
     * clear the content of the advanced content
     */
    public void clearAdvancedContent() {
        Preconditions.checkNotNull(advancedContent, "advancedBettingSlipContent must not be null at this stage");
        advancedContent.refreshAllView();
    }

    public void attachContent() {

        Preconditions.checkNotNull(advancedContent, "advancedBettingSlipContent must not be null at this stage");

        /** listen add/remove new bet notification */
        betManager.addListener(this);

        // Re-reads state from the current selections, which may have changed while detached. With
        // no selection, the next single selection counts as the first bet.
        compatibility = isCompatibilityEnabled();

        firstBet = hasNoSelection();
        lastBetCount = getBetCount();
        updateBadge(getBetCount());

        advancedContent.startContentManager();
        advancedContent.setCallback(this);

    }

    public void detachContent() {

        /** remove listener for add/remove new bet listener */
        betManager.removeListener(this);

        Preconditions.checkNotNull(advancedContent, "advancedBettingSlipContent must not be null at this stage");

        // Cancels a pending auto-close so it cannot fire after detaching.
        if (rootContainer != null && closeSliderTask != null) {
            rootContainer.removeCallbacks(closeSliderTask);
        }

        advancedContent.stopContentManager();
        advancedContent.setCallback(null);
    }

    /**
     * open betting slip panel layout if necessary (with new bet added & bet selection db, a new bet contained in db)
     */
    private boolean openSlidingPanelIfNeeded() {

        // Rules, in order. The first selection after an empty slip opens the panel. An
        // incompatible mode opens it and marks compatibility true so it does not reopen at once.
        // An active touch opens it. Otherwise the panel stays closed and an auto-close is marked
        // pending.
        boolean opened = true;

        Logger.i(LOG_TAG, "simpleOpenFloatingBet hasOneSelection %s isFirstBet %s  && isCompatibility %s ",
                hasSingleSelection(), firstBet, compatibility);

        if (hasSingleSelection() && firstBet) {

            openPanel();
            firstBet = false;
            pendingAutoClose = false;
            Logger.d(LOG_TAG, "OpenBettingSlip for firstBet");
        } else if ((compatibility != null && !(compatibility))) {

            Logger.d(LOG_TAG, "OpenBettingSlip for compatibility false");
            openPanel();
            compatibility = true;
            pendingAutoClose = false;

        } else if (touchActive) {
            openPanel();
        } else {
            opened = false;
            pendingAutoClose = true;
        }

        return opened;
    }

    /**
     * Runs when the panel opens, so the delayed close starts only after it is visible.
     */
    final void scheduleAutoCloseIfPending() {
        if (pendingAutoClose) {
            scheduleAutoClose();
        }
    }

    /**
     * Uses slider controller to open panel if needed
     */
    private void openPanel() {
        Preconditions.checkNotNull(slidingPanel, "slidingUpPanelLayout cannot be null at this stage.");
        if (!slidingPanel.isOpen()) {
            slidingPanel.open();
        }
    }

    /**
     * Close slide betting.
     */
    public void closeSlider() {
        Preconditions.checkNotNull(slidingPanel, "slidingUpPanelLayout cannot be null at this stage.");
        if (slidingPanel.isOpen()) {
            slidingPanel.close();
        }

        Logger.i(LOG_TAG, "closeSlideBetting");
    }

    public boolean isSliderOpen() {
        return slidingPanel.isOpen();
    }

    /**
     * Gets the number of selections.
     */
    private int getBetCount() {
        return SelectionManager.getInstance().getSelectionCount();
    }

    /**
     * Indicates whether this control contains only one selection
     */
    private boolean hasSingleSelection() {
        return getBetCount() == 1;
    }

    /**
     * Indicates whether this control contains no selection
     */
    private boolean hasNoSelection() {
        return getBetCount() == 0;
    }

    /**
     * Indicates whether the current selection mode is valid
     */
    private boolean isCompatibilityEnabled() {
        return SelectionManager.getInstance().isCurrentModeValid();
    }

    private void scheduleAutoClose() {
        if (rootContainer != null) {
            rootContainer.postDelayed(closeSliderTask, AUTO_CLOSE_DELAY_MS);
        }
    }

    final void cancelAutoClose() {
        if (rootContainer != null) {
            rootContainer.removeCallbacks(closeSliderTask);
        }
    }

    /**
     * Updates bet number badge.
     * 
     * @param aBetNumber
     *            the new bet number.
     */
    private void updateBadge(int aBetNumber) {

        TextView badgeView;

        ViewGroup badgeParent;

        // The sliding layout holds its own badge; the drawer uses the container given to
        // setBadgeContainer.
        if (slidingPanel instanceof SlidingUpPanelLayout) {
            badgeParent = (ViewGroup)slidingPanel;
        } else {
            badgeParent = badgeContainer;
        }

        badgeView = (TextView)badgeParent.findViewById(R.id.badge_bet_number);

        Preconditions.checkNotNull(badgeView, "Illegal state cannot find badgeView");

        Preconditions.checkNotNull(aBetNumber, "aBetNumber cannot be null at this stage");

        // A count of zero hides the badge instead of showing 0.
        if (aBetNumber == 0) {
            badgeView.setVisibility(View.GONE);
        } else {
            badgeView.setText(String.format("%s", aBetNumber));
            badgeView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Update list view when change bet selection (ie when add new bet, or remove bet).
     */
    @Override
    public void onBetsChanged() {
        int actualNumber = getBetCount();

        updateBadge(actualNumber);

        compatibility = this.isCompatibilityEnabled();

        Logger.i(LOG_TAG, "isCompatibility %s", compatibility);
        
        // An empty slip resets state: the next single selection opens the panel again, and the
        // null compatibility keeps the incompatible branch from firing.
        if (hasNoSelection()) {
            firstBet = true;
            compatibility = null;
        }

        Logger.i(LOG_TAG, "simpleOpenFloatingBet hasOneSelection %s isFirstBet %s  && isCompatibility %s ",
                hasSingleSelection(), firstBet, compatibility);

        // The panel is only considered when the count changed, a touch is active, or the mode is
        // incompatible.
        if (touchActive || actualNumber != lastBetCount || ((compatibility != null && !(compatibility)))) {
            openSlidingPanelIfNeeded();

        }

        // Stored after the check so the next call compares against this count.
        lastBetCount = actualNumber;

    }

    /**
     * On click listener.
     * 
     * @param v
     *            the view.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.root_view_container:
                closeSlider();
                break;

            default:
                break;
        }

    }

    /**
     * TouchList event requires to cancel scheduled auto close.
     * 
     * @see fr.teltabex.betclic.screen.bettingslip.TouchListListener#onListTouched()
     */
    @Override
    public void onListTouched() {

        cancelAutoClose();
        Logger.i(LOG_TAG, "onTouchList");

    }

    /**
     * Attaches bet number badge widget.
     * 
     * @param badgeContainer
     *            the new bet number badge widget.
     */
    public void setBadgeContainer(final LinearLayout badgeContainer) {
        this.badgeContainer = badgeContainer;
        updateBadge(getBetCount());
    }

    @Override
    public void playBadgeAnimation() {

        if (rootContainer != null) {

            try {
                // The conditions are checked now and again when the task runs 200 ms later.
                if (!slidingPanel.isOpen() && !touchActive && compatibility && lastBetCount > 1) {
                    rootContainer.postDelayed(new BetAnimationTask(this), 200);
                }

            } catch (Exception e) {
                Logger.e("Animation", "Cannot play animation du to Exception:  %s ", e.getMessage());
            }
        }

    }

    @Override
    public void onSliderReset() {

    }

    @Override
    public void update() {
        closeSlider();
    }

    public void setSliderListener(final SliderStateListener aSliderListener) {
        this.sliderListener = aSliderListener;
    }

    @Override
    public void onBetNumberChanged(int aBetNumber) {
        updateBadge(aBetNumber);
    }

    public void onAuthenticationChanged(final AuthenticationManager.AuthenticationState aState) {
        if (advancedContent != null) {
            advancedContent.handleAuthenticationState(aState);
        }
    }

    /**
     * Clears all references, after cancelling the auto-close and detaching the panel listener, which
     * use them. detachContent must run before this, since it uses betManager and advancedContent.
     */
    public void release() {
        cancelAutoClose();
        if (slidingPanel instanceof SlidingUpPanelLayout) {
            ((SlidingUpPanelLayout) slidingPanel).setPanelSlideListener(null);
        }
        if (advancedContent != null) {
            advancedContent.destroy();
        }

        context = null;
        advancedContent = null;
        rootContainer = null;

        compatibility = null;
        betManager = null;
        slidingPanel = null;
        dummyFloatingHandle = null;
        handlerPaint = null;
        badgeContainer = null;
        sliderListener = null;
    }

}
