// Stand-in for the privacy policy SDK: answers whether the policy version stored on the device
// (the one the user accepted) is older than the policy service's current version. The first check
// stores the current version, as the user accepts the policy on first use. The service's current
// version is 1 unless a run's own call sets it.
package com.nefarian.privacy.policy;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class PrivacyPolicyHelper {

    private static int currentVersion = 1;

    /** For a run's own call only: the policy service publishes this version. */
    public static void setCurrentVersion(int version) {
        currentVersion = version;
    }

    private final Context context;

    PrivacyPolicyHelper(Context context) {
        this.context = context;
    }

    public void hasUpdate(CheckUpdateCallback callback) {
        SharedPreferences sp = context.getSharedPreferences("privacy_policy", Context.MODE_PRIVATE);
        int stored = sp.getInt("accepted_version", 0);
        if (stored == 0) {
            stored = currentVersion;
            sp.edit().putInt("accepted_version", stored).apply();
        }
        boolean hasUpdate = stored < currentVersion;
        Log.i("PrivacyPolicyHelper", "stored " + stored + ", current " + currentVersion + ", hasUpdate " + hasUpdate);
        callback.onResult(hasUpdate);
    }

    public interface CheckUpdateCallback {
        void onResult(boolean hasUpdate);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public PrivacyPolicyHelper build() {
            return new PrivacyPolicyHelper(context);
        }
    }
}
