/*
 * Serializable request body holding the choice ids to validate, typed as Number; the list is
 * stored and returned by reference, not copied.
 */
package fr.teltabex.betclic.model;

import java.io.Serializable;
import java.util.List;

public class ValidateStakeRequestContent implements Serializable {

    private static final long serialVersionUID = 791947647779486495L;

    private List<Number> choiceIdList;

    public List<Number> getChoiceIdList() {
        return choiceIdList;
    }

    public void setChoiceIdList(List<Number> choiceIdList) {
        this.choiceIdList = choiceIdList;
    }

    @Override
    public String toString() {
        return "ValidateStakeRequestContent [choiceIdList=" + choiceIdList + "]";
    }

}
