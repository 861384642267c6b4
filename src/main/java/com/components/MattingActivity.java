package com.components;

import android.app.Activity;
import android.content.Intent;

import com.pelmero.relaxed.ComponentItem;

import java.util.List;

/**
 * The cut-out ("matting") entry: picks the photo to cut out. This issue brings in its entry,
 * which starts it with its extras; the screen itself comes with the editing issue.
 */
public class MattingActivity extends BaseMvpActivity {

    public static void startMatting(Activity activity, String from, boolean tryClick) {
        Intent intent = new Intent(activity, MattingActivity.class);
        intent.putExtra("EXTRA_ACTION", "ACTION_MATTING");
        intent.putExtra("EXTRA_FROM", from);
        intent.putExtra("EXTRA_TRY_CLICK", tryClick);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_matting;
    }

    @Override
    public void addPresenters(List<ComponentItem> presenters) {
    }
}
