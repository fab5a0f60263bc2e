/*
 * Runs each test class in a Robolectric sandbox whose class-loader configuration also takes
 * javax.microedition classes. For every test method, the configuration Robolectric builds is
 * wrapped in MidletConfiguration, which copies all its settings and changes only shouldAcquire.
 */
package com.solsatra.testing;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;

/**
 * Robolectric keeps javax.* classes out of its sandbox, but the MIDlet classes live in
 * javax.microedition and extend Android classes: this runner lets the sandbox take them.
 */
public class MidletTestRunner extends RobolectricTestRunner
{
	public MidletTestRunner(Class<?> testClass) throws InitializationError
	{
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method)
	{
		return new MidletConfiguration(super.createClassLoaderConfig(method));
	}

	static final class MidletConfiguration extends InstrumentationConfiguration
	{
		MidletConfiguration(InstrumentationConfiguration built)
		{
			// The superclass is built with empty lists and a null, then every instance field is
			// overwritten with the built configuration's value, so all of Robolectric's settings
			// are kept; static fields belong to the class and are skipped.
			super(Collections.emptyMap(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
					Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), null);
			try
			{
				for (Field f : InstrumentationConfiguration.class.getDeclaredFields())
				{
					if (Modifier.isStatic(f.getModifiers()))
						continue;
					f.setAccessible(true);
					f.set(this, f.get(built));
				}
			} catch (IllegalAccessException e)
			{
				// A field that can't be copied fails the runner instead of leaving a half-copied
				// configuration.
				throw new IllegalStateException(e);
			}
		}

		@Override
		public boolean shouldAcquire(String name)
		{
			// Names under javax.microedition. are always taken into the sandbox; every other name
			// is decided as the copied configuration decides it.
			return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
		}
	}
}
