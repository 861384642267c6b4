/*
 * Alarm-driven runner for registered ScheduledJob instances. A broadcast from the alarm or from
 * the user unlocking reaches SchelduleJobReceiver, which starts this IntentService. Each intent
 * re-arms a single alarm for the smallest job delay, then runs the ready jobs. Runs are throttled
 * by a last-run time in default shared preferences, which RecallService reads and writes too. When
 * the screen is off the alarm is cancelled, and the chain waits for the next unlock broadcast.
 */
package com.zentetec.common.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelmero.relaxed.AppContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/***
 * 基于闹钟的定时任务服务
 */
public class ScheduleJobService extends IntentService {
    /**
     * Built from the package name so the action carries the app's name; both the alarm intent and
     * the receiver use it.
     */
    public static final String scheduleAction = AppContext.getPackageName() + ".schedulejbo" +
            ".action";
    /**
     * Set when the class loads. It is a floor for the last-run time, so the first pass after a
     * process start waits a full delay.
     */
    public static final long startTime = System.currentTimeMillis();

    public static String getScheduleAction() {
        return scheduleAction;
    }

    /**
     * Separate from RecallService.jobs; only this service's passes and getMinDelay read it.
     */
    public static List<ScheduledJob> jobs = new CopyOnWriteArrayList<>();
    public ScheduleJobService() {
        super(ScheduleJobService.class.getSimpleName());
    }

    /**
     * Returns the later of the stored time and startTime; a stored 1000 with startTime 5000 gives
     * 5000, and a missing key also gives startTime.
     */
    public static long getLastRunTime() {
        long fetchTime = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).getLong("LAST_RUN_SCHEDULE_SERVICE_TIME", startTime);
        if (startTime > fetchTime) {
            fetchTime = startTime;
        }
        return fetchTime;
    }

    /**
     * Plain RTC is a non-waking alarm, so a sleeping device gets it when it next wakes. Action,
     * request code 0 and flags equal cancelAlarm's, so set replaces any earlier alarm.
     */
    public static void scheduleAlarm() {
        AlarmManager alarmManager = (AlarmManager) AppContext.getContext().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(scheduleAction);
        Context context = AppContext.getContext();
        // From Android 8 the manifest receiver only gets the alarm's broadcast when it names the app.
        intent.setPackage(context.getPackageName());
        // Android 12 on needs the mutability flag; the alarm's intent is never changed.
        VdsAgent.onPendingIntentGetBroadcastBefore(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        VdsAgent.onPendingIntentGetBroadcastAfter(context, 0, intent, PendingIntent.FLAG_IMMUTABLE, pendingIntent);
        // With no jobs this is 300000, so the alarm fires five minutes from now.
        long delay = getMinDelay();
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delay, pendingIntent);
    }

    /**
     * Same calculation as RecallService.computeMinDelay but over this class's jobs: the smallest
     * delay, capped at 300000 ms.
     */
    public static long getMinDelay() {
        long delay = 5 * 60 * 1000;
        for (ScheduledJob pwwJob : jobs) {
            if (pwwJob.getDelay() < delay) {
                delay = pwwJob.getDelay();
            }
        }
        return delay;
    }

    /**
     * The intent, request code and flags must equal scheduleAlarm's, or the cancel matches no
     * alarm.
     */
    public static void cancelAlarm() {
        Intent intent = new Intent(scheduleAction);
        Context context = AppContext.getContext();
        // From Android 8 the manifest receiver only gets the alarm's broadcast when it names the app.
        intent.setPackage(context.getPackageName());
        // Android 12 on needs the mutability flag; the alarm's intent is never changed.
        VdsAgent.onPendingIntentGetBroadcastBefore(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        VdsAgent.onPendingIntentGetBroadcastAfter(context, 0, intent, PendingIntent.FLAG_IMMUTABLE, pendingIntent);
        AlarmManager alarmManager = (AlarmManager) AppContext.getContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Cancel then set leaves exactly one alarm armed before jobs run; runJobs may cancel it
        // again if the screen is off.
        cancelAlarm();
        scheduleAlarm();
        runJobs();
    }

    public void runJobs() {
        PowerManager powerManager = (PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE);
        // Screen off ends the alarm chain; only a later broadcast such as ACTION_USER_PRESENT
        // starts it again.
        if (!powerManager.isScreenOn()) {
            cancelAlarm();
            return;
        }
        long lastScheduledJobRunTime = getLastRunTime();
        // Same throttle as RecallService: less than the minimum delay since the last run skips the
        // pass.
        if (System.currentTimeMillis() - lastScheduledJobRunTime < getMinDelay()) {
            return;
        }
        // Saved before the jobs run, so RecallService sees this pass at once.
        saveLastRunTime(System.currentTimeMillis());
        for (ScheduledJob pwwJob : jobs) {
            if (pwwJob.isReady()) {
                pwwJob.run();
            }
        }
    }

    public static void saveLastRunTime(long currentTimeMillis) {
        // commit() writes synchronously; that blocks only the IntentService worker thread when
        // called from onHandleIntent.
        PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()).edit().putLong("LAST_RUN_SCHEDULE_SERVICE_TIME", currentTimeMillis).commit();

    }

    /**
     * isReady gates each job on every pass, and getDelay feeds the minimum-delay calculation.
     */
    public interface ScheduledJob {
        boolean isReady();

        void run();

        long getDelay();
    }

    public static class SchelduleJobReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            Intent upIntent = new Intent(context, ScheduleJobService.class);
            // Only unlock and the schedule action start the service; every other action is
            // ignored.
            if (action.equals(Intent.ACTION_USER_PRESENT) || action.equals(getScheduleAction())) {
                try {
                    context.startService(upIntent);
                } catch (Exception e) {
                    // A background start is refused from API 26 on; the alarm chain is armed again.
                    scheduleAlarm();
                }
            }
        }
    }
}
