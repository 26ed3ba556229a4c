/*
 * Serializable login request body with a user name, a password and a birthday as a Long. toString
 * hides the password value, so logging the request does not print it.
 */
package fr.teltabex.betclic.authentication.model;

import java.io.Serializable;

public class LoginRequestContent implements Serializable {

    private static final long serialVersionUID = -7942321017324524884L;

    private String mUserName;

    private String mPassword;

    private Long mBirthdayDate;

    /**
     * Leaves all three fields null so they can be filled through the setters.
     */
    public LoginRequestContent() { }
    
    public LoginRequestContent(String userName, String password, Long birthdayDate) {
        super();
        mUserName = userName;
        mPassword = password;
        mBirthdayDate = birthdayDate;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public Long getBirthdayDate() {
        return mBirthdayDate;
    }

    public void setBirthdayDate(Long birthdayDate) {
        mBirthdayDate = birthdayDate;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Prints **** when a password is set and null when it is not, so a log shows only whether
        // one is present.
        return "LoginRequestContent [mUserName=" + mUserName + ", mPassword=" + (mPassword == null ? null : "****") + ", mBirthdayDate=" + mBirthdayDate
                + "]";
    }
}
