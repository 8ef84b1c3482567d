// Stand-in for the download library API's download info record (com.ss.android.a): a download to
// make, by id, URL and file name, handed in without a bound model.
package com.ss.android.a.a.b.a;

public class a {

    private final long id;
    private final String downloadUrl;
    private final String name;

    public a(long id, String downloadUrl, String name) {
        this.id = id;
        this.downloadUrl = downloadUrl;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getName() {
        return name;
    }
}
