package fr.teltabex.betclic.alerts.model;

import java.io.Serializable;

/**
 * Request payload. Every field stays null until its setter is called, and toString exists for the
 * request log line.
 */
public class AddOrRemoveMobileAlertsRequestContent implements Serializable {
	/**
	 * Keep this value fixed so serialized instances stay compatible across builds.
	 */
	private static final long	serialVersionUID				= -2394941431000172753L;
	
	/**
	 * Values for the type field. These are boxed Integers, so compare them with equals rather than
	 * ==.
	 */
	public static final Integer TYPE_ADD = 0;
    public static final Integer TYPE_REMOVE = 1;
    
    /**
     * Values for alertTypeId. LiveStartAlertCheckListener sends ALERT_TYPE_ID_LIVE_START.
     */
    public static final Integer ALERT_TYPE_ID_LIVE_START = 1;
    public static final Integer ALERT_TYPE_ID_MATCH_OPENING = 2;
    public static final Integer ALERT_TYPE_ID_SCORE_EVOLUTION = 3;
    public static final Integer ALERT_TYPE_ID_LIVE_START_FAVORITE = 4;
    
    private Integer userId;
    private Integer alertTypeId;
    private Integer contestantTypeId;
    private Integer externalId;
    private Integer type;
    private Integer localeId;
    
    /**
	 * @return the userId
	 */
	public Integer getUserId() {
		return userId;
	}
	/**
	 * @param userId the userId to set
	 */
	public void setUserId(final Integer userId) {
		this.userId = userId;
	}
	
	 /**
	 * @return the alertTypeId
	 */
	public Integer getAlertTypeId() {
		return alertTypeId;
	}
	/**
	 * @param alertTypeId the alertTypeId to set
	 */
	public void setAlertTypeId(final Integer alertTypeId) {
		this.alertTypeId = alertTypeId;
	}
	/**
	 * @return the contestantTypeId
	 */
	public Integer getContestantTypeId() {
		return contestantTypeId;
	}
	/**
	 * @param contestantTypeId the contestantTypeId to set
	 */
	public void setContestantTypeId(final Integer contestantTypeId) {
		this.contestantTypeId = contestantTypeId;
	}
	/**
	 * @return the externalId
	 */
	public Integer getExternalId() {
		return externalId;
	}
	/**
	 * @param externalId the externalId to set
	 */
	public void setExternalId(final Integer externalId) {
		this.externalId = externalId;
	}
	/**
	 * @return the type
	 */
	public Integer getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(final Integer type) {
		this.type = type;
	}
    
    public Integer getLocaleId() {
		return localeId;
	}
    
    public void setLocaleId(final Integer localeId) {
		this.localeId = localeId;
	}
    
    @Override
    public String toString() {
    	return "AddOrRemoveMobileAlertsRequestContent [userId=" + userId + ", alertTypeId=" + alertTypeId + ", contestantTypeId=" + contestantTypeId + ", externalId=" + externalId + ", type="
		    	+ type + ", localeId=" + localeId + "]";
    }
}
