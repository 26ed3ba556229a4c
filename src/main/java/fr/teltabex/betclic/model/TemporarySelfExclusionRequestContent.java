/*
 * Serializable request body carrying only a reactivation date, held as a Number so any numeric
 * type can be set; null until the setter runs.
 */
package fr.teltabex.betclic.model;

import java.io.Serializable;

public class TemporarySelfExclusionRequestContent implements Serializable {

    private static final long serialVersionUID = -8045205149523897740L;
    private Number            reactivationDate;

    public void setReactivationDate(Number reactivationDate) {
        this.reactivationDate = reactivationDate;
    }

    public Number getReactivationDate() {
        return reactivationDate;
    }

    @Override
    public String toString() {
        return "TemporarySelfExclusionRequestContent [reactivationDate=" + reactivationDate + "]";
    }

}
