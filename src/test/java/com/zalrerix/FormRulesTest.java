/*
 * Exercises the request forms and My Requests through the real UI against the HR server. Each test
 * logs in, opens a menu entry by index, and drives dialogs, date pickers and checkboxes with
 * shared helpers. It then checks alert messages, list counts, or what the server now holds through
 * ask.
 */
package com.zalrerix;

import static com.zalrerix.MainScreenJobsTest.openMenu;
import static com.zalrerix.MainScreenJobsTest.rowText;
import static com.zalrerix.RequestJobsTest.applyFilter;
import static com.zalrerix.RequestJobsTest.openRequestForm;
import static com.zalrerix.RequestJobsTest.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

/**
 * The rules the request jobs rest on: the leave form's checks and half-day rule, the filter
 * strings of My Requests, and BackgroundTask's answer to an empty reply.
 */
public class FormRulesTest extends AppTestCase {

	private MainActivity openLeaveForm() {
		MainActivity main = login("asha", "asha@123");
		// Menu index 2 opens My Requests, whose list the filter test below reads, and the leave
		// form is opened from there.
		openMenu(main, 2);
		openRequestForm(main, R.id.view_myrequest_type_txt_leave);
		return main;
	}

	private static void submitExpecting(MainActivity main, String message) {
		click(main, R.id.fragment_leave_request_btn_submit);
		// Each submit must raise exactly this message. Dismissing it with OK lets the next field
		// be filled.
		assertEquals(message, alertMessage());
		clickAlertButton(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void leaveFormAsksForEachEmptyFieldInTurn() {
		MainActivity main = openLeaveForm();
		submitExpecting(main, "Please select Type Of Leave");
		click(main, R.id.fragment_leave_request_txt_type_of_leave);
		((ListView) dialogWith(R.id.dialog_leave_types_lstview).findViewById(R.id.dialog_leave_types_lstview))
				.performItemClick(null, 1, 1);
		// Picking position 1 in the leave-type dialog is expected to put the code SL into the type
		// field.
		settle();
		assertEquals("SL", text(main, R.id.fragment_leave_request_txt_type_of_leave));
		submitExpecting(main, "Please select Start Date");
		click(main, R.id.fragment_leave_request_txt_start_date);
		pickDate(2026, 12, 28);
		submitExpecting(main, "Please select End Date");
		click(main, R.id.fragment_leave_request_txt_end_date);
		pickDate(2026, 12, 28);
		// With type, start and end date filled, the comment is the last field the form asks for.
		submitExpecting(main, "Please enter Comment");
	}

	@Test
	public void halfDayIsOfferedOnlyForOneDayAndCountsHalf() throws Exception {
		MainActivity main = openLeaveForm();
		CheckBox halfDay = (CheckBox) main.findViewById(R.id.fragment_leave_request_chkbox_ishalfday);
		click(main, R.id.fragment_leave_request_txt_start_date);
		pickDate(2026, 12, 28);
		click(main, R.id.fragment_leave_request_txt_end_date);
		pickDate(2026, 12, 29);
		// Two different days keep the half-day box disabled. Setting the end date back to the
		// start day enables it again.
		assertFalse(halfDay.isEnabled());
		click(main, R.id.fragment_leave_request_txt_end_date);
		pickDate(2026, 12, 28);
		assertTrue(halfDay.isEnabled());
		halfDay.performClick();
		click(main, R.id.fragment_leave_request_rdbtn_second_half);

		click(main, R.id.fragment_leave_request_txt_type_of_leave);
		((ListView) dialogWith(R.id.dialog_leave_types_lstview).findViewById(R.id.dialog_leave_types_lstview))
				.performItemClick(null, 0, 0);
		settle();
		((EditText) main.findViewById(R.id.fragment_leave_request_ed_comment)).setText("Bank & PAN work");
		click(main, R.id.fragment_leave_request_btn_submit);
		assertEquals("Your leave request has been sent for approval.", alertMessage());
		// The approver E001's leave notifications must hold the request as 0.5 day. A raw '&'
		// would split the query, so finding the whole comment also shows it was sent encoded.
		assertTrue(ask("GetNotification?CompanyCode=ZX01&EmployeeID=E001&Type=LEAVE").contains("0.5 day(s) of Casual Leave: Bank & PAN work"));

		// A half day ticked, then a second day picked: the half day is dropped.
		click(main, R.id.fragment_leave_request_txt_start_date);
		pickDate(2026, 12, 30);
		click(main, R.id.fragment_leave_request_txt_end_date);
		pickDate(2026, 12, 30);
		halfDay.performClick();
		click(main, R.id.fragment_leave_request_txt_end_date);
		pickDate(2026, 12, 31);
		assertFalse(halfDay.isChecked());
	}

	@Test
	public void myRequestsFilterSendsTheTickedTypesAndStatuses() throws Exception {
		// Ravi approves Asha's leave and rejects her OD.
		ask("ApproveRejectLeaveBySupervisor?CompanyCode=ZX01&ApproverID=E001&LeaveID=1&Comment=ok&ReqID=1001&Action=1");
		ask("RegularisationApproveRejectLeaveBySupervisor?CompanyCode=ZX01&ApproverID=E001&RowID=2&Type=OD&Action=2&Comment=no&ReqID=1002");
		MainActivity main = login("asha", "asha@123");
		openMenu(main, 2);
		ListView list = (ListView) main.findViewById(R.id.fragment_myrequest_lstview);
		// With no filter set, both of Asha's requests are listed.
		assertEquals(2, list.getAdapter().getCount());

		// Ticks add up across applyFilter calls: Approved alone leaves one row, and adding
		// Rejected then shows both requests.
		applyFilter(main, R.id.view_myrequest_chkbox_status_approved);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Approved", rowText(list, 0, R.id.row_myrequest_txt_status));

		applyFilter(main, R.id.view_myrequest_chkbox_status_rejected);
		assertEquals(2, list.getAdapter().getCount());

		// Limiting the type to OD and OT leaves only the rejected OD, since the approved request
		// is a leave.
		applyFilter(main, R.id.view_myrequest_chkbox_od, R.id.view_myrequest_chkbox_ot);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Rejected", rowText(list, 0, R.id.row_myrequest_txt_status));

		// Clicking Rejected and Approved again unticks them, and Pending is ticked. No OD or OT
		// request is pending, so the list is empty.
		applyFilter(main, R.id.view_myrequest_chkbox_status_rejected, R.id.view_myrequest_chkbox_status_approved,
				R.id.view_myrequest_chkbox_status_pending);
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void anEmptyAnswerShowsTheErrorMessage() {
		LoginActivity login = startAndSetServer();
		// With the saved address pointing under /nowhere, the login request is expected to fail.
		// ApiCalls then answers "", and the app shows error_message.
		application.getPreferences().edit().putString(login.getString(R.string.pref_server_ip), server.getBaseUrl() + "/nowhere").apply();
		typeLogin(login, "asha", "asha@123", "ZX01");
		assertEquals(login.getString(R.string.error_message), alertMessage());
		// Once the server is stopped, the next login hits a connection failure instead. That takes
		// ApiCalls' catch branch, which also yields "".
		server.stop();
		application.getPreferences().edit().putString(login.getString(R.string.pref_server_ip), server.getBaseUrl()).apply();
		typeLogin(login, "asha", "asha@123", "ZX01");
		assertEquals(login.getString(R.string.error_message), alertMessage());
	}
}
