package fr.teltabex.betclic.screen.bettingslip;

/**
 * Model class to store bets details (amount, sportType ...)
 */
public class BetDetails {
    
    /** The mOdds. */
    private Float odds;
    
    /** The mAmount. */
    private Float amount;
    
    /** The mSport type. */
    private Integer sportType;
    
    /** The mSport caption. */
    private String sportCaption;
    
    /** The mCompetition phase caption. */
    private String competitionPhaseCaption;
    
    /** The mMatch caption. */
    private String matchCaption;
    
    /** The mMarket caption. */
    private String marketCaption;
    
    /** The mSelection caption. */
    private String selectionCaption;
    
    /**
     * Only set and printed by toString; no getter exists.
     */
    private Integer avvId;
    
    /**
     * Only set and printed by toString; no getter exists.
     */
    private Integer palId;
    
    /**
     * Only set and printed by toString; no getter exists.
     */
    private String formattedOdds;
    
    /**
     * Passed as the match id when the summary adapter builds the share message.
     */
    private Integer matchId;
  
    /**
     * Every field stays null until its setter runs, so readers must expect null odds, amount and
     * captions.
     */
    public BetDetails() {
        // NO OP
    }
   
    /**
     * Gets the odds.
     * 
     * @return the mOdds
     */
    public Float getOdds() {
        // May be null; callers format it without checking.
        return odds;
    }

    /**
     * Sets the odds.
     * 
     * @param aOdds
     *            the mOdds to set
     */
    public void setOdds(Float aOdds) {
        odds = aOdds;
    }

    /**
     * Gets the amount.
     * 
     * @return the mAmount
     */
    public Float getAmount() {
        // May be null; the summary footer then leaves the total blank.
        return amount;
    }

    /**
     * Sets the amount.
     * 
     * @param aAmount
     *            the mAmount to set
     */
    public void setAmount(Float aAmount) {
        amount = aAmount;
    }

    /**
     * Gets the sport type.
     * 
     * @return the mSportType
     */
    public Integer getSportType() {
        return sportType;
    }

    /**
     * Sets the sport type.
     * 
     * @param aSportType
     *            the mSportType to set
     */
    public void setSportType(Integer aSportType) {
        sportType = aSportType;
    }

    /**
     * Gets the sport caption.
     * 
     * @return the mSportCaption
     */
    public String getSportCaption() {
        return sportCaption;
    }

    /**
     * Sets the sport caption.
     * 
     * @param aSportCaption
     *            the mSportCaption to set
     */
    public void setSportCaption(String aSportCaption) {
        sportCaption = aSportCaption;
    }

    /**
     * Gets the competition phase caption.
     * 
     * @return the mCompetitionPhaseCaption
     */
    public String getCompetitionPhaseCaption() {
        return competitionPhaseCaption;
    }

    /**
     * Sets the competition phase caption.
     * 
     * @param aCompetitionPhaseCaption
     *            the mCompetitionPhaseCaption to set
     */
    public void setCompetitionPhaseCaption(String aCompetitionPhaseCaption) {
        competitionPhaseCaption = aCompetitionPhaseCaption;
    }

    /**
     * Gets the match caption.
     * 
     * @return the mMatchCaption
     */
    public String getMatchCaption() {
        return matchCaption;
    }

    /**
     * Sets the match caption.
     * 
     * @param aMatchCaption
     *            the mMatchCaption to set
     */
    public void setMatchCaption(String aMatchCaption) {
        matchCaption = aMatchCaption;
    }

    /**
     * Gets the market caption.
     * 
     * @return the mMarketCaption
     */
    public String getMarketCaption() {
        return marketCaption;
    }

    /**
     * Sets the market caption.
     * 
     * @param aMarketCaption
     *            the mMarketCaption to set
     */
    public void setMarketCaption(String aMarketCaption) {
        marketCaption = aMarketCaption;
    }

    /**
     * Gets the selection caption.
     * 
     * @return the mSelectionCaption
     */
    public String getSelectionCaption() {
        return selectionCaption;
    }

    /**
     * Sets the selection caption.
     * 
     * @param aSelectionCaption the mSelectionCaption to set
     */
    public void setSelectionCaption(String aSelectionCaption) {
        selectionCaption = aSelectionCaption;
    }

    public void setAvvId(Integer avvId) {
        this.avvId = avvId;
    }

    public void setPalId(Integer palId) {
        this.palId = palId;
    }

    public void setFormattedOdds(String formattedOdds) {
        this.formattedOdds = formattedOdds;
    }

    public Integer getMatchId() {
        return matchId;
    }
    
    public void setMatchId(final Integer matchId) {
        this.matchId = matchId;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Lists every field, including those without getters, for log output.
        return String
                .format("BetDetails [mOdds=%s, mAmount=%s, mSportType=%s, mSportCaption=%s, mCompetitionPhaseCaption=%s, mMatchCaption=%s, mMarketCaption=%s, mSelectionCaption=%s, avvId=%s, palId=%s, formattedOdds=%s, matchId=%s]",
                        odds, amount, sportType, sportCaption, competitionPhaseCaption, matchCaption, marketCaption,
                        selectionCaption, avvId, palId, formattedOdds, matchId);
    }
}
