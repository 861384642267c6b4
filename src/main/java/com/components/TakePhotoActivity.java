package com.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelmero.relaxed.ComponentItem;

import java.util.List;

/**
 * The camera screen of the face functions, emotions and cut-outs. This issue brings in its
 * entries, which start it with their extras; the camera itself comes with the photo issue.
 */
public class TakePhotoActivity extends BaseMvpActivity {

    /**
     * Opens the camera for a function action (ACTION_REJUVENATION_SHUTTER, ACTION_ANIMAL_PREDICT...).
     */
    public static void startAction(Context context, String action, String from, boolean tryClick) {
        Intent intent = new Intent(context, TakePhotoActivity.class);
        intent.putExtra("EXTRA_ACTION", action);
        intent.putExtra("EXTRA_FROM", from);
        intent.putExtra("EXTRA_TRY_CLICK", tryClick);
        intent.putExtra("EXTRA_STATISTIC_PREFIX", getFunctionItemName(action));
        context.startActivity(intent);
    }

    /**
     * Opens the camera for the emotion template at index (dynamic ones first, then static).
     */
    public static void startWithEmotion(Activity activity, int index, String from, boolean lockFun, boolean albumEnabled) {
        startWithTemplate(activity, "ACTION_EMOTION", index, from, lockFun, albumEnabled);
    }

    /**
     * Opens the camera for the cut-out background template at index.
     */
    public static void startWithMaterial(Activity activity, int index, String from, boolean lockFun, boolean albumEnabled) {
        startWithTemplate(activity, "ACTION_MATTING", index, from, lockFun, albumEnabled);
    }

    private static void startWithTemplate(Activity activity, String action, int index, String from, boolean lockFun, boolean albumEnabled) {
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        intent.putExtra("EXTRA_ACTION", action);
        intent.putExtra("EXTRA_FROM", from);
        intent.putExtra("EXTRA_LOCK_FUN", lockFun);
        intent.putExtra("extra_index", index);
        intent.putExtra("EXTRA_ALBUM_ENABLED", albumEnabled);
        intent.putExtra("EXTRA_STATISTIC_PREFIX", getFunctionItemName(action));
        activity.startActivity(intent);
    }

    /**
     * The function's name in analytics for an action; an unknown action is returned as it is.
     */
    public static String getFunctionItemName(String action) {
        if (action == null) {
            return "";
        }
        switch (action) {
            case "ACTION_REJUVENATION_SHUTTER":
                return "Rejuvenation";
            case "ACTION_ANIMAL_PREDICT":
                return "AnimalPredict";
            case "ACTION_EMOTION":
                return "Emotion";
            case "ACTION_MATTING":
                return "PS";
            default:
                return action;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_take_photo;
    }

    @Override
    public void addPresenters(List<ComponentItem> presenters) {
    }
}
