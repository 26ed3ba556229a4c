package fr.teltabex.betclic.screen.bettingslip;

import java.util.List;

/**
 * The bet summary.
 * 
 * 
 */
public class SummaryBet {
    /**
     * Package-visible and only written here; toString leaves it out.
     */
    boolean selected;

    /**
     * Null until setBets is called; toString then prints null.
     */
    private List<BetDetails> bets;
    private float possibleGains;

    /** @return the bet. */
    public List<BetDetails> getBets() {
        return this.bets;
    }

    /** @param aBet
     *            bet the bet object to set. */

    public void setBets(final List<BetDetails> aBet) {
        this.bets = aBet;
    }

    /** @return the possible gains. */
    public float getPossibleGains() {
        return this.possibleGains;
    }

    /** @param aPossibleGains
     *            the possibleGains to set. */
    public void setPossibleGains(final float aPossibleGains) {
        this.possibleGains = aPossibleGains;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    /** @return the toString. */
    @Override
    public String toString() {
        return "SummaryBet [bet=" + this.bets + ", possibleGains=" + this.possibleGains + "]";
    }

}
