/*
 * Exercises the employee's own requests screen: its filter panel, cancelling a pending request,
 * and the leave, OD and AR request forms. Helpers open the panels, pick dates and times in the
 * Android picker dialogs and choose list items. Each helper ends with settle or a slide of looper
 * time, so the screen is current before the next step. The tests rely on the server's two starting
 * requests for E002, a leave of 10/11 and an OD of 20/11. They read the server's state back
 * afterwards with ask.
 */
package com.zalrerix;

import static com.zalrerix.MainScreenJobsTest.openMenu;
import static com.zalrerix.MainScreenJobsTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalrerix.fragment.CancelLeaveFragment;
import com.zalrerix.fragment.LeaveRequestFragment;
import com.zalrerix.fragment.MyRequestListFragment;
import com.zalrerix.fragment.MyRequestTypesFragment;
import com.zalrerix.util.Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Jobs 11 to 14: own requests with their filter, cancelling, and the leave, OD, OT and AR
 * requests.
 */
public class RequestJobsTest extends AppTestCase {

	private MainActivity openMyRequests() {
		MainActivity main = login("asha", "asha@123");
		// Drawer row 2 opens My Requests.
		openMenu(main, 2);
		return main;
	}

	private static ListView requestList(MainActivity main) {
		return (ListView) main.findViewById(R.id.fragment_myrequest_lstview);
	}

	/**
	 * Lets the drop-down panels' slide end.
	 */
	private static void slide() {
		// Advances the main looper's clock instead of sleeping, so the test spends no real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		settle();
	}

	/**
	 * Opens the My Requests filter, ticks or unticks the boxes, and applies it.
	 */
	static void applyFilter(MainActivity main, int... boxes) {
		click(main, R.id.row_custom_actionbar_imgbtn_dropdown_menu_down);
		for (int box : boxes) {
			// Each click toggles a box, so naming a box that an earlier call ticked unticks it.
			click(main, box);
		}
		click(main, R.id.view_myrequest_imgbtn_dropdown_menu);
		slide();
	}

	static void pickDate(int year, int month, int day) {
		// DatePicker months count from 0, so the 1-to-12 month passed in is lowered by one.
		// Util.datePickerDialog is the picker that the last date field opened.
		Util.datePickerDialog.updateDate(year, month - 1, day);
		Util.datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	private static void pickTime(int hour, int minute) {
		// The newest dialog must be the picker opened by the last time field clicked.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	private static void chooseItem(int index) {
		// Picks a list item by index in the newest dialog, which must be an AlertDialog.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
		settle();
	}

	static void openRequestForm(MainActivity main, int itemId) {
		// The more button opens the request-type panel, and itemId picks which form opens.
		click(main, R.id.row_custom_actionbar_imgview_more);
		click(main, itemId);
		slide();
	}

	@Test
	public void myRequestsListsOwnRequestsNewestFirstAndFilterSendsTheSameDatesEachTime() {
		MainActivity main = openMyRequests();
		ListView list = requestList(main);
		// The two starting requests: the OD of 20/11 above the leave, newest first.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("OD", rowText(list, 0, R.id.row_myrequest_txt_type));
		assertEquals("20/11/2026", rowText(list, 0, R.id.row_myrequest_txt_date));
		assertEquals("Leave", rowText(list, 1, R.id.row_myrequest_txt_type));
		assertEquals("Pending", rowText(list, 1, R.id.row_myrequest_txt_status));
		assertEquals("Ravi Kumar", rowText(list, 1, R.id.row_myrequest_txt_name));

		click(main, R.id.row_custom_actionbar_imgbtn_dropdown_menu_down);
		click(main, R.id.view_myrequest_chkbox_fromdate);
		// A From date of 15/11 keeps the OD of 20/11 and drops the leave of 10/11.
		pickDate(2026, 11, 15);
		assertEquals("15/11/2026", text(main, R.id.view_myrequest_txt_fromdate));
		click(main, R.id.view_myrequest_imgbtn_dropdown_menu);
		slide();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("OD", rowText(list, 0, R.id.row_myrequest_txt_type));

		// Opened again with the date still ticked, a type ticked and applied again.
		applyFilter(main, R.id.view_myrequest_chkbox_od);
		// The From date still applies when the panel is applied a second time, giving the same
		// single OD.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("OD", rowText(list, 0, R.id.row_myrequest_txt_type));

		applyFilter(main, R.id.view_myrequest_chkbox_od, R.id.view_myrequest_chkbox_leave);
		// OD is unticked and Leave ticked, and no leave starts on or after 15/11, so the list is
		// empty and the no-record text shows.
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_myrequest_txt_no_record_found).getVisibility());

		// The From date unticked and a To date picked: what starts by then.
		click(main, R.id.row_custom_actionbar_imgbtn_dropdown_menu_down);
		click(main, R.id.view_myrequest_chkbox_fromdate);
		click(main, R.id.view_myrequest_chkbox_todate);
		pickDate(2026, 11, 15);
		click(main, R.id.view_myrequest_chkbox_od);
		click(main, R.id.view_myrequest_imgbtn_dropdown_menu);
		slide();
		// With OD ticked again, both types are chosen and To is 15/11, so only the leave of 10/11
		// is left.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Leave", rowText(list, 0, R.id.row_myrequest_txt_type));
	}

	private static void openCancel(MainActivity main, String type) {
		ListView list = requestList(main);
		// Assumes exactly two rows: if row 0 isn't the requested type, row 1 is.
		int row = rowText(list, 0, R.id.row_myrequest_txt_type).equals(type) ? 0 : 1;
		list.getAdapter().getView(row, null, list).findViewById(R.id.row_myrequest_imgview_cancel).performClick();
		settle();
		assertTrue(shown(main) instanceof CancelLeaveFragment);
	}

	private void cancelRow(MainActivity main, String type, String title, String message) {
		openCancel(main, type);
		assertEquals(title, text(main, R.id.row_custom_actionbar_txt_header));
		assertEquals("Asha Nair", text(main, R.id.fragment_cancel_leave_ed_name));

		click(main, R.id.fragment_cancel_leave_btn_cancel);
		// A confirmation question comes first, then the server's result message after OK.
		assertEquals("Do you want to cancel request?", alertMessage());
		clickAlertButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(message, alertMessage());
		clickAlertButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(shown(main) instanceof MyRequestListFragment);
		ListView list = requestList(main);
		// The row is looked up by type again on the list that is shown after the cancel.
		int row = rowText(list, 0, R.id.row_myrequest_txt_type).equals(type) ? 0 : 1;
		assertEquals("Cancelled", rowText(list, row, R.id.row_myrequest_txt_status));
	}

	@Test
	public void cancellingAPendingLeaveShowsItCancelled() {
		MainActivity main = openMyRequests();
		cancelRow(main, "Leave", main.getString(R.string.cancel_leave_title), "Leave request cancelled.");
	}

	@Test
	public void cancellingAPendingOdGoesToItsOwnOperation() {
		MainActivity main = openMyRequests();
		cancelRow(main, "OD", main.getString(R.string.cancel_od_title), "OD request cancelled.");
	}

	@Test
	public void aCancelAnsweredAfterTheScreenTurnedIsDoneWithoutADialog() throws Exception {
		MainActivity main = openMyRequests();
		openCancel(main, "Leave");
		click(main, R.id.fragment_cancel_leave_btn_cancel);
		// OK, and the phone is turned before the answer comes: the activity is made anew.
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// recreate builds a new MainActivity while the cancel answer is still outstanding.
		// MainActivity.mainContext then refers to the new activity.
		main.recreate();
		settle();
		// The late answer shows no dialog and leaves the cancel screen in place, yet the server
		// lists the leave with LID 1 under status 3.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(shown((MainActivity) MainActivity.mainContext) instanceof CancelLeaveFragment);
		assertTrue(ask("GetPendingRequest?CompanyCode=ZX01&EmployeeID=E002&Types=Leave&Statuses=3&FromDate=&ToDate=").contains("\"LID\":\"1\""));
	}

	private void fillLeave(MainActivity main, int[] from, int[] to, String reason) {
		click(main, R.id.fragment_leave_request_txt_type_of_leave);
		Dialog types = dialogWith(R.id.dialog_leave_types_lstview);
		((ListView) types.findViewById(R.id.dialog_leave_types_lstview)).performItemClick(null, 0, 0);
		settle();
		click(main, R.id.fragment_leave_request_txt_start_date);
		pickDate(from[0], from[1], from[2]);
		click(main, R.id.fragment_leave_request_txt_end_date);
		pickDate(to[0], to[1], to[2]);
		((EditText) main.findViewById(R.id.fragment_leave_request_ed_comment)).setText(reason);
		click(main, R.id.fragment_leave_request_btn_submit);
	}

	@Test
	public void leaveRequestIsSentAndShowsPendingInTheList() {
		MainActivity main = openMyRequests();
		openRequestForm(main, R.id.view_myrequest_type_txt_leave);
		assertTrue(shown(main) instanceof LeaveRequestFragment);
		assertEquals("Ravi Kumar", text(main, R.id.fragment_leave_request_ed_name));
		assertEquals("HR Executive", text(main, R.id.fragment_leave_request_ed_position));

		// 21 to 22 December is two days, within the 8 Casual Leave days left.
		fillLeave(main, new int[] { 2026, 12, 21 }, new int[] { 2026, 12, 22 }, "Trip home, with family");
		assertEquals("CL", text(main, R.id.fragment_leave_request_txt_type_of_leave));
		assertEquals("Your leave request has been sent for approval.", alertMessage());
		clickAlertButton(DialogInterface.BUTTON_POSITIVE);
		assertTrue(shown(main) instanceof MyRequestListFragment);
		ListView list = requestList(main);
		// The new request joins the two starting ones and, as the newest, is placed first.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("21/12/2026", rowText(list, 0, R.id.row_myrequest_txt_date));
		assertEquals("Pending", rowText(list, 0, R.id.row_myrequest_txt_status));
	}

	@Test
	public void leaveRequestShowsTheServersRefusal() {
		MainActivity main = openMyRequests();
		openRequestForm(main, R.id.view_myrequest_type_txt_leave);
		// 1 to 31 December is 31 days, more than the 8 left, so the refusal names the balance.
		fillLeave(main, new int[] { 2026, 12, 1 }, new int[] { 2026, 12, 31 }, "Long holiday");
		assertEquals("You have only 8 day(s) of Casual Leave left.", alertMessage());
		clickAlertButton(DialogInterface.BUTTON_POSITIVE);
		click(main, R.id.fragment_leave_request_txt_start_date);
		pickDate(2026, 12, 31);
		click(main, R.id.fragment_leave_request_txt_end_date);
		pickDate(2026, 12, 30);
		click(main, R.id.fragment_leave_request_btn_submit);
		// An end date before the start is refused with this message, and the form stays open.
		assertEquals("End date can't be before start date.", alertMessage());
		assertTrue(shown(main) instanceof LeaveRequestFragment);
	}

	@Test
	public void odRequestIsSentWithItsTimesAndDates() throws Exception {
		MainActivity main = openMyRequests();
		openRequestForm(main, R.id.view_myrequest_type_txt_od);
		assertTrue(shown(main) instanceof MyRequestTypesFragment);
		assertEquals(main.getString(R.string.myrequest_od_request), text(main, R.id.row_custom_actionbar_txt_header));
		assertEquals("Ravi Kumar", text(main, R.id.fragment_myrequest_types_txt_name));

		// Submit checks the fields in order: the request date first, and the comment only after
		// the times and dates are filled.
		click(main, R.id.fragment_myrequest_types_btn_submit);
		assertEquals("Select Request Date", alertMessage());
		click(main, R.id.fragment_myrequest_types_txt_request_date);
		pickDate(2026, 12, 18);
		click(main, R.id.fragment_myrequest_types_txt_from_time);
		pickTime(9, 30);
		click(main, R.id.fragment_myrequest_types_txt_to_time);
		pickTime(17, 5);
		// The To time is shown as HH:mm, with the minute zero-padded to 05.
		assertEquals("17:05", text(main, R.id.fragment_myrequest_types_txt_to_time));
		click(main, R.id.fragment_myrequest_types_txt_from_date);
		pickDate(2026, 12, 18);
		click(main, R.id.fragment_myrequest_types_txt_to_date);
		pickDate(2026, 12, 18);
		click(main, R.id.fragment_myrequest_types_btn_submit);
		assertEquals("Enter Comment", alertMessage());
		((EditText) main.findViewById(R.id.fragment_myrequest_types_ed_comment)).setText("Vendor audit & review, Chakan plant #2");
		// The comment holds &, # and a comma; the server must store it exactly as typed.
		click(main, R.id.fragment_myrequest_types_btn_submit);
		assertEquals("Your OD request has been sent for approval.", alertMessage());
		clickAlertButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("OD", rowText(requestList(main), 0, R.id.row_myrequest_txt_type));
		// FromDate goes to the server as MM/dd/yyyy, 12/18/2026 for the picked 18 December.
		assertTrue(ask("GetPendingRequest?CompanyCode=ZX01&EmployeeID=E002&Types=OD&Statuses=0&FromDate=12/18/2026&ToDate=")
				.contains("\"Message\":\"Vendor audit & review, Chakan plant #2\""));
	}

	@Test
	public void requestTypeSwitchesToArWithItsReasonsDialog() throws Exception {
		MainActivity main = openMyRequests();
		openRequestForm(main, R.id.view_myrequest_type_txt_od);
		click(main, R.id.fragment_myrequest_types_txt_type_of_request);
		// The third request type switches the form to AR: the header changes and the reason field
		// appears.
		chooseItem(2);
		assertEquals(main.getString(R.string.myrequest_rr_request), text(main, R.id.row_custom_actionbar_txt_header));
		assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_myrequest_types_txt_reason).getVisibility());

		click(main, R.id.fragment_myrequest_types_txt_request_date);
		pickDate(2026, 12, 14);
		click(main, R.id.fragment_myrequest_types_txt_reason);
		// The first reason hides the To time, so the next submit asks only for a From time.
		chooseItem(0);
		assertEquals("Forgot to Punch In Time", text(main, R.id.fragment_myrequest_types_txt_reason));
		assertEquals(View.GONE, main.findViewById(R.id.fragment_myrequest_types_txt_to_time).getVisibility());
		click(main, R.id.fragment_myrequest_types_btn_submit);
		assertEquals("Select From Time", alertMessage());
		click(main, R.id.fragment_myrequest_types_txt_from_time);
		pickTime(9, 10);
		click(main, R.id.fragment_myrequest_types_txt_from_date);
		pickDate(2026, 12, 14);
		click(main, R.id.fragment_myrequest_types_txt_to_date);
		pickDate(2026, 12, 14);
		((EditText) main.findViewById(R.id.fragment_myrequest_types_ed_comment)).setText("Card reader down");
		click(main, R.id.fragment_myrequest_types_btn_submit);
		assertEquals("Your regularisation request has been sent for approval.", alertMessage());
		// The AR request reaches employee E001's AR notifications with its comment intact.
		assertTrue(ask("GetNotification?CompanyCode=ZX01&EmployeeID=E001&Type=AR").contains("\"Message\":\"Card reader down\""));
	}
}
