package com.components;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelmero.relaxed.ComponentItem;

import java.util.List;

/**
 * The cut-out ("matting") entry. From the home grid it asks for the photo to cut out: take one
 * with the camera (which goes on through the adjust page and startMattingWithImage) or pick one
 * from the album (the picker opens the cut-out editor itself). A photo page that already has the
 * photo goes straight on to the editor with startMattingWithImage.
 */
public class MattingActivity extends BaseMvpActivity {
    /**
     * Marks the picker's result in onActivityResult.
     */
    public static final int REQUEST_PICK_PHOTO = 4009;

    public String fromSource;
    public boolean lockFun;

    /**
     * initViews reads EXTRA_FROM and EXTRA_TRY_CLICK; EXTRA_ACTION is not read in this class.
     */
    public static void startMatting(Activity activity, String from, boolean tryClick) {
        Intent intent = new Intent(activity, MattingActivity.class);
        intent.putExtra("EXTRA_ACTION", "ACTION_MATTING");
        intent.putExtra("EXTRA_FROM", from);
        intent.putExtra("EXTRA_TRY_CLICK", tryClick);
        activity.startActivity(intent);
    }

    /**
     * Opens the editor on the photo; the template is the one the photo page was opened for
     * (its extra_index, the first template when it has none).
     */
    public static void startMattingWithImage(Activity activity, String imgPath, String from, boolean lockFun, boolean fromFunList) {
        // The template index comes from the calling activity's own intent, not from an argument,
        // and is 0 when it has none.
        int index = activity.getIntent() == null ? 0 : activity.getIntent().getIntExtra("extra_index", 0);
        MattingEditActivity.launchWithEntrance(activity, imgPath, index, from, lockFun);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_matting;
    }

    @Override
    public void addPresenters(List<ComponentItem> presenters) {
    }

    @Override
    public void initViews() {
        // Null when the activity is started without the extra.
        fromSource = getIntent().getStringExtra("EXTRA_FROM");
        lockFun = getIntent().getBooleanExtra("EXTRA_TRY_CLICK", false);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This page is not finished here and stays under the camera page.
                TakePhotoActivity.startWithMaterial(MattingActivity.this, 0, fromSource, lockFun, true);
            }
        });
        findViewById(R.id.btn_pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with REQUEST_PICK_PHOTO, which onActivityResult checks to close this
                // page.
                PhotoSelectActivity.start(MattingActivity.this, REQUEST_PICK_PHOTO, false, "PS", fromSource,
                        lockFun, true, 0, "PS");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, including a cancelled pick, leaves this page open.
        super.onActivityResult(requestCode, resultCode, data);
        // The picker has opened the editor on the photo: this page is done.
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK) {
            finish();
        }
    }
}
