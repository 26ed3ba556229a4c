/*
 * Serializable bean with a single boxed user id and no toString override.
 */
package fr.teltabex.betclic.model;

import java.io.Serializable;

/**
 * Content of the "validationBanner" request: the logged-in user whose validation status is asked.
 */
public class ValidationProcessBannerRequestContent implements Serializable {
    private static final long serialVersionUID = -2390815674452391873L;

    /**
     * Boxed, so it stays null rather than 0 until setUserId runs.
     */
    private Integer userId;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
