package com.sysadex.account.util;

/**
 * The account's storage; AccountSession takes it before each read and write of the saved user id.
 */
public class AccountStorage {
    private static final AccountStorage instance = new AccountStorage();

    /**
     * Always returns the one instance, created when the class loads.
     */
    public static AccountStorage getInstance() {
        return instance;
    }
}
