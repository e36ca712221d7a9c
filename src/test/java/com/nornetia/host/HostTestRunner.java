package com.nornetia.host;

import com.nornetia.stub.StubServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * The host's runner: every test and the launcher use it. Leaves org.apache.http to httpclient 4.5
 * (android-all's old copies would win in the sandbox), and starts the stand-in server before the app
 * reads its settings.
 */
public class HostTestRunner extends RobolectricTestRunner {

	public HostTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
		StubServer.start();
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http.")
				// sandboxes are cached by a key that counts classes, not packages
				.doNotAcquireClass("org.apache.http.client.HttpClient")
				.build();
	}
}
