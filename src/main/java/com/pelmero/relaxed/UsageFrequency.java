/*
 * Counts how often the app is opened per day, week and month, and reports those counts and the
 * daily usage time to Analytics. Each counter is one int in PreferenceStore that packs a start
 * day, a start month and an open count; onActivityResumed increments them through
 * resetFrequencyCounters, and collectUsageStats reports each counter whose period has passed and
 * re-anchors it with markEventDay. There are two parallel series: the plain keys, tagged "all",
 * and the OUTER_AD keys, tagged "app". The constructor registers UploadReceiver and then either
 * runs a collection at once or arms a daily AlarmManager broadcast, and every collection arms the
 * next one.
 */
package com.pelmero.relaxed;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UsageFrequency extends ActivityLifecycleBase {

    /**
     * Maps a count to a fixed bucket label by ascending thresholds: any value below 1, negatives
     * included, gives "0次", 7 falls through to "6-9次", and 50 or more gives "50+".
     */
    public static String getCountBucket(int i) {
        return i < 1 ? "0次" :
                (i <= 2 ? "1-2次" : i <= 5 ? "3-5次" :
                        (i <= 9 ? "6-9次" : (i <= 19 ? "10-19次"
                                : (i <= 49 ? "20-49次" : "50+"))));
    }

    public static void execute(UsageFrequency frequencyStats) {
        frequencyStats.collectUsageStats();
    }

    /**
     * Sends one event whose parameters alternate name and value: the bucket goes under
     * areaKey_area and the raw count under areaKey_openCount.
     */
    public static void reportFrequency(String eventType, int count, String areaKey) {
        Analytics.onEvent(eventType, new String[]{
                areaKey + "_area", getCountBucket(count),
                areaKey + "_openCount", String.valueOf(count)
        });
    }

    /**
     * Construction has side effects: it registers a new receiver and may run a full collection or
     * arm an alarm.
     */
    public UsageFrequency() {
        checkUploadSchedule();
    }

    public final void collectUsageStats() {
        if (DebugFlags.isDebug()) {
            LogUtil.log(DebugFlags.TAG, "执行使用频率统计任务-------------start");
        }

        // Captured before the reports, so the stored upload time and the next alarm are based on
        // when this run started.
        long currentTime = System.currentTimeMillis();
        PreferenceStore prefs = PreferenceStore.getDefault();
        int encodedData = prefs.getInt("SP_KEY_FREQ_DAYS", 0);
        // A stored value of 0, meaning the key was never counted, makes daysSince return 0, so
        // such a key is not reported.
        if (daysSince(encodedData) >= 1) {
            int openCount = extractField(encodedData, 1);
            reportFrequency("app_day_frequent", openCount, "all");
            // The same daily count is sent twice, once to the general event and once to the event
            // for new or existing users.
            reportFrequency(AppPrefs.isNewUser() ? "app_new_day_frequent" : "app_exist_day_frequent", openCount, "all");
            // Re-anchors the counter to today with a count of zero, which starts the next period.
            markEventDay("SP_KEY_FREQ_DAYS");
            if (DebugFlags.isDebug()) {
                LogUtil.log(DebugFlags.TAG, "添加每日频率统计：" + extractField(encodedData, 3) + "日：" + openCount + "次");
            }
        }

        encodedData = prefs.getInt("SP_KEY_FREQ_OUTER_AD", 0);
        if (daysSince(encodedData) >= 1) {
            int openCount = extractField(encodedData, 1);
            reportFrequency("app_day_frequent", openCount, "app");
            reportFrequency(AppPrefs.isNewUser() ? "app_new_day_frequent" : "app_exist_day_frequent", openCount, "app");
            markEventDay("SP_KEY_FREQ_OUTER_AD");
            if (DebugFlags.isDebug()) {
                LogUtil.log(DebugFlags.TAG, "添加每日频率统计（除应用外）：" + extractField(encodedData, 3) + "日：" + openCount + "次");
            }
        }

        // Daily durations are sent on every run, without the period check used for counts. The
        // timers are cleared right after, so the next report covers only new usage.
        long fullDuration = UsageTimer.readUsageTime(true);
        long onlyAppDuration = UsageTimer.readUsageTime(false);
        String fullAreaRange = UsageTimer.formatDuration(fullDuration);
        String appAreaRange = UsageTimer.formatDuration(onlyAppDuration);
        Analytics.onEvent("app_time_days", new String[]{"app_sec", String.valueOf(onlyAppDuration / 1000), "app_area", appAreaRange});
        Analytics.onEvent("app_time_days", new String[]{"all_sec", String.valueOf(fullDuration / 1000), "all_area", fullAreaRange});
        UsageTimer.resetUsageTimes();
        if (DebugFlags.isDebug()) {
            LogUtil.log(DebugFlags.TAG, "添加每日时长统计：" + fullAreaRange);
            LogUtil.log(DebugFlags.TAG, "添加每日时长统计（除应用外）：" + appAreaRange);
        }

        // Weekly and monthly counters follow the same pattern with thresholds of 7 and 30 days,
        // measured from the stored start date rather than from the last upload.
        encodedData = prefs.getInt("SP_KEY_FREQ_WEEKLY", 0);
        if (daysSince(encodedData) >= 7) {
            int openCount = extractField(encodedData, 1);
            reportFrequency("app_week_frequent", openCount, "all");
            markEventDay("SP_KEY_FREQ_WEEKLY");
            if (DebugFlags.isDebug()) {
                LogUtil.log(DebugFlags.TAG, "添加每周频率统计：" + extractField(encodedData, 3) + "日开始：" + openCount + "次");
            }
        }

        encodedData = prefs.getInt("SP_KEY_FREQ_WEEKLY_EXCEPT_OUTER_AD", 0);
        if (daysSince(encodedData) >= 7) {
            int openCount = extractField(encodedData, 1);
            reportFrequency("app_week_frequent", openCount, "app");
            markEventDay("SP_KEY_FREQ_WEEKLY_EXCEPT_OUTER_AD");
            if (DebugFlags.isDebug()) {
                LogUtil.log(DebugFlags.TAG, "添加每周频率统计（除应用外）：" + extractField(encodedData, 3) + "日开始：" + openCount + "次");
            }
        }

        encodedData = prefs.getInt("SP_KEY_FREQ_MONTHLY", 0);
        if (daysSince(encodedData) >= 30) {
            int openCount = extractField(encodedData, 1);
            reportFrequency("app_month_frequent", openCount, "all");
            markEventDay("SP_KEY_FREQ_MONTHLY");
            if (DebugFlags.isDebug()) {
                LogUtil.log(DebugFlags.TAG, "添加每月频率统计：" + extractField(encodedData, 3) + "日开始：" + openCount + "次");
            }
        }

        encodedData = prefs.getInt("SP_KEY_FREQ_MONTHLY_EXCEPT_OUTER_AD", 0);
        if (daysSince(encodedData) >= 30) {
            int openCount = extractField(encodedData, 1);
            reportFrequency("app_month_frequent", openCount, "app");
            markEventDay("SP_KEY_FREQ_MONTHLY_EXCEPT_OUTER_AD");
            if (DebugFlags.isDebug()) {
                LogUtil.log(DebugFlags.TAG, "添加每月频率统计（除应用外）：" + extractField(encodedData, 3) + "日开始：" + openCount + "次");
            }
        }

        // The next run is set for a day after this one, and scheduleAlarm replaces any alarm still
        // pending.
        prefs.putLong("SP_KEY_LAST_FREQ_UPLOAD_TIME", currentTime);
        scheduleAlarm(currentTime + AlarmManager.INTERVAL_DAY);

        if (DebugFlags.isDebug()) {
            LogUtil.log(DebugFlags.TAG, "执行使用频率统计任务-------------end");
        }
    }

    public final void markEventDay(String key) {
        // Writes only the day and month, leaving the count bits zero. Because the month is at
        // least 1, the stored value is never 0, so the next updateEventValue increments the count
        // to 1 instead of re-initialising the key.
        int packedDate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                | ((Calendar.getInstance().get(Calendar.MONTH) + 1) << 5) | 0;
        PreferenceStore.getDefault().putInt(key, packedDate);
    }

    public final int daysSince(int packedDate) {
        // Gives the whole days from the stored start date to now; an invalid month or day,
        // including an unset 0, yields 0.
        int month = extractField(packedDate, 2);
        int day = extractField(packedDate, 3);
        if (month < 1 || month > 12 || day < 1 || day > 31) {
            return 0;
        }

        // The target keeps the time of day; a date later in the year than today was last year's.
        Calendar target = Calendar.getInstance();
        target.set(Calendar.MONTH, month - 1);
        target.set(Calendar.DAY_OF_MONTH, day);
        Calendar now = Calendar.getInstance();
        // Example: a start of March 14 read on January 10 lies in the future, so it moves back a
        // year, and the result is 302 days in a non-leap year.
        if (target.after(now)) {
            target.add(Calendar.YEAR, -1);
        }
        // Integer division truncates, so partial days are dropped.
        return (int) (Math.abs(target.getTimeInMillis() - now.getTimeInMillis()) / AlarmManager.INTERVAL_DAY);
    }

    // Packed layout: bits 0-4 day, bits 5-8 month, bits 9 and up open count.
    public final int extractField(int packedDate, int fieldIndex) {
        // Index 1 shifts out the date bits to get the count, index 2 masks the four month bits,
        // and any other index (here 3) gives the five day bits; for 622 these are 1, 3 and 14.
        if (fieldIndex == 1) return packedDate >> 9;
        if (fieldIndex == 2) return (packedDate >> 5) & 0x0F;
        return packedDate & 0x1F;
    }

    public final void checkUploadSchedule() {
        long now = System.currentTimeMillis();
        PreferenceStore prefs = PreferenceStore.getDefault();
        long lastUploadTime = prefs.getLong("SP_KEY_LAST_FREQ_UPLOAD_TIME", 0);
        // A missing or future timestamp is treated as now, so the first alarm lands a day ahead
        // instead of triggering a collection.
        if (lastUploadTime == 0 || lastUploadTime > now) {
            lastUploadTime = now;
        }

        Context context = AppContext.getContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zentetec.statistics.extrastatistics.EventUploadReceiver");
        // From Android 13 a receiver registered at run time says whether other apps may reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(new UploadReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(new UploadReceiver(), filter);
        }

        // When more than a day is overdue, collection runs now and arms the next alarm itself.
        // Otherwise the alarm fires a day after the last upload, for example 4 hours from now if
        // the last run was 20 hours ago.
        if (now - lastUploadTime > AlarmManager.INTERVAL_DAY) {
            collectUsageStats();
        } else {
            scheduleAlarm(lastUploadTime + AlarmManager.INTERVAL_DAY);
        }
    }

    public final void scheduleAlarm(long triggerTime) {
        Context context = AppContext.getContext();
        Intent intent = new Intent("com.zentetec.statistics.extrastatistics.EventUploadReceiver");
        // The package extra lets UploadReceiver ignore broadcasts with this action that name other
        // packages.
        intent.putExtra("pkg", context.getPackageName());
        VdsAgent.onPendingIntentGetBroadcastBefore(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Request code 0 with the same action makes every call yield the same PendingIntent,
        // updated in place, so set replaces the earlier alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        VdsAgent.onPendingIntentGetBroadcastAfter(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, pendingIntent);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // An RTC alarm is due at wall-clock time but does not wake a sleeping device; it is
            // delivered once the device is awake. If the system service is unavailable, nothing is
            // scheduled.
            alarmManager.set(AlarmManager.RTC, triggerTime, pendingIntent);
            if (DebugFlags.isDebug()) {
                LogUtil.log(DebugFlags.TAG, "设置下一次使用频率统计上传时间：" + SimpleDateFormat.getDateInstance().format(new Date(triggerTime)));
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        long now = System.currentTimeMillis();
        // A resume with isAppForeground false, more than 30 seconds after lastBackgroundTime,
        // counts toward the OUTER_AD series. The check below counts the main series against
        // lastForegroundTime on its own, so one resume can bump both.
        if (!isAppForeground(activity) && now - lastBackgroundTime > 30000) {
            resetFrequencyCounters(false);
        }
        if (now - lastForegroundTime > 30000) {
            resetFrequencyCounters(true);
        }
    }

    public final void updateEventValue(String key) {
        int today = Calendar.getInstance().get(Calendar.DATE);
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        PreferenceStore prefs = PreferenceStore.getDefault();
        int value = prefs.getInt(key, 0);
        // An absent key starts a new period anchored to today with count 1, since 2 << 8 equals 1
        // << 9; on March 14 this stores 512 | 96 | 14 = 622.
        if (value == 0) {
            value = 2 << 8;
            value |= 0 | (month << 5) | today;
            if (DebugFlags.isDebug()) {
                LogUtil.log(DebugFlags.TAG, "updateEventValue -- init:" + key);
            }
        } else {
            int count = value >>> 9;
            int monthFromPrefs = (value >>> 5) & 0x0F;
            // The month field has four bits and can hold 13 to 15; such a value is replaced by the
            // current month.
            if (monthFromPrefs > 12) {
                monthFromPrefs = month;
            }
            int dayFromPrefs = value & 0x1F;
            if (dayFromPrefs > 31) {
                dayFromPrefs = today;
            }
            // The count grows by one per qualifying resume, and the whole int is rebuilt from its
            // three fields.
            count++;
            value = 0;
            value |= count << 9;
            // The stored start month and day stay, so the period keeps its anchor.
            value |= monthFromPrefs << 5;
            value |= dayFromPrefs;
            if (DebugFlags.isDebug()) {
                LogUtil.log(DebugFlags.TAG, "updateEventValue -- update:" + key + "----month: " + monthFromPrefs +
                        ", day: " + dayFromPrefs + ", count: " + count);
            }
        }
        prefs.putInt(key, value);
    }

    public final void resetFrequencyCounters(boolean isForeground) {
        String monthKey;
        // True updates the main keys, which are reported with the "all" tag, and false updates the
        // OUTER_AD keys, reported with "app". Either way, each call increments the daily, weekly
        // and monthly counter of one series.
        if (isForeground) {
            updateEventValue("SP_KEY_FREQ_DAYS");
            updateEventValue("SP_KEY_FREQ_WEEKLY");
            monthKey = "SP_KEY_FREQ_MONTHLY";
        } else {
            updateEventValue("SP_KEY_FREQ_OUTER_AD");
            updateEventValue("SP_KEY_FREQ_WEEKLY_EXCEPT_OUTER_AD");
            monthKey = "SP_KEY_FREQ_MONTHLY_EXCEPT_OUTER_AD";
        }
        updateEventValue(monthKey);
    }

    /**
     * An inner class, so each receiver runs a collection on the UsageFrequency instance that
     * registered it. A null intent, or a package extra naming another app, is ignored.
     */
    public class UploadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            if (intent != null && TextUtils.equals(intent.getStringExtra("pkg"), context.getPackageName())) {
                execute(UsageFrequency.this);
            }
        }
    }
}
