/*
 * Fetches a GCM token for the project id held in GlobalVariable and registers it with the push
 * server through JSONParser. The outcome is recorded as SENT_TOKEN_TO_SERVER in the default
 * preferences. The service runs on IntentService's worker thread, so the network calls block only
 * that thread.
 */
package com.sj.catalogviewer.lib;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.sj.catalogviewer.ui.GlobalVariable;

/**
 * 取得 GCM token，送到伺服器註冊，完成後送出 registrationComplete 廣播
 */
public class GcmRegistrationIntentService extends IntentService {

	public GcmRegistrationIntentService() {
		super("GcmRegistrationIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		GlobalVariable globalVariable = (GlobalVariable) getApplicationContext();
		try {
			String token = InstanceID.getInstance(this).getToken(globalVariable.google_project_id,
					GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
			FileUtils.myLog("d", "GCM Registration Token: " + token);
			globalVariable.gcm_token = token;
			// Must be set before registerUIDforC2DM, which reads this static as the token to send.
			JSONParser.gcmToken = token;
			boolean sent = new JSONParser().registerUIDforC2DM();
			sharedPreferences.edit().putBoolean(GcmQuickstartPreferences.SENT_TOKEN_TO_SERVER, sent).apply();
		} catch (Exception e) {
			FileUtils.myLog("e", "Failed to complete token refresh: " + e);
			sharedPreferences.edit().putBoolean(GcmQuickstartPreferences.SENT_TOKEN_TO_SERVER, false).apply();
		}
		// Sent after success and failure alike, so a listener waiting on REGISTRATION_COMPLETE is
		// always notified.
		LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(GcmQuickstartPreferences.REGISTRATION_COMPLETE));
	}
}
