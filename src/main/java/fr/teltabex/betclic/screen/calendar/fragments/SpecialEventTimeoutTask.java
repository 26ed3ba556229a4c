package fr.teltabex.betclic.screen.calendar.fragments;

/**
 * Posted in onCreateView with a 10 s delay and removed in onPause. If no data has arrived, it
 * marks both lists empty, disables the more rows, clears the groups and shows the empty view.
 */
class SpecialEventTimeoutTask implements Runnable {

	final CalandarSpecialEvent owner;

	SpecialEventTimeoutTask(CalandarSpecialEvent owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// If the query did not return any data before the timeout, disable the more rows
		// of the live and prelive groups and show the empty view.
		if (!owner.dataReceived) {
			// Then consider both lists empty
			owner.noLiveMatches = true;
			owner.noPreliveMatches = true;

			if (owner.liveGroup != null)
				owner.liveGroup.setMoreEnabled(false);
			if (owner.preliveGroup != null)
				owner.preliveGroup.setMoreEnabled(false);

			if (owner.adapter != null)
				owner.adapter.setGroupList(owner.generateEmptyGroups(), true);

			owner.updateEmptyView();
		}
	}
}
