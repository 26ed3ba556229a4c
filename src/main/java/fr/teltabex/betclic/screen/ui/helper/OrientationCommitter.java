package fr.teltabex.betclic.screen.ui.helper;

/**
 * OrientationCommitter is an OrientationCommitCallback that updates
 * the ScreenOrientationWatcher current orientation when notified.
 */
class OrientationCommitter implements ScreenOrientationWatcher.OrientationCommitCallback {
	final ScreenOrientationWatcher watcher;

	OrientationCommitter(ScreenOrientationWatcher watcher) {
		this.watcher = watcher;
	}

	@Override
	public void commitOrientation() {
		// Runs on the scheduler thread and copies whatever pendingOrientation holds at that
		// moment.
		watcher.currentOrientation = watcher.pendingOrientation;
	}
}
