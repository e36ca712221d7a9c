/*
 * Checks that activating the game at start-up records it: the static preferences field is cleared,
 * activate runs with the application and the GamePlus game id, and 200 ms of host time later the
 * "active" flag must be set in the "gamelive" shared preferences.
 */
package com.nornetia.gameplus.api.service;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.host.Host;
import com.nornetia.host.HostTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(HostTestRunner.class)
public class GLGameActivatorTest {

	@Test
	public void firstRunActivatesTheGame() throws Exception {
		// as at the app's start in a fresh process (the test JVM keeps statics across tests)
		ReflectionHelpers.setStaticField(GLGameActivator.class, "preferences", null);
		GLGameActivator.activate(RuntimeEnvironment.getApplication(), GamePlus.getGameId());
		new Host().waitFor(200);
		// getBoolean falls back to false, so this fails both when activation wrote false and when
		// it never wrote the key.
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("gamelive", Context.MODE_PRIVATE).getBoolean("active", false));
	}
}
