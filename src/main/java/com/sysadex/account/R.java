package com.sysadex.account;

public final class R {
    private R() {
    }
}
