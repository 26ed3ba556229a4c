package fr.teltabex.betclic.screen.home;

/**
 * Resets the state of one home section and increments the shared counter.
 */
class PendingUpdateTask implements Runnable {
    final HomeActivity activity;
    private final int index;

    PendingUpdateTask(HomeActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        activity.updateSectionState(index, false);
        // The increment is atomic, so each task counts exactly once even when tasks run
        // concurrently.
        HomeActivity.syncCounter.incrementAndGet();
    }
}
