/*
 * Checks in Robolectric that a connectivity broadcast sent through the application reaches a
 * listener added to the network receiver singleton, that having no active network raises the
 * warning toast, and that AReceiver's declared receiver entry is not exported. The broadcast is
 * only delivered after the main looper is idled, so every assertion comes after that idle.
 */
package com.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The receivers: the application registers the network receiver, which passes every connectivity
 * change to its listeners and warns when there is no network; AReceiver is declared, not exported.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    @Test
    public void connectivityChangeReachesTheListeners() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger changes = new AtomicInteger();
        // The listener goes onto a process-wide singleton and is not removed here, so it counts
        // every change the receiver dispatches after this point; exactly one is expected.
        NetworkChangeReceiver.getInstance().addListener(changes::incrementAndGet);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network sends the receiver down its no-network branch, which is what
        // produces the toast checked below.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Robolectric queues the broadcast on the main looper, so without this idle the counter
        // would still read 0 and no toast would exist.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, changes.get());
        assertEquals("当前无网络连接，请检查网络设置", ShadowToast.getTextOfLatestToast());

        // Flag 0 reads the plain receiver entry with no extra metadata; exported reflects how the
        // receiver is declared in the manifest the test environment loads.
        ActivityInfo aReceiver = app.getPackageManager().getReceiverInfo(new ComponentName(app, AReceiver.class), 0);
        assertFalse(aReceiver.exported);
    }
}
