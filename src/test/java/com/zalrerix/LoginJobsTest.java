/*
 * Drives the login screen, the settings screen, the lock dialog and logout through Robolectric
 * against the test server that AppTestCase provides. After each step it checks both the screen and
 * the values stored in the application's shared preferences. Tests either build a fresh
 * LoginActivity or log in with the login helper, which returns the MainActivity it opens. Logging
 * out reuses the drawer helpers of MainScreenJobsTest, so these tests depend on the drawer's row
 * order.
 */
package com.zalrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.zalrerix.fragment.ProfileFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Jobs 1 to 4, 17 and 18: server address, login, auto-login, forgot password, lock screen, logout.
 */
public class LoginJobsTest extends AppTestCase {

	private SharedPreferences preferences() {
		// Read through the application object, so assertions see the values the activities store.
		return application.getPreferences();
	}

	private void logout(MainActivity main) {
		// Drawer row 4 is the row whose click finishes the main screen and starts LoginActivity,
		// as logoutClearsTheLoginAndReturnsToLoginScreen checks.
		MainScreenJobsTest.openMenu(main, 4);
	}

	@Test
	public void serverAddressIsAskedOnFirstStartAndLockedAfterLogin() {
		// With no server address stored yet, building the activity alone raises the address
		// prompt.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(login.getString(R.string.ip_settings_message), alertMessage());
		login.finish();

		// After a login, the stored server address must equal the test server's base URL.
		MainActivity main = login("asha", "asha@123");
		assertEquals(server.getBaseUrl(), preferences().getString(main.getString(R.string.pref_server_ip), ""));
		// Without remember me the password is not kept.
		assertFalse(preferences().contains(main.getString(R.string.pref_password)));
		// A fresh SettingsActivity shows the stored address, but the field can't take focus, so it
		// can't be edited once logged in.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		EditText address = settings.findViewById(R.id.fragment_settings_ed_ip_address);
		assertEquals(server.getBaseUrl(), address.getText().toString());
		assertFalse(address.isFocusable());
	}

	@Test
	public void loginOpensProfileAndRememberMeFillsTheFormNextTime() {
		LoginActivity login = startAndSetServer();
		((CheckBox) login.findViewById(R.id.activity_login_chkbox_remember_me)).setChecked(true);
		// Remember me is ticked before typing, so that the next login form comes back filled.
		typeLogin(login, "asha", "asha@123", "ZX01");
		MainActivity main = openStarted(login, MainActivity.class);
		assertTrue(shown(main) instanceof ProfileFragment);
		// The login answer's employee ID and reporting manager are kept in preferences.
		assertEquals("E002", preferences().getString(main.getString(R.string.pref_login_employee_id), ""));
		assertEquals("Ravi Kumar", preferences().getString(main.getString(R.string.pref_login_reporting_manager), ""));

		// After logout, the new login screen has all three fields refilled from what remember me
		// stored.
		logout(main);
		LoginActivity again = openStarted(main, LoginActivity.class);
		assertEquals("asha", text(again, R.id.activity_login_ed_username));
		assertEquals("asha@123", text(again, R.id.activity_login_ed_password));
		assertEquals("ZX01", text(again, R.id.activity_login_ed_company));
	}

	@Test
	public void loginShowsTheServersAndTheFormsOwnMessages() {
		LoginActivity login = startAndSetServer();
		// A wrong password and an unknown company code are refused with the server's texts. The
		// three empty-field cases below use the app's own string resources.
		typeLogin(login, "asha", "wrong", "ZX01");
		assertEquals("Invalid user name or password.", alertMessage());
		typeLogin(login, "asha", "asha@123", "XX99");
		assertEquals("Invalid company code.", alertMessage());
		typeLogin(login, "", "asha@123", "ZX01");
		assertEquals(login.getString(R.string.login_username_not_empty), alertMessage());
		typeLogin(login, "asha", "", "ZX01");
		assertEquals(login.getString(R.string.login_password_not_empty), alertMessage());
		typeLogin(login, "asha", "asha@123", "");
		assertEquals(login.getString(R.string.login_company_code_not_empty), alertMessage());
		// None of the five failed attempts may have started another activity.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void loginWithoutServerAddressAsksForIt() {
		// Built without startAndSetServer, so no address is stored and the login is refused with
		// the address message.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		typeLogin(login, "asha", "asha@123", "ZX01");
		assertEquals(login.getString(R.string.login_server_ip_not_empty), alertMessage());
	}

	@Test
	public void startedAgainWhileLoggedInGoesStraightToTheMainScreen() {
		MainActivity main = login("asha", "asha@123");
		// Finishing the main screen keeps the stored login, so a new LoginActivity finishes itself
		// at once and starts MainActivity.
		main.finish();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(login.isFinishing());
		openStarted(login, MainActivity.class);
	}

	@Test
	public void forgotPasswordAsksTheServerForAKnownEmployee() {
		// A login then a logout, so the new login screen stays open instead of finishing itself as
		// in the test above.
		logout(login("asha", "asha@123"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.activity_login_txt_forget_password);
		assertEquals(View.VISIBLE, login.findViewById(R.id.activity_login_rel_forgot_password).getVisibility());

		// OK with an empty employee code is refused with the app's own message.
		click(login, R.id.dialog_forgot_password_btn_ok);
		assertEquals(login.getString(R.string.forget_password_employee_code_not_empty), alertMessage());

		((EditText) login.findViewById(R.id.dialog_forgot_password_ed_employee_code)).setText("E002");
		click(login, R.id.dialog_forgot_password_btn_ok);
		assertEquals("Your password has been send to your email id.", alertMessage());
		// A successful answer hides the forgot-password panel again, so it must be reopened for
		// the second code.
		assertEquals(View.GONE, login.findViewById(R.id.activity_login_rel_forgot_password).getVisibility());

		click(login, R.id.activity_login_txt_forget_password);
		// John has no e-mail address.
		((EditText) login.findViewById(R.id.dialog_forgot_password_ed_employee_code)).setText("E003");
		click(login, R.id.dialog_forgot_password_btn_ok);
		assertEquals("Invalid Employee Code or Email Id.", alertMessage());
	}

	@Test
	public void lockScreenUnlocksWithTheLoginPasswordOnly() throws Exception {
		MainActivity main = login("john", "john&co+1");
		// The five idle minutes end: the timer's task runs.
		application.initializeTimerTask().run();
		// Calling the task directly stands in for the timer firing. Idling then lets the posted
		// work show the lock dialog and save the lock flag.
		idle();
		Dialog lock = dialogWith(R.id.dialog_lock_screen_ed_password);
		assertTrue(lock.isShowing());
		assertTrue(preferences().getBoolean(main.getString(R.string.pref_is_lock_screen), false));

		((EditText) lock.findViewById(R.id.dialog_lock_screen_ed_password)).setText("wrong");
		lock.findViewById(R.id.dialog_lock_screen_imgbtn_unlock).performClick();
		settle();
		// A wrong password shows the refusal, and after it is dismissed the lock dialog must still
		// be up.
		assertEquals("Invalid user name or password.", alertMessage());
		clickAlertButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(lock.isShowing());

		((EditText) lock.findViewById(R.id.dialog_lock_screen_ed_password)).setText("john&co+1");
		lock.findViewById(R.id.dialog_lock_screen_imgbtn_unlock).performClick();
		settle();
		// Only the login password closes the lock. The default of true in the getBoolean below
		// makes a missing key fail as well as a true one.
		assertFalse(lock.isShowing());
		assertFalse(preferences().getBoolean(main.getString(R.string.pref_is_lock_screen), true));
	}

	@Test
	public void startedAgainWhileLockedShowsTheLockScreen() {
		MainActivity main = login("asha", "asha@123");
		// The lock flag is set by hand, as if the app had been closed while locked.
		preferences().edit().putBoolean(main.getString(R.string.pref_is_lock_screen), true).apply();
		main.finish();
		// A MainActivity built fresh reads the flag and shows the lock dialog again, with no timer
		// involved.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		assertTrue(dialogWith(R.id.dialog_lock_screen_ed_password).isShowing());
		again.finish();
	}

	@Test
	public void logoutClearsTheLoginAndReturnsToLoginScreen() {
		MainActivity main = login("asha", "asha@123");
		// A check-in time is stored first, so that the test can show logout clears it.
		preferences().edit().putString(main.getString(R.string.pref_checkin_time), "09:00").apply();
		logout(main);
		assertTrue(main.isFinishing());
		openStarted(main, LoginActivity.class);
		// The defaults are opposite to the expected values. The "x" default means the check-in key
		// must still exist holding an empty string, not be removed.
		assertFalse(preferences().getBoolean(main.getString(R.string.pref_is_login), true));
		assertEquals("", preferences().getString(main.getString(R.string.pref_checkin_time), "x"));
	}
}
