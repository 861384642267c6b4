package com.zentetec.common.service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.pelmero.relaxed.AppContext;
import com.pelmero.relaxed.R;
import com.pelmero.relaxed.ReportQueue;
import com.pelmero.relaxed.UploadTask;
import com.zentetec.common.service.bean.AbsUploadBean;
import com.zentetec.common.service.bean.AdUploadRequest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The scheduled upload of the statistics records waiting in ReportQueue: each kind of record goes
 * out as one AdUploadRequest to the report address (the report_upload_url setting). Both
 * schedulers run it, ScheduleJobService on its alarm and RecallService on JobScheduler; they share
 * one last-run time, so a run by either holds back the other.
 */
public class ReportUploadJob implements ScheduleJobService.ScheduledJob {
    /**
     * 5 * 60 * 1000 = 300000 ms, five minutes between runs.
     */
    public static final long UPLOAD_DELAY = 5 * 60 * 1000;
    public static final ReportUploadJob INSTANCE = new ReportUploadJob();

    /** The report address; null reads the report_upload_url setting. */
    public static String uploadUrl;

    /**
     * Adds the job to both schedulers and starts them: the alarm chain of ScheduleJobService and
     * RecallService's job 1.
     */
    public static void start(Context context) {
        // INSTANCE is one object, so each scheduler lists it at most once however often start
        // runs.
        if (!ScheduleJobService.jobs.contains(INSTANCE)) {
            ScheduleJobService.jobs.add(INSTANCE);
        }
        if (!RecallService.jobs.contains(INSTANCE)) {
            RecallService.jobs.add(INSTANCE);
        }
        try {
            context.startService(new Intent(context, ScheduleJobService.class));
        } catch (Exception e) {
            // A background start is refused from API 26 on; the alarm still runs the service.
            ScheduleJobService.scheduleAlarm();
        }
        // RecallService's JobScheduler task is only set up from API 24 (N) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            new RecallService.RecallTask(context, null, RecallService.jobs, null).scheduleJob();
        }
    }

    public static String getUploadUrl() {
        // Read on every use, so a uploadUrl set later holds from the next run.
        return uploadUrl != null ? uploadUrl : AppContext.getContext().getString(R.string.report_upload_url);
    }

    @Override
    public boolean isReady() {
        // Same lock as run, so this sees the queue either before or after a whole drain.
        synchronized (ReportQueue.getInstance()) {
            // Not ready with an empty queue or an empty address.
            return !ReportQueue.getInstance().pending.isEmpty() && !TextUtils.isEmpty(getUploadUrl());
        }
    }

    @Override
    public void run() {
        Map<Class<?>, List<AbsUploadBean>> byKind = new LinkedHashMap<>();
        ReportQueue queue = ReportQueue.getInstance();
        // Copied and cleared under one lock: a record added meanwhile waits for the next run and
        // is neither sent twice nor dropped between copy and clear.
        synchronized (queue) {
            for (AbsUploadBean bean : queue.pending) {
                // Grouped by the record's class, so each request holds one kind; LinkedHashMap
                // keeps the kinds in the order first seen.
                List<AbsUploadBean> list = byKind.get(bean.getClass());
                if (list == null) {
                    list = new ArrayList<>();
                    byKind.put(bean.getClass(), list);
                }
                list.add(bean);
            }
            queue.pending.clear();
        }
        for (List<AbsUploadBean> records : byKind.values()) {
            AdUploadRequest<AbsUploadBean> request = new AdUploadRequest<>();
            request.adPros = records;
            // Sent outside the lock, so uploads do not hold up adding records.
            new UploadTask<>(getUploadUrl(), request).execute();
        }
    }

    @Override
    public long getDelay() {
        return UPLOAD_DELAY;
    }
}
