/*
 * Holds two public string constants that other classes can use as keys.
 */
package com.sj.catalogviewer.lib;

public class GcmQuickstartPreferences {

    public static final String REGISTRATION_COMPLETE = "registrationComplete"; 
    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer"; 

}
