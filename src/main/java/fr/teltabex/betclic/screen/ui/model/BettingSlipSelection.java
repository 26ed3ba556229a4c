/*
 * Holds one selection, identified by selection, market and match ids, plus a live flag. All values
 * are set once in the constructor and there are no setters, so a changed selection needs a new
 * instance.
 */
package fr.teltabex.betclic.screen.ui.model;

public class BettingSlipSelection {

	private Integer mSelectionId;
	private Integer mMarketId;
	private Integer mMatchId;
	private boolean mIsLive;

	/**
	 * Boxed ids are stored as given, so any of them may be null.
	 */
	public BettingSlipSelection(Integer pSelectionId, Integer pMarketId, Integer pMatchId, Boolean pIsLive) {
		super();
		mSelectionId = pSelectionId;
		mMarketId = pMarketId;
		mMatchId = pMatchId;
		mIsLive = pIsLive;
	}

	public Integer getSelectionId() {
		return mSelectionId;
	}

	public Integer getMarketId() {
		return mMarketId;
	}

	public Integer getMatchId() {
		return mMatchId;
	}

	public boolean isLive() {
		return mIsLive;
	}

	@Override
	public String toString() {
		return "BettingSlipSelection [mSelectionId=" + mSelectionId + ", mMarketId=" + mMarketId + ", mMatchId=" + mMatchId + ", mIsLive=" + mIsLive + "]";
	}

}
