/*
 * JobScheduler loop that runs registered ScheduledJob instances about every five minutes while the
 * screen is on. onStartJob starts a RecallTask on the serial executor. Before it runs, the task
 * cancels pending job 1. In the background it checks the screen and the last-run time kept by
 * ScheduleJobService, then runs each ready job. Afterwards it schedules job 1 again and reports
 * the job finished. The job list is static and separate from ScheduleJobService.jobs, but the
 * last-run preference is shared, so the alarm path and this path throttle each other.
 */
package com.zentetec.common.service;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;

import com.pelmero.relaxed.AppContext;
import com.pelmero.relaxed.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@TargetApi(Build.VERSION_CODES.N)
public class RecallService extends JobService {
    /**
     * Copy-on-write, so jobs can be added while a background pass iterates the list.
     */
    public static List<ScheduleJobService.ScheduledJob> jobs = new CopyOnWriteArrayList<>();
    public AsyncTask<Void, Void, Void> jobTask;


    /**
     * Smallest getDelay() among jobs, capped at five minutes (300000 ms). For example, delays of
     * 120000 and 600000 give 120000, and an empty list gives 300000.
     */
    public static long computeMinDelay() {
        long delay = 5 * 60 * 1000;
        for (ScheduleJobService.ScheduledJob job : jobs) {
            if (job.getDelay() < delay) {
                delay = job.getDelay();
            }
        }
        return delay;
    }

    public static long getMinDelay() {
        return computeMinDelay();
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // Returning true tells the scheduler the work continues on another thread until
        // jobFinished is called; false is returned only when creating or starting the task throws.
        try {
            jobTask = new RecallTask(this.getApplicationContext(), this, jobs, params);
            // SERIAL_EXECUTOR keeps passes from separate starts from overlapping.
            jobTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Cancelling sends the task to onCancelled instead of onPostExecute, and onCancelled still
        // schedules the next job; returning false asks the system not to retry this run.
        if (jobTask != null) {
            jobTask.cancel(true);
            jobTask = null;
        }
        return false;
    }


    /**
     * Holds the context and service only weakly, so a pending task does not keep them alive; the
     * shared job list is held strongly.
     */
    public static class RecallTask extends AsyncTask<Void, Void, Void> {
        public WeakReference<Context> contextRef;
        public WeakReference<JobService> serviceRef;
        public List<ScheduleJobService.ScheduledJob> jobs;
        public JobParameters params;
        public JobScheduler jobScheduler;

        public RecallTask(Context context, JobService service, List<ScheduleJobService.ScheduledJob> jobs, JobParameters params) {
            this.contextRef = new WeakReference<>(context);
            this.serviceRef = new WeakReference<>(service);
            this.jobs = jobs;
            this.params = params;
        }

        public final void runPendingJobs() {
            LogUtil.d("test", "JobExecutingService: handle job");
            PowerManager powerManager = (PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE);
            // With the screen off the pass does nothing, but onPostExecute still schedules the
            // next job.
            if (!powerManager.isScreenOn()) {
                return;
            }
            long lastScheduledJobRunTime = ScheduleJobService.getLastRunTime();
            // Throttle: if the last run was 200000 ms ago and the minimum delay is 300000 ms, it
            // returns without running anything.
            if (System.currentTimeMillis() - lastScheduledJobRunTime < getMinDelay()) {
                return;
            }
            // The time is stored before any job runs, so the pass counts as a run even if a job
            // throws.
            ScheduleJobService.saveLastRunTime(System.currentTimeMillis());
            for (ScheduleJobService.ScheduledJob pwwJob : jobs) {
                if (pwwJob.isReady()) {
                    pwwJob.run();
                }
            }
        }

        public final void scheduleJob() {
            LogUtil.d("test", "RecallService: schedule job");
            Context context = contextRef.get();
            if (context == null) {
                return;
            }
            if (jobScheduler == null) {
                jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            }
            // The fixed id 1 makes each schedule call replace any pending job with that id;
            // cancelJob looks for the same id.
            JobInfo.Builder builder = new JobInfo.Builder(1, new ComponentName(context,
                    RecallService.class));
            // Runs no sooner than 5 minutes and no later than 5.5 minutes from now; persisting
            // across reboots needs the boot-completed permission, and NETWORK_TYPE_ANY requires
            // some connection.
            builder.setMinimumLatency(300000L);
            builder.setOverrideDeadline(330000L);
            builder.setPersisted(true);
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            jobScheduler.schedule(builder.build());
        }

        @Override
        public void onPreExecute() {
            // Clears the pending job first, so the only one left is the job scheduled after this
            // pass.
            cancelJob();
        }


        @Override
        public Void doInBackground(Void... voids) {
            runPendingJobs();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            // Reschedules before calling jobFinished; false tells the system not to retry this
            // run.
            scheduleJob();
            JobService service = serviceRef.get();
            if (service != null) {
                service.jobFinished(params, false);
            }
        }

        @Override
        public void onCancelled(Void aVoid) {
            // On cancel the chain is kept alive, but jobFinished is not called.
            scheduleJob();
        }

        public final void cancelJob() {
            LogUtil.d("test", "RecallService: cancel all job");
            if (jobScheduler == null) {
                Context context = contextRef.get();
                if (context == null) {
                    return;
                }
                jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            }
            // Cancels only id 1, leaving any other pending jobs of the app in place.
            List<JobInfo> jobInfos = jobScheduler.getAllPendingJobs();
            for (JobInfo info : jobInfos) {
                if (info.getId() == 1) {
                    jobScheduler.cancel(1);
                }
            }
        }
    }
}
