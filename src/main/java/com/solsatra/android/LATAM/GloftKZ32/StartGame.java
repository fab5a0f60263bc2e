/*
 * A launcher activity. onCreate writes fixed values into static fields of WrapperSettings,
 * LaunchConfig and the midlet classes before it calls the base onCreate. When arB is set, onResume
 * starts the game through GameLauncher. In that case onActivityResult and onDestroy both report
 * result 274 and close any child started with that code.
 */
package com.solsatra.android.LATAM.GloftKZ32;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.solsatra.android.wrapper.ActivityTracker;
import com.solsatra.android.wrapper.GameLauncher;
import com.solsatra.android.wrapper.LaunchConfig;
import com.solsatra.android.wrapper.WrapperSettings;
import com.solsatra.android2d.igp.IGP;

import javax.microedition.midlet.BaseActivity;

public class StartGame extends BaseActivity
{
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// When arB is set, any returning result finishes this activity; for request code 274 it
		// first sets result 274 and closes that child. The base handler runs afterwards in every
		// case.
		if (javax.microedition.midlet.c.arB)
		{
			if (requestCode == 274)
			{
				setResult(274);
				finishActivity(274);
			}
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Stored before any other setup; onNewIntent points it back at this instance.
		javax.microedition.midlet.c.aqV = this;

		WrapperSettings.screenOrientation = "sensorLandscape";

		javax.microedition.b.c.setScale(1.0F, 1.0F);
		// Comparing two literals gives a fixed result: "Multiple…" against "Single…" is non-zero,
		// so this is false, while the next line compares equal strings and gives true.
		WrapperSettings.singleAxisAutoAlign = "Multiple_axis_auto_align".compareTo("Single_axis_auto_align") == 0;
		WrapperSettings.multipleAxisAutoAlign = "Multiple_axis_auto_align".compareTo("Multiple_axis_auto_align") == 0;
		javax.microedition.b.c.aa(false);
		javax.microedition.b.c.ac(true);
		javax.microedition.b.c.hj(-7);
		javax.microedition.b.c.hk(-8);
		javax.microedition.midlet.c.aqY = false;
		javax.microedition.midlet.c.arJ = false;
		javax.microedition.midlet.c.ara = false;
		javax.microedition.midlet.c.arb = false;
		javax.microedition.midlet.c.are = false;
		javax.microedition.midlet.c.arI = false;
		javax.microedition.midlet.c.arc = true;
		javax.microedition.midlet.c.ard = false;
		javax.microedition.midlet.c.arl = false;
		javax.microedition.midlet.c.asa = 5;
		WrapperSettings.keepScreenOn = false;
		WrapperSettings.debugEnabled = false;
		WrapperSettings.lowMemoryMode = false;
		WrapperSettings.showFps = false;
		WrapperSettings.pauseOnFocusLoss = true;
		WrapperSettings.cloudSaveEnabled = false;
		LaunchConfig.scaleX = 1;
		LaunchConfig.offsetX = 0;
		LaunchConfig.scaleY = 1;
		LaunchConfig.offsetY = 0;
		LaunchConfig.rotation = 0;
		javax.microedition.midlet.c.arm = true;
		javax.microedition.midlet.c.arr = true;
		javax.microedition.midlet.c.ars = "USE_IAP_GL_SHOP";
		javax.microedition.midlet.c.arn = true;
		javax.microedition.midlet.c.aro = false;
		javax.microedition.midlet.c.arp = false;
		javax.microedition.midlet.c.arA = "";
		javax.microedition.midlet.c.art = false;
		javax.microedition.midlet.c.aru = false;
		javax.microedition.midlet.c.arv = false;
		javax.microedition.midlet.c.arw = false;
		javax.microedition.midlet.c.arx = false;
		javax.microedition.midlet.c.ary = false;
		WrapperSettings.soundEnabled = true;
		WrapperSettings.vibrationEnabled = false;
		javax.microedition.midlet.c.arz = false;
		javax.microedition.midlet.c.ari = false;
		javax.microedition.midlet.c.arj = true;
		javax.microedition.midlet.c.arB = true;
		javax.microedition.midlet.c.arC = false;
		javax.microedition.midlet.c.arD = true;
		WrapperSettings.region = "LATAM";
		WrapperSettings.billingEnabled = true;
		WrapperSettings.trackingEnabled = true;
		WrapperSettings.gameCode = "KLMF";
		WrapperSettings.operatorCode = "BFLL";
		WrapperSettings.shopCode = "BFLL";
		WrapperSettings.onlineEnabled = true;
		WrapperSettings.offlineOnly = false;
		WrapperSettings.wrapperVersion = "14.0";
		WrapperSettings.updateCheckEnabled = true;
		javax.microedition.midlet.c.arE = false;
		javax.microedition.midlet.c.arF = false;
		javax.microedition.midlet.c.arf = true;
		javax.microedition.midlet.c.VERSION = "12100";
		javax.microedition.midlet.c.arh = "1.2.1";
		WrapperSettings.buildType = 1;
		WrapperSettings.useHdAssets = false;
		WrapperSettings.useGamepad = false;
		WrapperSettings.usePhysicalKeyboard = false;
		WrapperSettings.useMultitouch = false;
		WrapperSettings.configApplied = true;
		WrapperSettings.startupDelay = 0;
		javax.microedition.midlet.c.arY = true;
		// Both branches call the base onCreate only after all static fields are set; a relaunch
		// skips only the registration and launch steps below.
		if (LaunchConfig.isRelaunch(this, ""))
		{
			super.onCreate(savedInstanceState);
		} else
		{
			super.onCreate(savedInstanceState);
			// On releases before KitKat the flag keeps its previous value.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				WrapperSettings.kitKatOrNewer = true;
			ActivityTracker.register(this);
			javax.microedition.midlet.c.arK = true;
			// A direct launch from onCreate happens only when arB is false, and the activity then
			// finishes at once; with arB true, onResume does the launch.
			if (!javax.microedition.midlet.c.arB)
			{
				GameLauncher.screenWidth = 800;
				GameLauncher.screenHeight = 480;
				GameLauncher.gameName = "GloftKZ32";
				GameLauncher.autoStart = true;
				// "".split(",") gives a one-element array holding an empty string, not an empty
				// array.
				new GameLauncher(this, 0.01F, "".split(","), "".split(","), "com.solsatra.android.LATAM.GloftKZ32");
				GameLauncher.launch(getPackageManager(), ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());
				finish();
			}
			// finish() does not return early, so these assignments still run after a direct
			// launch.
			WrapperSettings.splashEnabled = false;
			WrapperSettings.referrer = "";
			WrapperSettings.campaignId = "";
			WrapperSettings.exitToHome = false;
		}
	}

	@Override
	protected void onDestroy()
	{
		// With arB set, the process ends through System.exit(0), so super.onDestroy is never
		// reached on that path; before that it reports 274 and closes the matching child.
		if (javax.microedition.midlet.c.arB)
		{
			setResult(274);
			finishActivity(274);
			System.exit(0);
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one.
		setIntent(intent);
		javax.microedition.midlet.c.aqV = this;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Unless IGP.isActive, onResume blocks for one second on the calling thread; an interrupt
		// only cuts the wait short.
		if (!IGP.isActive)
		{
			try
			{
				Thread.sleep(1000L);
			} catch (Exception e)
			{
			}
		}
		// Start the game unless this activity is already closing
		if (javax.microedition.midlet.c.arB && !isFinishing())
		{
			// Every resume that qualifies, including a return from the background, builds a new
			// GameLauncher and calls launch again with the current default display.
			GameLauncher.screenWidth = 800;
			GameLauncher.screenHeight = 480;
			GameLauncher.gameName = "GloftKZ32";
			GameLauncher.autoStart = true;
			new GameLauncher(this, 0.01F, "".split(","), "".split(","), "com.solsatra.android.LATAM.GloftKZ32");
			GameLauncher.launch(getPackageManager(), ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay());
		}
	}
}
