package com.zalrerix.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.zalrerix.MainActivity;
import com.zalrerix.R;
import com.zalrerix.interfaces.DatePickerListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;

/**
 * 
 * @Description : It is an utility class. It provides various hot methods used
 *              throughout application.
 * 
 */
public class Util {
	/**
	 * These dialogs are shared static state. Each showDialog call replaces both, and dismissDialog
	 * acts only on the most recently created one.
	 */
	public static AlertDialog alertDialog;
	public static ProgressDialog progressDialog;

	public final static String DEFAULT_DATE = "Jan 1 1900 12:00AM";

	/**
	 * Selection fields are app-wide state shared by every caller; they keep their values until
	 * reassigned.
	 */
	public static int MENU_SELECTION = 0;
	public static int REPORT_SELECTION = 0;
	public static int NOTIFICATION_SELECTION = 0;
	public static int FROM_DATE_SELECTION = 0;
	public static int TO_DATE_SELECTION = 0;

	public static int LEAVE_SELECTION = 0;
	public static int OD_SELECTION = 0;
	public static int OT_SELECTION = 0;
	public static int RR_SELECTION = 0;
	public static int PENDING_SELECTION = 0;
	public static int REJECTED_SELECTION = 0;
	public static int APPROVED_SELECTION = 0;
	public static int CANCELLED_SELECTION = 0;
	public static String ACTUAL_FROM_DATE = "";
	public static String ACTUAL_TO_DATE = "";

	public static String TITLE_CANCEL_LEAVE = "";
	/**
	 * TYPE_NOTIFICATION_ALL is a compile-time constant, so this forward reference already sees
	 * "ALL".
	 */
	public static String TYPE_NOTIFICATION_SELECTION = Util.TYPE_NOTIFICATION_ALL;

	public static DatePickerDialog datePickerDialog = null;

	/**
	 * For this and the menu and back-button helpers below, activity must be a MainActivity, or the
	 * cast throws ClassCastException.
	 */
	public static void setHeader(Activity activity, String title) {
		((MainActivity) activity).setHeader(title);
	}

	/**
	 * Start a new fragment using FragmentManager and FragmentTransaction
	 * 
	 * @param fragment
	 * @param fragmentManager : provided by getSupportFragmentManager()
	 * @param addToBackstack
	 */
	public static void startFragment(Fragment fragment, FragmentManager fragmentManager, String addToBackstack) {
		// A null tag commits with no back-stack entry using commit(), which throws if the activity
		// state is already saved. A non-null tag becomes the back-stack name and is committed with
		// commitAllowingStateLoss.
		if (addToBackstack == null) {
			fragmentManager.beginTransaction().replace(R.id.container, fragment).commit();
		} else {
			fragmentManager.beginTransaction().addToBackStack(addToBackstack).replace(R.id.container, fragment)
					.commitAllowingStateLoss();
		}
	}

	public static void showHideDropDownMenu(Activity activity, int visibility) {
		((MainActivity) activity).setDropDownMenuVisibility(visibility);
	}

	public static void showHideMoreMenu(Activity activity, int visibility) {
		((MainActivity) activity).setMoreMenuVisibility(visibility);
	}

	public static void hideShowBackButton(Activity activity, int show) {
		((MainActivity) activity).hideShowBackButton(show);
	}

	/**
	 * This method will be used for showing a progressDialog or an alertDialog
	 * 
	 * @param context : Context from where this method is triggered
	 * @param message : Message that is to be shown in the progress dialog
	 * @param dialogType
	 *            : Dialog type to be shown i.e progressDialog or alertDialog
	 * 
	 */
	public static void showDialog(Context context, String message, int dialogType) {
		// Both dialogs are created on every call, whatever dialogType is. A value other than
		// PROGRESS_DIALOG or ALERT_DIALOG shows nothing. message must not be null because it is
		// trimmed.
		Resources resource = context.getResources();
		alertDialog = new AlertDialog.Builder(context).create();
		// Show the alert as a system alert window.
		alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		alertDialog.setTitle(resource.getString(R.string.app_name));

		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, resource.getString(R.string.btn_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message.trim());
		// The user cannot cancel the progress dialog; only dismissDialog closes it.
		progressDialog.setCancelable(false);
		if (dialogType == PROGRESS_DIALOG) {
			progressDialog.show();
		} else if (dialogType == ALERT_DIALOG) {
			alertDialog.show();
		}
	}

	/**
	 * This method dismisses a dialog.
	 * 
	 * @param dialogType
	 *            : Type of dialog to be dismissed
	 */
	public static void dismissDialog(int dialogType) {
		// If the matching dialog was never created, its field is null, and the resulting exception
		// is caught and only printed.
		try {
			if (dialogType == PROGRESS_DIALOG) {
				// Hide progressbar
				progressDialog.dismiss();
			} else if (dialogType == ALERT_DIALOG) {
				// hide alert dialog
				alertDialog.dismiss();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	public static void showDatePickerDialog(Context context, final DatePickerListener parentActivity) {
		// Today's date is the picker's initial value
		Calendar newCalendar = Calendar.getInstance();
		datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				Time chosenDate = new Time();
				// DatePicker months run 0 to 11 and Time.set takes the same range, so no
				// adjustment is needed. Example: day 5, month 0 gives "05/01/" followed by the
				// year.
				chosenDate.set(day, month, year);

				// toMillis(true) ignores the daylight-saving flag when converting.
				long chosenTime = chosenDate.toMillis(true);
				CharSequence strDate = getFormattedDate(chosenTime);
				parentActivity.onDatePicked(strDate);
			}
		}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

		// The dialog is kept in datePickerDialog, replacing any earlier one.
		datePickerDialog.show();
	}

	public static void showTimePickerDialog(Context context, TimePickerDialog.OnTimeSetListener callBack) {
		// Use the current time as the default values for the picker
		final Calendar c = Calendar.getInstance();
		// HOUR_OF_DAY gives 0 to 23, matching the 24-hour flag passed below.
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);

		// Create a new 24-hour TimePickerDialog and show it
		TimePickerDialog timePickerDialog = new TimePickerDialog(context, callBack, hour, minute, true);
		timePickerDialog.show();
	}

	private static String getFormattedDate(long time) {

		// Day and month are zero-padded to two digits, and the year uses four.
		return DateFormat.format("dd/MM/yyyy", time).toString();
	}

	/**
	 * Encodes a value the user typed for a URL's query, so that spaces, '&', '=', '+' and '%'
	 * reach the server as typed instead of breaking or adding parameters.
	 * 
	 * @param value
	 *            : text to be sent as one parameter value
	 * @return the value with every reserved character as %XX
	 */
	public static String encodeUrlValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Check for internet connection
	 * 
	 * @param context
	 *            : Context from where this method is triggered
	 * @return true if internet in connected else false
	 */
	public static final boolean isInternetAvailable(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or network list counts as offline.
		if (connManager != null) {
			NetworkInfo[] netInfoArr = connManager.getAllNetworkInfo();
			if (netInfoArr != null) {
				for (int i = 0; i < netInfoArr.length; i++) {
					// One network in the CONNECTED state is enough; reachability of any server is
					// not checked.
					if (netInfoArr[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * General AlertDialog to be shown throughout the app.
	 * 
	 * @param context
	 *            : context from where this method is to be triggered.
	 * @param msg
	 *            : msg to be shown in AlertDialog
	 * @param isFinish
	 *            : true if current page needs to be finished and you want to
	 *            take user to previous page else false
	 */
	public static void displayDialog(final Context context, String msg, final boolean isFinish) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(context.getString(R.string.app_name));
		alert.setMessage(msg);
		alert.setPositiveButton(context.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// With isFinish, context must be a MainActivity. The top back-stack entry is
				// popped before the dialog closes.
				if (isFinish) {
					MainActivity activity = ((MainActivity) context);
					FragmentManager fragmentManager = activity.getSupportFragmentManager();
					fragmentManager.popBackStackImmediate();
				}
				dialog.dismiss();
			}
		});
		alert.show();
	}

	/* Response params */
	public final static String RESPONSE_AUTHENTICATION = "AuthenticationCompanyResult";
	public final static String RESPONSE_GET_LEAVE_CODE_WITH_BALANCE = "GetLeaveCodeWithBalanceResult";
	public final static String RESPONSE_APPLY_LEAVE = "ApplyLeaveResult";
	public final static String RESPONSE_GET_LEAVE_HISTORY = "GetLeaveHistoryResult";
	public final static String RESPONSE_GET_LEAVE_APPROVAL_STATUS = "GetLeaveApprovalStatusResult";
	public final static String RESPONSE_LEAVE_REQUESTS = "LeaveRequestsResult";
	public final static String RESPONSE_APPROVE_REJECT_LEAVE_BY_SUPERVISOR = "ApproveRejectLeaveBySupervisorResult";

	public final static String RESPONSE_FORGET_PASSWORD = "ForgetpasswordResult";
	public final static String RESPONSE_GET_VALUE_TO_APPROVE_REJECT = "GetValueToApproveRejectResult";
	public final static String RESPONSE_GET_VALUE_TO_APPROVE_REJECT_ARODOT = "GetValueToApproveRejectARODOTResult";

	public final static String RESPONSE_REGULARISATION_APPROVAL = "RegularisationLeaveRequestsResult";
	public final static String RESPONSE_REGULARISATION_APPROVE_REJECT_LEAVE_BY_SUPERVISOR = "RegularisationApproveRejectLeaveBySupervisorResult";
	public final static String RESPONSE_CANCEL_LEAVE = "CanselLeaveResult";
	public final static String RESPONSE_CANCEL_LEAVE_BY_USER = "ODATARCancelByUserResult";
	public final static String RESPONSE_GET_LEAVE_BALANCE = "GetLeaveBalanceResult";
	public final static String RESPONSE_REGULARISATION_REQUEST = "RegularisationRequestResult";
	public final static String RESPONSE_GET_PENDING_REQUEST = "GetPendingRequestResult";
	public final static String RESPONSE_GET_NOTIFICATION = "GetNotificationResult";
	public final static String RESPONSE_GET_ATTENDANCE = "getAttendanceResult";
	public final static String RESPONSE_MONTH_YEAR_FOR_SALARY = "getMonthYearForSalaryResult";
	public final static String RESPONSE_VIEW_SALARY_SLIP = "viewsalaryslipResult";
	public final static String RESPONSE_MARK_ATTENDANCE = "MarkAttendanceResult";
	public final static String RESPONSE_CHECK_IN_OUT = "GetCheckInOUTResult";
	public final static String RESPONSE_GET_SERVER_CURRENT_TIME = "GetServerCurrentTimeResult";
	public final static String RESPONSE_GET_EMPLOYEE_WORK_FLOW = "GetEmployeeWorkFlowResult";
	public final static String RESPONSE_GET_EMPLOYEE_WEB_CHECKIN = "GetEmployeeWebCheckinResult";

	/* Common params */
	public final static String PARAM_STATUS = "Status";
	public final static String PARAM_MESSAGE = "Message";

	/* Leave Status */
	public final static int APPROVE = 1;
	public final static int REJECT = 2;

	public final static String TYPE_NOTIFICATION_LEAVE = "LEAVE";
	public final static String TYPE_NOTIFICATION_OD = "OD";
	public final static String TYPE_NOTIFICATION_OT = "OT";
	public final static String TYPE_NOTIFICATION_RR = "AR";
	public final static String TYPE_NOTIFICATION_ALL = "ALL";

	/**
	 * Request and approval codes share one range, 1 to 7, so no two of them are equal.
	 */
	public final static int OD_REQUEST = 1;
	public final static int OT_REQUEST = 2;
	public final static int RR_REQUEST = 3;

	public final static int OD_APPROVAL = 4;
	public final static int OT_APPROVAL = 5;
	public final static int RR_APPROVAL = 6;
	public final static int ALL_NOTIFICATIONS = 7;

	/* Dialog types */
	public final static int PROGRESS_DIALOG = 10;
	public final static int ALERT_DIALOG = 11;
	public final static int DATE_DIALOG = 12;

	/* Service Action */
	public final static int ACTION_AUTHENTICATION = 0;
	/**
	 * Action codes run 0 to 25 without gaps, and each must stay unique.
	 */
	public final static int ACTION_GET_LEAVE_CODE_WITH_BALANCE = 1;
	public final static int ACTION_APPLY_LEAVE = 2;
	public final static int ACTION_GET_LEAVE_HISTORY = 3;
	public final static int ACTION_GET_LEAVE_APPROVAL_STATUS = 4;
	public final static int ACTION_LEAVE_REQUESTS = 5;
	public final static int ACTION_APPROVE_REJECT_LEAVE_BY_SUPERVISOR = 6;
	public final static int ACTION_REGULARISATION_REQUEST = 7;
	public final static int ACTION_REGULARISATION_APPROVAL = 8;
	public final static int ACTION_REGULARISATION_APPROVE_REJECT_LEAVE_BY_SUPERVISOR = 9;
	public final static int ACTION_MARK_ATTENDANCE = 10;
	public final static int ACTION_GET_ATTENDANCE = 11;
	public final static int ACTION_MONTH_YEAR_FOR_SALARY = 12;
	public final static int ACTION_VIEW_SALARY_SLIP = 13;
	public final static int ACTION_GET_PENDING_REQUEST = 14;
	public final static int ACTION_GET_NOTIFICATION = 15;
	public final static int ACTION_GET_LEAVE_BALANCE = 16;
	public final static int ACTION_FORGET_PASSWORD = 17;
	public final static int ACTION_GET_VALUE_TO_APPROVE_REJECT = 18;
	public final static int ACTION_GET_VALUE_TO_APPROVE_REJECT_ARODOT = 19;
	public final static int ACTION_CANCEL_LEAVE = 20;
	public final static int ACTION_CHECK_IN_OUT_TIME = 21;
	public final static int ACTION_CANCEL_LEAVE_BY_USER = 22;
	public final static int ACTION_GET_SERVER_CURRENT_TIME = 23;
	public final static int ACTION_GET_WORK_FLOW = 24;
	public final static int ACTION_GET_EMPLOYEE_WEB_CHECKIN = 25;
}
