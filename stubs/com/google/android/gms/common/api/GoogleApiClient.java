// Stand-in for the Play services client: connect() connects at once.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

public class GoogleApiClient
{
	public interface ConnectionCallbacks
	{
		void onConnected(Bundle hint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener
	{
		void onConnectionFailed(Object result);
	}

	public static class Builder
	{
		private final GoogleApiClient client = new GoogleApiClient();

		public Builder(Context context) { }
		public Builder addConnectionCallbacks(ConnectionCallbacks c) { client.callbacks = c; return this; }
		public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) { return this; }
		public Builder addApi(Object api) { return this; }
		public Builder addScope(Object scope) { return this; }
		public GoogleApiClient build() { return client; }
	}

	private ConnectionCallbacks callbacks;
	private boolean connected;

	public boolean isConnected() { return connected; }

	public void connect()
	{
		connected = true;
		// Called at once with a null hint; the real client connects asynchronously and calls back
		// later.
		if (callbacks != null) callbacks.onConnected(null);
	}
}
