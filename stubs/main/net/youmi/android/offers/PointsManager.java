/*
 * Stand-in for the ad and points service (net.youmi.android), which no registry serves.
 * It shows no ads, opens no network connection and answers unpaid.
 */
package net.youmi.android.offers;

import android.content.Context;

/** No offer is ever completed here, so the balance stays 0 and no change is notified. */
public class PointsManager {
	public static PointsManager getInstance(Context context) {
		return new PointsManager();
	}

	public void registerNotify(PointsChangeNotify notify) {
	}

	public void unRegisterNotify(PointsChangeNotify notify) {
	}

	public int queryPoints() {
		return 0;
	}
}
