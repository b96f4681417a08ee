package com.zenbetec.express;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
