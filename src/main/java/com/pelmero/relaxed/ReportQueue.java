package com.pelmero.relaxed;

import com.zentetec.common.service.bean.AbsUploadBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad reports waiting to be uploaded. A report with the key of a waiting one is merged into it
 * (counts add up), so the queue holds one record per scene, platform and ad.
 */
public class ReportQueue {
    public static final ReportQueue INSTANCE = new ReportQueue();

    public static ReportQueue getInstance() {
        return INSTANCE;
    }

    public final List<AbsUploadBean> pending = new ArrayList<>();

    /**
     * A null bean is dropped. Only waiting beans of the same class are asked to merge. The first
     * whose update accepts absorbs the bean; otherwise it joins the end.
     */
    public synchronized void enqueue(AbsUploadBean bean) {
        if (bean == null) {
            return;
        }
        for (AbsUploadBean waiting : pending) {
            if (waiting.getClass() == bean.getClass() && waiting.update(bean)) {
                return;
            }
        }
        pending.add(bean);
    }
}
