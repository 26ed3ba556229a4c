/*
 * Request body built in one of two shapes: four Integer values, or a password together with a
 * monthly deposit limit. Each constructor sets only its own fields and leaves the others null.
 * There is no no-argument constructor, so every instance starts in one of these shapes, and the
 * setters can fill any field afterwards.
 */
package fr.teltabex.betclic.authentication.model;

public class UserLimitsRequestContent {

    private Integer mNwblu;
    private Integer mNwdl;
    private Integer mNawt;
    private Integer mNakua;

    private String  mPassword;

    private Integer mMonthlyDepositUserLimit;

    /**
     * With this constructor the password and monthly deposit limit stay null.
     */
    public UserLimitsRequestContent(Integer nwblu, Integer nwdl, Integer nawt, Integer nakua) {
        this.mNwblu = nwblu;
        this.mNwdl = nwdl;
        this.mNawt = nawt;
        this.mNakua = nakua;
    }

    /**
     * With this constructor the four Integer fields set by the other constructor stay null.
     */
    public UserLimitsRequestContent(String password, Integer monthlyDepositUserLimit) {
        this.mPassword = password;
        this.mMonthlyDepositUserLimit = monthlyDepositUserLimit;
    }

    public Integer getNwblu() {
        return mNwblu;
    }

    public void setNwblu(Integer mNwblu) {
        this.mNwblu = mNwblu;
    }

    public Integer getNwdl() {
        return mNwdl;
    }

    public void setNwdl(Integer mNwdl) {
        this.mNwdl = mNwdl;
    }

    public Integer getNawt() {
        return mNawt;
    }

    public void setNawt(Integer mNawt) {
        this.mNawt = mNawt;
    }

    public Integer getNakua() {
        return mNakua;
    }

    public void setNakua(Integer mNakua) {
        this.mNakua = mNakua;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return mPassword;
    }

    /**
     * @param password the password to set
     */
    public void setPassword(String password) {
        this.mPassword = password;
    }

    /**
     * @return the monthlyDepositUserLimit
     */
    public Integer getMonthlyDepositUserLimit() {
        return mMonthlyDepositUserLimit;
    }

    /**
     * @param monthlyDepositUserLimit the monthlyDepositUserLimit to set
     */
    public void setMonthlyDepositUserLimit(Integer monthlyDepositUserLimit) {
        // Stores the value as given; null is allowed and no range is checked.
        this.mMonthlyDepositUserLimit = monthlyDepositUserLimit;
    }

}
