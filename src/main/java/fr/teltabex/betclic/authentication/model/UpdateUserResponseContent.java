/*
 * Response type that adds a list of mandatory fields to its parent content, with a toString that
 * prints only that list.
 */
package fr.teltabex.betclic.authentication.model;

import fr.teltabex.betclic.screen.account.completion.recovery.model.MandatoryFieldContent;

import java.util.List;

public class UpdateUserResponseContent extends AuthenticationResponseContent {

    private static final long serialVersionUID = -8046044388958015756L;

    private List<MandatoryFieldContent>  mandatoryFields;

    public UpdateUserResponseContent() {

    }

    public List<MandatoryFieldContent> getMandatoryFields() {
        return mandatoryFields;
    }

    public void setMandatoryFields(List<MandatoryFieldContent> mandatoryFields) {
        this.mandatoryFields = mandatoryFields;
    }

    @Override
    public String toString() {
        // Uses the list's own toString, so a null list prints as null and the parent's state is
        // not shown.
        return "UpdateUserResponseContent [mandatoryFields=" + mandatoryFields + "]";
    }

}
