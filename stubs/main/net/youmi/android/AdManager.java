/*
 * Stand-in for the ad and points service (net.youmi.android), which no registry serves.
 * It shows no ads, opens no network connection and answers unpaid.
 */
package net.youmi.android;

import android.content.Context;

public class AdManager {
	public static AdManager getInstance(Context context) {
		return new AdManager();
	}

	public void init(String appId, String appSecret, boolean testMode) {
	}
}
