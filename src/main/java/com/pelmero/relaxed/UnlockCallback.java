package com.pelmero.relaxed;

import android.text.TextUtils;

import com.components.MainActivity;
import com.components.PhotoAdjustActivity;
import com.pelmero.relaxed.bean.FaceScanBean;

import java.lang.ref.WeakReference;

/**
 * What a watched unlock video grants on the home page: the locked function item is unlocked and
 * opened as if it had been tapped unlocked. The page is held weakly, so a page that is gone opens nothing.
 */
public class UnlockCallback extends DelayedRunnable {
    public WeakReference<MainActivity> hostRef;
    public FaceScanBean scanBean;
    public String entrance;
    public boolean immediate;
    public WeakReference<PhotoAdjustActivity> adjustRef;

    public UnlockCallback(MainActivity host, int threadType, FaceScanBean scanBean, String entrance, boolean immediate) {
        super(threadType);
        this.hostRef = new WeakReference<>(host);
        this.scanBean = scanBean;
        this.entrance = entrance;
        this.immediate = immediate;
    }

    /**
     * What a watched unlock video grants on the adjust page: the function is unlocked and the
     * photo goes on to it.
     */
    public UnlockCallback(PhotoAdjustActivity host, int threadType) {
        super(threadType);
        this.adjustRef = new WeakReference<>(host);
    }

    @Override
    public void run() {
        // Only the adjust-page constructor sets adjustRef, so a non-null adjustRef picks this
        // branch. hostRef and scanBean are null there.
        if (adjustRef != null) {
            PhotoAdjustActivity adjust = adjustRef.get();
            if (adjust != null && !adjust.isFinishing()) {
                // Every item with the page's action is unlocked, not just the first match.
                for (FaceScanBean item : ActivityGate.getInstance().getFunctionItems(true)) {
                    if (TextUtils.equals(item.getAction(), adjust.action)) {
                        ActivityGate.getInstance().unlockItem(item.getItemId());
                    }
                }
                // The adjust view stops taking touches before the clip is saved.
                adjust.mAdjustView.setCanTouch(false);
                adjust.clipAndSave();
            }
            return;
        }
        MainActivity host = hostRef.get();
        // The unlock is recorded even when the page is gone. Only opening the item needs a live,
        // non-finishing page.
        ActivityGate.getInstance().unlockItem(scanBean.getItemId());
        if (host != null && !host.isFinishing()) {
            host.openFunctionItem(scanBean, entrance, false, immediate);
        }
    }
}
