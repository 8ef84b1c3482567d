/*
 * Builds shareable invite images and reads install parameters through the Fission SDK, returning
 * results to the script layer through AppActivity.callNativeFunc. setActivity must run before
 * sharing: it inflates the share layout into the given frame and keeps its share view hidden.
 * genShareURL asks the SDK for a link and hands it to shareImage. shareImage draws a QR code of
 * the link into that view, renders the view to a bitmap and passes it to WXShareManager.
 * getInstallParams reports success or failure to the script as an escaped JSON string.
 */
package com.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sysadex.sdk.Fission;
import com.sysadex.sdk.FissionCallback;
import com.dorratec.compmelon.AppActivity;
import com.dorratec.compmelon.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class FissionManager {
    private static Cocos2dxActivity _activity=null;
    /**
     * Container passed to setActivity; the inflated share layout is added to it.
     */
    private static FrameLayout _frameLayout=null;
    /**
     * Share view set by setActivity. shareImage dereferences it without a null check, so
     * shareImage fails if setActivity was not called first.
     */
    private static View _view=null;
    public static void init(Context context){
        Fission.Share.init(context);
    }
    /**
     * INVISIBLE, unlike GONE, keeps the view in layout. It therefore still gets a measured size
     * that shareImage can use to crop its snapshot.
     */
    public static void setActivity(Cocos2dxActivity activity, FrameLayout frameLayout) {
        _activity = activity;
        _frameLayout = frameLayout;
        View shareView = LayoutInflater.from(_activity).inflate(R.layout.view_share,null);
        _frameLayout.addView(shareView);
        _view = shareView.findViewById(R.id.share);
        _view.setVisibility(View.INVISIBLE);
    }
    /**
     * shareJson is a JSON object holding url, userId and channelCode. uid and channelCode are
     * attached as click parameters to the generated link.
     */
    public static void genShareURL(final String shareJson){
        // Any missing key fails the parse, and the script receives the same -3 callback as an SDK
        // failure. A successful callback with a null link sends nothing back.
        try {
            JSONObject obj = new JSONObject(shareJson);
            final String url = obj.getString("url");
            String uid = obj.getString("userId");
            String channelCode = obj.getString("channelCode");
            HashMap<String, Object> clickParams = new HashMap<>();
            clickParams.put("uid", uid);
            clickParams.put("channelCode", channelCode);
            Fission.Share.genShareUrl(url, clickParams, new FissionCallback<String>() {
                @Override
                public void onSuccess(String shareUrl) {
                    if (shareUrl != null) {
                        shareImage(shareUrl);
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    AppActivity.callNativeFunc("cc.torbebex.NativeManager.WXShareCallback(-3);");//-3 生成分享域名失败
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            AppActivity.callNativeFunc("cc.torbebex.NativeManager.WXShareCallback(-3);");//-3 生成分享域名失败
        }

    }
    /**
     * Called from the SDK callback thread, so all view work is posted to the UI thread.
     */
    public static void shareImage(final String url){
        _activity.runOnUiThread(new Runnable() {
            public void run() {
                // The QR image is 200 by 200 pixels. It is drawn only if the layout contains a
                // share_er child.
                Bitmap qrBitmap = Fission.Share.getQRCodeBitmap(url, 200, 200);
                ImageView qr = _view.findViewById(R.id.share_er);
                if (qr != null) {
                    qr.setImageBitmap(qrBitmap);
                }

                _view.setDrawingCacheEnabled(true);
                _view.buildDrawingCache();

                // Copies the drawing cache cropped to the view's measured size, so the bitmap
                // passed on matches the laid-out view.
                Bitmap bitmap = Bitmap.createBitmap(_view.getDrawingCache(),0,0,
                        _view.getMeasuredWidth(), _view.getMeasuredHeight());
                _view.setDrawingCacheEnabled(false);
                _view.destroyDrawingCache();
              WXShareManager.getInstance().shareImage(1,bitmap);
                _view.setDrawingCacheEnabled(false);
                _view.destroyDrawingCache();
            }
        });

    }
    /**
     * Both callbacks send type 2 to the script. Success includes the uid parameter, and failure
     * includes msg as the code and text joined by a space, for example "1001 timeout".
     */
    public static void getInstallParams(){
        Fission.Share.getInstallParams(new FissionCallback<HashMap<String, Object>>() {
            @Override
            public void onSuccess(HashMap<String, Object> params) {
                Log.e("Fission", "onSuccess: "+params);
                // A null params map produces no script callback at all.
                if (params != null) {
                    int type = 2;
                    try {
                        JSONObject object = new JSONObject();
                        object.put("type", type);
                        object.put("code", "success");
                        object.put("uid", params.get("uid"));
                        Log.e("Fission", "onSuccess2: "+object.toString());
                        // escape for embedding in a single-quoted script string
                        String json = object.toString().replace("\\", "\\\\").replace("'", "\\'");
                        AppActivity.callNativeFunc("cc.torbebex.NativeManager.FissionCallback('"+json+"');");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                Log.e("Fission", "onFailed: "+code+" "+msg);

                try {
                    int type = 2;

                    JSONObject object = new JSONObject();
                    object.put("type", type);
                    object.put("code","fail");
                    object.put("msg",code+" "+msg);
                    // escape for embedding in a single-quoted script string
                    String json = object.toString().replace("\\", "\\\\").replace("'", "\\'");
                    AppActivity.callNativeFunc("cc.torbebex.NativeManager.FissionCallback('"+json+"');");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * mkdir creates only the last directory level, so the parent of imgFilepath must already
     * exist. An existing file of the same name is overwritten with a JPEG at quality 100. Failures
     * are only printed.
     */
    public static void saveImage(String fileName, Bitmap bmp, String imgFilepath){
        File appDir = new File(imgFilepath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
