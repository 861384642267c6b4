package com.pelmero.relaxed;

import com.components.MainActivity;
import com.pelmero.relaxed.bean.FaceScanBean;

import java.lang.ref.WeakReference;

/**
 * What a watched unlock video grants on the home page: the locked function item is opened as if
 * it had been tapped unlocked. The page is held weakly, so a page that is gone opens nothing.
 */
public class UnlockCallback extends DelayedRunnable {
    public WeakReference<MainActivity> hostRef;
    public FaceScanBean scanBean;
    public String entrance;
    public boolean immediate;

    public UnlockCallback(MainActivity host, int threadType, FaceScanBean scanBean, String entrance, boolean immediate) {
        super(threadType);
        this.hostRef = new WeakReference<>(host);
        this.scanBean = scanBean;
        this.entrance = entrance;
        this.immediate = immediate;
    }

    @Override
    public void run() {
        MainActivity host = hostRef.get();
        if (host != null && !host.isFinishing()) {
            host.openFunctionItem(scanBean, entrance, false, immediate);
        }
    }
}
