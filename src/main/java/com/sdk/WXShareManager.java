/*
 * Wraps the WeChat open SDK for authorization, login and sharing, and keeps all its state in
 * static fields behind the getInstance singleton. initShouQuanSdk creates the authorization handle
 * once. initSDk creates, or recreates, the handle used by login, share, shareImage and
 * isWxAvilible. Each init also registers a receiver for ACTION_SHARE_RESPONSE broadcasts that
 * turns the error code extra into an OnResponseCallback call. The matching init must run before
 * the other methods, and share also reads the context saved by init to load its thumbnail. Because
 * both receivers filter the same action, one broadcast reaches both once both inits have run.
 */
package com.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.dorratec.compmelon.AppActivity;
import com.dorratec.compmelon.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WXShareManager {

    /**
     * These extra keys and this action are what the receivers below read, so whoever sends the
     * response broadcast must use the same strings.
     */
    public static final String EXTRA_RESULT_TYPE = "result_type";
    public static final String EXTRA_RESULT_ERROR_CODE = "result_error_code";
    public static final String EXTRA_RESULT_CODE = "result_code";
    public static final String ACTION_SHARE_RESPONSE = "action_wx_share_response";
    /**
     * Created on the first getInstance call; every instance reads the same static fields anyway.
     */
    private static WXShareManager mInstance;
    /**
     * Holds the last context passed to either init; share uses its resources to load the launcher
     * icon thumbnail.
     */
    private static Context mContext;
    /**
     * Authorization handle, created only once by initShouQuanSdk and used only by shouQuan().
     */
    private static IWXAPI shouQuan;
    /**
     * Handle for login and sharing, replaced on every initSDk call.
     */
    private static IWXAPI api;
    /**
     * Kept so that the next initSDk call can unregister the receiver it replaces.
     */
    private static BroadcastReceiver shareReceiver;
    /**
     * Side length in pixels of the square thumbnail that shareImage makes.
     */
    private static final int THUMB_SIZE = 100;
    /**
     * Overwritten by each init call with its appId.
     */
    private static String APP_ID = "";

    /**
     * The int type tells which receiver reported: 3 comes from the authorization receiver, 1 or 2
     * from the share receiver.
     */
    public interface OnResponseCallback {

        void onSuccess(String objectType, int type);

        void onFail(String reason, int type);

        void onCancel(int type);
    }

    public static WXShareManager getInstance() {
        if (mInstance == null) {
            mInstance = new WXShareManager();
        }
        return mInstance;

    }

    public IWXAPI getApi() {
        return api;
    }

    /**
     * Only the first call creates the handle and the receiver. A later call still overwrites
     * mContext and APP_ID but keeps the first listener. This receiver is registered on the given
     * context, not on the application context.
     */
    public void initShouQuanSdk(Context context, String appId, OnResponseCallback listener) {
        mContext = context;
        APP_ID = appId;
        //初始化授权
        if (shouQuan == null) {
            shouQuan = WXAPIFactory.createWXAPI(context, APP_ID);
            shouQuan.registerApp(APP_ID);

            IntentFilter filter = new IntentFilter(ACTION_SHARE_RESPONSE);
            registerResponseReceiver(context, new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    int resultType = intent.getIntExtra(EXTRA_RESULT_TYPE, 0);
                    // A missing extra reads as 0, which is BaseResp.ErrCode.ERR_OK, so such a
                    // broadcast is reported as a success.
                    int errCode = intent.getIntExtra(EXTRA_RESULT_ERROR_CODE, 0);
                    String objectType = intent.getStringExtra(EXTRA_RESULT_CODE);

                    if (listener != null) {
                        // This receiver reports type 3 whatever result_type says.
                        int type = 3;
                        switch (errCode) {
                            case BaseResp.ErrCode.ERR_OK:
                                listener.onSuccess(objectType, type);

                                break;
                            case BaseResp.ErrCode.ERR_USER_CANCEL:
                                listener.onCancel(type);

                                break;
                            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                                listener.onFail("发送被拒绝", type);

                                break;
                            case BaseResp.ErrCode.ERR_UNSUPPORT:
                                listener.onFail("不支持错误", type);

                                break;
                            // Any error code not listed above goes to onFail with a generic
                            // reason.
                            default:
                                listener.onFail("未知错误", type);
                                break;
                        }
                    }
                }
            }, filter);
        }
    }


    /**
     * Unlike initShouQuanSdk, this has no null guard. Every call creates a new api and replaces the
     * previous call's receiver, registered on the application context, with one for this listener.
     */
    public void initSDk(Context context, String appId, OnResponseCallback listener) {

        mContext = context;
        APP_ID = appId;

        // A set api means an earlier call registered shareReceiver.
        if (api != null) {
            context.getApplicationContext().unregisterReceiver(shareReceiver);
        }
        //初始化分享
        api = WXAPIFactory.createWXAPI(context, APP_ID);
        api.registerApp(APP_ID);

        IntentFilter filter = new IntentFilter(ACTION_SHARE_RESPONSE);
        // Registering on the application context matches the unregister call above, which uses the
        // same context.
        registerResponseReceiver(context.getApplicationContext(), shareReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                int resultType = intent.getIntExtra(EXTRA_RESULT_TYPE, 0);
                int errCode = intent.getIntExtra(EXTRA_RESULT_ERROR_CODE, 0);
                String objectType = intent.getStringExtra(EXTRA_RESULT_CODE);

                if (listener != null) {

                    // For example, result_type 1 gives type 1, while 0, 2 or a missing extra gives
                    // type 2.
                    int type = resultType == 1 ? 1 : 2;
                    switch (errCode) {
                        case BaseResp.ErrCode.ERR_OK:
                            listener.onSuccess(objectType, type);

                            break;
                        case BaseResp.ErrCode.ERR_USER_CANCEL:
                            listener.onCancel(type);

                            break;
                        case BaseResp.ErrCode.ERR_AUTH_DENIED:
                            listener.onFail("发送被拒绝", type);

                            break;
                        case BaseResp.ErrCode.ERR_UNSUPPORT:
                            listener.onFail("不支持错误", type);

                            break;
                        default:
                            listener.onFail("未知错误", type);
                            break;
                    }
                }
            }
        }, filter);

    }

    /**
     * Sends an auth request through the authorization handle. Failures before sending go to
     * AppActivity.sdkLoginErr. The result arrives later through a broadcast receiver, not as a
     * return value.
     */
    public void shouQuan() {
        if (shouQuan == null) {
            AppActivity.sdkLoginErr("微信SDK未初始化");
            return;
        }

        if (!shouQuan.isWXAppInstalled()) {
            AppActivity.sdkLoginErr("未安装微信客户端");
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk";
        shouQuan.sendReq(req);
    }

    /**
     * Sends the same request as shouQuan(), but on the handle from initSDk, so the result reaches
     * the initSDk listener.
     */
    public void login() {
        if (api == null) {
            AppActivity.sdkLoginErr("微信SDK未初始化");
            return;
        }

        if (!api.isWXAppInstalled()) {
            AppActivity.sdkLoginErr("未安装微信客户端");
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk";
        api.sendReq(req);

    }

    /**
     * 分享网页
     *
     * @param type 1:好友 其他:朋友圈
     */
    public void share(int type, String url, final String title, final String content) {

        // Returns silently, with no callback, when WeChat is missing; api must already be set by
        // initSDk.
        if (!api.isWXAppInstalled()) {
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        // The thumbnail comes from the launcher icon, and passing true recycles the decoded bitmap
        // once it is PNG-encoded.
        Bitmap thumb = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
        msg.thumbData = bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // For example, type 1 sends to a chat session, while 0, 2 or any other value posts to the
        // timeline.
        req.scene = type == 1 ? SendMessageToWX.Req.WXSceneSession :
                SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);

    }

    public void shareImage(int type, Bitmap bitmap) {

        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // The thumbnail is scaled to exactly 100x100, so a non-square image is stretched.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        // The caller's bitmap is recycled here, so the caller must not use it after this call.
        bitmap.recycle();
        msg.thumbData = bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = type == 1 ? SendMessageToWX.Req.WXSceneSession :
                SendMessageToWX.Req.WXSceneTimeline;

        api.sendReq(req);

    }

    private static void registerResponseReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // On API 33 and later the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    private String buildTransaction(final String type) {
        // Appends the current milliseconds to the tag, so two requests of the same kind differ
        // unless sent in the same millisecond; a null tag yields only the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Encodes as PNG, which ignores the quality value 100 because PNG is lossless. With
     * needRecycle true, the bitmap is unusable afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling after compress is fine, because the encoded bytes already sit in the output
        // stream.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect; the try only satisfies the
            // IOException that close() declares.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns false before initSDk has run, even when WeChat is installed.
     */
    public boolean isWxAvilible() {

        if (api != null)
            return api.isWXAppInstalled();
        else
            return false;
    }

}
