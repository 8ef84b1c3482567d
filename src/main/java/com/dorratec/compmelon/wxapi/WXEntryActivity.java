/*
 * Receives results returned through the WeChat OpenSDK and passes them on inside the app. Each
 * incoming intent, first or new, goes to the IWXAPI from WXShareManager, which calls back onReq or
 * onResp. A response is rebroadcast with its type, its error code and, for an authorisation, the
 * auth code, and the activity then finishes.
 */
package com.dorratec.compmelon.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.sdk.WXShareManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

  public static final String TAG = "WXEntryActivity";

  private IWXAPI api;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    api = WXShareManager.getInstance().getApi();
    try {
      boolean result = api.handleIntent(getIntent(), this);
      if (!result) {
        Log.e(TAG, "参数不合法");
        finish();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // handleIntent below reads getIntent(), so the new intent has to replace the stored one first.
    setIntent(intent);
    try {
      boolean result = api.handleIntent(getIntent(), this);
      if (!result) {
        Log.e(TAG, "参数不合法");
        finish();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onReq(BaseReq baseReq) {
    Log.e(TAG, "onReq: " + baseReq.transaction + " " + baseReq.openId);
    finish();
  }

  @Override
  public void onResp(BaseResp baseResp) {
    Intent intent = new Intent(WXShareManager.ACTION_SHARE_RESPONSE);
    // Limiting the broadcast to this package keeps other apps from receiving it.
    intent.setPackage(getPackageName());
    intent.putExtra(WXShareManager.EXTRA_RESULT_TYPE, baseResp.getType());
    intent.putExtra(WXShareManager.EXTRA_RESULT_ERROR_CODE, baseResp.errCode);
    // Only an auth response is a SendAuth.Resp, so the cast and the code are taken just for that
    // type.
    if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
      intent.putExtra(WXShareManager.EXTRA_RESULT_CODE, ((SendAuth.Resp) baseResp).code);
    }
    sendBroadcast(intent);
    finish();
  }
}
