/*
 * Started by MissingDataHandler, this task waits about one second on its own thread and then sets
 * the static activityCreated flag on MissingDataActivity.
 */
package fr.teltabex.betclic.authentication.screen;

class MissingDataDelayRunnable implements Runnable {

    final MissingDataHandler handler;

    MissingDataDelayRunnable(MissingDataHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000L);
        } catch (final Exception e) {

        }
        MissingDataActivity.activityCreated = true;

    }

}
