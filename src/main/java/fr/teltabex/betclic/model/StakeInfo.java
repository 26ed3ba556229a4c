/*
 * Serializable value holder for one stake: ids, a ticket number, lists of choice and sport-type
 * ids, and float amount, odds and bonus. Every field is a boxed type left null until its setter
 * runs, so callers must check for null before unboxing, and the class does no validation or
 * copying of its own.
 */
package fr.teltabex.betclic.model;

import java.io.Serializable;
import java.util.List;

public class StakeInfo implements Serializable {

    /**
     * Explicit serial version; changing it makes StakeInfo objects serialized under the old value
     * fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -8002549896061994284L;

    private Integer           stakeId;

    private Long              date;

    private String            ticketNumber;

    /**
     * Kept by reference: the setter stores the caller's list and the getter returns that same
     * list, so changes made on either side show up here.
     */
    private List<Integer>     choiceIdList;

    private List<Integer>     sportTypeList;

    private Float             amount;

    private Float             odds;

    private Float             bonus;

    private Integer           avvId;

    private Integer           palId;

    public Integer getStakeId() {
        return stakeId;
    }

    public void setStakeId(Integer stakeId) {
        this.stakeId = stakeId;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public List<Integer> getChoiceIdList() {
        return choiceIdList;
    }

    public void setChoiceIdList(List<Integer> choiceIdList) {
        this.choiceIdList = choiceIdList;
    }

    public List<Integer> getSportTypeList() {
        return sportTypeList;
    }

    public void setSportTypeList(List<Integer> sportTypeList) {
        this.sportTypeList = sportTypeList;
    }

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public Float getOdds() {
        return odds;
    }

    public void setOdds(Float odds) {
        this.odds = odds;
    }

    public Float getBonus() {
        return bonus;
    }

    public void setBonus(Float bonus) {
        this.bonus = bonus;
    }

    public Integer getAvvId() {
        return avvId;
    }

    public void setAvvId(Integer avvId) {
        this.avvId = avvId;
    }

    public Integer getPalId() {
        return palId;
    }

    public void setPalId(Integer palId) {
        this.palId = palId;
    }

    @Override
    public String toString() {
        // String concatenation prints null fields as the text null and the lists through their own
        // toString, so this works on an empty object.
        return "StakeInfo [stakeId=" + stakeId + ", date=" + date + ", ticketNumber=" + ticketNumber
                        + ", choiceIdList=" + choiceIdList + ", sportTypeList=" + sportTypeList + ", amount=" + amount
                        + ", odds=" + odds + ", bonus=" + bonus + ", avvId=" + avvId + ", palId=" + palId + "]";
    }

}
