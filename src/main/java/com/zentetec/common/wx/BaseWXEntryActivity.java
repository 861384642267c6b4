/*
 * Receives the results the WeChat app sends back and routes them into the app. On creation and on
 * each new intent, the activity passes the intent to the shared IWXAPI from WechatShareManager,
 * which then calls onResp. An auth response with errCode 0 sends its code and state to
 * WechatShareManager. A share response is copied into a ShareResult and dispatched through
 * ActionDispatcher. onResp finishes the activity at its end, so the activity stays open only while
 * a response is handled. setTransparentStatusBar makes the window draw beneath transparent system
 * bars.
 */
package com.zentetec.common.wx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.pelmero.relaxed.ActionDispatcher;
import com.pelmero.relaxed.ShareResult;
import com.pelmero.relaxed.WechatShareManager;

public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {
	public IWXAPI api;
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		setTransparentStatusBar(this);
		super.onCreate(savedInstanceState);
		api = WechatShareManager.getInstance().getWxApi();
		// An exception while parsing the launch intent is only printed, and the activity stays as
		// it is.
		try {
			Intent intent = getIntent();
			api.handleIntent(intent, this);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	@Instrumented
	public void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);
		// Replacing the stored intent makes later getIntent calls return this newest intent
		// instead of the launch intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	// 协议解析
	@Override
	public void onResp(BaseResp resp) {
		try {
			// A null response is treated as error code 1 and closes the activity at once.
			if(resp == null){
				handleErrCode(1);
				finish();
				return;
			}
			// A response of any other type matches neither branch and goes straight on to finish
			// below.
			if (resp instanceof SendAuth.Resp) {//授权响应
				onAuthResp((SendAuth.Resp) resp);
			}else if (resp instanceof  SendMessageToWX.Resp){
				// 分享响应
				onShareResp((SendMessageToWX.Resp) resp);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This runs both on success and after a caught exception, so every non-null response also
		// ends the activity.
		finish();
	}
	
	@Override
	public void onReq(BaseReq baseReq) {
	}
	
	public final void handleErrCode(int errCode) {
	}


	/**
	 * Every share response is dispatched, failures included, and a nonzero errCode is then also
	 * passed to handleErrCode.
	 */
	public final void onShareResp(SendMessageToWX.Resp resp) {
		ShareResult result = new ShareResult();
		String transaction = resp.transaction;
		int errCode = resp.errCode;
		String errStr = resp.errStr;
		result.transaction = transaction;
		result.errCode = errCode;
		result.errStr = errStr;
		ActionDispatcher.getInstance().dispatch(result);
		if (resp.errCode != 0) {
			handleErrCode(resp.errCode);
		}
	}
	
	/**
	 * Only errCode 0 forwards the authorization code and state, and any other value stops at
	 * handleErrCode.
	 */
	public final void onAuthResp( SendAuth.Resp resp ) {
		if (resp.errCode != 0) {
			handleErrCode(resp.errCode);
			return;
		}
		WechatShareManager.getInstance().handleAuthResult(resp.code,resp.state);
	}

	public static void setTransparentStatusBar(Activity activity) {
		Window window = activity.getWindow();
		// On API 21 and up, the layout extends beneath the status and navigation bars, and both
		// bars are painted transparent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}
}
