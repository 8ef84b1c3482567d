/*
 * Mutable holder wrapping one public string value, with no validation.
 */
package com.fenvitro.unified.sdk.data.model;

public class SingleValue extends BaseModel {
    public String value;

    public SingleValue(String value) {
        this.value = value;
    }
}
