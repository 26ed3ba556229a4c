/*
 * The activity's static delayHandler. Each message it receives starts a thread that runs
 * CguDelayRunnable's one-second wait.
 */
package fr.teltabex.betclic.authentication.screen.cgulasttransactions;

import android.os.Handler;
import android.os.Message;

class CguHandler extends Handler {

    @Override
    public void handleMessage(final Message msg) {
        new Thread(new CguDelayRunnable(this)).start();
    }
}
