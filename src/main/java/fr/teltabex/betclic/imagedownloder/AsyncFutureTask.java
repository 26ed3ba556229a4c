/*
 * done runs once the worker ends in any way and reads the outcome through get, which no longer
 * blocks at that point.
 */
package fr.teltabex.betclic.imagedownloder;

import android.os.Message;
import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs the worker of a task and, once it is done, hands the result (what 1) or the cancellation
 * (what 3) to the main-thread handler of GenericAsyncTask.
 */
class AsyncFutureTask<Params, Result> extends FutureTask<Result> {

	final GenericAsyncTask task;

	AsyncFutureTask(GenericAsyncTask task, GenericAsyncTask.WorkerCallable<Params, Result> worker) {
		super(worker);
		this.task = task;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void done() {
		Message message;
		Result result = null;
		try {
			result = get();
		} catch (InterruptedException e) {
			// After an interrupt the code falls through with result still null, so what 1 is
			// posted with a null result.
			Log.w("AsyncFutureTask", e);
		} catch (ExecutionException e) {
			// Rethrows the worker's own cause, so nothing is posted for a failed worker.
			throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
		} catch (CancellationException e) {
			message = GenericAsyncTask.handler.obtainMessage(3, new GenericAsyncTask.AsyncMessage<Result>(task, (Result[]) null));
			message.sendToTarget();
			// Returning here keeps the what-1 message below from also being sent.
			return;
		}

		message = GenericAsyncTask.handler.obtainMessage(1, new GenericAsyncTask.AsyncMessage<Result>(task, result));
		message.sendToTarget();
	}

}
