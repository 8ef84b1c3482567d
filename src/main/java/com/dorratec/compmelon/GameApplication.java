/*
 * Starts the app by handing itself to UmSdkManager.preInit after the framework's own onCreate has
 * run; attachBaseContext only defers to the superclass.
 */
package com.dorratec.compmelon;

import android.app.Application;
import android.content.Context;

import com.sdk.UmSdkManager;

public class GameApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();

    UmSdkManager.preInit(this);
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
  }
}
