/*
 * Ties tests to Robolectric's main looper. waitFor is the place that looper runs while polling, so
 * conditions fed by main-thread posts or background threads can come true; the other helpers set
 * up the activity, servers and static fields before that.
 */
package com.solsatra.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solsatra.android.LATAM.GloftKZ32.StartGame;
import com.solsatra.android.wrapper.Config;
import com.solsatra.stubs.StubServers;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import javax.microedition.midlet.c;

/**
 * Test helpers: the app's activity as the launcher creates it, the stand-in servers, and waiting
 * for work on other threads while the main looper runs.
 */
public final class TestApp
{
	/** StartGame created (it stores itself in c.aqV), with no game running yet. */
	public static StartGame createActivity()
	{
		// Cleared before create so a value an earlier test left in c.aqU is not there when the
		// activity is created.
		c.aqU = null;
		return Robolectric.buildActivity(StartGame.class).create().get();
	}

	public static StubServers startServers() throws Exception
	{
		return StubServers.start(Config.server("update"), Config.server("tracking"), Config.server("config"), Config.server("profile"));
	}

	/** Runs the main looper until condition holds; false after 10 s. */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// 200 rounds with a 50 ms sleep give the 10 s limit. The looper is idled before each
		// check, so main-thread work that makes the condition true runs first.
		for (int i = 0; i < 200; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return true;
			Thread.sleep(50);
		}
		return false;
	}

	/** Sets a private static field, for state a process keeps between tests. */
	public static void setStatic(Class<?> type, String name, Object value) throws Exception
	{
		// getDeclaredField sees only fields declared on type itself, not inherited ones; null
		// works as the instance because the field is static.
		java.lang.reflect.Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
