// Stand-in for the OpenInstall install-attribution SDK: getInstall answers the install data the
// attribution service holds for this device (none unless a run sets it with setInstallData);
// reportRegister and reportEffectPoint are recorded so a run can read them back.
package com.fm.openinstall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

import java.util.HashMap;
import java.util.Map;

public class OpenInstall {
    private static Context context;
    private static String installData;
    private static int registerCount;
    private static final Map<String, Long> effectPoints = new HashMap<>();

    public static void init(Context appContext) {
        context = appContext;
    }

    /** Sets the install data (JSON of the click parameters) the attribution service holds. */
    public static void setInstallData(String data) {
        installData = data;
    }

    /** Answers on the main thread, as the service's reply would arrive; no data before init. */
    public static void getInstall(final AppInstallAdapter adapter) {
        final String data = context == null ? null : installData;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.onInstall(new AppData(data));
            }
        });
    }

    public static synchronized void reportRegister() {
        registerCount++;
    }

    public static synchronized int getRegisterCount() {
        return registerCount;
    }

    /** Adds the value to the effect point's recorded total. */
    public static synchronized void reportEffectPoint(String pointId, long value) {
        Long total = effectPoints.get(pointId);
        effectPoints.put(pointId, (total == null ? 0 : total) + value);
    }

    public static synchronized Long getEffectPoint(String pointId) {
        return effectPoints.get(pointId);
    }
}
