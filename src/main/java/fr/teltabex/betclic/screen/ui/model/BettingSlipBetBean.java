/*
 * Mutable record of one selection on the betting slip, with ids, captions, odds in three forms and
 * state flags. It defines no equals or hashCode, so two beans with the same selectionId stay
 * distinct in lists and sets, and any lookup has to compare ids itself. The accessors do no
 * conversion between the odds forms, so callers set each one.
 */
package fr.teltabex.betclic.screen.ui.model;

public class BettingSlipBetBean {

	private int selectionId;
	private int marketId;
	private int matchId;
	private String selectionCaption;
	private String selectionShortCaption;
	/**
	 * selectionOdds (text), selectionOddsValue (float) and formattedOdd are stored separately, and
	 * changing one does not update the others.
	 */
	private String selectionOdds;
	private float selectionOddsValue;
	private int sportType;
	private String marketCaption;
	private String matchCaption;
	private long matchDateTime;
	private String sportCaption;
	private String competitionPhaseCaption;
	private float handicap;
	/**
	 * Starts true through the constructor, unlike most of the other booleans.
	 */
	private boolean isCombinedBetAllowed;

	private boolean marketIsLive;

	private Integer avvId;
	private Integer palId;

	private boolean isSynchronized;

	private boolean isCompatible;

	private String formattedOdd;

	private String marketType;

	private Integer marketStatus;

	private Integer competitionPhaseId;

	/**
	 * New beans start as combinable, unsynchronized and compatible. Without these assignments the
	 * Java boolean default would make isCombinedBetAllowed and isCompatible false.
	 */
	public BettingSlipBetBean() {
		isCombinedBetAllowed = true;
		isSynchronized = false;
		isCompatible = true;
	}

	public int getSelectionId() {
		return selectionId;
	}

	public void setSelectionId(int selectionId) {
		this.selectionId = selectionId;
	}

	public int getMarketId() {
		return marketId;
	}

	public void setMarketId(int marketId) {
		this.marketId = marketId;
	}

	public String getSelectionCaption() {
		return selectionCaption;
	}

	public void setSelectionCaption(String selectionCaption) {
		this.selectionCaption = selectionCaption;
	}

	public String getSelectionShortCaption() {
		return selectionShortCaption;
	}

	public void setSelectionShortCaption(String selectionShortCaption) {
		this.selectionShortCaption = selectionShortCaption;
	}

	public String getSelectionOdds() {
		return selectionOdds;
	}

	public void setSelectionOdds(String selectionOdds) {
		this.selectionOdds = selectionOdds;
	}

	public float getSelectionOddsValue() {
		return selectionOddsValue;
	}

	public void setSelectionOddsValue(float selectionOddsValue) {
		this.selectionOddsValue = selectionOddsValue;
	}

	public int getSportType() {
		return sportType;
	}

	public void setSportType(int sportType) {
		this.sportType = sportType;
	}

	public String getMarketCaption() {
		return marketCaption;
	}

	public void setMarketCaption(String marketCaption) {
		this.marketCaption = marketCaption;
	}

	public String getMatchCaption() {
		return matchCaption;
	}

	public void setMatchCaption(String matchCaption) {
		this.matchCaption = matchCaption;
	}

	public int getMatchId() {
		return matchId;
	}

	public void setMatchId(int matchId) {
		this.matchId = matchId;
	}

	public long getMatchDateTime() {
		return matchDateTime;
	}

	public void setMatchDateTime(long matchDateTime) {
		this.matchDateTime = matchDateTime;
	}

	public String getSportCaption() {
		return sportCaption;
	}

	public void setSportCaption(String sportCaption) {
		this.sportCaption = sportCaption;
	}

	public String getCompetitionPhaseCaption() {
		return competitionPhaseCaption;
	}

	public void setCompetitionPhaseCaption(String competitionPhaseCaption) {
		this.competitionPhaseCaption = competitionPhaseCaption;
	}

	public float getHandicap() {
		return handicap;
	}

	public void setHandicap(float handicap) {
		this.handicap = handicap;
	}

	public boolean isCombinedBetAllowed() {
		return isCombinedBetAllowed;
	}

	public void setCombinedBetAllowed(boolean combinedBetAllowed) {
		this.isCombinedBetAllowed = combinedBetAllowed;
	}

	public void setMarketIsLive(boolean mIsFooterVisible) {
		this.marketIsLive = mIsFooterVisible;
	}

	public int getAvvId() {
		return avvId;
	}

	public void setAvvId(Integer avvId) {
		this.avvId = avvId;
	}

	public int getPalId() {
		return palId;
	}

	public void setPalId(Integer palId) {
		this.palId = palId;
	}

	public boolean isSynchronized() {
		return isSynchronized;
	}

	public void setSynchronized(boolean isSynchronized) {
		this.isSynchronized = isSynchronized;
	}

	public boolean isCompatible() {
		return isCompatible;
	}

	public void setCompatible(boolean isCompatible) {
		this.isCompatible = isCompatible;
	}

	public String getFormattedOdd() {
		return formattedOdd;
	}

	public void setFormattedOdd(String formattedOdd) {
		this.formattedOdd = formattedOdd;
	}

	public String getMarketType() {
		return marketType;
	}

	public void setMarketType(String marketType) {
		this.marketType = marketType;
	}

	public Integer getMarketStatus() {
		return marketStatus;
	}

	public void setMarketStatus(Integer marketStatus) {
		this.marketStatus = marketStatus;
	}

	public Integer getCompetitionPhaseId() {
		return competitionPhaseId;
	}

	public void setCompetitionPhaseId(Integer competitionPhaseId) {
		this.competitionPhaseId = competitionPhaseId;
	}

	@Override
	public String toString() {
		// Placeholders and arguments are matched by position, so a new field needs its label and
		// its argument at the same index. A missing argument throws
		// MissingFormatArgumentException, and extra arguments are silently ignored.
		return String.format("BettingSlipBetBean [selectionId=%s, marketId=%s, matchId=%s, selectionCaption=%s, selectionShortCaption=%s, selectionOdds=%s, selectionOddsValue=%s, sportType=%s, marketCaption=%s, matchCaption=%s, matchDateTime=%s, sportCaption=%s, competitionPhaseCaption=%s, handicap=%s, isCombinedBetAllowed=%s, marketIsLive=%s, avvId=%s, palId=%s, isSynchronized=%s, isCompatible=%s, formattedOdd=%s, marketType=%s, marketStatus=%s, competitionPhaseId=%s]", selectionId, marketId, matchId, selectionCaption, selectionShortCaption, selectionOdds, selectionOddsValue, sportType, marketCaption, matchCaption, matchDateTime, sportCaption, competitionPhaseCaption, handicap, isCombinedBetAllowed, marketIsLive, avvId, palId, isSynchronized, isCompatible, formattedOdd, marketType, marketStatus, competitionPhaseId);
	}

}
