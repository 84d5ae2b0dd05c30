package com.sj.catalogviewer.lib;

public interface Consts {
    /**
     * Interface fields are implicitly public static final constants.
     */
    String saveSharedPreferences_KEY_VERSION     = "KEY_VERSION";
}
