/*
 * A serializable reply to a bet placement. It carries a message and a code, the selections that
 * failed, the stakes, an optional complex suggestion, a balance, and a flag for a deposit button.
 * Setters store list and object references directly, so callers share them with this object.
 */
package fr.teltabex.betclic.model;

import java.io.Serializable;
import java.util.List;

public class BettingResponseContent implements Serializable {

    private static final long serialVersionUID = 47378732139302650L;

    private String message;

    private Integer code;

    private List<BetInfo> failedSelections;

    /**
     * Starts at 0 instead of null, but the setter can still set it to null.
     */
    private Integer mShowDepositButton = 0;

    private Float mSolde;

    private List<StakeInfo> stakes;

    private ComplexSuggestion complexSuggestion;

    /**
     * Leaves every field null except mShowDepositButton; the other constructor sets only the
     * message.
     */
    public BettingResponseContent() {
        // Nothing to do
    }

    public BettingResponseContent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setSolde(Float mSolde) {
        this.mSolde = mSolde;
    }

    public Float getSolde() {
        return mSolde;
    }

    public Integer getShowDepositButton() {
        return mShowDepositButton;
    }

    public void setShowDepositButton(Integer pShowDepositButton) {
        this.mShowDepositButton = pShowDepositButton;
    }

    public List<StakeInfo> getStakes() {
        return stakes;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up through getStakes.
     */
    public void setStakes(List<StakeInfo> stakes) {
        this.stakes = stakes;
    }

    public List<BetInfo> getFailedSelections() {
        return failedSelections;
    }

    public void setFailedSelections(List<BetInfo> failedSelections) {
        this.failedSelections = failedSelections;
    }

    public ComplexSuggestion getComplexSuggestion() {
        return complexSuggestion;
    }

    public void setComplexSuggestion(ComplexSuggestion complexSuggestion) {
        this.complexSuggestion = complexSuggestion;
    }

    /**
     * The complexSuggestion part uses ComplexSuggestion's toString, which is not overridden, so it
     * prints as class name and hash code.
     */
    @Override
    public String toString() {
        return String
            .format(
                "BettingResponseContent [message=%s, code=%s, failedSelections=%s, mShowDepositButton=%s, "
                        + "mSolde=%s, stakes=%s, complexSuggestion=%s]", message, code, failedSelections,
                mShowDepositButton, mSolde, stakes, complexSuggestion);
    }
}
