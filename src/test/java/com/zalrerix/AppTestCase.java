/*
 * Base for the app's Robolectric tests. Before each test it starts an HrServer from the stubs
 * folder; after it, the app's timers are stopped, static state is reset so nothing leaks into the
 * next test, and the server is stopped. startAndSetServer, typeLogin and login walk the first
 * start. settle and waitUntil run the main looper until background work or a given condition is
 * done. The remaining helpers find dialogs, views and text, or query the server directly.
 */
package com.zalrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.zalrerix.fragment.ProfileFragment;
import com.zalrerix.stubs.HrServer;
import com.zalrerix.stubs.ShadowGeocoder;
import com.zalrerix.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Starts the HR server stand-in for each test and drives the app as a user would: LoginActivity,
 * the server address typed into Settings, the login form, then the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	protected HrServer server;
	protected HrOneApplication application;

	@Before
	public void startServer() throws Exception {
		// Port 0 is passed, and every address the tests use comes from server.getBaseUrl, so no
		// test relies on a fixed port.
		server = HrServer.start(0, Paths.get("stubs"));
		application = (HrOneApplication) RuntimeEnvironment.getApplication();
		// Util.MENU_SELECTION is static and outlives each test. It is reset to 0 here because the
		// drawer hands it on as the first screen.
		Util.MENU_SELECTION = 0;
	}

	@After
	public void stopServer() throws Exception {
		// Timers and static references left by one test would otherwise fire or linger in the
		// next, so each is stopped or set to null here.
		application.stopTimer();
		if (ProfileFragment.countDownTimer != null) {
			ProfileFragment.countDownTimer.cancel();
		}
		// LocalBroadcastManager keeps its singleton in the static field mInstance. Clearing that
		// field by reflection makes the next test build a fresh one, so receivers registered in
		// this test don't carry over.
		Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		MainActivity.mainContext = null;
		ShadowGeocoder.reset();
		server.stop();
	}

	/**
	 * First start: the dialog's OK opens Settings, the address is typed and the back button saves
	 * it.
	 */
	protected LoginActivity startAndSetServer() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		AlertDialog ipDialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ipDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the looper lets the click's startActivity be recorded before
		// getNextStartedActivity reads it.
		idle();
		Intent settingsIntent = shadowOf(login).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), settingsIntent.getComponent().getClassName());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, settingsIntent).setup().get();
		TextView address = settings.findViewById(R.id.fragment_settings_ed_ip_address);
		address.setText(server.getBaseUrl() + "/");
		settings.findViewById(R.id.activity_settings_imgbtn_back).performClick();
		assertTrue(settings.isFinishing());
		return login;
	}

	/**
	 * Types the login form and taps Login.
	 */
	protected void typeLogin(LoginActivity login, String user, String password, String company) {
		((TextView) login.findViewById(R.id.activity_login_ed_username)).setText(user);
		((TextView) login.findViewById(R.id.activity_login_ed_password)).setText(password);
		((TextView) login.findViewById(R.id.activity_login_ed_company)).setText(company);
		login.findViewById(R.id.activity_login_btn_login).performClick();
		// settle waits for the login's background call, and the progress dialog it shows, to
		// finish before the test looks at the result.
		settle();
	}

	/**
	 * Logs in from a first start and opens the main screen that the login starts.
	 */
	protected MainActivity login(String user, String password) {
		LoginActivity login = startAndSetServer();
		typeLogin(login, user, password, "ZX01");
		return openStarted(login, MainActivity.class);
	}

	protected <T extends Activity> T openStarted(Activity from, Class<T> type) {
		// Robolectric records started activities instead of launching them. This reads the next
		// recorded one and builds that activity with the same intent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper until the background work (AsyncTasks, the geocoder's thread) is done:
	 * no progress dialog shows for several rounds in a row.
	 */
	protected static void settle() {
		int quiet = 0;
		// The 15-second limit keeps a progress dialog that never closes from hanging the test.
		// settle then simply returns without failing.
		long end = System.currentTimeMillis() + 15000;
		// Eight quiet rounds of about 25 ms each, roughly 200 ms with no progress dialog showing,
		// count as settled. Any busy round resets the count to 0.
		while (quiet < 8 && System.currentTimeMillis() < end) {
			idle();
			boolean busy = Util.progressDialog != null && Util.progressDialog.isShowing();
			quiet = busy ? 0 : quiet + 1;
			sleep(25);
		}
		idle();
	}

	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			idle();
			sleep(25);
		}
		// The condition is checked once more after the loop, so a timeout fails with a message
		// instead of passing silently.
		assertTrue("condition not met in time", condition.call());
	}

	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// The InterruptedException is rethrown unchecked, so the helpers need no throws
			// clause.
			throw new RuntimeException(e);
		}
	}

	/**
	 * @return the message of the newest alert dialog, which must be showing
	 */
	protected static String alertMessage() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", dialog);
		assertTrue("dialog not showing", dialog.isShowing());
		return shadowOf(dialog).getMessage().toString();
	}

	protected static void clickAlertButton(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		settle();
	}

	/**
	 * @return the newest dialog shown that holds the view with this id
	 */
	protected static Dialog dialogWith(int viewId) {
		Dialog found = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// A later match replaces an earlier one, so the last shown dialog that holds the view
			// is returned.
			if (dialog.findViewById(viewId) != null) {
				found = dialog;
			}
		}
		assertNotNull("no dialog holds the view", found);
		return found;
	}

	protected static Fragment shown(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static void click(Activity activity, int id) {
		click(activity.getWindow().getDecorView(), id);
	}

	protected static void click(View root, int id) {
		root.findViewById(id).performClick();
		settle();
	}

	/**
	 * Asks the HR server stand-in directly, to see what it now holds.
	 */
	protected String ask(String pathAndQuery) throws Exception {
		// Only spaces are escaped, to %20. Every other character in pathAndQuery goes out as
		// written.
		try (InputStream in = new URL(server.getBaseUrl() + "/" + pathAndQuery.replace(" ", "%20")).openStream()) {
			// The \A delimiter matches only at the start of input, so next returns the whole body
			// as one token. An empty body makes next throw.
			return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
		}
	}
}
