package fr.teltabex.betclic.screen.live.multiplex;

import fr.teltabex.betclic.R;

/**
 * Runnable class which displays the no article label on the empty label view
 * 
 */
class MultiplexShowNoArticleTask implements Runnable {
    /**
     * Multiplex Screen Manager
     */
    final MultiplexScreenManager manager;

    MultiplexShowNoArticleTask(MultiplexScreenManager aManager) {
        manager = aManager;
    }

    @Override
    public void run() {
        // The string is read on every run, so it follows the activity's current resources.
        String message = manager.mActivity.getResources().getString(R.string.no_article);
        manager.updateEmptyView(message, false);
    }

}
