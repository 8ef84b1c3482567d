/*
 * Mutable holder pairing a key with a value plus an optional extra string; fields are public and
 * unchecked.
 */
package com.fenvitro.unified.sdk.data.model;

public class KeyValue extends BaseModel {
    public String key;
    public String value;
    public String extra;

    /**
     * With this constructor, extra stays null.
     */
    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public KeyValue(String key, String value, String extra) {
        this.key = key;
        this.value = value;
        this.extra = extra;
    }
}
