/*
 * Plain holder pairing an int selection id with up to three MarketSelection slots, each of which
 * may be null; it has no logic beyond getters and setters.
 */
package fr.teltabex.betclic.screen.markets.selection.model;

/**
 * Simply wraps three {@link fr.teltabex.betclic.screen.markets.selection.model.MarketSelection} with a selection id
 */
public class MarketSelectionSet {

    private int selectionId;

    private MarketSelection firstSelection;
    private MarketSelection secondSelection;
    private MarketSelection thirdSelection;

    public MarketSelectionSet() {
        // Defaults are id 0 and all three slots empty, so callers must null-check each slot before
        // use.
        selectionId = 0;
        firstSelection = null;
        secondSelection = null;
        thirdSelection = null;
    }

    /**
     * Shallow copy: the new set shares the same MarketSelection objects, so changing a selection
     * through one set shows in the other; a null argument throws NullPointerException.
     */
    public MarketSelectionSet(final MarketSelectionSet set) {
        selectionId = set.getSelectionId();
        firstSelection = set.getFirstSelection();
        secondSelection = set.getSecondSelection();
        thirdSelection = set.getThirdSelection();
    }

    public int getSelectionId() {
        return selectionId;
    }

    public void setSelectionId(int selectionId) {
        this.selectionId = selectionId;
    }

    public MarketSelection getFirstSelection() {
        return firstSelection;
    }

    public void setFirstSelection(final MarketSelection aFirstSelection) {
        firstSelection = aFirstSelection;
    }

    public MarketSelection getSecondSelection() {
        return secondSelection;
    }

    public void setSecondSelection(MarketSelection secondSelection) {
        this.secondSelection = secondSelection;
    }

    public MarketSelection getThirdSelection() {
        return thirdSelection;
    }

    public void setThirdSelection(MarketSelection thirdSelection) {
        this.thirdSelection = thirdSelection;
    }
}
