/*
 * Declares no fields, so a deserialized instance holds nothing but its type.
 */
package fr.teltabex.betclic.model;

import java.io.Serializable;

/**
 * One entry of BettingResponseContent.failedSelections: a selection the server refused in a bet.
 * The app reads no field of it; it only carries the list back.
 */
public class BetInfo implements Serializable {

    private static final long serialVersionUID = 6115428902781936071L;

}
