/*
 * Keeps an inactivity lock for the whole app. startTimer arms a java.util.Timer that, after five
 * minutes, posts to the main thread and shows a full-screen, non-cancelable password dialog over
 * MainActivity.mainContext. The locked state is written to shared preferences before the dialog
 * appears, so a later startTimer shows the lock again instead of arming a new timer. The entered
 * password goes out as a background authentication request with this object as listener.
 * onComplete then either reports the server message or clears the flag, rearms the timer and
 * dismisses the dialog.
 */
package com.zalrerix;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zalrerix.common.BackgroundTask;
import com.zalrerix.interfaces.CompletionListener;
import com.zalrerix.util.Util;
import com.zalrerix.util.WriteLog;

import java.util.Timer;
import java.util.TimerTask;

public class HrOneApplication extends Application implements CompletionListener {
	
	/**
	 * Used as the repeat period; the first run already cancels the timer, so later ticks matter
	 * only if they were queued before that cancel.
	 */
	private final static int TIME_SCHEDULE = 1000; // in milli second
	/**
	 * Used as the initial delay: 1000 * 60 * 5 = 300000 ms, so the lock appears five minutes after
	 * the timer is armed.
	 */
	private final static int TIME_INTERVAL = 1000 * 60 * 5; // in milli second
	
	private final static String TAG = "HrOneApplication";
	
	/**
	 * Built while the application object is constructed on the main thread, so runnables posted to
	 * it may touch views and dialogs.
	 */
	private Handler handler = new Handler();

	private SharedPreferences preferences;
	private Timer timer;
	private TimerTask timerTask;
	private Dialog dialog;
	private BackgroundTask backgroundTask;
	

	@Override
	public void onCreate() {
		super.onCreate();
		preferences = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
	}

	public void startTimer() {
		// A stored lock flag wins over arming: the screen locks at once and no timer is created.
		if(preferences.getBoolean(getString(R.string.pref_is_lock_screen), false)) {
			showLockScreen();
		} else {
			// The null check keeps at most one timer alive; calls made while one is running do
			// nothing.
			if (timer == null) {
				WriteLog.e(TAG, "Timer started...");
				timer = new Timer();
				timerTask = initializeTimerTask();
				timer.schedule(timerTask, TIME_INTERVAL, TIME_SCHEDULE);
			}
		}
	}

	public TimerTask initializeTimerTask() {
		timerTask = new TimerTask() {
			public void run() {
				// Timer threads can't show dialogs, so the work is handed to the main thread
				// through the handler.
				handler.post(new Runnable() {
					public void run() {
						// Several ticks may be queued before the first one cancels the timer; only
						// the first sees a non-null timer, so the dialog is shown once.
						if (timer != null) {
							showLockScreen();
							timer.cancel();
							timer = null;
							timerTask.cancel();
							timerTask = null;
							WriteLog.e(TAG, "Timer run() called...");
						}
					}
				});
			}
		};
		return timerTask;
	}
	
	private void showLockScreen() {
		// Written before the context check so the lock survives even when no activity is there to
		// host the dialog.
		preferences.edit().putBoolean(getString(R.string.pref_is_lock_screen), true).apply();
		if(MainActivity.mainContext != null) {
			dialog = new Dialog(MainActivity.mainContext, android.R.style.Theme_Light);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			dialog.setContentView(R.layout.dialog_lock_screen);
			dialog.setCancelable(false);
			
			Window window = dialog.getWindow();
			WindowManager.LayoutParams wlp = window.getAttributes();
			window.setAttributes(wlp);
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			
			final EditText edPassword = (EditText)dialog.findViewById(R.id.dialog_lock_screen_ed_password);
			ImageButton imgBtnUnlock = (ImageButton)dialog.findViewById(R.id.dialog_lock_screen_imgbtn_unlock);
			
			imgBtnUnlock.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					performLogin(edPassword.getText().toString().trim());
				}
			});
			
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}
	
	/**
	 * Only a running countdown is restarted, which gives it a fresh five minutes; when none is
	 * running, nothing starts.
	 */
	public void resetTimer() {
		try {
			if(timer != null) {
				stopTimer();
				startTimer();
			} 
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public void stopTimer() {
		try {
			if(timer != null) {
				timer.cancel();
				timerTask.cancel();
				timer = null;
				timerTask = null;
			} 
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void performLogin(String password) {
		if (MainActivity.mainContext != null) {
			if (password.trim().length() > 0) {
				if (Util.isInternetAvailable(MainActivity.mainContext)) {
					backgroundTask = new BackgroundTask(this, Util.ACTION_AUTHENTICATION, getApplicationContext());
					// Reuses the user id and company saved at login, and passes "U" in the slot
					// where LoginActivity passes "L".
					String userName = preferences.getString(getString(R.string.pref_user_id), "").trim();
					String companyCode = preferences.getString(getString(R.string.pref_company), "").trim();

					String params = getString(R.string.url_param_login, companyCode, Util.encodeUrlValue(userName),
							Util.encodeUrlValue(password), "U");
					String url = getString(R.string.url, preferences.getString(getString(R.string.pref_server_ip), ""), params);
					// Password is masked in the logged URL.
					String maskedUrl = getString(R.string.url, preferences.getString(getString(R.string.pref_server_ip), ""),
							getString(R.string.url_param_login, companyCode, userName, "****", "U"));
					WriteLog.i(TAG, "REQUEST URL : " + maskedUrl);
					backgroundTask.execute(url);
				} else {
					Util.displayDialog(MainActivity.mainContext, getString(R.string.internet_connection_not_found), false);
				}
			} else {
				Util.displayDialog(MainActivity.mainContext, "Please enter password.", false);
			}
		}
	}
	
	public SharedPreferences getPreferences() {
		return preferences;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onComplete(Object response, int operationCode) {
		// A status of "0" leaves the dialog open and shows the server's message.
		if (backgroundTask.getObtainedStatus().equalsIgnoreCase("0")) {
			if (MainActivity.mainContext != null) {
				Util.displayDialog(MainActivity.mainContext, backgroundTask.getObtainedMessage(), false);
			}
		} else {
			// The flag must be cleared before startTimer, which would otherwise see it still set
			// and show the lock again instead of rearming.
			preferences.edit().putBoolean(getString(R.string.pref_is_lock_screen), false).apply();
			startTimer();
			dialog.dismiss();
		}
	}
	
}
