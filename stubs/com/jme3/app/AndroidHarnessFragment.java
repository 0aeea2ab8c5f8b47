// Stand-in for jME's Android harness fragment (jme3-android is not served): runs the game headless.
package com.jme3.app;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jme3.system.JmeContext;

public class AndroidHarnessFragment extends Fragment
{
	protected String appClass;
	protected int splashPicID;
	protected LegacyApplication app;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			app = (LegacyApplication) Class.forName(appClass).getDeclaredConstructor().newInstance();
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// no GL surface here
		app.start(JmeContext.Type.Headless);
		ImageView splash = new ImageView(getActivity());
		splash.setImageResource(splashPicID);
		// Only the splash image is returned; the real fragment returns a layout that also holds
		// the GL view.
		return splash;
	}

	@Override
	public void onDestroy()
	{
		// waits, so the game's save on shutdown has finished
		app.stop(true);
		super.onDestroy();
	}
}
