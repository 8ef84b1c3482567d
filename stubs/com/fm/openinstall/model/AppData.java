// Stand-in for the OpenInstall SDK's install data: the parameters carried by the install link.
package com.fm.openinstall.model;

public class AppData {
    private final String data;

    public AppData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
