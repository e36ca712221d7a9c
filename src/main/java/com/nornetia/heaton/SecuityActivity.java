/*
 * Shows a bundled HTML page from the app assets in a WebView, a status line and a back button that
 * closes the screen.
 */
package com.nornetia.heaton;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.nornetia.util.AppUtils;

public class SecuityActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secuity);
		
		WebView wv = (WebView)findViewById(R.id.wbSecuity);
		wv.loadUrl("file:///android_asset/gl_www/secuity.html");
		TextView statusView = (TextView) findViewById(R.id.status);
		
		// Formats login_company with "v " plus the APK version name from AppUtils.
		statusView.setText(getString(R.string.login_company, "v " + AppUtils.getApkVersionName(this)));
		((Button) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
