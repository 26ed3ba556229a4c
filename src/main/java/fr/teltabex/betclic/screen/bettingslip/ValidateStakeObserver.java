package fr.teltabex.betclic.screen.bettingslip;

import fr.teltabex.betclic.model.ValidateStakeResponseContent;

/**
 * The interface for Observing events while managing SelectionStates.
 * 
 * 
 */
public interface ValidateStakeObserver {

    /**
     * Called when request finished with validate stake infirmation
     * 
     * @param validatedStakeId
     *            the validated stake id
     * @param validateStakeResponseContent
     *            the response
     * @param liveStake
     *            liveStakeResponse
     */
    void onValidateStakeSucceeded(int validatedStakeId, final ValidateStakeResponseContent validateStakeResponseContent, final boolean liveStake,

    final boolean compatibleStake);

    /**
     * Called when request result has been update
     * 
     * @param updatedValidateStakeResponseContent
     *            answer of validate stake
     */
    void onValidateStakeUpdated(ValidateStakeResponseContent updatedValidateStakeResponseContent);

}
