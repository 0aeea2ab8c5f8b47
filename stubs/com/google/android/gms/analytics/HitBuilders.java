// Stand-in for the analytics hit builders.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Hit builders fill one shared map of analytics parameters, with "&t" giving the hit type, and
 * build returns that map itself.
 */
public class HitBuilders
{
	public static class HitBuilder
	{
		protected final Map<String, String> map = new HashMap<>();
		public Map<String, String> build() { return map; }
	}

	public static class AppViewBuilder extends HitBuilder
	{
		public AppViewBuilder() { map.put("&t", "screenview"); }
	}

	public static class EventBuilder extends HitBuilder
	{
		public EventBuilder() { map.put("&t", "event"); }
		public EventBuilder setCategory(String c) { map.put("&ec", c); return this; }
		public EventBuilder setAction(String a) { map.put("&ea", a); return this; }
	}
}
