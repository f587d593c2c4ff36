/*
 * Holds the app's C2D message permission name as a compile-time string constant.
 */
package com.dorribex.saurov.bpl2019;

@SuppressWarnings("ALL")
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.dorribex.saurov.bpl2019.permission.C2D_MESSAGE";
  }
}
