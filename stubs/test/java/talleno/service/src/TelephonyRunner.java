/*
 * Stand-in (stubs/) for the phone: a Robolectric runner that loads ITelephony from the project
 * (stubs/main) instead of android-all, whose copy has no endCall().
 */
package talleno.service.src;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class TelephonyRunner extends RobolectricTestRunner {

	public TelephonyRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquireClass("com.android.internal.telephony.ITelephony")
				.build();
	}
}
