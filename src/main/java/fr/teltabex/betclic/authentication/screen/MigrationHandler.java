/*
 * Handles any message by starting a new thread that runs DelayedFlagRunnable, which keeps the
 * one-second wait off the handler's thread.
 */
package fr.teltabex.betclic.authentication.screen;

import android.os.Handler;
import android.os.Message;

class MigrationHandler extends Handler
{
    /**
     * {@inheritDoc}
     */
    @Override
    public void handleMessage(Message msg)
    {
        Thread newThread = new Thread(new DelayedFlagRunnable(this));
        newThread.start();
    }
}
