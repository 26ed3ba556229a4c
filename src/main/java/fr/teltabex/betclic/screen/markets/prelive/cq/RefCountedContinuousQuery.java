/*
 * Wraps one ContinuousQueryController with a use count so that several holders can share it: the
 * first acquire starts it and the last release stops it.
 */
package fr.teltabex.betclic.screen.markets.prelive.cq;

import com.google.common.base.Preconditions;
import com.fenrero.android.streamdata.ContinuousQueryController;

import fr.teltabex.betclic.screen.markets.query.NoDataCallback;

import java.util.concurrent.atomic.AtomicInteger;

public class RefCountedContinuousQuery {

    // Members
    private final ContinuousQueryController mController;
    private final AtomicInteger refCount;

    // Constructors
    public RefCountedContinuousQuery(ContinuousQueryController controller) {
        Preconditions.checkNotNull(controller, "ContinuousQueryController cannot be null");
        this.mController = controller;
        this.refCount = new AtomicInteger(0);
    }

    // Methods
    public void acquire(){
    	 // Only the step from 0 to 1 starts the controller, and only when it is STOPPED; later
    	 // acquires just add to the count.
    	 if (this.refCount.incrementAndGet() == 1 && this.mController.getStatus() == ContinuousQueryController.SyncStatus.STOPPED) {
             this.mController.start();
         }
    }
    public boolean release() {
        boolean isLastRef = false;
        // Example: two acquire calls start the query once. The first release leaves 1 and returns
        // false. The second release reaches 0, stops the controller unless it is already STOPPED,
        // and returns true so the caller can drop this wrapper.
        if (this.refCount.decrementAndGet() == 0) {
            if (mController.getStatus() != ContinuousQueryController.SyncStatus.STOPPED) {
                mController.stop();
            }
            isLastRef = true;
        }
        return isLastRef;
    }
    
    public void addListener(NoDataCallback listener){
    	mController.addListener(listener);
    }
}
