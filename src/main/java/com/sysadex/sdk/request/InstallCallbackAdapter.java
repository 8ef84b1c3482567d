/*
 * Turns the install data delivered to onInstall into a key-value map for the FissionCallback, and
 * after a successful parse stores an installed flag in shared preferences. Empty data and
 * unparseable JSON both fail with code -1, and in both cases no flag is written.
 */
package com.sysadex.sdk.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sysadex.sdk.FissionCallback;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class InstallCallbackAdapter extends AppInstallAdapter {

	public final OpenInstallManager holder;
	public final FissionCallback callback;
	
	public InstallCallbackAdapter(OpenInstallManager manager, FissionCallback callback) {
		holder = manager;
		this.callback = callback;
	}

	@Override
	public void onInstall(AppData appData) {

		String data = appData.getData();

		if (!TextUtils.isEmpty(data)) {

			HashMap<String,Object> params = new HashMap<String,Object>();
			try {
				JSONObject jData = new JSONObject(data);
				Iterator<String> it = jData.keys();
				String key = null;
				while(it.hasNext()) {
					key = it.next();
					// opt keeps each value's JSON type, so nested objects and arrays reach the
					// caller as JSONObject or JSONArray rather than as strings.
					params.put(key, jData.opt(key));
				}
			} catch (Exception e) {
				e.printStackTrace();
				callback.onFailed(-1, "Parse info error");
				// Returning here keeps the installed flag unset when parsing fails.
				return;
			}
			callback.onSuccess(params);

			//在本地保存install安装状态信息
			Context context = holder.appContext;
			try {
				// holder only supplies the context, and the flag is written after onSuccess has
				// already run; commit writes it synchronously.
				SharedPreferences.Editor editor = context.getApplicationContext()
						.getSharedPreferences("sp_open_install_install_status_path", Context.MODE_PRIVATE).edit();
				editor.putBoolean("sp_open_install_install_status", true);
				editor.commit();
			} catch (Exception e) {}

		} else {
			callback.onFailed(-1, "no data");
		}
	}
}
