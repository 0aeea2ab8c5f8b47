// Stand-in for the Google Mobile Ads interstitial: loads at once, reports closed when shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) { }
	/**
	 * Ignored; the real class requires an id before loadAd.
	 */
	public void setAdUnitId(String id) { }
	public void setAdListener(AdListener l) { listener = l; }
	public boolean isLoaded() { return loaded; }

	public void loadAd()
	{
		loaded = true;
		if (listener != null) listener.onAdLoaded();
	}

	public void show()
	{
		loaded = false;
		if (listener != null) listener.onAdClosed();
	}
}
