/*
 * Serializable response body saying which banners to show, the document one or the activation code
 * one, plus a remaining day count; all three fields are boxed and null until set.
 */
package fr.teltabex.betclic.model;

import java.io.Serializable;

public class ValidationProcessBannerResponseContent implements Serializable {
    private static final long serialVersionUID = 280514309580896271L;
    /**
     * Capitalised field name; the setter assigns it without this. because its parameter name
     * differs only in case.
     */
    private Integer           RemainingDays;
    private Boolean           displayDocumentBanner;
    private Boolean           displayActivationCodeBanner;

    public Integer getRemainingDays() {
        return RemainingDays;
    }

    public void setRemainingDays(Integer remainingDays) {
        RemainingDays = remainingDays;
    }

    public Boolean getDisplayDocumentBanner() {
        return displayDocumentBanner;
    }

    public void setDisplayDocumentBanner(Boolean displayDocumentBanner) {
        this.displayDocumentBanner = displayDocumentBanner;
    }

    public Boolean getDisplayActivationCodeBanner() {
        return displayActivationCodeBanner;
    }

    public void setDisplayActivationCodeBanner(Boolean displayActivationCodeBanner) {
        this.displayActivationCodeBanner = displayActivationCodeBanner;
    }
}
