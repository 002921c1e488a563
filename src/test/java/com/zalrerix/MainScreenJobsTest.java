/*
 * Drives the main screen after login: the navigation drawer, the profile with its photo and
 * check-in footer, the check-in and check-out dialogs, and the manager's notifications with the
 * leave, OD and AR approval screens. Screens are reached through drawer rows with openMenu, which
 * the other test classes import along with rowText. Effects are checked twice: on screen, and by
 * asking the test server directly with ask, so each approval or punch is seen to change what the
 * server stores. Waits advance the main looper's clock; real sleeps are used only where work runs
 * on another thread.
 */
package com.zalrerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalrerix.fragment.LeaveApprovalFragment;
import com.zalrerix.fragment.MyRequestApprovalFragment;
import com.zalrerix.fragment.NavigationDrawerFragment;
import com.zalrerix.fragment.NotificationFragment;
import com.zalrerix.fragment.ProfileFragment;
import com.zalrerix.stubs.ShadowGeocoder;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

/**
 * Jobs 5 to 10: the drawer, the profile, check in and out, notifications and approvals.
 */
public class MainScreenJobsTest extends AppTestCase {

	static ListView drawerRows(MainActivity main) {
		// The drawer fragment is found by its container id, and its root view is the ListView of
		// menu rows.
		NavigationDrawerFragment drawer = (NavigationDrawerFragment) main.getSupportFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		return (ListView) drawer.getView();
	}

	static void openMenu(MainActivity main, int position) {
		// The click goes to the list's item click listener with no row view, using the position as
		// the id too.
		drawerRows(main).performItemClick(null, position, position);
		settle();
	}

	static String rowText(ListView list, int position, int id) {
		// A fresh row view is built from the adapter rather than read from the screen, so rows
		// that aren't laid out can still be read.
		return text(list.getAdapter().getView(position, null, list), id);
	}

	private static int rowBackground(ListView rows, int position) {
		View row = rows.getAdapter().getView(position, null, rows);
		// A row's background must be a ColorDrawable or the cast fails. An unselected row reads 0,
		// a fully transparent colour.
		return ((ColorDrawable) row.findViewById(R.id.row_slide_navigation_item_li_main).getBackground()).getColor();
	}

	@Test
	public void drawerSwitchesScreensWithTheHighlightAndBackReturnsToProfile() {
		MainActivity main = login("asha", "asha@123");
		int selected = main.getResources().getColor(R.color.side_menu_selected_item);
		ListView rows = drawerRows(main);
		// The profile row, 0, is highlighted right after login.
		assertEquals(selected, rowBackground(rows, 0));

		openMenu(main, 1);
		assertTrue(shown(main) instanceof NotificationFragment);
		assertEquals(selected, rowBackground(rows, 1));
		assertEquals(0, rowBackground(rows, 0));

		// The first back press returns from notifications to the profile and moves the highlight
		// back. Only a second back press, on the profile, finishes the activity.
		main.onBackPressed();
		settle();
		assertTrue(shown(main) instanceof ProfileFragment);
		assertEquals(selected, rowBackground(rows, 0));
		assertFalse(main.isFinishing());

		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void profileShowsTheLoginsDetailsPhotoAndTodaysPunches() throws Exception {
		String today = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).format(new Date());
		// The check-in for today is sent before login with its date as MM/dd/yyyy, so the profile
		// opens already showing 09:05.
		ask("MarkAttendance?CompanyCode=ZX01&EmployeeID=E002&Address=Pune&InOut=I&Time=09:05&Date=" + today);
		MainActivity main = login("asha", "asha@123");
		assertEquals("Asha Nair", text(main, R.id.fragment_profile_txt_name));
		assertEquals("Designation: HR Executive", text(main, R.id.fragment_profile_txt_department));
		assertEquals("Report To: Ravi Kumar", text(main, R.id.fragment_profile_txt_report_to));
		// This login shows the check-in footer; the next test's login does not.
		assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_profile_li_footer).getVisibility());
		assertEquals("09:05", text(main, R.id.fragment_profile_txt_checkin));
		// The photo arrives after the profile has opened, so waitUntil polls until the drawable's
		// width changes.
		final ImageView photo = (ImageView) main.findViewById(R.id.fragment_profile_imgview_profile);
		// The placeholder is 96 pixels wide, the served photo 64.
		waitUntil(() -> ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 64);
	}

	@Test
	public void profileHidesTheCheckInFooterWhereWebCheckInIsNotAllowed() {
		MainActivity main = login("john", "john&co+1");
		assertEquals("John Smith", text(main, R.id.fragment_profile_txt_name));
		// For this login the footer is GONE, not merely invisible.
		assertEquals(View.GONE, main.findViewById(R.id.fragment_profile_li_footer).getVisibility());
	}

	private void punch(MainActivity main, int id, String address) {
		// Clicks the check-in or check-out row, checks that the confirm dialog shows the expected
		// address, then confirms.
		click(main, id);
		Dialog confirm = dialogWith(R.id.dialog_checkin_checkout_btn_yes);
		// The dialog's own decor view is searched, because the dialog is not part of the
		// activity's view tree.
		assertEquals(address, text(confirm.getWindow().getDecorView(), R.id.dialog_checkin_checkout_txt_location));
		confirm.findViewById(R.id.dialog_checkin_checkout_btn_yes).performClick();
		settle();
	}

	@Test
	public void checkInAndOutMarkTheTimeWithTheAddressAndStartTheCountdown() throws Exception {
		// Two address lines and a locality, which the confirm dialog shows joined by commas as "12
		// MG Road, Camp, Pune".
		ShadowGeocoder.setPlace(new String[] { "12 MG Road", "Camp" }, "Pune");
		MainActivity main = login("asha", "asha@123");
		// The profile asks the geocoder on its own thread when it opens.
		sleep(500);
		settle();
		punch(main, R.id.fragment_profile_li_checkin, "12 MG Road, Camp, Pune");
		String checkIn = text(main, R.id.fragment_profile_txt_checkin);
		assertTrue(checkIn, checkIn.matches("\\d\\d:\\d\\d"));
		// The time shown on the profile must be the exact CheckInTime the server stored.
		assertTrue(ask("GetCheckInOUT?CompanyCode=ZX01&EmployeeID=E002").contains("\"CheckInTime\":\"" + checkIn + "\""));

		sleep(1100);
		punch(main, R.id.fragment_profile_li_checkout, "12 MG Road, Camp, Pune");
		assertTrue(text(main, R.id.fragment_profile_txt_checkout).matches("\\d\\d:\\d\\d"));
		// The server reports the check-out date as dd/MM/yyyy, unlike the MM/dd/yyyy date sent to
		// MarkAttendance.
		assertTrue(ask("GetCheckInOUT?CompanyCode=ZX01&EmployeeID=E002").contains("\"CheckOutDate\":\"" +
				new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).format(new Date())));

		// The countdown after check-out ends and clears the times.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
		// Six minutes of looper time pass with no real waiting. Afterwards both the shown check-in
		// time and the check-out flag are cleared, and the default of true makes a missing flag
		// fail.
		assertEquals("", text(main, R.id.fragment_profile_txt_checkin));
		assertFalse(application.getPreferences().getBoolean(main.getString(R.string.pref_is_checkout_time_clicked), true));
	}

	@Test
	public void checkInWithoutAnAddressSaysLocationNotFound() {
		MainActivity main = login("asha", "asha@123");
		// Clicked straight after login, without the wait for the geocoder, the check-in is refused
		// and no time appears.
		click(main, R.id.fragment_profile_li_checkin);
		assertEquals(main.getString(R.string.location_not_found), alertMessage());
		assertEquals("", text(main, R.id.fragment_profile_txt_checkin));
	}

	@Test
	public void notificationsListTheTeamsPendingRequestsNewestFirstAndFilterByType() {
		MainActivity main = login("ravi", "ravi@123");
		openMenu(main, 1);
		ListView list = (ListView) main.findViewById(R.id.fragment_notification_lstview_notifications);
		// The manager's login lists the team's three pending requests, sorted by date with the
		// newest first.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("25/11/2026", rowText(list, 0, R.id.row_notification_txt_date));
		assertEquals("20/11/2026", rowText(list, 1, R.id.row_notification_txt_date));
		assertEquals("10/11/2026", rowText(list, 2, R.id.row_notification_txt_date));

		click(main, R.id.row_custom_actionbar_imgbtn_dropdown_menu_down);
		// Ticking the leave approval box filters the list to the single leave of 10/11 and renames
		// the header. The two seconds of looper time let the panel finish sliding.
		click(main, R.id.view_notifications_chkbox_leave_approval);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		settle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("10/11/2026", rowText(list, 0, R.id.row_notification_txt_date));
		assertEquals(main.getString(R.string.notifications_leave_approval), text(main, R.id.row_custom_actionbar_txt_header));
	}

	@Test
	public void approvalButtonsWaitForTheRequestToLoad() {
		MainActivity main = login("ravi", "ravi@123");
		openMenu(main, 1);
		// The network is marked inactive only after the list has loaded, so that opening a request
		// finds no connection.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		ListView list = (ListView) main.findViewById(R.id.fragment_notification_lstview_notifications);
		// The OD request of 20/11, opened without a network: nothing loads.
		list.performItemClick(null, 1, 1);
		settle();
		assertTrue(shown(main) instanceof MyRequestApprovalFragment);
		assertEquals(main.getString(R.string.internet_connection_not_found), alertMessage());
		// Nothing has loaded, so both buttons stay disabled.
		assertFalse(main.findViewById(R.id.fragment_myrequest_approval_btn_approve).isEnabled());
		assertFalse(main.findViewById(R.id.fragment_myrequest_approval_btn_reject).isEnabled());
	}

	private static void openNotification(MainActivity main, String type) {
		openMenu(main, 1);
		ListView list = (ListView) main.findViewById(R.id.fragment_notification_lstview_notifications);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Matches the first row whose request type, upper-cased with Locale.ENGLISH so the
			// result doesn't depend on the device locale, contains type.
			if (rowText(list, i, R.id.row_notification_txt_request_type).toUpperCase(Locale.ENGLISH).contains(type)) {
				list.performItemClick(null, i, i);
				settle();
				return;
			}
		}
		// Reaching here fails the test, naming the type that had no row.
		throw new AssertionError("no " + type + " notification");
	}

	@Test
	public void approvingALeaveTakesItsDaysOffTheBalance() throws Exception {
		MainActivity main = login("ravi", "ravi@123");
		openNotification(main, "LEAVE");
		assertTrue(shown(main) instanceof LeaveApprovalFragment);
		assertEquals("Asha Nair", text(main, R.id.fragment_leave_approval_ed_name));
		// The two-day Casual Leave starting 10/11 opens in LeaveApprovalFragment.
		assertEquals("2", text(main, R.id.fragment_leave_approval_ed_no_of_leave));
		assertEquals("Casual Leave", text(main, R.id.fragment_leave_approval_ed_type_of_leave));
		assertEquals("10/11/2026", text(main, R.id.fragment_leave_approval_ed_start_date));

		click(main, R.id.fragment_leave_approval_btn_approve);
		assertEquals("Leave request approved.", alertMessage());
		clickAlertButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(shown(main) instanceof NotificationFragment);
		// Approving returns to the notifications list. Casual Leave drops from the 8 shown in the
		// report chart to 6, the 2 approved days taken off.
		assertTrue(ask("GetLeaveBalance?CompanyCode=ZX01&EmployeeID=E002").contains("{\"LeaveType\":\"Casual Leave\",\"LeavesRemaining\":\"6\"}"));
	}

	@Test
	public void rejectingALeaveNeedsACommentAndKeepsTheBalance() throws Exception {
		MainActivity main = login("ravi", "ravi@123");
		openNotification(main, "LEAVE");
		((EditText) main.findViewById(R.id.fragment_leave_approval_ed_comment)).setText("");
		// With the comment cleared, reject is refused with the app's own reject_leave message.
		click(main, R.id.fragment_leave_approval_btn_reject);
		assertEquals(main.getString(R.string.reject_leave), alertMessage());

		((EditText) main.findViewById(R.id.fragment_leave_approval_ed_comment)).setText("Quarter end, please move it");
		click(main, R.id.fragment_leave_approval_btn_reject);
		assertEquals("Leave request rejected.", alertMessage());
		// Rejecting leaves the balance at 8, and the leave with LID 1 now appears among E002's
		// requests of status 2.
		assertTrue(ask("GetLeaveBalance?CompanyCode=ZX01&EmployeeID=E002").contains("\"LeavesRemaining\":\"8\""));
		assertTrue(ask("GetPendingRequest?CompanyCode=ZX01&EmployeeID=E002&Types=Leave&Statuses=2&FromDate=&ToDate=").contains("\"LID\":\"1\""));
	}

	@Test
	public void odApprovalShowsTheRequestAndRejectsIt() throws Exception {
		MainActivity main = login("ravi", "ravi@123");
		// The OD of 20/11, from 10:00 to 13:00, opens with its own header string.
		openNotification(main, "OD");
		assertTrue(shown(main) instanceof MyRequestApprovalFragment);
		assertEquals(main.getString(R.string.myrequest_od_approval_reject), text(main, R.id.row_custom_actionbar_txt_header));
		assertEquals("Asha Nair", text(main, R.id.fragment_myrequest_approval_txt_name));
		assertEquals("20/11/2026", text(main, R.id.fragment_myrequest_approval_txt_request_date));
		assertEquals("10:00", text(main, R.id.fragment_myrequest_approval_txt_from_time));
		assertEquals("13:00", text(main, R.id.fragment_myrequest_approval_txt_to_time));

		click(main, R.id.fragment_myrequest_approval_btn_reject);
		assertEquals("OD request rejected.", alertMessage());
		clickAlertButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(shown(main) instanceof NotificationFragment);
		// After the rejection, the OD with ID 2 is listed under status 2.
		assertTrue(ask("GetPendingRequest?CompanyCode=ZX01&EmployeeID=E002&Types=OD&Statuses=2&FromDate=&ToDate=").contains("\"ID\":\"2\""));
	}

	@Test
	public void arApprovalShowsTheReasonAndTimesAndApprovesIt() throws Exception {
		MainActivity main = login("ravi", "ravi@123");
		openNotification(main, "AR");
		// The AR request belongs to another team member, E003, and shows its reason and To time.
		assertEquals("John Smith", text(main, R.id.fragment_myrequest_approval_txt_name));
		assertEquals("Forgot to Punch Out Time", text(main, R.id.fragment_myrequest_approval_txt_reason));
		assertEquals("18:30", text(main, R.id.fragment_myrequest_approval_txt_to_time));

		click(main, R.id.fragment_myrequest_approval_btn_approve);
		assertEquals("AR request approved.", alertMessage());
		// Approving moves the AR with ID 4 into E003's status 1 list.
		assertTrue(ask("GetPendingRequest?CompanyCode=ZX01&EmployeeID=E003&Types=AR&Statuses=1&FromDate=&ToDate=").contains("\"ID\":\"4\""));
	}
}
