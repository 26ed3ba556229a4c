package fr.teltabex.betclic.screen.live.multiplex;

/**
 * Runnable which adds the footer view to the list view
 * 
 */
class MultiplexAddFooterTask implements Runnable {
    /**
     * Multiplex Screen Manager
     */
    final MultiplexScreenManager manager;

    MultiplexAddFooterTask(MultiplexScreenManager aManager) {
        manager = aManager;
    }

    @Override
    public void run() {
        // The footer has no data and is not selectable, so taps on it do not count as item clicks.
        manager.mExpandableListView.addFooterView(manager.mContinuousQueryView, null, false);
    }

}
