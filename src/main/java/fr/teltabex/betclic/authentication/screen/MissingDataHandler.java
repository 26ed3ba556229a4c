/*
 * Each received message starts a new thread running MissingDataDelayRunnable, which keeps the
 * one-second sleep off this handler's thread.
 */
package fr.teltabex.betclic.authentication.screen;

import android.os.Handler;
import android.os.Message;

class MissingDataHandler extends Handler {

    @Override
    public void handleMessage(final Message msg) {
        new Thread(new MissingDataDelayRunnable(this)).start();
    }
}
