/*
 * Runnable that requests a fresh layout of the horizontal list whenever it is run.
 */
package fr.teltabex.betclic.screen;

class HorizontalListLayoutRunnable implements Runnable {
	
	final HorizontalListView listView;

	HorizontalListLayoutRunnable(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		
		listView.requestLayout();
		
	}
}
