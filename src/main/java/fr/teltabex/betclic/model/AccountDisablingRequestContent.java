package fr.teltabex.betclic.model;

/**
 * Request content that is used for the disabling account request
 * 
 */
public class AccountDisablingRequestContent {

    /**
     * Reactivation date
     */
    private Long mReactivationDate;
    /**
     * Disabling reason Id
     */
    private Integer mReasonId;
    /**
     * Customer's password
     */
    private String mPassword;

    /**
     * Constructor
     * 
     * @param pReactivationDate reactivation date
     * @param pReasonId reason identifier
     * @param pPassword customer's password
     */
    public AccountDisablingRequestContent(Long pReactivationDate, Integer pReasonId, String pPassword) {
        // Values are stored as given, and nulls are accepted. The password is kept as a String
        // until setPassword replaces it.
        this.mReactivationDate = pReactivationDate;
        this.mReasonId = pReasonId;
        this.mPassword = pPassword;
    }

    /**
     * Constructor
     * 
     * @param pReasonId reason identifier
     * @param pPassword customer's password
     */
    public AccountDisablingRequestContent(Integer pReasonId, String pPassword) {
        // Used when there is no reactivation date. getReactivationDate then returns null.
        this(null, pReasonId, pPassword);

    }

    /**
     * @return the reactivationDate
     */
    public Long getReactivationDate() {
        return mReactivationDate;
    }

    /**
     * @param pReactivationDate the reactivationDate to set
     */
    public void setReactivationDate(Long pReactivationDate) {
        this.mReactivationDate = pReactivationDate;
    }

    /**
     * @return the reasonId
     */
    public Integer getReasonId() {
        return mReasonId;
    }

    /**
     * @param pReasonId the reasonId to set
     */
    public void setReasonId(Integer pReasonId) {
        this.mReasonId = pReasonId;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return mPassword;
    }

    /**
     * @param pPassword the password to set
     */
    public void setPassword(String pPassword) {
        this.mPassword = pPassword;
    }

}
