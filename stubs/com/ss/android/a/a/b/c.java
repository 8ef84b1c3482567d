// Stand-in for the download library API's download model (com.ss.android.a): what an ad offers to
// download, by id, URL and the file name it is saved under.
package com.ss.android.a.a.b;

public class c {

    private final long id;
    private final String downloadUrl;
    private final String name;

    public c(long id, String downloadUrl, String name) {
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
