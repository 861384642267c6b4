package com.pelmero.relaxed;

import com.google.android.gms.internal.firebase_ml.zzkz;
import com.google.android.gms.internal.firebase_ml.zzmq;

public final class ModelCodecImpl implements zzmq<zzkz> { }
