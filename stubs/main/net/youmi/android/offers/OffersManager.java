/*
 * Stand-in for the ad and points service (net.youmi.android), which no registry serves.
 * It shows no ads, opens no network connection and answers unpaid.
 */
package net.youmi.android.offers;

import android.content.Context;

public class OffersManager {
	public static OffersManager getInstance(Context context) {
		return new OffersManager();
	}

	public void onAppLaunch() {
	}

	public void onAppExit() {
	}

	/** The offers wall is the service's own page: the stand-in has none to show. */
	public void showOffersWall() {
	}
}
