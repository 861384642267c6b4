package com.pelmero.relaxed;

/**
 * Runs tasks on one pool that is created lazily by the subclass on first use.
 */
public abstract class TaskExecutor2 {

    public volatile TaskThreadPool executor;
    public byte[] executorLock = new byte[0];

    public void execute(Runnable runnable) {
        // Double-checked creation so concurrent first calls build only one pool; the field is
        // volatile.
        if (executor == null) {
            synchronized (executorLock) {
                if (executor == null) {
                    executor = createExecutor();
                }
            }
        }
        executor.execute(runnable);
    }

    public abstract TaskThreadPool createExecutor();

    public TaskThreadPool.ExecutionHook createThreadFactory() {
        return new TaskThreadPool.ExecutionHook() {
            // Applies the task's thread name and priority to the worker thread
            @Override
            public void beforeExecute(Thread thread, Runnable command) {
                if (command instanceof NamedRunnable) {
                    NamedRunnable namedRunnable = (NamedRunnable) command;
                    // A null name keeps the worker's current name, and NamedRunnable's default
                    // priority of 0 keeps the worker's current priority.
                    if (namedRunnable.threadName != null) {
                        thread.setName(namedRunnable.threadName);
                    }
                    if (namedRunnable.priority != 0) {
                        thread.setPriority(namedRunnable.priority);
                    }
                }
            }

            @Override
            public void afterExecute(Runnable command, Throwable error) {

            }
        };
    }

    public static class NamedRunnable implements Runnable {

        public String threadName;
        public int priority;
        public Runnable delegate;

        @Override
        public void run() {
            // Throws NullPointerException if delegate was never set.
            delegate.run();
        }
    }
}
