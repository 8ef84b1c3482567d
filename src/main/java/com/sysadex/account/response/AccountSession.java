/*
 * Process-wide singleton holding the account settings that RequestUtils reads, plus the current
 * user ID that the register handlers store through saveUserId. The user ID lives both in memory
 * and in private SharedPreferences. context must be set before saving or loading, since a null
 * context makes the persistence step throw and the empty catch drops it.
 */
package com.sysadex.account.response;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sysadex.account.util.AccountStorage;

public class AccountSession {
    public String userId;
    public Context context;
    public String deviceId;
    public String channel;
    public String appKey;
    public boolean testMode;
    public String hostUrl;
    public boolean logEnabled;
    public String platformId;
    public boolean initiated;

    public static AccountSession instance;

    /**
     * The in-memory value is set first, so it holds even when persisting fails; commit writes
     * synchronously.
     */
    public void saveUserId(String userIdPassed) {
        userId = userIdPassed;
        AccountStorage.getInstance();
        Context context = this.context;
        try {
            SharedPreferences.Editor editor = context.getApplicationContext()
                    .getSharedPreferences("sp_fission_account_user_id_path", Context.MODE_PRIVATE).edit();
            editor.putString("sp_fission_account_user_id", userIdPassed);
            editor.commit();
        } catch (Exception e) {}
    }

    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            AccountStorage.getInstance();
            Context context = this.context;
            String savedUserId = "";
            try {
                savedUserId = context.getApplicationContext().getSharedPreferences("sp_fission_account_user_id_path", Context.MODE_PRIVATE)
                        .getString("sp_fission_account_user_id", "");
            } catch (Exception e) {}
            // With nothing stored, userId becomes "", so the next call reads preferences again.
            userId = savedUserId;
        }
        return userId;
    }

    public static AccountSession getInstance() {
        if (instance == null) {
            synchronized (AccountSession.class) {
                if (instance == null) {
                    instance = new AccountSession();
                }
            }
        }
        return instance;
    }
}
