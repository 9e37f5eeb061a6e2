/*
 * A Robolectric runner that changes only how classes are loaded. It copies every setting of the
 * default InstrumentationConfiguration into a new one whose shouldAcquire also accepts names under
 * javax.microedition.*. Those classes are then loaded by the sandbox loader, together with the
 * game classes that use them.
 */
package game;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads javax.* inside its sandbox, so the MIDP classes of stubs/ would see
 * the real android classes of the wrong loader. This runner has the sandbox acquire
 * javax.microedition.* like the game's own classes.
 */
public class MidpTestRunner extends RobolectricTestRunner {

	public MidpTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder b =
				new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		// The builder's fields are passed in the order this constructor takes them; the anonymous
		// subclass overrides only shouldAcquire.
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods,
				b.instrumentedPackages, b.instrumentedClasses, b.classesToNotAcquire,
				b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
				b.classesToNotInstrumentRegex) {
			public boolean shouldAcquire(String name) {
				// The prefix is checked first; every other name is decided as the default
				// configuration decides it.
				return name.startsWith("javax.microedition.") || super.shouldAcquire(name);
			}
		};
	}
}
