package fr.teltabex.betclic.screen.live.multiplex;

/**
 * Runnable class updating the content of the empty view object
 * 
 */
class MultiplexUpdateEmptyViewTask implements Runnable {
    /**
     * Multiplex Screen Manager
     */
    final MultiplexScreenManager manager;

    MultiplexUpdateEmptyViewTask(MultiplexScreenManager aManager) {
        manager = aManager;
    }

    @Override
    public void run() {
        // Shows the shared no-data message and passes the same false flag as the other empty-view
        // tasks.
        manager.updateEmptyView(manager.getNoDataMessage(), false);
    }
}
