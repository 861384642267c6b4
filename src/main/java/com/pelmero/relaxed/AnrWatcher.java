/*
 * Periodically asks the uploader to send a report, passing the system ANR traces path when that
 * file exists and is readable, and stops asking once an upload returns true. The constructor
 * schedules this object as a repeating task on TaskScheduler and schedules a separate one-shot
 * task that clears the reported flag so that reporting can resume.
 */
package com.pelmero.relaxed;

import java.io.File;

public class AnrWatcher implements Runnable {

    private static final String TRACES_TXT = "/data/anr/traces.txt";
    public final Uploader uploader;
    /**
     * Volatile so that a write made by run or by checkTask is visible to the other without
     * locking.
     */
    public volatile boolean reported = false;
    public Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            reported = false;
        }
    };

    public AnrWatcher(Uploader uploader) {
        this.uploader = uploader;
        getTraceLastModified();
        Sleeper.sleep(2);
        TaskScheduler.getInstance().schedule(4500, checkTask);
        TaskScheduler.getInstance().schedule(5000, this, 40, 5000);
    }

    //if trace文件存在 and 可读
    public final boolean isTraceReadable() {
        File file = new File(TRACES_TXT);
        return file.exists() && file.canRead();
    }

    @Override
    public void run() {
        if (!reported) {
            // Without a readable trace file the upload gets priority 100 and a null path; with one
            // it gets priority 200 and the path.
            int priority = 100;
            String traces = null;
            if (isTraceReadable()) {
                priority = 200;
                traces = TRACES_TXT;
            }
            boolean report = uploader.upload(priority, traces, 25);
            if (report) {
                reported = true;
            }
        }
    }

    public final long getTraceLastModified() {
        File file = new File(TRACES_TXT);
        return file.exists() ? file.lastModified() : 0;
    }

}
