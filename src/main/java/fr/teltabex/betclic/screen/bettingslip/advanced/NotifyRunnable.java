/*
 * Calls the owner's update callback when one is set; with a null callback, running it does
 * nothing.
 */
package fr.teltabex.betclic.screen.bettingslip.advanced;

class NotifyRunnable implements Runnable{
	
	AdvancedBettingSlipContent owner;
	
	public NotifyRunnable(AdvancedBettingSlipContent owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if(owner.callback != null){
			owner.callback.update();
		}

	}

}
