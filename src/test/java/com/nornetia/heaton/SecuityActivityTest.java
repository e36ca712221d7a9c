/*
 * Opens the login screen signed out, with auto_login off in the default preferences so no sign-in
 * dialog covers it. It then clicks the second child of the layout's root view and checks that the
 * agreement screen opens with its version text in the status view. Finally it checks that the back
 * view returns to the login screen.
 */
package com.nornetia.heaton;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornetia.gameplus.GamePlus;
import com.nornetia.host.Host;
import com.nornetia.host.HostTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The user agreement, from the login screen's agreement text. */
@RunWith(HostTestRunner.class)
public class SecuityActivityTest {

	private final Host host = new Host();

	@Test
	public void agreementTextOpensTheAgreement() throws Exception {
		GamePlus.setLogin(false);
		// signed out (GLSignoutHelper): the sign-in dialog does not open by itself
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("auto_login", false).commit();
		host.start(LoginActivity.class.getName());
		// The agreement text is reached by position as child 1 of the content view's first child,
		// so reordering the login layout would change what is clicked.
		ViewGroup login = (ViewGroup) ((ViewGroup) host.top().findViewById(android.R.id.content)).getChildAt(0);
		login.getChildAt(1).performClick();
		host.settle();
		assertEquals(SecuityActivity.class, host.top().getClass());
		assertEquals("HeatOn v 1.0", ((TextView) host.find("status")).getText().toString());
		host.tap("back");
		assertEquals(LoginActivity.class, host.top().getClass());
	}
}
