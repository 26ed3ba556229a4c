/*
 * Runs on its own thread: it sleeps about one second, then sets CguAndLastTransactionsActivity's
 * static delayElapsed flag to true, the flag TermsSubmitListener checks before showing its error
 * toast.
 */
package fr.teltabex.betclic.authentication.screen.cgulasttransactions;

class CguDelayRunnable implements Runnable {

    final CguHandler handler;

    CguDelayRunnable(CguHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000L);
        } catch (final Exception e) {

        }
        CguAndLastTransactionsActivity.delayElapsed = true;
    }

}
