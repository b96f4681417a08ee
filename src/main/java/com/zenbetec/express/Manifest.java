/*
 * Declares the app's custom permission name as a string constant.
 */
package com.zenbetec.express;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.zenbetec.express.permission.MIPUSH_RECEIVE";
  }
}
