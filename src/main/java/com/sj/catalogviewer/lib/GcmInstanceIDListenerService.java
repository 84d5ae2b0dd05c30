package com.sj.catalogviewer.lib;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

/**
 * Google Play services calls this service when the InstanceID token changes.
 */
public class GcmInstanceIDListenerService extends InstanceIDListenerService {

    private static final String TAG = "MyInstanceIDLS";

	/**
     * Called if InstanceID token is updated. Starts the registration
     * service to fetch the updated token.
     */
    @Override
    public void onTokenRefresh() {
        // The refresh work is handed to GcmRegistrationIntentService.
        Intent intent = new Intent(this, GcmRegistrationIntentService.class);
        startService(intent);
    }
}
