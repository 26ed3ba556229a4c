/*
 * A serializable holder for one betting selection: its ids, the captions for sport, competition
 * phase, match, market and selection, the odds, the match time and the push-alert flag. It has no
 * equals or hashCode, so two bets are equal only when they are the same object. Every field is a
 * nullable wrapper or String, and no setter checks or converts its value.
 */
package fr.teltabex.betclic.model;

import java.io.Serializable;

/**
 * This class represents a bet.
 * 
 */
public class Bet implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer mSelectionId;
    private Integer mSportType;
    private String mSportCaption;
    /**
     * The numeric odds. The getters and setters never derive formattedOdds from this value or this
     * value from formattedOdds, so the two can disagree unless callers set both.
     */
    private Float mOdds;
    private String mCompetitionPhaseCaption;
    private String mMatchCaption;
    private String mMarketCaption;
    private String mSelectionCaption;
    /**
     * Stored as a Long with no unit conversion here; callers decide how to interpret it.
     */
    private Long mMatchDateTime;
    private Integer mMarketId;
    private Integer mMatchId;
    private Boolean mHasPushAlert;
    /**
     * The odds as display text, set separately from mOdds.
     */
    private String formattedOdds; // the formatted odds
    private Integer avvId;
    private Integer palId;
    private String marketType;

    /**
     * The getters return the wrapper types as stored, so any field can be null and unboxing it
     * throws NullPointerException.
     */
    public Integer getSportType() {
        return mSportType;
    }

    public void setSportType(Integer pSportType) {
        this.mSportType = pSportType;
    }

    public Integer getSelectionId() {
        return mSelectionId;
    }

    public void setSelectionId(Integer selectionId) {
        this.mSelectionId = selectionId;
    }

    public Float getOdds() {
        return mOdds;
    }

    public void setOdds(Float odds) {
        this.mOdds = odds;
    }

    public Boolean getHasPushAlert() {
        return mHasPushAlert;
    }

    public void setHasPushAlert(Boolean hasPushAlert) {
        this.mHasPushAlert = hasPushAlert;
    }

    public String getSportCaption() {
        return mSportCaption;
    }

    public void setSportCaption(String sportCaption) {
        this.mSportCaption = sportCaption;
    }

    public String getCompetitionPhaseCaption() {
        return mCompetitionPhaseCaption;
    }

    public void setCompetitionPhaseCaption(String competitionPhaseCaption) {
        this.mCompetitionPhaseCaption = competitionPhaseCaption;
    }

    public String getMatchCaption() {
        return mMatchCaption;
    }

    public void setMatchCaption(String matchCaption) {
        this.mMatchCaption = matchCaption;
    }

    public String getMarketCaption() {
        return mMarketCaption;
    }

    public void setMarketCaption(String marketCaption) {
        this.mMarketCaption = marketCaption;
    }

    public String getSelectionCaption() {
        return mSelectionCaption;
    }

    public void setSelectionCaption(String selectionCaption) {
        this.mSelectionCaption = selectionCaption;
    }

    public Long getMatchDateTime() {
        return mMatchDateTime;
    }

    public void setMatchDateTime(Long matchDateTime) {
        this.mMatchDateTime = matchDateTime;
    }

    public void setMatchId(Integer mMatchId) {
        this.mMatchId = mMatchId;
    }

    public Integer getMatchId() {
        return mMatchId;
    }

    public void setMarketId(Integer mMarketId) {
        this.mMarketId = mMarketId;
    }

    public Integer getMarketId() {
        return mMarketId;
    }

    public String getFormattedOdds() {
        return formattedOdds;
    }

    public void setFormattedOdds(String formattedOdds) {
        this.formattedOdds = formattedOdds;
    }

    public Integer getAvvId() {
        return avvId;
    }

    public void setAvvId(Integer avvId) {
        this.avvId = avvId;
    }

    public Integer getPalId() {
        return palId;
    }

    public void setPalId(Integer palId) {
        this.palId = palId;
    }

    public String getMarketType() {
        return marketType;
    }

    public void setMarketType(String marketType) {
        this.marketType = marketType;
    }

    /**
     * Lists all sixteen fields, in a different order from their declarations; null fields print as
     * "null".
     */
    @Override
    public String toString() {
        return String.format(
            "Bet [mSelectionId=%s, mOdds=%s, mHasPushAlert=%s, mSportType=%s, mSportCaption=%s, "
                    + "mCompetitionPhaseCaption=%s, mMatchCaption=%s, mMarketCaption=%s, mSelectionCaption=%s, "
                    + "mMatchDateTime=%s, mMarketId=%s, mMatchId=%s, formattedOdds=%s, avvId=%s, palId=%s, marketType=%s]",
            mSelectionId, mOdds, mHasPushAlert, mSportType, mSportCaption, mCompetitionPhaseCaption, mMatchCaption,
            mMarketCaption, mSelectionCaption, mMatchDateTime, mMarketId, mMatchId, formattedOdds, avvId, palId,
            marketType);
    }

}
