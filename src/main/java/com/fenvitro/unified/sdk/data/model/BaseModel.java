/*
 * Empty common supertype that the data model value classes extend.
 */
package com.fenvitro.unified.sdk.data.model;

public class BaseModel {
}
