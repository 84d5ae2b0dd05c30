package com.obsaRia.catalogviewer_plus;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obsaRia.catalogviewer_hyplas";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hyplas";
  public static final int VERSION_CODE = 33;
  public static final String VERSION_NAME = "2.2.8";
  public static final String is_debug = "";
  public static final String app_no = "";
  public static final String COM_FUD_CODE = "422";
  public static final String COM_URL_CODE = "hyplas";
  public static final boolean auto_down_big_photo2 = true;
  public static final boolean auto_down_catalog = false;
  public static final boolean auto_down_video = false;
  public static final boolean picture_title = true;
  public static final String google_project_id = "";
}
