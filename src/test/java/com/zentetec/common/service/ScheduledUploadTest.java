/*
 * Exercises under Robolectric the two ways the app uploads queued ad statistics: an IntentService
 * re-armed by an alarm, and a JobService that reschedules itself through JobScheduler. Each test
 * starts an HttpServer on loopback and points the upload URL at it. It queues two shows and one
 * click of one ad, then adds a zero-delay job so the runner acts at once. It then reads the two
 * JSON requests the receiver collected. Static state (the upload URL, both runners' job lists and
 * the singleton report queue) is shared across tests, so setUp and tearDown reset it around each
 * one.
 */
package com.zentetec.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelmero.relaxed.AdReporter;
import com.pelmero.relaxed.AppPrefs;
import com.pelmero.relaxed.MyApplication;
import com.pelmero.relaxed.ReportQueue;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The scheduled uploads: after the agreement the app schedules both runners, and each one sends
 * the queued ad statistics to the report receiver (a local one here) as one request per kind.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduledUploadTest {
    /** Lets a run happen now: the runners wait the shortest delay of their jobs since the last run. */
    private static final ScheduleJobService.ScheduledJob NO_WAIT = new ScheduleJobService.ScheduledJob() {
        // Contributes only its zero delay, since its run does nothing.
        public boolean isReady() { return false; }
        public void run() { }
        public long getDelay() { return 0; }
    };

    /**
     * The server's handler thread adds to this and the test thread polls it with a timeout, so the
     * blocking queue carries bodies safely between the two threads.
     */
    private final LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
    private HttpServer receiver;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port, and a backlog of 0 means the system default.
        receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        receiver.createContext("/report", exchange -> {
            received.add(read(exchange.getRequestBody()));
            // A length of -1 sends the 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        receiver.start();
        // The real port is read back here because it is only known once the server is bound.
        ReportUploadJob.uploadUrl = "http://127.0.0.1:" + receiver.getAddress().getPort() + "/report";
        app = RuntimeEnvironment.getApplication();
        // records other tests of this run left in the process-wide queue
        ReportQueue.getInstance().pending.clear();
        AppPrefs.setAgreePrivacyAgreement("Agree");
        ((MyApplication) app).initApp();
    }

    @After
    public void tearDown() {
        // A zero delay stops the server at once without waiting for open exchanges.
        receiver.stop(0);
        ReportUploadJob.uploadUrl = null;
        // These job lists are static, so without clearing them NO_WAIT would carry into the next
        // test.
        ScheduleJobService.jobs.clear();
        RecallService.jobs.clear();
    }

    @Test
    public void alarmRunnerUploadsTheQueuedStatistics() throws Exception {
        // the agreement started the runner, which armed its alarm
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ScheduleJobService.class.getName(), started.getComponent().getClassName());
        reportAds();

        ScheduleJobService.jobs.add(NO_WAIT);
        // The service is created through Robolectric, but onHandleIntent is called directly so its
        // work runs on the test thread before the checks that follow.
        ScheduleJobService service = Robolectric.buildIntentService(ScheduleJobService.class, started).create().get();
        service.onHandleIntent(started);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The armed alarm's PendingIntent must carry the schedule action, since that is what the
        // receiver listens for.
        assertEquals(ScheduleJobService.getScheduleAction(), shadowOf(alarm.operation).getSavedIntent().getAction());
        assertUploaded();

        // the alarm's broadcast reaches the manifest receiver, which starts the runner again
        app.sendBroadcast(new Intent(ScheduleJobService.getScheduleAction()));
        // Idling the main looper delivers the broadcast, so the receiver has run before the
        // started service is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScheduleJobService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void alarmRefusedInTheBackgroundIsArmedAgain() {
        // Startup is rejected with the same IllegalStateException Android throws when a background
        // app starts a service.
        Context background = new ContextWrapper(app) {
            @Override
            public ComponentName startService(Intent service) {
                throw new IllegalStateException("Not allowed to start service: app is in background");
            }
        };
        new ScheduleJobService.SchelduleJobReceiver().onReceive(background, new Intent(ScheduleJobService.getScheduleAction()));

        // Every scheduled alarm is scanned because others may be armed too, and the OR keeps the
        // flag true once one match is found.
        boolean armed = false;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            armed |= ScheduleJobService.getScheduleAction().equals(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        assertTrue("the alarm chain goes on", armed);
    }

    @Test
    public void jobRunnerUploadsAndSchedulesItsNextRun() throws Exception {
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertRecallJobPending(scheduler);
        reportAds();

        RecallService.jobs.add(NO_WAIT);
        RecallService service = Robolectric.setupService(RecallService.class);
        // The job gets null parameters, and true means its work continues asynchronously.
        assertTrue(service.onStartJob(null));
        assertUploaded();
        // Polls up to 50 times, advancing main-looper time so the task's completion can post, and
        // sleeping 20 ms each time so the background thread can finish.
        for (int i = 0; i < 50 && service.jobTask.getStatus() != android.os.AsyncTask.Status.FINISHED; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(shadowOf(service).getIsJobFinished());
        assertRecallJobPending(scheduler);
    }

    /**
     * The two identical shows should merge into one record with a count of 2, and the click should
     * form a separate record.
     */
    private static void reportAds() {
        AdReporter.getInstance().reportShow("splash", "gdt", "ad1", 1, null, null);
        AdReporter.getInstance().reportShow("splash", "gdt", "ad1", 1, null, null);
        AdReporter.getInstance().reportClick("splash", "gdt", "ad1", 1, null, null);
    }

    private void assertUploaded() throws InterruptedException {
        JsonObject shows = null;
        JsonObject clicks = null;
        // Exactly two requests are expected, one per kind, and they may come in either order, so
        // each is sorted by whether its record has ad_show_num.
        for (int i = 0; i < 2; i++) {
            // A null after ten seconds means no upload reached the receiver.
            String body = received.poll(10, TimeUnit.SECONDS);
            assertNotNull("the report receiver got the upload", body);
            JsonObject request = new JsonParser().parse(body).getAsJsonObject();
            assertEquals("com.pelmero.relaxed", request.get("packet").getAsString());
            JsonArray data = request.getAsJsonArray("data");
            // Each request holds a single record, so merging the duplicate shows happened before
            // the upload.
            assertEquals(1, data.size());
            JsonObject record = data.get(0).getAsJsonObject();
            if (record.has("ad_show_num")) {
                shows = record;
            } else {
                clicks = record;
            }
        }
        // the two shows of one ad went out as one record
        assertEquals(2, shows.get("ad_show_num").getAsInt());
        assertEquals("ad1", clicks.get("ad_id").getAsString());
    }

    private static void assertRecallJobPending(JobScheduler scheduler) {
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        // Exactly one pending job, with id 1, is expected both before and after the run, so
        // rescheduling replaced the job instead of adding another.
        assertEquals(1, jobs.size());
        assertEquals(1, jobs.get(0).getId());
        assertEquals(RecallService.class.getName(), jobs.get(0).getService().getClassName());
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reading stops when read returns -1 at end of stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        // The bytes are decoded as UTF-8 only after all have been read, so a multi-byte character
        // split across buffers still decodes correctly.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
