package fr.teltabex.betclic.imagedownloder;

/**
 * The work to be executed by a worker thread.
 */
class AsyncCallable<Params, Result> extends GenericAsyncTask.WorkerCallable<Params, Result> {

	final GenericAsyncTask task;

	AsyncCallable(GenericAsyncTask task) {
		this.task = task;
	}

	@Override
	public Result call() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		return (Result) task.doInBackground(params);
	}

}
