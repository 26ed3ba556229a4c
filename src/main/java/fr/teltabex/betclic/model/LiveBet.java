/*
 * Holds one live-betting selection as a mutable serializable bean. Each field is a boxed type, so
 * anything never set reads back as null, and each setter stores its argument as given with no
 * checks. Instances travel in the bet list of LiveBettingRequestContent, whose toString prints
 * each bet through this class's toString.
 */
package fr.teltabex.betclic.model;

import java.io.Serializable;

/** This class is used to encapsulate a Live bet
 *  
*/
public class LiveBet implements Serializable{
	
	/**
	 * Fixed by hand, so adding or removing fields does not change it: older serialized instances
	 * still deserialize, with any new fields left null.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Identifiers are boxed Integers, so an unset id is null rather than zero, and unboxing it
	 * into an int throws NullPointerException.
	 */
	private Integer 	mSelectionId;
	private Integer 	mMatchId;
	private Float	 	mOdds;
	private Float 		mHandicap;
	private Boolean 	mHasPushAlert;
	private Integer 	mSportType;
	private String  	mSportCaption;
	private String 	 	mCompetitionPhaseCaption;
	private String 	 	mMatchCaption;
	private Integer  	mMarketId;
	private String 	 	mMarketCaption;
	private String 	 	mSelectionCaption;
	private Long  		mMatchDateTime;
	private Integer 	mPreliveId;
	/**
	 * Kept apart from mOdds. setOdds does not refresh it, so a caller who changes the odds must
	 * set both to keep them consistent.
	 */
	private String 		formattedOdds;
	private Integer		avvId;
	private Integer		palId;
	private String		marketType;
	
	
	

	public Integer getSelectionId(){
		return mSelectionId;
	}
	
	public void setSelectionId(Integer pID){
		mSelectionId = pID;
	}
	

	public Float getOdds(){
		return mOdds;
	}
	
	public void setOdds(Float pOdds){
		mOdds = pOdds;
	}
	
	public Boolean getHasPushAlert(){
		return mHasPushAlert;
	}
	
	public void setHasPushAlert(Boolean pHasPush){
		mHasPushAlert = pHasPush;
	}

	public Integer getMatchId(){
		return mMatchId;
	}
	
	public void setMatchId(Integer pID){
		mMatchId = pID;
	}

	public Float getHandicap(){
		return mHandicap;
	}
	
	public void setHandicap(Float pHandicap){
		mHandicap = pHandicap;
	}
	
	public String getSportCaption(){
		return mSportCaption;
	}
	
	public void setSportCaption(String pCaption){
		mSportCaption = pCaption;
	}
	
	public String getCompetitionPhaseCaption(){
		return mCompetitionPhaseCaption;
	}
	
	public void setCompetitionPhaseCaption(String pCaption){
		mCompetitionPhaseCaption = pCaption;
	}
	
	public String getMatchCaption(){
		return mMatchCaption;
	}
	
	public void setMatchCaption(String pCaption){
		mMatchCaption = pCaption;
	}
	
	public String getMarketCaption(){
		return mMarketCaption;
	}
	
	public void setMarketCaption(String pCaption){
		mMarketCaption = pCaption;
	}
	
	public String getSelectionCaption(){
		return mSelectionCaption;
	}
	
	public void setSelectionCaption(String pCaption){
		mSelectionCaption = pCaption;
	}
	
	public Long getMatchDateTime(){
		return mMatchDateTime;
	}
	
	public void setMatchDateTime(Long pDateTime){
		mMatchDateTime = pDateTime;
	}
	
	public void setMarketId(Integer pID){
		mMarketId = pID;
	}
	
	public Integer getMarketId(){
		return mMarketId;
	}
	
	public void setPreliveId(Integer pID){
		mPreliveId = pID;
	}
	
	public Integer getPreliveId(){
		return mPreliveId;
	}
	
	public Integer getSportType() {
		return mSportType;
	}

	public void setSportType(Integer pSportType) {
		mSportType = pSportType;
	}
	
	public String getFormattedOdds() {
		return formattedOdds;
	}

	public void setFormattedOdds(String pFormattedOdds) {
		formattedOdds = pFormattedOdds;
	}

	public Integer getAvvId() {
		return avvId;
	}

	public void setAvvId(Integer pAvvId) {
		avvId = pAvvId;
	}
	
	public Integer getPalId() {
		return palId;
	}
	
	public void setPalId(Integer pPalId) {
		palId = pPalId;
	}

	public String getMarketType() {
		return marketType;
	}

	public void setMarketType(String pMarketType) {
		this.marketType = pMarketType;
	}	
	
	
	@Override
	public String toString() {
		// The format string has eighteen %s slots, filled by the eighteen arguments below in field
		// order. A new field needs both a slot and an argument: a missing argument throws
		// MissingFormatArgumentException, while an extra one is silently ignored. Null fields
		// print as the text null.
		return String
				.format("LiveBet [mSelectionId=%s, mMatchId=%s, mOdds=%s, mHandicap=%s, mHasPushAlert=%s, mSportType=%s, mSportCaption=%s, mCompetitionPhaseCaption=%s, mMatchCaption=%s,"
						+ " mMarketId=%s, mMarketCaption=%s, mSelectionCaption=%s, mMatchDateTime=%s, mPreliveId=%s, formattedOdds=%s, avvId=%s, palId=%s, marketType=%s]",
						mSelectionId, mMatchId, mOdds, mHandicap,
						mHasPushAlert, mSportType, mSportCaption,
						mCompetitionPhaseCaption, mMatchCaption, mMarketId,
						mMarketCaption, mSelectionCaption, mMatchDateTime,
						mPreliveId, formattedOdds, avvId, palId, marketType);
	}


}
