/*
 * Edits the server address kept in HrOneApplication's preferences. It shows the current value,
 * locks the field once a login has set the enable-ip flag, and saves the value when the on-screen
 * back button is pressed.
 */
package com.zalrerix;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

public class SettingsActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		
		ImageButton imgBtnBack = (ImageButton)findViewById(R.id.activity_settings_imgbtn_back);
		final EditText edServerIp = (EditText)findViewById(R.id.fragment_settings_ed_ip_address);
		final HrOneApplication application = (HrOneApplication)getApplicationContext();
		
		// After a login has set this flag the field still shows the address but can't take focus,
		// so it can't be typed into.
		if(application.getPreferences().getBoolean(getString(R.string.pref_is_enable_ip), false)) {
			edServerIp.setFocusable(false);
			edServerIp.setFocusableInTouchMode(false);
		} else {
			edServerIp.setFocusable(true);
			edServerIp.setFocusableInTouchMode(true);
		}
		
		edServerIp.setText(application.getPreferences().getString(getString(R.string.pref_server_ip), ""));
		
		imgBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = edServerIp.getText().toString().trim();
				if(url.endsWith("/"))
					url = url.substring(0, url.length() - 1);
				
				// Saved even when unchanged or empty; only this button saves, so leaving the
				// screen any other way keeps the old value.
				application.getPreferences().edit().putString(getString(R.string.pref_server_ip), url).apply();
				finish();
			}
		});
	}
}
