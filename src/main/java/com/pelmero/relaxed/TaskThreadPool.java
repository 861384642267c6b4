package com.pelmero.relaxed;

import java.util.concurrent.Executor;

/**
 * The pool a TaskExecutor2 runs its tasks on.
 */
public interface TaskThreadPool extends Executor {

    /**
     * Called by the pool around each task it runs.
     */
    interface ExecutionHook {
        void beforeExecute(Thread thread, Runnable command);

        void afterExecute(Runnable command, Throwable error);
    }
}
