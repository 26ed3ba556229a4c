/*
 * Mutable request body for a system bet: a list of Bet objects, a float amount and a system type
 * string, read and replaced through plain getters and setters.
 */
package fr.teltabex.betclic.model;

import java.util.List;
import java.util.Vector;

/**
 * The request content for an system betting.
 */
public class SystemBettingRequestContent {
    /**
     * The Bets list.
     */
    private List<Bet> mBetList = new Vector<Bet>();

    /**
     * Amount.
     */
    private Float mAmount;

    /**
     * The systemType.
     */
    private String mSystemType;

    /**
     * Instantiates a new Bets container.
     */
    public SystemBettingRequestContent() {

    }

    /**
     * Returns the live list, so callers may add bets to it directly; it starts as an empty Vector
     * and is only null if setBetList is given null.
     */
    public List<Bet> getBetList() {
        return mBetList;
    }

    public void setBetList(List<Bet> betList) {
        this.mBetList = betList;
    }

    public Float getAmount() {
        return mAmount;
    }

    public void setAmount(Float amount) {
        this.mAmount = amount;
    }

    public String getSystemType() {
        return mSystemType;
    }

    public void setSystemType(String systemType) {
        this.mSystemType = systemType;
    }

    @Override
    public String toString() {
        // Same bracketed field dump as the other request classes, with the bet list printed
        // through its own toString.
        StringBuilder result = new StringBuilder("SystemBettingRequestContent [mBetList=");
        result.append(mBetList);
        result.append(", mAmount=");
        result.append(mAmount);
        result.append(", mSystemType=");
        result.append(mSystemType);
        result.append("]");
        return result.toString();
    }
}
