/*
 * Keeps one WeChat open-SDK API per process, created lazily, and shares bitmaps as image messages
 * with a scaled thumbnail. It also stores the code and state of the last sign-in result passed to
 * handleAuthResult. shareImage gets the API through getWxApi, so the app id is registered before
 * the first request is sent.
 */
package com.pelmero.relaxed;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sharing to WeChat through its open SDK, with the app id from the wechat_app_id setting.
 * Scenes are the SDK's: 0 chat, 1 moments, 2 favourites.
 */
public class WechatShareManager {
    /**
     * Width in pixels of the shared thumbnail. The height follows the source's aspect ratio.
     */
    public static final int THUMB_SIZE = 150;
    public static WechatShareManager instance;

    /**
     * Built on the first call to getWxApi and reused afterwards, so registerApp runs once per
     * instance.
     */
    public IWXAPI wxApi;
    /** Code and state of the last WeChat sign-in the user allowed (BaseWXEntryActivity). */
    public String authCode;
    public String authState;

    public static synchronized WechatShareManager getInstance() {
        if (instance == null) {
            instance = new WechatShareManager();
        }
        return instance;
    }

    public IWXAPI getWxApi() {
        if (wxApi == null) {
            String appId = AppContext.getContext().getString(R.string.wechat_app_id);
            wxApi = WXAPIFactory.createWXAPI(AppContext.getContext(), appId, true);
            wxApi.registerApp(appId);
        }
        return wxApi;
    }

    public void shareImage(Bitmap bitmap, int scene) {
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        // Keeps the aspect ratio with integer maths: a 1080x1920 bitmap gives 150 * 1920 / 1080 =
        // 266, so the thumbnail is 150x266. Math.max prevents a division by zero when the width is
        // 0.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE * bitmap.getHeight() / Math.max(1, bitmap.getWidth()), true);
        message.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags the request with the current millisecond, so shares made in different milliseconds
        // carry different transaction ids.
        req.transaction = "img" + System.currentTimeMillis();
        req.message = message;
        // The scene is passed straight to the SDK, so it must be one of the SDK's scene values.
        req.scene = scene;
        getWxApi().sendReq(req);
    }

    /**
     * Overwrites the code and state of any earlier sign-in.
     */
    public void handleAuthResult(String code, String state) {
        authCode = code;
        authState = state;
    }
}
