/*
 * Stand-in for the ad and points service (net.youmi.android), which no registry serves.
 * It shows no ads, opens no network connection and answers unpaid.
 */
package net.youmi.android.offers;

public enum OffersAdSize {
	SIZE_MATCH_SCREENx32
}
