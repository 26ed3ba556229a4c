/*
 * Login reply that extends AuthenticationResponseContent with activation, user, document, terms,
 * contract, name, mandatory-field, migration and welcome-bonus data. It adds only getters, setters
 * and toString. Every field is a reference type, so anything not set stays null. It is
 * Serializable through its parent and has its own serialVersionUID.
 */
package fr.teltabex.betclic.authentication.model;

import fr.teltabex.betclic.screen.account.completion.recovery.model.MandatoryFieldContent;

import java.util.List;

public class LoginResponseContent extends AuthenticationResponseContent {

    /**
     * Under Java serialization, changing this id makes instances serialized with the old id fail
     * to load.
     */
    private static final long serialVersionUID = 8317547864429827672L;

    private Long mActivationDate;

    private String mActivationAddress;

    private String mUserNickName;

    private String mUserFullName;

    private Integer mUserDocumentsStatus;

    private Integer mUserDocumentsStandByDays;

    private Integer mUserId;

    /**
     * A Boolean object, so it can be true, false or null; unboxing null in a condition throws
     * NullPointerException.
     */
    private Boolean mIsGerman;

    private String mTAndCMessage;

    private String mTAndCErrorMessage;

    /**
     * Kept separately from mActivationDate; this class gives neither Long value a unit.
     */
    private Long userLastLogonDate;

    /**
     * Same three-state Boolean as mIsGerman; check for null before using it in a condition.
     */
    private Boolean hasContractToValidate;

    private Boolean hasTncToValidate;

    private String contractContent;

    /**
     * usualName, firstName and lastName sit beside mUserFullName, and nothing here keeps them
     * consistent with each other.
     */
    private String usualName;

    private String firstName;

    private String lastName;

    /**
     * May be null rather than empty; the getter returns the stored list itself, so changes made
     * through it alter this object.
     */
    private List<MandatoryFieldContent> mandatoryFields;

    /**
     * Stored as a plain string; this class does not check that it is a valid URL.
     */
    private String mMigrationUrl;

    private String mAdditionnalMessage;

    /**
     * A Float holds single precision, so 1.5 is stored exactly but 1.1 only approximately.
     */
    private Float itWelcomeBonusMinOdds;

    private String itWelcomeBonusWarningMessage;

    public String getTAndCErrorMessage() {
        return mTAndCErrorMessage;
    }

    public void setTAndCErrorMessage(String tAndCErrorMessage) {
        mTAndCErrorMessage = tAndCErrorMessage;
    }

    /**
     * @return the mTAndCMessage
     */
    public String getTAndCMessage() {
        return mTAndCMessage;
    }

    /**
     * @param tAndCMessage
     *            the mTAndCMessage to set
     */
    public void setTAndCMessage(String tAndCMessage) {
        mTAndCMessage = tAndCMessage;
    }

    public Long getActivationDate() {
        return mActivationDate;
    }

    public void setActivationDate(Long activationDate) {
        mActivationDate = activationDate;
    }

    public String getActivationAddress() {
        return mActivationAddress;
    }

    public void setActivationAddress(String activationAddress) {
        mActivationAddress = activationAddress;
    }

    public String getUserNickName() {
        return mUserNickName;
    }

    public void setUserNickName(String userNickName) {
        mUserNickName = userNickName;
    }

    /**
     * @return the mUserFullName
     */
    public String getUserFullName() {
        return mUserFullName;
    }

    /**
     * @param userFullName
     *            the mUserFullName to set
     */
    public void setUserFullName(String userFullName) {
        mUserFullName = userFullName;
    }

    /**
     * @return the mUserDocumentsStatus
     */
    public Integer getUserDocumentsStatus() {
        return mUserDocumentsStatus;
    }

    /**
     * @param userDocumentsStatus
     *            the mUserDocumentsStatus to set
     */
    public void setUserDocumentsStatus(Integer userDocumentsStatus) {
        mUserDocumentsStatus = userDocumentsStatus;
    }

    /**
     * @return the mUserDocumentsStandByDays
     */
    public Integer getUserDocumentsStandByDays() {
        return mUserDocumentsStandByDays;
    }

    /**
     * @param userDocumentsStandByDays
     *            the mUserDocumentsStandByDays to set
     */
    public void setUserDocumentsStandByDays(Integer userDocumentsStandByDays) {
        mUserDocumentsStandByDays = userDocumentsStandByDays;
    }

    /**
     * @return the mIsGerman
     */
    public Boolean getIsGerman() {
        return mIsGerman;
    }

    /**
     * @param isGerman
     *            the mIsGerman to set
     */
    public void setIsGerman(Boolean isGerman) {
        mIsGerman = isGerman;
    }

    /**
     * @return the mUserId
     */
    public Integer getUserId() {
        return mUserId;
    }

    /**
     * @param userId
     *            the mUserId to set
     */
    public void setUserId(Integer userId) {
        mUserId = userId;
    }

    /**
     * Returns the boxed value, which is null when the server did not set it.
     */
    public Boolean getHasContractToValidate() {
        return hasContractToValidate;
    }

    public void setHasContractToValidate(Boolean hasContractToValidate) {
        this.hasContractToValidate = hasContractToValidate;
    }

    public Boolean getHasTncToValidate() {
        return hasTncToValidate;
    }

    public void setHasTncToValidate(Boolean hasTncToValidate) {
        this.hasTncToValidate = hasTncToValidate;
    }

    public String getContractContent() {
        return contractContent;
    }

    public void setContractContent(String contractContent) {
        this.contractContent = contractContent;
    }

    public Long getUserLastLogonDate() {
        return userLastLogonDate;
    }

    public void setUserLastLogonDate(Long userLastLogonDate) {
        this.userLastLogonDate = userLastLogonDate;
    }

    public List<MandatoryFieldContent> getMandatoryFields() {
        return mandatoryFields;
    }

    public void setMandatoryFields(List<MandatoryFieldContent> mandatoryFields) {
        this.mandatoryFields = mandatoryFields;
    }

    public String getUsualName() {
        return usualName;
    }

    public void setUsualName(String usualName) {
        this.usualName = usualName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMigrationUrl() {
        return mMigrationUrl;
    }

    public void setMigrationUrl(String migrationUrl) {
        this.mMigrationUrl = migrationUrl;
    }

    public String getAdditionnalMessage() {
        return mAdditionnalMessage;
    }

    public void setAdditionnalMessage(String additionnalMessage) {
        this.mAdditionnalMessage = additionnalMessage;
    }

    public Float getItWelcomeBonusMinOdds() {
        return itWelcomeBonusMinOdds;
    }

    public void setItWelcomeBonusMinOdds(Float itWelcomeBonusMinOdds) {
        this.itWelcomeBonusMinOdds = itWelcomeBonusMinOdds;
    }

    public String getItWelcomeBonusWarningMessage() {
        return itWelcomeBonusWarningMessage;
    }

    public void setItWelcomeBonusWarningMessage(String itWelcomeBonusWarningMessage) {
        this.itWelcomeBonusWarningMessage = itWelcomeBonusWarningMessage;
    }

    /**
     * Prints only the fields declared here: the inherited state, message, conditions flag, message
     * set and configuration are left out, and unlike the parent it appends no super.toString().
     * contractContent and the name fields are printed in full, so the line can be long and can
     * contain personal data.
     */
    public String toString() {
        String s = String
                .format("LoginResponseContent [mActivationDate=%s, mActivationAddress=%s, mUserNickName=%s, mUserFullName=%s, "
                        + "mUserDocumentsStatus=%s, mUserDocumentsStandByDays=%s, mUserId=%s, mIsGerman=%s, mTAndCMessage=%s, mTAndCErrorMessage=%s, "
                        + "userLastLogonDate=%s, hasContractToValidate=%s, hasTncToValidate=%s, contractContent=%s, usualName=%s, firstName=%s, "
                        + "lastName=%s, mandatoryFields=%s, mMigrationUrl=%s, mAdditionnalMessage=%s, itWelcomeBonusMinOdds=%s, itWelcomeBonusWarningMessage=%s]",
                        mActivationDate, mActivationAddress, mUserNickName, mUserFullName, mUserDocumentsStatus,
                        mUserDocumentsStandByDays, mUserId, mIsGerman, mTAndCMessage, mTAndCErrorMessage,
                        userLastLogonDate, hasContractToValidate, hasTncToValidate, contractContent, usualName,
                        firstName, lastName, mandatoryFields, mMigrationUrl, mAdditionnalMessage, itWelcomeBonusMinOdds,
                        itWelcomeBonusWarningMessage);
        return s;
    }
}
