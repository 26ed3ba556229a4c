/*
 * Response body from stake validation: a message, a minimum number of choices, a multiple-bet
 * bonus flag with current and next bonus percentages, and the ids of incompatible choices. Unlike
 * the request classes it is not Serializable, and every field is boxed and may be null.
 */
package fr.teltabex.betclic.model;

import java.util.List;

public class ValidateStakeResponseContent {

    private String         message;

    /**
     * Boxed, so a response without this value leaves it null; unboxing it into an int would then
     * throw NullPointerException.
     */
    private Integer        minNbChoices;

    /**
     * Three states: true, false or null when absent, so test it with Boolean.TRUE.equals rather
     * than unboxing.
     */
    private Boolean        isMultipleBetBonusExist;

    private Float          bonusPercent;

    private Float          bonusPercentNext;

    /**
     * Returned by reference; when absent it stays null rather than becoming an empty list.
     */
    private List<Integer>  incompatibleChoices;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getMinNbChoices() {
        return minNbChoices;
    }

    public void setMinNbChoices(Integer minNbChoices) {
        this.minNbChoices = minNbChoices;
    }

    public Boolean getIsMultipleBetBonusExist() {
        return isMultipleBetBonusExist;
    }

    public void setIsMultipleBetBonusExist(Boolean isMultipleBetBonusExist) {
        this.isMultipleBetBonusExist = isMultipleBetBonusExist;
    }

    public Float getBonusPercent() {
        return bonusPercent;
    }

    public void setBonusPercent(Float bonusPercent) {
        this.bonusPercent = bonusPercent;
    }

    public Float getBonusPercentNext() {
        return bonusPercentNext;
    }

    public void setBonusPercentNext(Float bonusPercentNext) {
        this.bonusPercentNext = bonusPercentNext;
    }

    public List<Integer> getIncompatibleChoices() {
        return incompatibleChoices;
    }

    public void setIncompatibleChoices(List<Integer> incompatibleChoices) {
        this.incompatibleChoices = incompatibleChoices;
    }

    @Override
    public String toString() {
        return "ValidateStakeResponseContent [message=" + message + ", minNbChoices=" + minNbChoices
                        + ", isMultipleBetBonusExist=" + isMultipleBetBonusExist + ", bonusPercent=" + bonusPercent
                        + ", bonusPercentNext=" + bonusPercentNext + ", incompatibleChoices=" + incompatibleChoices
                        + "]";
    }

}
