/*
 * Collects the live bets of one betting request together with the simple and combined stake
 * figures. The list starts empty, and the numeric and flag fields start null until they are set.
 */
package fr.teltabex.betclic.model;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class LiveBettingRequestContent implements Serializable{
	
	private static final long serialVersionUID = 941475498310725532L;

	public LiveBettingRequestContent(){
		// Starting with an empty Vector means getBetList returns a list callers can add to without
		// a null check, unless setBetList(null) is called later.
		mBetList = new Vector<LiveBet>();
	}
	
	private Float 				mSimpleAmount;
	private Float 				mCombinedOdds;
	private Float 				mCombinedAmount;
	private List<LiveBet>	 	mBetList;
	private Boolean isActiveSuggestion;
	
	
	public List<LiveBet> getBetList() {
		return mBetList;
	}


	/**
	 * Replaces the reference rather than copying it, so later changes to the passed list show
	 * through this object.
	 */
	public void setBetList(List<LiveBet> mBetList) {
		this.mBetList = mBetList;
	}


	public Float getSimpleAmount() {
		return mSimpleAmount;
	}


	public void setSimpleAmount(Float mSimpleAmount) {
		this.mSimpleAmount = mSimpleAmount;
	}


	public Float getCombinedOdds() {
		return mCombinedOdds;
	}


	public void setCombinedOdds(Float mCombinedOdds) {
		this.mCombinedOdds = mCombinedOdds;
	}


	public Float getCombinedAmount() {
		return mCombinedAmount;
	}


	public void setCombinedAmount(Float mCombinedAmount) {
		this.mCombinedAmount = mCombinedAmount;
	}

	public Boolean getIsActiveSuggestion() {
		return isActiveSuggestion;
	}


	public void setIsActiveSuggestion(Boolean isActiveSuggestion) {
		this.isActiveSuggestion = isActiveSuggestion;
	}


	@Override
	public String toString() {
		return "LiveBettingRequestContent [mBetList=" + mBetList + ", mSimpleAmount=" + mSimpleAmount + ", mCombinedOdds=" + mCombinedOdds
				+ ", mCombinedAmount=" + mCombinedAmount + ", isActiveSuggestion=" + isActiveSuggestion + "]";
	}
}
