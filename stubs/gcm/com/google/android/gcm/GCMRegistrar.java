/*
 * Stand-in for Google's GCM registration (the library and Google's registration server can't be
 * had here): register hands a new registration id straight to the app's GCMIntentService, as the
 * server's REGISTRATION intent would.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {
	private GCMRegistrar() {
	}

	/**
	 * Unlike GCM, this reaches no server and hands a random registration id straight to the
	 * service.
	 */
	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(GCMBaseIntentService.REGISTRATION);
		intent.setClassName(context.getPackageName(), context.getPackageName() + ".GCMIntentService");
		intent.putExtra("registration_id", "standin-" + UUID.randomUUID());
		context.startService(intent);
	}
}
