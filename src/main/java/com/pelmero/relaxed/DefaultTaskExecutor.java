package com.pelmero.relaxed;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.concurrent.Executor;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DefaultTaskExecutor extends TaskExecutor {


    @NonNull
    public TaskExecutor defaultExecutor = new SimpleTaskExecutor();


    // current delegate, initially the default executor
    @NonNull
    public TaskExecutor delegate = defaultExecutor;

    public static volatile DefaultTaskExecutor instance;


    /**
     * Returns the shared instance.
     *
     * @return the task executor.
     */
    @NonNull
    public static DefaultTaskExecutor getInstance() {
        if (instance != null) { //for performance
            return instance;
        }
        synchronized (DefaultTaskExecutor.class) {
            if (instance == null) {
                instance = new DefaultTaskExecutor();
            }
        }
        return instance;
    }

    @Override
    public void executeOnBackground(Runnable runnable) {
        delegate.executeOnBackground(runnable);
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }


    @Override
    public void postToMainThread(Runnable runnable) {
        delegate.postToMainThread(runnable);
    }

    static {
        new Executor() {
            @Override
            public void execute(Runnable command) {
                getInstance().postToMainThread(command);
            }
        };

        new Executor() {
            @Override
            public void execute(@NonNull Runnable command) {
                getInstance().executeOnBackground(command);
            }
        };
    }
}
