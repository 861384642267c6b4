/*
 * An empty zzmr implementation, exposed through one shared static instance.
 */
package com.pelmero.relaxed;

import com.google.android.gms.internal.firebase_ml.zzmr;

public final class FirebaseMlNoOp implements zzmr {

    public static final zzmr INSTANCE = new FirebaseMlNoOp();
}
