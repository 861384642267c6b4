/*
 * Measures foreground time in two tallies: one over every activity, one skipping activities for
 * which isOuterAdActivity is true. Each pause adds the stretch since the inherited resume time to
 * a session counter, and each resume hands that counter to a PendingUsageTask scheduled 30 s later
 * on the UI thread; a pause cancels it, so the scheduled report fires only once a resumed stretch
 * lasts 30 s. The task mirrors its duration and a pending flag in PreferenceStore, adds the
 * duration to a stored running total and sends analytics events.
 */
package com.pelmero.relaxed;

import android.app.Activity;

import com.zentetec.common.utils.thread.ThreadPool;

public class UsageTimer extends ActivityLifecycleBase {
    
    /**
     * Milliseconds gathered across pauses in the current session for the all-activities tally;
     * zeroed when a resumed stretch exceeds 30 s.
     */
    public long usageTime;
    
    public long usageTimeExceptOuterAd;
    
    public long lastPauseTime;
    
    public long lastPauseTimeExceptOuterAd;
    
    public PendingUsageTask allUsageTask = new PendingUsageTask(true);
    
    public PendingUsageTask exceptOuterAdUsageTask = new PendingUsageTask(false);
    
    /**
     * Reports one pending duration; the value and a pending flag are mirrored in PreferenceStore
     * so restore can send a duration that was set but not yet reported.
     */
    public static class PendingUsageTask implements Runnable {
        
        public String taskFlagKey = "PendingUsageStatisticsTask";
        
        public String durationKey = "PendingUsageStatisticsTime";
        
        /**
         * 是否所有时长，false表示除应用外时长
         */
        public boolean allApps;
        
        public long pendingDuration;
        
        /**
         * Appending "all" keeps the two instances' stored keys apart, e.g.
         * PendingUsageStatisticsTaskall against PendingUsageStatisticsTask.
         */
        public PendingUsageTask(boolean allApps) {
            this.allApps = allApps;
            if (this.allApps) {
                taskFlagKey = taskFlagKey + "all";
                durationKey = durationKey + "all";
            }
        }
        
        public void restore() {
            // A stored 0 means nothing is waiting, either never set or already cleared at the end
            // of run, so no duration is sent twice.
            pendingDuration = PreferenceStore.getDefault().getLong(durationKey, 0L);
            if (pendingDuration == 0L) {
                return;
            }
            
            run();
        }
        
        @Override
        public void run() {
            // The flag is cleared before the early return, so a negative duration is dropped and
            // onActivityPaused will not restore it again.
            setTaskFlag(false);
            if (pendingDuration < 0) {
                return;
            }
            // E.g. 90500 ms gives 90 seconds and area "1-3分"; a cast that wraps to a negative int
            // is clamped to Integer.MAX_VALUE.
            int seconds = (int) (pendingDuration / 1000);
            if (seconds < 0) {
                seconds = Integer.MAX_VALUE;
            }
            
            String usageTimeArea = formatDuration(pendingDuration);
            
            String name;
            if (allApps) {
                name = "all";
                if (DebugFlags.isDebug()) {
                    LogUtil.log(DebugFlags.TAG, "记录应用使用时长：" + pendingDuration + ", 区间：" + formatDuration(pendingDuration));
                }
                PreferenceStore.getDefault().putLong("SP_KEY_USAGE_TIME_DAYS", PreferenceStore.getDefault().getLong("SP_KEY_USAGE_TIME_DAYS", 0L) + pendingDuration);
            }
            else {
                name = "app";
                if (DebugFlags.isDebug()) {
                    LogUtil.log(DebugFlags.TAG, "记录应用使用时长（除应用外）：" + pendingDuration + ", 区间：" +
                        formatDuration(pendingDuration));
                }
                PreferenceStore.getDefault().putLong("SP_KEY_USAGE_TIME_DAYS_EXCEPT_OUTER_AD", PreferenceStore.getDefault().getLong("SP_KEY_USAGE_TIME_DAYS_EXCEPT_OUTER_AD", 0L) + pendingDuration);
            }
            
            // Each report sends app_time, then exactly one of app_new_time or app_exist_time, with
            // the same four-element label and value array.
            Analytics.onEvent("app_time", new String[]{name + "_sec", String.valueOf(seconds), name + "_area", usageTimeArea});
            
            if (AppPrefs.isNewUser()) {
                Analytics.onEvent("app_new_time", new String[]{name + "_sec", String.valueOf(seconds), name + "_area", usageTimeArea});
            }
            else {
                Analytics.onEvent("app_exist_time", new String[]{name + "_sec", String.valueOf(seconds), name + "_area", usageTimeArea});
            }
            // Zeroing both copies marks the duration as sent, so a later restore reads 0 and
            // returns.
            pendingDuration = 0;
            PreferenceStore.getDefault().putLong(durationKey, 0);
        }
        
        public void setPendingDuration(long duration) {
            pendingDuration = duration;
            PreferenceStore.getDefault().putLong(durationKey, duration);
        }
        
        public void setTaskFlag(boolean value) {
            PreferenceStore.getDefault().putBoolean(taskFlagKey, value);
        }
        
        public boolean isTaskFlagSet() {
            return PreferenceStore.getDefault().getBoolean(taskFlagKey, false);
        }
    }
    
    public static long readUsageTime(boolean allApps) {
        String key;
        PreferenceStore pref;
        if (allApps) {
            pref = PreferenceStore.getDefault();
            key = "SP_KEY_USAGE_TIME_DAYS";
        }
        else {
            pref = PreferenceStore.getDefault();
            key = "SP_KEY_USAGE_TIME_DAYS_EXCEPT_OUTER_AD";
        }
        return pref.getLong(key, 0);
    }
    
    /**
     * Upper bounds are exclusive and sit one second past each label, so 10999 ms gives "4-10秒" and
     * 61000 ms gives "1-3分"; a negative input falls into "1-3秒".
     */
    public static String formatDuration(long duration) {
        if (duration == 0) {
            return "0秒";
        }
        // 1-3秒 4-10秒 11-30秒 31-60秒 1-3分 4-10分 11-30分 31分~
        else if (duration < 4000) {
            return "1-3秒";
        }
        else if (duration < 11000) {
            return "4-10秒";
        }
        else if (duration < 31000) {
            return "11-30秒";
        }
        else if (duration < 61000) {
            return "31-60秒";
        }
        else if (duration < 4 * 60 * 1000) {
            return "1-3分";
        }
        else if (duration < 11 * 60 * 1000) {
            return "4-10分";
        }
        else if (duration < 31 * 60 * 1000) {
            return "11-30分";
        }
        else {
            return "31分~";
        }
    }
    
    /**
     * Zeroes only the running totals; pending durations and flags of the tasks stay as stored.
     */
    public static void resetUsageTimes() {
        PreferenceStore.getDefault().putLong("SP_KEY_USAGE_TIME_DAYS", 0);
        PreferenceStore.getDefault().putLong("SP_KEY_USAGE_TIME_DAYS_EXCEPT_OUTER_AD", 0);
    }
    
    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        long now = System.currentTimeMillis();
        // The task gets the total gathered before this resume and runs only if no pause cancels it
        // within 30 s.
        allUsageTask.setPendingDuration(usageTime);
        allUsageTask.setTaskFlag(true);
        ThreadPool.runUITask(allUsageTask, 30000L);
        
        if (!isOuterAdActivity(activity)) {
            exceptOuterAdUsageTask.setPendingDuration(usageTimeExceptOuterAd);
            exceptOuterAdUsageTask.setTaskFlag(true);
            ThreadPool.runUITask(exceptOuterAdUsageTask, 30000L);
        }
    }
    
    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        long now = System.currentTimeMillis();
        lastPauseTime = now;
        ThreadPool.removeUITaskCallbacks(allUsageTask);
        boolean debugEnable = DebugFlags.isDebug();
        // More than 30 s since the last resume ends the session. Any report still flagged is sent
        // now and the counter starts again from this stretch.
        if (now - lastResumeTime > 30000L) {
            if (debugEnable) {
                LogUtil.log(DebugFlags.TAG, "重新开始时长统计");
            }
            // Trace: with 30000 ms pending and lastResumeTime at 12000, the task runs at 42000 and
            // clears the flag; a pause at 50000 sees 38000 > 30000, skips restore, zeroes
            // usageTime and then adds 38000.
            if (allUsageTask.isTaskFlagSet()) {
                allUsageTask.restore();
            }
            usageTime = 0;
        }
        else {
            if (debugEnable) {
                LogUtil.log(DebugFlags.TAG, "继续累加使用时长");
            }
        }
        // currentTimeMillis is wall-clock time, so a difference of zero or less, as after the
        // clock is set back, adds nothing.
        if (now - lastResumeTime > 0) {
            usageTime += now - lastResumeTime;
        }
        // The second tally repeats the same session logic with its own resume time, counter and
        // task, but only for activities that are not outer-ad ones.
        if (!isOuterAdActivity(activity)) {
            lastPauseTimeExceptOuterAd = now;
            ThreadPool.removeUITaskCallbacks(exceptOuterAdUsageTask);
            if (now - lastResumeTimeExceptOuterAd > 30000L) {
                if (DebugFlags.isDebug()) {
                    LogUtil.log(DebugFlags.TAG, "重新开始时长统计（除应用外）");
                }
                if (exceptOuterAdUsageTask.isTaskFlagSet()) {
                    exceptOuterAdUsageTask.restore();
                }
                usageTimeExceptOuterAd = 0;
            }
            else {
                if (DebugFlags.isDebug()) {
                    LogUtil.log(DebugFlags.TAG, "继续累加使用时长（除应用外）");
                }
            }
            if (now - lastResumeTimeExceptOuterAd > 0) {
                usageTimeExceptOuterAd += now - lastResumeTimeExceptOuterAd;
            }
        }
    }
}
