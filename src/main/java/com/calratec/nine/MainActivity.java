/*
 * Hosts the game on Android in a full-screen, untitled activity that inflates the main layout. The
 * nested fragment sets up the shared fragment base with the game class, splash image and
 * play-services flags, and supplies a preference file before base creation. On start it creates
 * the analytics tracker, interstitial ad and API client once each, links ad events to the running
 * game, and sends one screen view. getID turns numeric codes into view and layout resource ids.
 */
package com.calratec.nine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.calratec.android.JmeFragmentBase;

import java.util.logging.Level;
import java.util.logging.LogManager;

public class MainActivity extends Activity
{
	public MainActivity()
	{
		// Sets the root java.util.logging logger to INFO.
		LogManager.getLogManager().getLogger("").setLevel(Level.INFO);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Android needs window features requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
	}
public static class JmeFragment extends JmeFragmentBase
{
	public JmeFragment()
	{
		this.appClass = "com.calratec.nine.Main";
		this.splashPicID = R.drawable.splash;
		this.GP_ACTIVATE = true;
		this.GP_MULTIPLAYER=false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The preferences are assigned before super.onCreate is called.
		mSettings = getActivity().getApplication().getSharedPreferences("Nine.conf", Context.MODE_PRIVATE);
		super.onCreate(savedInstanceState);	
	}
	
	@Override
	public void onStart()
	{	
		super.onStart();
		if(mTracker==null)
		{
		    analytics = GoogleAnalytics.getInstance(getActivity());
		    // Local hits are batched and sent every 1800 seconds.
		    analytics.setLocalDispatchPeriod(1800);
		    mTracker = analytics.newTracker(getString(R.string.ga_id));
		}
		if(interstitialAd==null)
		{
			interstitialAd = new InterstitialAd(getActivity());
			interstitialAd.setAdUnitId(getString(R.string.ad_id));
		}	
		// The listener is attached on every start and forwards load and close events to jmeapp
		// when one exists.
		if(interstitialAd!=null)
		interstitialAd.setAdListener(new AdListener()
		{
		  public void onAdLoaded() 
		  {
		    if(jmeapp!=null)  jmeapp.adLoaded();
		  }
		  public void onAdClosed()
		  {
			if(jmeapp!=null)  jmeapp.adClosed();
		  }
		});
		try
		{
			// The client is built only when GP_ACTIVATE is set; a build failure is shown as a
			// message instead of thrown.
			if (mGoogleApiClient == null&&GP_ACTIVATE)
			{
				mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
		        .addConnectionCallbacks(this)
		        .addOnConnectionFailedListener(this)
		        .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
		        .addApi(Games.API).addScope(Games.SCOPE_GAMES)
		        .build();
			}
		}
		catch (Exception e)
		{
			showMessage("Error",e.getMessage());
		}
		try
		{
			// trakerSent keeps the screen view to one send; any exception here, such as a null
			// tracker, is only logged.
			if(!trakerSent) // Traker stuff
			{
				mTracker.setScreenName("NINE.MAIN");
				mTracker.send(new HitBuilders.AppViewBuilder().build());
				trakerSent = true;
			}
		}
		catch (Exception Ex)
		{
			Log.d("Yss","TrackerError:"+Ex.getMessage());
		}
	}
	
	/**
	 * Codes 101 and 202 give view ids, 1 and 2 give layouts, and any other code gives 0.
	 */
	public int getID(int idFor)
	{
		int ret=0;
		switch(idFor)
		{
			case 101:ret=R.id.viText;break;
			case 202:ret=R.id.etText;break;
			case 1://alert1
				ret=R.layout.alert1;
				break;
			case 2://dialog1
				ret=R.layout.dialog1;
				break;
		}
		return ret;
	}

}}
