package fr.teltabex.betclic.model;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Class that represents a the content of the betting request
 * 
 */
public class BettingRequestContent implements Serializable {

    private static final long serialVersionUID = -5459785708155618486L;

    /**
     * The list is final and never replaced. getBetList hands out this live list, so callers'
     * changes alter the request. Vector synchronizes each single call, but not sequences of calls.
     */
    private final List<Bet> mBetList = new Vector<Bet>();

    /**
     * Simple amount
     */
    private Float mSimpleAmount;
    /**
     * Combined amount
     */
    private Float mCombinedAmount;

    /**
     * Combined odds
     */
    private Float mCombinedOdds;


    /**
     * Boxed, so getIsActiveSuggestion returns null until a value is set.
     */
    private Boolean isActiveSuggestion;

    /**
     * @return the list of bets
     */
    public List<Bet> getBetList() {
        return mBetList;
    }

    /**
     * Sets the list of bets
     * 
     * @param pBetList the list to copy from.
     */
    public void setBetList(List<Bet> pBetList) {
        // The bets are copied into the existing list, so later changes to pBetList are not seen
        // here. A null argument makes addAll throw NullPointerException after the list has already
        // been cleared.
        if (pBetList == mBetList) {
            return;
        }
        mBetList.clear();
        this.mBetList.addAll(pBetList);
    }

    /**
     * @return the simpleAmout
     */
    public Float getSimpleAmount() {
        return mSimpleAmount;
    }

    /**
     * @param pSimpleAmout the simpleAmout to set
     */
    public void setSimpleAmount(Float pSimpleAmout) {
        this.mSimpleAmount = pSimpleAmout;
    }

    /**
     * @return the combinedAmount
     */
    public Float getCombinedAmount() {
        return mCombinedAmount;
    }

    /**
     * @param pCombinedAmount the combinedAmount to set
     */
    public void setCombinedAmount(Float pCombinedAmount) {
        this.mCombinedAmount = pCombinedAmount;
    }

    /**
     * @return the combinedOdds
     */
    public Float getCombinedOdds() {
        return mCombinedOdds;
    }

    /**
     * @param pCombinedOdds the combinedOdds to set
     */
    public void setCombinedOdds(Float pCombinedOdds) {
        this.mCombinedOdds = pCombinedOdds;
    }

    public Boolean getIsActiveSuggestion() {
        return isActiveSuggestion;
    }

    public void setIsActiveSuggestion(Boolean isActiveSuggestion) {
        this.isActiveSuggestion = isActiveSuggestion;
    }

    @Override
    public String toString() {
        // Each bet is printed through Bet.toString.
        return "BettingRequestContent [mBetList=" + mBetList + ", mSimpleAmount=" + mSimpleAmount
                + ", mCombinedAmount=" + mCombinedAmount + ", mCombinedOdds=" + mCombinedOdds
                + ", isActiveSuggestion=" + isActiveSuggestion + "]";
    }

}
