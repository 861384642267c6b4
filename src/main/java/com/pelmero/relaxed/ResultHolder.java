package com.pelmero.relaxed;

import com.google.android.gms.common.api.Status;

/**
 * Takes the status a pending result ends with.
 */
public interface ResultHolder {

    void setResult(Status status);
}
