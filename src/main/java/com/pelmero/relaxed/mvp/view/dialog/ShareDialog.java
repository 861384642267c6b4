/*
 * A bottom panel for sending an image, video or GIF to WeChat, which also records analytics on how
 * the panel was used. A static factory puts the content into fragment arguments and shows the
 * dialog. onCreate reads them back and, when none is usable, dismisses at once with a failure
 * toast. The session handler picks one payload in a fixed order (bitmap, then video, then GIF) and
 * launches WeChat's share activity with a content Uri. The actionTaken flag, set by every button
 * handler, lets onDismiss tell a button choice apart from a dismissal no button caused, which is
 * logged as its own event.
 */
package com.pelmero.relaxed.mvp.view.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.selvenia.base.framework.BaseDialogFragment;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelmero.relaxed.Analytics;
import com.pelmero.relaxed.AppUtil;
import com.pelmero.relaxed.R;
import com.pelmero.relaxed.ToastUtil;
import com.pelmero.relaxed.WechatShareManager;

import java.io.File;

public class ShareDialog extends BaseDialogFragment {

    /**
     * Read from the "ex_video" argument in onCreate; it is an empty string rather than null when
     * the key is absent from a non-null bundle.
     */
    public String videoPath;
    public String gifPath;
    /**
     * Taken from the arguments as a Parcelable; the share checks isRecycled before using it.
     */
    public Bitmap bitmap;

    /**
     * Sent as the functionItem value with every analytics event this panel logs; it can be null.
     */
    public String functionName;

    /**
     * Every button handler sets this before dismissing, so onDismiss does not log that dismissal
     * as a close without a choice.
     */
    public boolean actionTaken;

    /**
     * Shows the panel at once under the "share" tag; the bitmap travels inside the arguments
     * bundle.
     */
    public static ShareDialog showWithBitmap(FragmentActivity act, Bitmap bm, String functionName) {
        ShareDialog shareDialog = new ShareDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("ex_bitmap", bm);
        bundle.putString("ex_fun", functionName);
        shareDialog.setArguments(bundle);
        FragmentManager fm = act.getSupportFragmentManager();
        shareDialog.show(fm, "share");
        VdsAgent.showDialogFragment(shareDialog, fm, "share");
        return shareDialog;
    }

    /**
     * gifUrl is stored under "ex_gif" and is later treated as a local file path for FileProvider.
     */
    public static ShareDialog showWithGif(FragmentActivity act, String gifUrl, String functionName) {
        ShareDialog shareDialog = new ShareDialog();
        Bundle bundle = new Bundle();
        bundle.putString("ex_gif", gifUrl);
        bundle.putString("ex_fun", functionName);
        shareDialog.setArguments(bundle);
        FragmentManager fm = act.getSupportFragmentManager();
        shareDialog.show(fm, "share");
        VdsAgent.showDialogFragment(shareDialog, fm, "share");
        return shareDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share;
    }

    /**
     * Makes the dialog window a full-width sheet anchored to the bottom, with the BottomAnim
     * window animation and a transparent background so the layout's own shape shows.
     */
    @Override
    public void initView(View mainView) {
        Dialog dialog;
        Window win;
        WindowManager.LayoutParams lp;
        dialog = this.getDialog();
        win = dialog.getWindow();
        lp = win.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        lp.windowAnimations = R.style.BottomAnim;
        win.setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Forces the status bar to stay visible while the panel is up.
        win.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        dialog.setCanceledOnTouchOutside(true);
        // Called after setCanceledOnTouchOutside, so the back key does not close the panel.
        dialog.setCancelable(false);

        // The moments entry is not offered in this panel
        View shareTimelineButton = mainView.findViewById(R.id.btn_share_wechat_timeline);
        shareTimelineButton.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(shareTimelineButton, View.GONE);
        View shareTimelineText = mainView.findViewById(R.id.tv_share_wechat_timeline);
        shareTimelineText.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(shareTimelineText, View.GONE);
        Analytics.onEvent("SharePanelShow", new String[]{"functionItem", functionName});
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClick() {
        actionTaken = true;
        dismissAllowingStateLoss();
        Analytics.onEvent("SharePanelCancel", new String[]{"functionItem", functionName});
    }

    /**
     * Needs WeChat installed, checked by package name. Only the first usable payload is shared: a
     * live bitmap, else a non-empty video path, else a non-empty GIF path. If none matches,
     * nothing is launched, but the panel still closes and the event is logged.
     */
    @OnClick({R.id.btn_share_wechat_session, R.id.tv_share_wechat_session})
    public void onWechatSessionClick() {
        actionTaken = true;
        if(AppUtil.isAppInstalled(getContext(), "com.tencent.mm")) {
            if(bitmap!= null && !bitmap.isRecycled()) {
                // The bitmap is written into the shared image store to get a content Uri WeChat
                // can read. insertImage returns null when that write fails; the share then fails
                // with a toast.
                String imageUri = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, null,null);
                if (imageUri == null) {
                    ToastUtil.show(R.string.share_fail);
                } else {
                    Uri uri = Uri.parse(imageUri);
                    Intent share_intent = new Intent();
                    // Targets WeChat's image share activity directly, skipping the system chooser;
                    // the video branch below uses the same activity with a video MIME type.
                    ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                    share_intent.setComponent(comp);
                    share_intent.setAction(Intent.ACTION_SEND);
                    // NEW_TASK lets the share screen start in its own task, and the read grant
                    // lets WeChat open the content Uri.
                    share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    share_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share_intent.setType("image/*");
                    share_intent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(share_intent);
                }
            } else if(!TextUtils.isEmpty(videoPath)) {
                File file = new File(videoPath);
                // The authority is the package name plus ".fileprovider" and must match the
                // FileProvider's authority, and the file must lie under one of its configured
                // paths, or getUriForFile throws IllegalArgumentException.
                Uri data = FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".fileprovider", file);
                Intent share_intent = new Intent();
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                share_intent.setComponent(comp);
                share_intent.setAction(Intent.ACTION_SEND);
                share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share_intent.setType("video/*");
                share_intent.putExtra(Intent.EXTRA_STREAM, data);
                startActivity(share_intent);
            } else if(!TextUtils.isEmpty(gifPath)) {
                File file = new File(gifPath);
                Uri data = FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".fileprovider", file);
                Intent share_intent = new Intent();
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                share_intent.setComponent(comp);
                share_intent.setAction(Intent.ACTION_SEND);
                share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share_intent.setType("image/*");
                share_intent.putExtra(Intent.EXTRA_STREAM, data);
                startActivity(share_intent);
            }
        } else {
            ToastUtil.show(R.string.no_install_wechat);
        }
        // Closes the panel whatever the outcome, including when WeChat is not installed.
        dismissAllowingStateLoss();
        Analytics.onEvent("SharePanelWeChatFriend", new String[]{"functionItem", functionName});
    }

    /**
     * Shares through WeChat's SDK instead of an intent, and sends nothing when a video path is
     * set. The timeline views are hidden in initView, so this handler runs only if they are made
     * visible again.
     */
    @OnClick({R.id.btn_share_wechat_timeline, R.id.tv_share_wechat_timeline})
    public void onWechatTimelineClick() {
        actionTaken = true;
        if(WechatShareManager.getInstance().getWxApi().isWXAppInstalled()) {
            if(TextUtils.isEmpty(videoPath)) {
                WechatShareManager.getInstance().shareImage(bitmap, 1);
            }
        } else {
            ToastUtil.show(R.string.no_install_wechat);
        }
        dismissAllowingStateLoss();
        Analytics.onEvent("SharePanelWeChatMoment", new String[]{"functionItem", functionName});
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners(View mainView) {

    }

    /**
     * The arguments are read here, before the view is built, so initView and the click handlers
     * see the fields already set.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            videoPath = bundle.getString("ex_video", "");
            bundle.getString("ex_cover", "");
            bitmap = bundle.getParcelable("ex_bitmap");
            gifPath = bundle.getString("ex_gif", "");
            functionName = bundle.getString("ex_fun");
        }

        // Nothing to share: close right away
        boolean canShare = !TextUtils.isEmpty(videoPath) || (bitmap != null && !bitmap.isRecycled()) || !TextUtils.isEmpty(gifPath);
        // Example: an empty GIF path, an empty video path and a recycled bitmap give canShare
        // false, so the dialog is dismissed and the share_fail toast is shown.
        if(!canShare) {
            dismissAllowingStateLoss();
            ToastUtil.show(R.string.share_fail);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Runs for every dismissal, including those the handlers trigger; actionTaken keeps
     * SharePanelShadow from being logged for those.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(!actionTaken) {
            Analytics.onEvent("SharePanelShadow", new String[]{"functionItem", functionName});
        }
    }
}
