package com.dorratec.compmelon;

public final class Manifest {

  public static final class permission {

    /**
     * Permission name prefixed with this app's package, com.dorratec.compmelon.
     */
    public static final String KW_SDK_BROADCAST = "com.dorratec.compmelon.permission.KW_SDK_BROADCAST";
  }
}
