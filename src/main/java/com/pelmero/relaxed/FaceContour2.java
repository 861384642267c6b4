/*
 * Holds a contour type code and the list of face points passed in, storing the list as given;
 * toString renders both through zzfx's builder under the FirebaseVisionFaceContour label.
 */
package com.pelmero.relaxed;

import android.support.annotation.NonNull;

import com.google.android.gms.internal.firebase_ml.zzfx;

import java.util.List;

public class FaceContour2 {

    public final int type;
    public final List<FacePoint> points;

    public FaceContour2(int type, @NonNull List<FacePoint> points) {
        this.type = type;
        this.points = points;
    }

    @Override
    public String toString() {
        return zzfx.zzau("FirebaseVisionFaceContour")
                .zzb("type", type)
                .zzh("points", points.toArray()).toString();
    }

    public List<FacePoint> getPoints() {
        return points;
    }
}
