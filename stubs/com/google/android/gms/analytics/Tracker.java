// Stand-in for the analytics tracker: keeps every hit sent, with the screen name under "&cd".
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker
{
	public final List<Map<String, String>> hits = new ArrayList<>();
	private String screen;

	public void setScreenName(String name) { screen = name; }

	public void send(Map<String, String> hit)
	{
		Map<String, String> h = new HashMap<>(hit);
		h.put("&cd", screen);
		hits.add(h);
	}
}
