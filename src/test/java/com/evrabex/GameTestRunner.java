/*
 * Takes Robolectric's usual class-loader configuration, copies its settings into an anonymous
 * subclass, and widens what the sandbox loads and instruments. Robolectric reuses a sandbox for an
 * equal configuration, so identity equality on the subclass makes every test method build a new
 * one.
 */
package com.evrabex;

import java.lang.reflect.Field;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.ClassDetails;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric's runner, but with javax.microedition (the J2ME bridge) loaded inside the sandbox
 * like the rest of the app: Robolectric leaves every javax.* class outside it, where it would see
 * its own copy of the game's classes and of Android. Each test gets a sandbox of its own, so the
 * game's singletons start fresh, as in a new process.
 */
public class GameTestRunner extends RobolectricTestRunner {

	public GameTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(InstrumentationConfiguration config, String name) {
		try {
			Field f = InstrumentationConfiguration.class.getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(config);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration c = super.createClassLoaderConfig(method);
		// The fields go in the constructor's parameter order, so the new configuration keeps every
		// setting that super produced.
		return new InstrumentationConfiguration(field(c, "classNameTranslations"), field(c, "interceptedMethods"),
				field(c, "instrumentedPackages"), field(c, "instrumentedClasses"), field(c, "classesToNotAcquire"),
				field(c, "packagesToNotAcquire"), field(c, "classesToNotInstrument"),
				field(c, "packagesToNotInstrument"), (String) field(c, "classesToNotInstrumentRegex")) {
			@Override
			public boolean shouldAcquire(String name) {
				// An acquired class is defined by the sandbox's own loader, so the
				// javax.microedition classes link against the sandbox's Android and game classes.
				return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
			}

			/**
			 * The UnionPay plug-in instrumented too, so that its System.loadLibrary of a native part
			 * this host lacks is Robolectric's no-op, as in Android's own classes.
			 */
			@Override
			public boolean shouldInstrument(ClassDetails details) {
				return details.getName().startsWith("com.unionpay.uppay.") || super.shouldInstrument(details);
			}

			/** Unequal to every other, so each test gets a sandbox of its own: a fresh program. */
			@Override
			public boolean equals(Object o) {
				return this == o;
			}

			@Override
			public int hashCode() {
				return System.identityHashCode(this);
			}
		};
	}
}
