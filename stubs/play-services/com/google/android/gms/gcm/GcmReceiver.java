// Stand-in for Google Play services (not served by any registry): the receiver that the Play
// services host sends a message to (action com.google.android.c2dm.intent.RECEIVE); it hands the
// message on to this app's GcmListenerService.
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class GcmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context.getPackageName());
		List<ResolveInfo> found = context.getPackageManager().queryIntentServices(service, 0);
		if (!found.isEmpty()) {
			service.setClassName(context, found.get(0).serviceInfo.name);
			if (intent.getExtras() != null) {
				service.putExtras(intent.getExtras());
			}
			context.startService(service);
		}
	}
}
