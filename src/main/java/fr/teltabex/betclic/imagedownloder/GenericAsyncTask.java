package fr.teltabex.betclic.imagedownloder;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class GenericAsyncTask<Params, Progress, Result> {
        private static final BlockingQueue<Runnable> workQueue =
                new LinkedBlockingQueue<Runnable>();
        private static final ThreadFactory threadFactory =
                new TaskThreadFactory();
        private static final ThreadPoolExecutor executor =
                new ThreadPoolExecutor(3, 5, 25, TimeUnit.SECONDS,
                                       workQueue, threadFactory);
        static final MessageHandler handler = new MessageHandler();
       
        private volatile Status status = Status.PENDING;
    
        public enum Status {
            PENDING,
            RUNNING,
            FINISHED,
        }
       
        abstract static class WorkerCallable<Params, Result> implements Callable<Result> {
                Params[] params;
        }
       
        private static List<FutureTask<?>> futures;
    
        private final WorkerCallable<Params, Result> worker = new AsyncCallable<Params, Result>(this);
        private final FutureTask<Result> future = new AsyncFutureTask<Params, Result>(this, worker);
       
        public GenericAsyncTask() {
                if (futures == null) {
                        futures = new ArrayList<FutureTask<?>>();
                }
                futures.add(future);
        }

        protected void onPreExecute() {
        }

        protected abstract Result doInBackground(Params... params);
       
        protected void onPostExecute(Result result) {
        }
   
        protected void onProgressUpdate(Progress... values) {
        }

        protected void onCancelled() {
        }
       
        public final boolean cancel(boolean mayInterruptIfRunning) {
            return future.cancel(mayInterruptIfRunning);
        }
    
        public final GenericAsyncTask<Params, Progress, Result> execute(Params... params) {
            if (status != Status.PENDING) {
                switch (status) {
                    case RUNNING:
                        throw new IllegalStateException("Cannot execute task:"
                                + " the task is already running.");
                    case FINISHED:
                        throw new IllegalStateException("Cannot execute task:"
                                + " the task has already been executed "
                                + "(a task can be executed only once)");
                    default:
                        break;
                }
            }
       
            status = Status.RUNNING;

            onPreExecute();
       
            worker.params = params;
            executor.execute(future);
       
            return this;
        }
       
        private void finish(Result result) {
            onPostExecute(result);
                status = Status.FINISHED;
               
                futures.remove(future);
        }
       
        static class MessageHandler extends Handler {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                AsyncMessage message = (AsyncMessage) msg.obj;
                switch (msg.what) {
                    // result of the task
                    case 1:
                        message.task.finish(message.data[0]);
                        break;
                    // progress update
                    case 2:
                        message.task.onProgressUpdate(message.data);
                        break;
                    // cancellation
                    case 3:
                        message.task.onCancelled();
                        break;
                    default:
                        break;
                }
            }
        }
       
        static class AsyncMessage<Data> {
            final GenericAsyncTask task;
            final Data[] data;

            AsyncMessage(GenericAsyncTask task, Data... data) {
                this.task = task;
                this.data = data;
            }
        }
       
       
}
