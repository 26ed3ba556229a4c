/*
 * One selection within a complex suggestion, with its id, position, caption and odds, kept both as
 * text and as a Float. The two odds fields are set separately, and nothing here keeps them
 * consistent.
 */
package fr.teltabex.betclic.model;

import java.io.Serializable;

/**
 *Represents a selection of a complex suggestion.
 * 
 */
public class ComplexSuggestionSelection implements Serializable {

    private static final long serialVersionUID = -3857481840588327719L;

    private Integer id;
    private Integer position;
    private String caption;
    private String odds;
    private Float oddsValue;

    public Integer getId() {
        return id;
    }
    public Integer getPosition() {
        return position;
    }
    public String getCaption() {
        return caption;
    }
    public String getOdds() {
        return odds;
    }
    public Float getOddsValue() {
        return oddsValue;
    }
    public void setId(Integer id) {
        this.id = id;
    }
    public void setPosition(Integer position) {
        this.position = position;
    }
    public void setCaption(String caption) {
        this.caption = caption;
    }
    public void setOdds(String odds) {
        this.odds = odds;
    }
    public void setOddsValue(Float oddsValue) {
        this.oddsValue = oddsValue;
    }
    /**
     * The output starts with the label ComplexSugguestionBet rather than the class name, which
     * matters when searching logs.
     */
    @Override
    public String toString() {
        return String.format(
            "ComplexSugguestionBet [id=%s, position=%s, caption=%s, odds=%s, oddsValue=%s]", id, position, caption,
            odds, oddsValue);
    }

}
