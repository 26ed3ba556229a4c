/*
 * Groups the selections offered for one market, identified by id and caption. The list is stored
 * and returned by reference with no copy and no null check.
 */
package fr.teltabex.betclic.model;

import java.io.Serializable;
import java.util.List;

/**
 * Represents a complex suggestion.
 *
 */
public class ComplexSuggestion implements Serializable {

    private static final long serialVersionUID = 7787982611716010096L;

    private Integer marketId;
    private String marketCaption;
    private List<ComplexSuggestionSelection> selections;

    public Integer getMarketId() {
        return marketId;
    }
    public void setMarketId(Integer marketId) {
        this.marketId = marketId;
    }
    public String getMarketCaption() {
        return marketCaption;
    }
    public void setMarketCaption(String marketCaption) {
        this.marketCaption = marketCaption;
    }
    public List<ComplexSuggestionSelection> getSelections() {
        return selections;
    }
    public void setSelections(List<ComplexSuggestionSelection> selections) {
        this.selections = selections;
    }
}
