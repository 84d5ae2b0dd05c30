/*
 * Holds the app's custom permission name for cloud-to-device messaging.
 */
package com.obsaRia.catalogviewer_plus;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.obsaRia.catalogviewer_plus.permission.C2D_MESSAGE";
  }
}
