/*
 * Stand-in for the ad and points service (net.youmi.android), which no registry serves.
 * It shows no ads, opens no network connection and answers unpaid.
 */
package net.youmi.android.offers;

import android.content.Context;
import android.view.View;

/** An empty banner view: the slot is laid out, nothing is loaded into it. */
public class OffersBanner extends View {
	public OffersBanner(Context context, OffersAdSize size) {
		super(context);
	}
}
