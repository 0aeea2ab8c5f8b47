// Stand-in for Google Analytics: gives trackers that keep their hits.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics
{
	/**
	 * A new object per call; the real one is a singleton.
	 */
	public static GoogleAnalytics getInstance(Context context) { return new GoogleAnalytics(); }
	public void setLocalDispatchPeriod(int seconds) { }
	public Tracker newTracker(String id) { return new Tracker(); }
}
