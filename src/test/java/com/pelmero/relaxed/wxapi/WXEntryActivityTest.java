/*
 * Builds the intent WeChat would send back, starts WXEntryActivity with it and checks what comes
 * out: ShareResult events posted through ActionDispatcher, which this test object collects with
 * its @Subscribe method, or the auth code and state stored on WechatShareManager. fromWeChat fills
 * the answer's bundle plus the token, content, version, package and checksum extras. Command type
 * 2 carries a share answer and 1 a sign-in answer. The tests that listen register this object, and
 * tearDown unregisters it.
 */
package com.pelmero.relaxed.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.pelmero.relaxed.ActionDispatcher;
import com.pelmero.relaxed.ShareResult;
import com.pelmero.relaxed.WechatShareManager;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * WeChat's answers reach the wxapi entry activity: a share answer is dispatched as ShareResult, a
 * granted sign-in hands its code to the WeChat holder, a refused one doesn't; the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    /**
     * Every ShareResult this object receives, in order of arrival.
     */
    public final List<ShareResult> shares = new ArrayList<>();

    /**
     * ThreadMode.MAIN delivers on the main thread, so the tests idle the main looper before
     * reading shares.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareResult(ShareResult result) {
        shares.add(result);
    }

    @After
    public void tearDown() {
        ActionDispatcher.getInstance().unregister(this);
    }

    @Test
    public void shareAnswerIsDispatched() {
        ActionDispatcher.getInstance().register(this);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // Even a cancelled share is dispatched, with its error code.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXEntryActivity page = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp, 2)).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // Exactly one event per answer.
        assertEquals(1, shares.size());
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, shares.get(0).errCode);
        assertTrue(page.isFinishing());
    }

    @Test
    public void grantedSignInHandsOnItsCode() {
        SendAuth.Resp refused = new SendAuth.Resp();
        refused.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        // The refused answer carries a code, which must not be stored.
        refused.code = "denied";
        WXEntryActivity page = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(refused, 1)).setup().get();
        assertNull(WechatShareManager.getInstance().authCode);
        assertTrue(page.isFinishing());

        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = BaseResp.ErrCode.ERR_OK;
        granted.code = "code1";
        granted.state = "login";
        // A granted answer stores both its code and its state.
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(granted, 1)).setup();
        assertEquals("code1", WechatShareManager.getInstance().authCode);
        assertEquals("login", WechatShareManager.getInstance().authState);
    }

    @Test
    public void intentNotFromWeChatIsIgnored() {
        ActionDispatcher.getInstance().register(this);
        // Replacing the token with a different value must make the activity drop the answer, so no
        // ShareResult arrives.
        Intent forged = fromWeChat(new SendMessageToWX.Resp(), 2).putExtra("wx_token_key", "forged");
        Robolectric.buildActivity(WXEntryActivity.class, forged).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shares.isEmpty());
    }

    /** The intent WeChat sends back: the answer's bundle, its command type and the SDK's checksum. */
    private static Intent fromWeChat(BaseResp resp, int commandType) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp";
        int sdkVersion = 0x27000D00;
        return new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, sdkVersion, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", commandType);
    }
}
