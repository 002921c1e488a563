/*
 * Shows the sign-in screen, or sends the user straight to MainActivity when a login is already
 * recorded in the shared preferences that HrOneApplication owns. Login and the forgot-password
 * panel both build a request URL from the stored server address and string-resource templates.
 * Each runs it through a BackgroundTask whose result comes back to onComplete with an operation
 * code. A successful login writes the profile fields, credentials and login flags in one editor,
 * then replaces this activity with MainActivity. On first launch a prompt leads to
 * SettingsActivity, which must hold a server address before isValidEntry lets a login through.
 */
package com.zalrerix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrerix.common.BackgroundTask;
import com.zalrerix.interfaces.CompletionListener;
import com.zalrerix.util.Util;
import com.zalrerix.util.WriteLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener, CompletionListener {

	private final String TAG = getClass().getSimpleName();

	private EditText edUserName;
	private EditText edPassword;
	private EditText edCompany;
	private EditText edEmployeeCode;
	private Button btnLogin;
	private Button btnOk;
	private Button btnCancel;
	private CheckBox chkBoxRememberMe;
	private RelativeLayout relRememberMe;
	private RelativeLayout relForgotPassword;
	private TextView txtForgotPassword;
	private ImageButton imgBtnSettings;
	
	private HrOneApplication application;
	private SharedPreferences preferences;
	private BackgroundTask backgroundTask;
	private View inflatedForgotPassword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on the application object being a HrOneApplication, whose preferences are shared
		// with the lock screen and SettingsActivity.
		application = (HrOneApplication)getApplicationContext();
		preferences = application.getPreferences();
		
		// A stored login flag skips the form; finish() removes this screen so that pressing back
		// from MainActivity does not return to it.
		if(preferences.getBoolean(getString(R.string.pref_is_login), false)) {
			Util.MENU_SELECTION = 0;
			Intent intent = new Intent(LoginActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		} else {
			setContentView(R.layout.activity_login);
			initComponents();
		}
	}

	private void initComponents() {
		txtForgotPassword = (TextView)findViewById(R.id.activity_login_txt_forget_password);
		edUserName = (EditText)findViewById(R.id.activity_login_ed_username);
		edPassword = (EditText)findViewById(R.id.activity_login_ed_password);
		edCompany = (EditText)findViewById(R.id.activity_login_ed_company);
		
		btnLogin = (Button)findViewById(R.id.activity_login_btn_login);
		chkBoxRememberMe = (CheckBox)findViewById(R.id.activity_login_chkbox_remember_me);
		relRememberMe = (RelativeLayout)findViewById(R.id.activity_login_rel_remember_me);
		relForgotPassword = (RelativeLayout)findViewById(R.id.activity_login_rel_forgot_password);
		
		
		// The forgot-password panel is an included layout inside this screen. Its edit text is
		// looked up through the include view, while its buttons are looked up from the activity
		// root.
		inflatedForgotPassword = findViewById(R.id.activity_login_inc_forgot_password);
		edEmployeeCode = (EditText)inflatedForgotPassword.findViewById(R.id.dialog_forgot_password_ed_employee_code);
		
		btnOk = (Button)findViewById(R.id.dialog_forgot_password_btn_ok);
		btnCancel = (Button)findViewById(R.id.dialog_forgot_password_btn_cancel);
		
		imgBtnSettings = (ImageButton)findViewById(R.id.activity_login_imgbtn_settings);
		
		txtForgotPassword.setOnClickListener(this);
		imgBtnSettings.setOnClickListener(this);
		relRememberMe.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		chkBoxRememberMe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				chkBoxRememberMe.setChecked(isChecked);
			}
		});
		
		// Keep text as it is.
		btnLogin.setTransformationMethod(null);
		btnCancel.setTransformationMethod(null);
		btnOk.setTransformationMethod(null);
		
		loadExistingInfo();
		
		// The flag stays false until OK is pressed in the settings prompt, so the prompt comes
		// back on every launch until then.
		if(!preferences.getBoolean(getString(R.string.pref_is_first_time), false)) {
			displayIpSettingsDialog();
		}
	}

	private void loadExistingInfo() {
		// Once a company has been stored it can no longer be edited here, because the field is
		// made non-focusable.
		if(preferences.getString(getString(R.string.pref_company), "").length() > 0) {
			edCompany.setFocusable(false);
		}
		
		// With remember me off the fields are cleared; in either case the company is then refilled
		// from preferences below.
		if (preferences.getBoolean(getString(R.string.pref_remember_me), false)) {
			edUserName.setText(preferences.getString(getString(R.string.pref_user_id), ""));
			edPassword.setText(preferences.getString(getString(R.string.pref_password), ""));
			chkBoxRememberMe.setChecked(true);
		} else {
			edUserName.setText("");
			edPassword.setText("");
			edCompany.setText("");
			chkBoxRememberMe.setChecked(false);
		}
		
		edCompany.setText(preferences.getString(getString(R.string.pref_company), ""));
	}
	
	private void performLogin() {
		boolean isValidData = false;
		
		// Connectivity is checked before validation, so with no network the user sees that message
		// even when the fields are empty.
		if(Util.isInternetAvailable(this)) {
			isValidData = isValidEntry();
			if(isValidData) {
				backgroundTask = new BackgroundTask(this, Util.ACTION_AUTHENTICATION, getApplicationContext());
				
				String userName = edUserName.getText().toString().trim();
				String password = edPassword.getText().toString().trim();
				String companyCode = edCompany.getText().toString().trim();
				
				// Only user name and password are URL-encoded; the trimmed company code goes in as
				// typed, and "L" fills the last template slot.
				String params = getString(R.string.url_param_login, companyCode, Util.encodeUrlValue(userName),
						Util.encodeUrlValue(password), "L");
				String url = getString(R.string.url, preferences.getString(getString(R.string.pref_server_ip), ""), params);
				// Password is masked in the logged URL.
				String maskedUrl = getString(R.string.url, preferences.getString(getString(R.string.pref_server_ip), ""),
						getString(R.string.url_param_login, companyCode, userName, "****", "L"));
				WriteLog.i(TAG, "REQUEST URL : " + maskedUrl);
				// The request runs in the background and its result arrives in onComplete with
				// ACTION_AUTHENTICATION.
				backgroundTask.execute(url);
			}
		} else {
			Util.displayDialog(this, getString(R.string.internet_connection_not_found), false);
		}
	}
	
	private void performForgetPassword() {
		if(Util.isInternetAvailable(this)) {
			backgroundTask = new BackgroundTask(this, Util.ACTION_FORGET_PASSWORD, getApplicationContext());
			// The company comes from preferences, not from the form, so it is empty until a first
			// successful login has stored it.
			String companyCode = preferences.getString(getString(R.string.pref_company), "");
			String employeeId = edEmployeeCode.getText().toString().trim();
			
			String params = getString(R.string.url_param_forget_password, companyCode, Util.encodeUrlValue(employeeId));
			String url = getString(R.string.url, preferences.getString(getString(R.string.pref_server_ip), ""), params);
			WriteLog.i(TAG, "REQUEST URL : " + url);
			backgroundTask.execute(url);
		} else {
			Util.displayDialog(this, getString(R.string.internet_connection_not_found), false);
		}
	}	

	/**
	 * Checks run in order and stop at the first failure, so only one dialog shows; with both user
	 * name and password empty, only the user name message appears.
	 */
	private boolean isValidEntry() {
		boolean isValidEntry = false;
		
		if (edUserName.getText().toString().trim().length() == 0) {
			Util.displayDialog(this, getString(R.string.login_username_not_empty), false);
		} else if (edPassword.getText().toString().trim().length() == 0) {
			Util.displayDialog(this, getString(R.string.login_password_not_empty), false);
		} else if (edCompany.getText().toString().trim().length() == 0) {
			Util.displayDialog(this, getString(R.string.login_company_code_not_empty), false);
		} else if (preferences.getString(getString(R.string.pref_server_ip), "").trim().length() == 0) {
			Util.displayDialog(this, getString(R.string.login_server_ip_not_empty), false);
		} else {
			isValidEntry = true;
		}
		
		return isValidEntry;
	}	
	
	private boolean isValidForgetPasswordEntry() {
		boolean isValidForgetPasswordEntry = false;
		
		if (edEmployeeCode.getText().toString().trim().length() == 0) {
			Util.displayDialog(this, getString(R.string.forget_password_employee_code_not_empty), false);
		} else {
			isValidForgetPasswordEntry = true;
		}
		
		return isValidForgetPasswordEntry;
	}
	
	
	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields assigned in initComponents.
		if(v == txtForgotPassword) {
			edEmployeeCode.setText("");
			relForgotPassword.setAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
			relForgotPassword.setVisibility(View.VISIBLE);
		} else if(v == imgBtnSettings) {
			Intent intent = new Intent(LoginActivity.this, SettingsActivity.class);
			startActivity(intent);
		} else if (v == btnLogin) {
			performLogin();
		} else if (v == relRememberMe) {
			// Tapping anywhere on the row toggles the check box just as tapping the box itself
			// would.
			chkBoxRememberMe.performClick();
		} else if (v == btnOk) {
			// A blank employee code shows a dialog and sends no request.
			if(isValidForgetPasswordEntry()) {
				performForgetPassword();
			}
		} else if (v == btnCancel) {
			relForgotPassword.setAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
			relForgotPassword.setVisibility(View.GONE);
		}
	}

	@Override
	public void onComplete(Object response, int operationCode) {
		WriteLog.v(TAG, "RESPONSE:" + response.toString());
		// Status "0" is the failure case for both operations; the server message is shown and
		// nothing is stored.
		if (backgroundTask.getObtainedStatus() != null && backgroundTask.getObtainedStatus().equalsIgnoreCase("0")) {
			Util.displayDialog(this, backgroundTask.getObtainedMessage(), false);
		} else {
			if (operationCode == Util.ACTION_AUTHENTICATION) {
				try {
					// Each getString below throws if its key is missing. The exception skips
					// apply(), so no partial profile is saved, and its message is shown instead.
					JSONObject jsonObject = (JSONObject) response;
					
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString(getString(R.string.pref_login_name), jsonObject.getString(getString(R.string.param_name)));
					editor.putString(getString(R.string.pref_login_company_code), jsonObject.getString(getString(R.string.param_company_code)));
					editor.putString(getString(R.string.pref_login_reporting_manager), jsonObject.getString(getString(R.string.param_reporting_manager)));
					editor.putString(getString(R.string.pref_login_image), jsonObject.getString(getString(R.string.param_image)));
					editor.putString(getString(R.string.pref_login_position), jsonObject.getString(getString(R.string.param_position)));
					editor.putString(getString(R.string.pref_login_employee_id), jsonObject.getString(getString(R.string.param_employee_id)));
					
					editor.putString(getString(R.string.pref_user_id), edUserName.getText().toString().trim());
					// The password is kept only for remember me, which fills it in next time.
					if (chkBoxRememberMe.isChecked()) {
						editor.putString(getString(R.string.pref_password), edPassword.getText().toString().trim());
					} else {
						editor.remove(getString(R.string.pref_password));
					}
					// The company comes from the form here, which is what makes the field
					// read-only on later visits.
					editor.putString(getString(R.string.pref_company), edCompany.getText().toString().trim());
					editor.putBoolean(getString(R.string.pref_remember_me), chkBoxRememberMe.isChecked());
					
					// These two flags make the next launch skip this screen and make the server
					// address read-only in SettingsActivity.
					editor.putBoolean(getString(R.string.pref_is_login), true);
					editor.putBoolean(getString(R.string.pref_is_enable_ip), true);
					// apply() updates the in-memory preferences at once, so MainActivity started
					// next already sees the new values.
					editor.apply();
					
					Util.MENU_SELECTION = 0;
					Intent intent = new Intent(LoginActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
					
				} catch (Exception e) {
					e.printStackTrace();
					Util.displayDialog(this, e.getMessage(), false);
				}
			} else if(operationCode == Util.ACTION_FORGET_PASSWORD) {
				try {
					// The panel closes before parsing, so it hides even when the response can't be
					// read.
					relForgotPassword.setAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
					relForgotPassword.setVisibility(View.GONE);
					
					JSONArray jsonArray = (JSONArray)response;
					// An empty array hides the panel without showing any message.
					if(jsonArray.length() > 0) {
						JSONObject jsonObject = jsonArray.getJSONObject(0);
						// Without a flag field the server message is shown. With one, "Y" in any
						// case means success, and any other value is reported as an invalid code.
						if(jsonObject.has(getString(R.string.param_flag))) {
							if(jsonObject.getString(getString(R.string.param_flag)).equalsIgnoreCase("Y")) {
								Util.displayDialog(this, "Your password has been send to your email id.", false);
							} else {
								Util.displayDialog(this, "Invalid Employee Code or Email Id.", false);
							}
						} else {
							Util.displayDialog(this, backgroundTask.getObtainedMessage().trim(), false);
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
					Util.displayDialog(this, e.getMessage(), false);
				}
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open forgot-password panel, and leaves the activity only when the
		// panel is hidden.
		if(relForgotPassword.getVisibility() == View.VISIBLE) {
			relForgotPassword.setAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
			relForgotPassword.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}
	
	private void displayIpSettingsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		// Not cancelable, so OK is the only way out, and pressing it also records the prompt as
		// seen.
		builder.setCancelable(false);
		builder.setMessage(getString(R.string.ip_settings_message));
		builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Recorded before SettingsActivity opens, so the prompt does not return even if no
				// address is saved there.
				preferences.edit().putBoolean(getString(R.string.pref_is_first_time), true).apply();
				Intent intent = new Intent(LoginActivity.this, SettingsActivity.class);
				startActivity(intent);
			}
		});
		builder.show();
	}
}
