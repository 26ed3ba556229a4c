/*
 * Keeps the betting slip's selection ids in two sets, one for pre-match and one for live,
 * alongside a store of the bet beans, and recomputes compatibility for the current mode after each
 * change before notifying listeners. When the Italian setting is on and pre-match ids exist,
 * adding or removing a selection clears the incompatible choices and sends a validate stake
 * request with the pre-match ids. The response reaches onValidateStakeSucceeded only while
 * attachSummary has registered this manager, and it is stored and forwarded to the result
 * listener. The slider setting is kept in memory and in shared preferences. One instance is shared
 * through getInstance.
 */
package fr.teltabex.betclic.screen.bettingslip;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.fenrero.android.log.Logger;

import fr.teltabex.betclic.application.FenreroFacade;
import fr.teltabex.betclic.model.ValidateStakeResponseContent;
import fr.teltabex.betclic.screen.bettingslip.broadcast.DeleteIntentBroadcastUtils;
import fr.teltabex.betclic.screen.bettingslip.query.BettingSlipManager;
import fr.teltabex.betclic.screen.bettingslip.request.ValidateStakeRequestManager;
import fr.teltabex.betclic.screen.ui.model.BettingSlipBetBean;
import fr.teltabex.betclic.screen.ui.model.BettingSlipSelection;
import fr.teltabex.betclic.settings.GlobalSettingsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The manager of the Betting Slip selections.
 * 
 * 
 */
public class SelectionManager implements ValidateStakeObserver {

    /**
     * Callback interface for validate final event
     * 
     * 
     */
    public static interface ValidateStakeResultListener {

        /**
         * called when validate stake returned a result
         * 
         * @param validatedId
         *            the result we wants to use retrieved from response
         * @param validateStakeResponseContent
         *            validate response
         * @param isLive
         *            bool isLive
         * @param compatibleStake
         *            boolean
         * @param incompatibleChoice
         *            incompatible choices
         */
        void onStakeValidated(int validatedId, ValidateStakeResponseContent validateStakeResponseContent, boolean isLive, boolean compatibleStake,

        List<Integer> incompatibleChoice);

    }

    /**
     * Created on the first getInstance call and returned to every caller after that.
     */
    private static SelectionManager instance = null;

    /** incompatible choices to call validate stake request */
    private List<Integer> incompatibleChoices = null;
    /** current selected ids to retrieve and sent to server */
    private final Set<Integer> prematchSelectionIds = Sets.newHashSet();
    /**
     * Ids of live selections; as a HashSet it holds each id once, and getSelectionCount adds its
     * size to the pre-match set's size.
     */
    private final Set<Integer> liveSelectionIds = Sets.newHashSet();

    /**
     * Listeners told of bet changes, badge animations and slider resets; adding the same listener
     * twice keeps a single entry.
     */
    private final Set<BettingSlipListener> listeners = Sets.newHashSet();
    /**
     * Holds the bet beans per mode; add, remove and clear calls change it together with the
     * matching id set.
     */
    private final BettingSlipManager selectionStore = new BettingSlipManager();

    /** false for pre match, true for live */
    private boolean liveMode = false;
    /**
     * Compatibility result per mode, written only by the compatibility rules and set back to true
     * when that mode is cleared.
     */
    private boolean liveValid = true;
    private boolean prematchValid = true;

    /**
     * Sends validate stake requests; its listener is this manager only between attachSummary and
     * detachSummary.
     */
    private final ValidateStakeRequestManager selectionState = new ValidateStakeRequestManager();

    /**
     * Receives each validation result that onValidateStakeSucceeded forwards.
     */
    private ValidateStakeResultListener resultListener;
    /**
     * The values below keep the last validation response so the getters can return them after the
     * callback.
     */
    private int validatedStakeId;
    /** validated stake model */
    private ValidateStakeResponseContent validateStakeResponse;
    private boolean liveStake;
    private boolean compatibleStake;
    /** is the slider enabled */
    private boolean sliderEnabled;
    /**
     * Only read and written through its accessors.
     */
    private boolean pendingValidation;
    /** key of the last selection */
    private String lastSelectionKey;
    /**
     * Set to false by clearSelections; otherwise changed only through its setter.
     */
    private boolean changedSinceReset;

    // singleton
    private SelectionManager() {
        ;
    }

    /** get instance of the Singleton */
    public static final SelectionManager getInstance() {
        if (null == instance) {
            instance = new SelectionManager();
        }
        return instance;
    }

    /**
     * Adds a bean to its mode's id set and to the store, unless the slip already holds 20
     * selections across both modes: with 15 pre-match and 5 live, the count is 20 and the add is
     * rejected and false is returned.
     */
    public final boolean addSelection(final BettingSlipSelection aBetItem) {
        boolean addWithSuccess = true;
        final Integer selectionId = aBetItem.getSelectionId();
        final boolean live = aBetItem.isLive();
        Preconditions.checkArgument(null != selectionId, "selectionId must not be null");
        Preconditions.checkNotNull(aBetItem, "Selection Bean cannot be null");
        Log.d("selectionManager", "add to selections : " + selectionId);

        // The slip switches to the item's mode before the limit check, so even a rejected item
        // changes the mode.
        liveMode = live;

        if (getSelectionCount() < 20) {
            if (live) {
                liveSelectionIds.add(selectionId);
            } else {
                prematchSelectionIds.add(selectionId);
            }
            selectionStore.addBet(aBetItem);

            // Only pre-match ids are sent for validation, even when the added item is live.
            if (GlobalSettingsManager.isItalianVersion() && prematchSelectionIds.size() > 0) {
                if (null != incompatibleChoices) {
                    incompatibleChoices.clear();
                }
                selectionState.validateStake(this.getSelectedIds());
            }

        } else {
            addWithSuccess = false;
        }
        // Compatibility is recomputed and listeners are told of the change on rejection as well.
        updateSelectionStates();
        notifyListenersChanged();
        // The badge animation needs both a successful add and a valid current mode.
        if (addWithSuccess && isCurrentModeValid()) {
            // Only play the animation if the selection was added and the slip is valid
            notifyListenersSelectionAdded();
        }
        return addWithSuccess;
    }

    /** Call closer SelectionAdded Listener */
    private void notifyListenersSelectionAdded() {
        // HashSet iteration gives no set order of calls across listeners.
        for (final BettingSlipListener listener : listeners) {
            listener.playBadgeAnimation();
        }
    }

    /**
     * Removes a selection from the selections.
     * 
     * @param aSelectionId
     */
    public final void removeSelection(final Integer aSelectionId) {
        Preconditions.checkArgument(null != aSelectionId, "selectionId must not be null");
        // Fails with IllegalStateException when neither mode holds any selection.
        Preconditions.checkState(!prematchSelectionIds.isEmpty() || !liveSelectionIds.isEmpty(), "selections must not be empty");
        Log.d("selectionManager", "remove to selections : " + aSelectionId);
        // The id is dropped from the store and from whichever set contains it; an unknown id
        // leaves both sets as they were.
        selectionStore.remove(aSelectionId);
        if (prematchSelectionIds.contains(aSelectionId)) {
            prematchSelectionIds.remove(aSelectionId);
        }
        if (liveSelectionIds.contains(aSelectionId)) {
            liveSelectionIds.remove(aSelectionId);
        }
        // The same revalidation as in addSelection, run with the remaining pre-match ids.
        if (GlobalSettingsManager.isItalianVersion() && prematchSelectionIds.size() > 0) {
            if (null != incompatibleChoices) {
                incompatibleChoices.clear();
            }
            selectionState.validateStake(this.getSelectedIds());
        }
        updateSelectionStates();
        notifyListenersChanged();

    }

    /** @return the size of the selections. */
    public final int getSelectionCount() {
        return prematchSelectionIds.size() + liveSelectionIds.size();
    }

    /** @return the size of a specific list of selections. */
    public final int countForMode(final Boolean aLiveMode) {
        // The Boolean is unboxed, so a null argument throws NullPointerException.
        return (true == aLiveMode) ? liveSelectionIds.size() : prematchSelectionIds.size();
    }

    /** Clears the selections. */
    public final void clearSelections() {
        // Empties both modes; unlike clearSelectionsForMode it leaves incompatibleChoices as they
        // are, sends no delete broadcast and does not recompute compatibility.
        prematchValid = true;
        liveValid = true;
        liveSelectionIds.clear();
        selectionStore.clear(true);
        prematchSelectionIds.clear();
        selectionStore.clear(false);

        changedSinceReset = false;
        notifyListenersChanged();
    }

    /**
     * reset selections but only for one mode
     * 
     * @param aLiveMode
     */
    public final void clearSelectionsForMode(final boolean aLiveMode) {
        if (aLiveMode != liveMode) {
            new IllegalStateException("Could not clear selection before changing the mode of the betting slip!! this may cause error on Compatible state");
        }
        // Only the cleared mode's validity flag is reset; the other mode keeps its result.
        if (aLiveMode) {
            liveValid = true;
        } else {
            prematchValid = true;
        }

        if (aLiveMode) {
            liveSelectionIds.clear();
        } else {
            prematchSelectionIds.clear();
        }

        // Incompatible choices are cleared whichever mode is cleared.
        if (null != incompatibleChoices) {
            incompatibleChoices.clear();
        }

        selectionStore.clear(aLiveMode);

        notifyListenersChanged();
        // The delete broadcast is sent only when an application context is available.
        if (FenreroFacade.getApplicationContext() != null) {
            DeleteIntentBroadcastUtils.sendDeleteIntent(FenreroFacade.getApplicationContext());
        }

    }

    public void notifyListenersItemChanged(final int position) {
        for (final BettingSlipListener listener : listeners) {
            listener.onBetNumberChanged(position);
        }
    }

    /**
     * Notifies listeners that the bets have changed.
     */
    private final void notifyListenersChanged() {
        for (final BettingSlipListener listener : listeners) {
            listener.onBetsChanged();
        }
    }

    private final void notifyListenersReset() {
        for (final BettingSlipListener listener : listeners) {
            listener.onSliderReset();
        }
    }

    /**
     * Synchronized on this instance; a null listener raises IllegalArgumentException.
     */
    public final synchronized void addListener(final BettingSlipListener listener) {
        Preconditions.checkArgument(null != listener, "bookmark selection listener must not be null");
        this.listeners.add(listener);
    }

    /**
     * Sets the listener of the betting slip entries
     * 
     * @param betslipEntry
     */
    public void addBetSlipEntry(final fr.teltabex.betclic.screen.bettingslip.query.BettingSlipListener betslipEntry) {
        // This store listener is separate from the BettingSlipListener set and is replaced, not
        // added to.
        this.selectionStore.setListener(betslipEntry);
    }

    public void clearEntries() {
        selectionStore.clearListener();
    }

    public void setResultListener(final ValidateStakeResultListener requestListener) {
        resultListener = requestListener;
    }

    public void removeResultListener() {
        resultListener = null;
    }

    /** attach for listener update to any summary */
    public void attachSummary() {
        // Validation responses reach onValidateStakeSucceeded only after this call.
        selectionState.setListener(this);
    }

    /** detach for listener update to any summary */
    public void detachSummary() {
        selectionState.clearListener();
    }

    public final synchronized void removeListener(final BettingSlipListener listener) {
        Preconditions.checkArgument(null != listener, "bookmark selection listener must not be null");
        if (!listeners.remove(listener)) {
            new java.lang.RuntimeException("Could not remove Listener from Betting Slip, this is a bug");
        }
    }

    /**
     * The Boolean is unboxed, so null throws NullPointerException; compatibility is recomputed for
     * the new mode.
     */
    public void setLiveMode(final Boolean isLive) {
        liveMode = isLive;
        updateSelectionStates();
        notifyListenersChanged();
    }

    public Boolean getLiveMode() {
        return liveMode;
    }

    /**
     * Both branches apply the same rules; the non-Italian branch also logs and clears
     * lastSelectionKey when the slip is invalid.
     */
    private void updateSelectionStates() {
        if (GlobalSettingsManager.isItalianVersion()) {
            applyCompatibilityRules();
        } else {
            applyCompatibilityRulesWithLogging();
        }
    }

    /**
     * Listeners are told only when the current mode's validity flips, for example when
     * prematchValid goes from true to false.
     */
    public void refreshSelections() {
        final boolean previousValid = (liveMode) ? liveValid : prematchValid;
        updateSelectionStates();
        boolean compatibility = (liveMode) ? liveValid : prematchValid;
        if (compatibility != previousValid) {
            notifyListenersChanged();
        }
    }

    /**
     * Marks an item incompatible when another selection in the same mode shares its match id, or
     * when the item does not allow combined bets; the inner loop also visits the item itself, so
     * such an item is flagged even when it is alone. Example: A and B on match 7 and C on match 9
     * gives A and B incompatible, C compatible, and valid false. Every item is reset to compatible
     * first so stale flags are cleared, and an empty list stays valid.
     */
    private void applyCompatibilityRules() {
        List<BettingSlipBetBean> betItems = getSelectionsForMode(liveMode);

        boolean valid = true;

        for (final BettingSlipBetBean item : betItems) {
            item.setCompatible(true);

            // check others
            for (int i = 0; i < betItems.size() && betItems.size() > 0; i++) {
                final BettingSlipBetBean sibling = betItems.get(i);
                if (null != sibling) {
                    if ((sibling.getSelectionId() != item.getSelectionId() && sibling.getMatchId() == item.getMatchId()) || !item.isCombinedBetAllowed()) {
                        item.setCompatible(false);
                        valid = false;
                    }
                }
            }
        }
        // Only the current mode's flag is written.
        if (liveMode) {
            liveValid = valid;
        } else {
            prematchValid = valid;
        }
    }

    private void applyCompatibilityRulesWithLogging() {
        List<BettingSlipBetBean> betItems = getSelectionsForMode(liveMode);
        Logger.i("selectionManager", "betItems %s ", betItems.toString());
        boolean valid = true;

        for (final BettingSlipBetBean item : betItems) {
            item.setCompatible(true);

            // check others
            for (int i = 0; i < betItems.size() && betItems.size() > 0; i++) {
                final BettingSlipBetBean sibling = betItems.get(i);
                if (null != sibling) {
                    if ((sibling.getSelectionId() != item.getSelectionId() && sibling.getMatchId() == item.getMatchId()) || !item.isCombinedBetAllowed()) {
                        item.setCompatible(false);
                        valid = false;
                    }
                }
            }
        }
        // An invalid slip drops the stored last selection key.
        if (!valid) {
            lastSelectionKey = null;
        }
        if (liveMode) {
            liveValid = valid;
        } else {
            prematchValid = valid;
        }
        Logger.i("Comp", "After check of compatible LiveComp %s && PReliveCom %s", liveValid, prematchValid);
    }

    public boolean isCurrentModeValid() {
        return liveMode ? liveValid : prematchValid;
    }

    public boolean isSliderEnabled() {
        return this.sliderEnabled;
    }

    /**
     * The value is stored before slider reset listeners are told.
     */
    public void setSliderEnabled(final boolean enabled) {
        sliderEnabled = enabled;
        persistSliderPreference(enabled);
        notifyListenersReset();
    }

    /**
     * Persist the preference setting in the Shared preferences
     * 
     * @param newValue
     */
    private void persistSliderPreference(final boolean newValue) {
        // Without a context nothing is written, but the in-memory value from setSliderEnabled
        // stays set.
        final Context context = FenreroFacade.getApplicationContext();

        if (null != context) {
            Preconditions.checkNotNull(context, "Context cannot be null ");
            sliderEnabled = newValue;
            // Mode 0 is Context.MODE_PRIVATE; the file name and key must match those read in
            // loadSliderPreference, and commit writes synchronously.
            final SharedPreferences settings = context.getSharedPreferences("SliderPreference", 0);
            final SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("PreferenceSettings_Slider", this.sliderEnabled);
            editor.commit();
        }
    }

    /**
     * Load the Slider preference from the Shared preferences
     * 
     * @param context
     */
    public boolean loadSliderPreference(final Context context) {
        Preconditions.checkNotNull(context, "Context cannot be null");

        final SharedPreferences settings = context.getSharedPreferences("SliderPreference", 0);
        // Returns false when no value has ever been stored.
        sliderEnabled = settings.getBoolean("PreferenceSettings_Slider", false);
        return this.sliderEnabled;
    }

    /** @return the values. */
    public List<BettingSlipBetBean> getSelectionsForMode(final Boolean aLiveMode) {
        // The Boolean is unboxed, so null throws NullPointerException.
        return this.selectionStore.getBets(aLiveMode.booleanValue());
    }

    public boolean hasSelectionsForMode(final Boolean aLiveMode) {
        return this.selectionStore.allInSync(aLiveMode);
    }

    /** @return true if every selection of the mode can be confirmed. */
    public boolean allSelectionsAllowed(final Boolean aLiveMode) {
        // The check starts from the store's allInSync answer; when that is false, no market status
        // is examined.
        boolean allAllowed = hasSelectionsForMode(aLiveMode);

        if (allAllowed) {
            final List<BettingSlipBetBean> bets = getSelectionsForMode(aLiveMode);

            for (final BettingSlipBetBean item : bets) {

                // A selection is not confirmable if its market status is 0, 3, 4, 5 or 9
                final Integer marketStatus = item.getMarketStatus();

                // A null market status counts as allowed; one listed status makes the result false
                // for the rest of the loop.
                if (null != marketStatus) {
                    switch (marketStatus) {
                    case 9:
                    case 0:
                    case 3:
                    case 4:
                    case 5:
                        // Not Allowed
                        allAllowed = false;
                        break;
                    default:
                        break;
                    }

                }
            }
        }
        return allAllowed;
    }

    /**
     * @return a key for the last Selection
     */
    public String getLastSelectionKey() {
        return lastSelectionKey;
    }

    /**
     * Sets the key of the last selection
     * 
     * @param aLastSelectionKey
     */
    public void setLastSelectionKey(final String aLastSelectionKey) {
        lastSelectionKey = aLastSelectionKey;
    }

    /**
     * method that create a choiceId from selections list
     * 
     * @return List<Number> the selected ids as a list
     */
    private List<Number> getSelectedIds() {
        // Only pre-match ids are collected, in HashSet iteration order.
        final List<Number> choicedId = new ArrayList<Number>();

        for (final Integer integer : prematchSelectionIds) {
            choicedId.add(integer);
            Logger.i("selectionManager", "retrieveChoicedId is : %s", integer);
        }

        return choicedId;
    }

    /** called when validate stake succeed with minimum arguments */
    @Override
    public void onValidateStakeSucceeded(final int aValidatedStakeId, final ValidateStakeResponseContent aValidateStakeResponseContent,

    final boolean invalidStake, final boolean aCompatibleStake) {
        // Each response value is stored before forwarding; the flag passed as invalidStake is kept
        // as liveStake.
        validatedStakeId = aValidatedStakeId;
        validateStakeResponse = aValidateStakeResponseContent;
        // This list is later cleared by addSelection, removeSelection and clearSelectionsForMode
        // before a new request.
        incompatibleChoices = aValidateStakeResponseContent.getIncompatibleChoices();
        liveStake = invalidStake;
        compatibleStake = aCompatibleStake;

        resultListener.onStakeValidated(validatedStakeId, validateStakeResponse, liveStake, compatibleStake, incompatibleChoices);
        Logger.i("selectionManager", "selection manager onValidateStakeRequestDidSucceed");
    }

    public boolean isPendingValidation() {
        return pendingValidation;
    }

    public void setPendingValidation(final boolean pendingValidation) {
        this.pendingValidation = pendingValidation;
    }

    /**
     * Updates are ignored; only the succeeded callback stores and forwards results.
     */
    @Override
    public void onValidateStakeUpdated(final ValidateStakeResponseContent content) {
    }

    public int getValidatedStakeId() {
        return validatedStakeId;
    }

    public ValidateStakeResponseContent getValidateStakeResponse() {
        return validateStakeResponse;
    }

    public boolean isLiveStake() {
        return liveStake;
    }

    public boolean isCompatibleStake() {
        return compatibleStake;
    }

    public List<Integer> getIncompatibleChoices() {
        return incompatibleChoices;
    }

    /** return boolean if a selection has been added */
    public boolean containsSelection(final Integer aSelectionId, final boolean aLiveMode) {
        Preconditions.checkNotNull(aSelectionId, "aSelectionId cannot be null ");
        // Looks only in the set for the given mode, so a live id asked for in pre-match mode
        // returns false.
        return aLiveMode ? liveSelectionIds.contains(aSelectionId) : prematchSelectionIds.contains(aSelectionId);
    }

    public boolean isChangedSinceReset() {
        return changedSinceReset;
    }

    public void setChangedSinceReset(final boolean chengedsincereset) {
        changedSinceReset = chengedsincereset;
    }

}
