/*
 * Drives a leave-request form: it wires the views, pre-fills the position from stored preferences,
 * then asks the server for the work flow. That reply, routed through onComplete by operation code,
 * sets the name and triggers the leave-code request, which fills the list that the leave-type
 * dialog shows. Dates come back through onDatePicked, and half-day options open only when start
 * and end match. Submit validates every field, then builds the apply request from preferences,
 * reformatted dates, half-day flags and the chosen leave. All three requests share the
 * backgroundTask field.
 */
package com.zalrerix.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalrerix.HrOneApplication;
import com.zalrerix.R;
import com.zalrerix.adapter.LeaveTypesAdapter;
import com.zalrerix.common.BackgroundTask;
import com.zalrerix.interfaces.CompletionListener;
import com.zalrerix.interfaces.DatePickerListener;
import com.zalrerix.model.LeaveTypesModel;
import com.zalrerix.util.Util;
import com.zalrerix.util.WriteLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment itself is the click handler for its views, the completion target of every
 * BackgroundTask it starts, and the receiver of picked dates.
 */
public class LeaveRequestFragment extends Fragment implements View.OnClickListener,
		CompletionListener, DatePickerListener {

	private final String TAG = getClass().getSimpleName();

	// UI Objects
	private View inflatedView;
	private EditText edName, edPosition, edComment;
	private TextView txtTypeOfLeave, txtStartDate, txtEndDate;
	private CheckBox chkBoxIsHalfDay;
	private RadioGroup rdGroupLeaveType;
	private RadioButton rdBtnFirstHalf, rdBtnSecondHalf;
	private Button btnSubmit;
	private SharedPreferences preferences;
	/**
	 * Replaced by each new request. The apply-leave branch of onComplete reads status and message
	 * from this field, so it must still hold the apply task when that reply arrives.
	 */
	private BackgroundTask backgroundTask;
	/**
	 * Kept as a field so the cancel button and list-item listeners can dismiss it; reassigned each
	 * time the leave-type dialog opens.
	 */
	private Dialog dialog;
	private Context context;
	/**
	 * Only the leave-code reply adds to this list, and nothing in this class clears it; the dialog
	 * adapter shows whatever it holds when opened.
	 */
	private ArrayList<LeaveTypesModel> arrListLeaveTypes;

	// Constants
	private final int START_DATE = 1, END_DATE = 2;

	// Variables
	private int selection = 0;
	/**
	 * leaveType holds the chosen item's description and leaveCode its code; both stay empty until
	 * an item is picked in the dialog, and both are sent by applyLeave.
	 */
	private String leaveType = "", leaveCode = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Not attached to the container here; initComponents reads inflatedView, so it must be
		// assigned before that call.
		inflatedView = inflater.inflate(R.layout.fragment_leave_request,
				container, false);
		initComponents();
		return inflatedView;
	}

	/**
	 * Used to referencing and initialization of all components.
	 */
	private void initComponents() {
		// Kept for the internet checks and dialogs in getLeaveCodeWithBalance and applyLeave.
		context = getActivity();
		HrOneApplication application = (HrOneApplication) context
				.getApplicationContext();
		preferences = application.getPreferences();
		arrListLeaveTypes = new ArrayList<LeaveTypesModel>();
		edName = (EditText) inflatedView
				.findViewById(R.id.fragment_leave_request_ed_name);
		edPosition = (EditText) inflatedView
				.findViewById(R.id.fragment_leave_request_ed_position);
		edComment = (EditText) inflatedView
				.findViewById(R.id.fragment_leave_request_ed_comment);
		txtTypeOfLeave = (TextView) inflatedView
				.findViewById(R.id.fragment_leave_request_txt_type_of_leave);
		txtStartDate = (TextView) inflatedView
				.findViewById(R.id.fragment_leave_request_txt_start_date);
		txtEndDate = (TextView) inflatedView
				.findViewById(R.id.fragment_leave_request_txt_end_date);
		chkBoxIsHalfDay = (CheckBox) inflatedView
				.findViewById(R.id.fragment_leave_request_chkbox_ishalfday);
		rdBtnFirstHalf = (RadioButton) inflatedView
				.findViewById(R.id.fragment_leave_request_rdbtn_first_half);
		rdBtnSecondHalf = (RadioButton) inflatedView
				.findViewById(R.id.fragment_leave_request_rdbtn_second_half);
		rdGroupLeaveType = (RadioGroup) inflatedView
				.findViewById(R.id.fragment_leave_request_rdgrp_leave_type);
		btnSubmit = (Button) inflatedView
				.findViewById(R.id.fragment_leave_request_btn_submit);

		// Position comes from the stored login, and name is filled later from the work-flow reply;
		// both are made non-focusable, so validation fails on them only when those sources left
		// them empty.
		edPosition
				.setText(preferences.getString(getString(R.string.pref_login_position),
						""));
		edName.setFocusable(false);
		edPosition.setFocusable(false);

		// Clearing the transformation method shows the button label as written instead of through
		// the default transformation.
		btnSubmit.setTransformationMethod(null);

		// Set click listeners
		txtTypeOfLeave.setOnClickListener(this);
		txtStartDate.setOnClickListener(this);
		txtEndDate.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);

		// Half-day controls start disabled; onDatePicked enables the checkbox once both dates hold
		// the same text.
		chkBoxIsHalfDay.setEnabled(false);
		rdBtnFirstHalf.setEnabled(false);
		rdBtnSecondHalf.setEnabled(false);

		// Checkbox is half day listener initialization
		chkBoxIsHalfDay
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// Checking enables both halves and preselects the first; unchecking also
						// resets to the first half while graying out, so each later check starts
						// from the same state.
						if (isChecked) {
							chkBoxIsHalfDay
									.setButtonDrawable(R.drawable.ic_check_leave_request);
							rdGroupLeaveType.setEnabled(true);
							rdBtnFirstHalf.setEnabled(true);
							rdBtnFirstHalf.setChecked(true);
							rdBtnFirstHalf
									.setButtonDrawable(R.drawable.ic_radio_check_leave_request);
							rdBtnSecondHalf.setEnabled(true);
							rdBtnSecondHalf.setChecked(false);
							rdBtnSecondHalf
							.setButtonDrawable(R.drawable.ic_radio_uncheck_leave_request);
						} else {
							chkBoxIsHalfDay
									.setButtonDrawable(R.drawable.ic_uncheck_leave_request);
							rdGroupLeaveType.setEnabled(false);
							rdBtnFirstHalf.setEnabled(false);
							rdBtnFirstHalf.setChecked(true);
							rdBtnFirstHalf
									.setButtonDrawable(R.drawable.ic_radio_check_leave_request_gray);
							rdBtnSecondHalf.setEnabled(false);
							rdBtnSecondHalf.setChecked(false);
							rdBtnSecondHalf
							.setButtonDrawable(R.drawable.ic_radio_uncheck_leave_request_gray);
						}
					}
				});

		// Radio group leave type listener initialization
		rdGroupLeaveType
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {

						// Button drawables are swapped by hand to match the reported id; an id
						// matching neither button, such as -1 when the group is cleared, changes
						// nothing.
						if (checkedId == rdBtnFirstHalf.getId()) {
							rdBtnFirstHalf.setChecked(true);
							rdBtnFirstHalf
									.setButtonDrawable(R.drawable.ic_radio_check_leave_request);
							rdBtnSecondHalf
									.setButtonDrawable(R.drawable.ic_radio_uncheck_leave_request);
							rdBtnSecondHalf.setChecked(false);
						} else if (checkedId == rdBtnSecondHalf.getId()) {
							rdBtnFirstHalf.setChecked(false);
							rdBtnFirstHalf
							.setButtonDrawable(R.drawable.ic_radio_uncheck_leave_request);
							rdBtnSecondHalf
									.setButtonDrawable(R.drawable.ic_radio_check_leave_request);
							rdBtnSecondHalf.setChecked(true);
						}
					}
				});
		// Loading chains through onComplete: the work-flow reply triggers the leave-type request
		// only when it holds at least one entry, so an empty or failed work flow leaves the
		// leave-type list empty.
		getWorkFlow();
	}

	private void getWorkFlow() {
		// Without a connection only a dialog is shown, so the chain stops and the name and
		// leave-type list stay empty.
		if (Util.isInternetAvailable(getActivity())) {
			backgroundTask = new BackgroundTask(this,
					Util.ACTION_GET_WORK_FLOW, getActivity()
							.getApplicationContext());
			// Missing preferences become empty strings inside the URL rather than stopping the
			// request.
			String companyCode = preferences.getString(
					getString(R.string.pref_company), "");
			String employeeId = preferences.getString(
					getString(R.string.pref_login_employee_id), "");

			// Fixed flow id passed as the third format argument.
			String flowId = "1";

			String urlParameters = getString(R.string.url_param_get_work_flow,
					companyCode, employeeId, flowId);
			// The url resource is formatted with the stored server address and then the parameter
			// string.
			String url = getString(R.string.url, preferences.getString(
					getString(R.string.pref_server_ip), ""), urlParameters);
			WriteLog.i(TAG, "REQUEST URL : " + url);
			backgroundTask.execute(url);
		} else {
			Util.displayDialog(getActivity(),
					getString(R.string.internet_connection_not_found), false);
		}
	}

	/**
	 * Used for getting all LeaveTypesModel.
	 */
	private void getLeaveCodeWithBalance() {
		// Second step of the load chain, called only from the work-flow branch of onComplete when
		// that reply holds at least one entry.
		if (Util.isInternetAvailable(context)) {
			backgroundTask = new BackgroundTask(this,
					Util.ACTION_GET_LEAVE_CODE_WITH_BALANCE,
					getActivity().getApplicationContext());
			String companyCode = preferences.getString(
					getString(R.string.pref_company), "");
			String employeeId = preferences.getString(
					getString(R.string.pref_login_employee_id), "");
			String urlParameters = getString(
					R.string.url_param_get_leave_code_with_balance, companyCode,
					employeeId);
			String url = getString(R.string.url, preferences.getString(
					getString(R.string.pref_server_ip), ""), urlParameters);
			WriteLog.i(TAG, "REQUEST URL : " + url);
			backgroundTask.execute(url);
		} else {
			Util.displayDialog(context,
					getString(R.string.internet_connection_not_found), false);
		}
	}

	/**
	 * Used for applying for leave.
	 */
	private void applyLeave() {
		if (Util.isInternetAvailable(context)) {
			try {
				backgroundTask = new BackgroundTask(this,
						Util.ACTION_APPLY_LEAVE, getActivity()
								.getApplicationContext());

				String companyCode = preferences.getString(
						getString(R.string.pref_company), "");
				String employeeId = preferences.getString(
						getString(R.string.pref_login_employee_id), "");
				// Picked dates are displayed day-first; the request needs month-first, so each
				// text is parsed with the first pattern and re-formatted with the second, swapping
				// the day and month fields.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"dd/MM/yyyy", Locale.getDefault());
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"MM/dd/yyyy", Locale.getDefault());
				String fromDate = txtStartDate.getText().toString().trim();
				String toDate = txtEndDate.getText().toString().trim();
				// isValidLeaveRequest already rejects empty dates before this runs. Text that does
				// not fit dd/MM/yyyy throws ParseException into the catch below, so no request is
				// sent and no dialog appears.
				if (fromDate.trim().length() > 0) {
					Date date = simpleDateFormat.parse(fromDate);
					fromDate = dateFormat.format(date);
				}
				if (toDate.trim().length() > 0) {
					Date date = simpleDateFormat.parse(toDate);
					toDate = dateFormat.format(date);
				}

				String isHalfDay = "";
				String halfType = "";
				// isHalfDay is sent as the text true or false; halfType is F or S only for a half
				// day. Because checking the box preselects the first half, a half-day request
				// carries F unless the second half was chosen.
				if (chkBoxIsHalfDay.isChecked()) {
					isHalfDay = "true";
					if (rdBtnFirstHalf.isChecked()) {
						halfType = "F";
					} else if (rdBtnSecondHalf.isChecked()) {
						halfType = "S";
					}
				} else {
					isHalfDay = "false";
					halfType = "";
				}

				String reason = edComment.getText().toString().trim();
				// Argument order must match the placeholders in url_param_apply_leave, with empty
				// strings in unused slots. Only the comment text passes through
				// Util.encodeUrlValue; the other values go in as they are.
				String urlParameters = getString(
						R.string.url_param_apply_leave, companyCode, fromDate,
						toDate, employeeId, leaveType, isHalfDay, halfType, "",
						"", Util.encodeUrlValue(reason), "", leaveCode);
				String url = getString(R.string.url, preferences.getString(
						getString(R.string.pref_server_ip), ""), urlParameters);
				WriteLog.i(TAG, "REQUEST URL : " + url);
				backgroundTask.execute(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Util.displayDialog(context,
					getString(R.string.internet_connection_not_found), false);
		}
	}

	/**
	 * Runs on every return to this screen, so the activity's header, menus and back button are set
	 * again each time.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Util.setHeader(getActivity(),
				getString(R.string.myrequest_leave_request));
		Util.showHideDropDownMenu(getActivity(), View.GONE);
		Util.showHideMoreMenu(getActivity(), View.INVISIBLE);
		Util.hideShowBackButton(getActivity(), View.VISIBLE);
	}

	@Override
	public void onComplete(Object response, int operationCode) {
		// Every reply is logged, then handled by the branch whose operation code matches; other
		// codes are ignored.
		WriteLog.v(TAG, "Response : " + response.toString());
		if (operationCode == Util.ACTION_GET_LEAVE_CODE_WITH_BALANCE) {
			try {
				// For this code the response must be a JSONArray. Any other type throws into the
				// catch, and nothing is added.
				JSONArray jsonArray = (JSONArray) response;
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					LeaveTypesModel model = new LeaveTypesModel();

					model.setBalance(jsonObject.getString(getString(R.string.param_balance)));
					model.setLeaveCode(jsonObject.getString(getString(R.string.param_leave_code)));
					model.setEmpCode(jsonObject.getString(getString(R.string.param_emp_code)));
					model.setLeaveDesc(jsonObject.getString(getString(R.string.param_leave_desc)));
					arrListLeaveTypes.add(model);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (operationCode == Util.ACTION_APPLY_LEAVE) {
			// A status equal to 1, compared ignoring case, shows the server message with true as
			// the dialog flag; any other status shows it with false.
			if (backgroundTask.getObtainedStatus().equalsIgnoreCase("1")) {
				Util.displayDialog(getActivity(),
						backgroundTask.getObtainedMessage(), true);
			} else {
				Util.displayDialog(getActivity(),
						backgroundTask.getObtainedMessage(), false);
			}
		} else if (operationCode == Util.ACTION_GET_WORK_FLOW) {
			try {
				JSONArray jsonArray = (JSONArray) response;
				// The leave-code request starts before the name is read. Only the first entry's
				// flow path is used. An empty reply clears the name, so validation blocks
				// submission, and shows the generic error.
				if (jsonArray.length() > 0) {
				getLeaveCodeWithBalance();
				JSONObject jsonObject = jsonArray.getJSONObject(0);
				String name = jsonObject.getString(getString(R.string.param_flow_path));
				edName.setText(name.trim());
				} else {
					edName.setText("");
					Util.displayDialog(
							getActivity(),
							getString(R.string.error_message), false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/** Check for valid leave request */
	private boolean isValidLeaveRequest() {
		// Fields are checked in form order and only the first empty one is reported, so one tap
		// shows at most one message.
		boolean isValidLeaveRequest = false;
		if (edName.getText().toString().trim().length() > 0
				&& edPosition.getText().toString().trim().length() > 0
				&& txtTypeOfLeave.getText().toString().trim().length() > 0
				&& txtStartDate.getText().toString().trim().length() > 0
				&& txtEndDate.getText().toString().trim().length() > 0
				&& edComment.getText().toString().trim().length() > 0) {
			isValidLeaveRequest = true;
		} else if (edName.getText().toString().trim().length() == 0) {
			Util.displayDialog(getActivity(), "Please enter Name", false);
		} else if (edPosition.getText().toString().trim().length() == 0) {
			Util.displayDialog(getActivity(), "Please enter Position", false);
		} else if (txtTypeOfLeave.getText().toString().trim().length() == 0) {
			Util.displayDialog(getActivity(), "Please select Type Of Leave",
					false);
		} else if (txtStartDate.getText().toString().trim().length() == 0) {
			Util.displayDialog(getActivity(), "Please select Start Date", false);
		} else if (txtEndDate.getText().toString().trim().length() == 0) {
			Util.displayDialog(getActivity(), "Please select End Date", false);
		} else if (edComment.getText().toString().trim().length() == 0) {
			Util.displayDialog(getActivity(), "Please enter Comment", false);
		}
		return isValidLeaveRequest;
	}

	private void showLeaveBalanceDialog() {
		// A fresh dialog is built on each tap, listing arrListLeaveTypes as it is now; if the
		// leave codes have not arrived, the list is empty.
		dialog = new Dialog(getActivity(), R.style.THEME_SEMI_TRANSPARENT);
		dialog.setContentView(R.layout.dialog_leave_types);

		Button btnCancel = (Button) dialog
				.findViewById(R.id.dialog_leave_types_btn_cancel);
		ListView lstViewLeaveTypes = (ListView) dialog
				.findViewById(R.id.dialog_leave_types_lstview);

		LeaveTypesAdapter adapter = new LeaveTypesAdapter(getActivity(),
				arrListLeaveTypes);
		lstViewLeaveTypes.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});

		lstViewLeaveTypes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The description and code are stored for the request, while the text field shows
				// the code; validation only checks that this text is non-empty.
				leaveType = arrListLeaveTypes.get(position).getLeaveDesc();
				leaveCode = arrListLeaveTypes.get(position).getLeaveCode();
				txtTypeOfLeave.setText(arrListLeaveTypes.get(position)
						.getLeaveCode());
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Used for show date picker dialog.
	 */
	private void showDatePickerDialog() {
		// The chosen date comes back through onDatePicked on this fragment, which uses selection
		// to place it.
		Util.showDatePickerDialog(getActivity(), this);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields set in initComponents.
		if (v == btnSubmit) {
			if (isValidLeaveRequest()) {
				applyLeave();
			}
		} else if (v == txtStartDate) {
			selection = START_DATE;
			showDatePickerDialog();
		} else if (v == txtEndDate) {
			selection = END_DATE;
			showDatePickerDialog();
		} else if (v == txtTypeOfLeave) {
			showLeaveBalanceDialog();
		}
	}

	@Override
	public void onDatePicked(Object response) {
		// The picked value is stored as text unchanged; applyLeave later parses it as dd/MM/yyyy.
		if (selection == START_DATE) {
			txtStartDate.setText(response.toString());
		} else if (selection == END_DATE) {
			txtEndDate.setText(response.toString());
		}

		// Half-day applies only when both dates are non-empty and their trimmed texts are equal.
		// The radio buttons are not enabled here; they open only when the checkbox is checked,
		// through its listener.
		if (!TextUtils.isEmpty(txtStartDate.getText().toString().trim()) && !TextUtils.isEmpty(txtEndDate.getText().toString().trim()) && 
				txtStartDate.getText().toString().trim().equals(txtEndDate.getText().toString().trim())) {
			chkBoxIsHalfDay.setEnabled(true);
			rdGroupLeaveType.setEnabled(true);
		chkBoxIsHalfDay
		.setButtonDrawable(chkBoxIsHalfDay.isChecked() ? R.drawable.ic_check_leave_request : R.drawable.ic_uncheck_leave_request);
		} else {
			// Unchecking fires the checkbox listener only if the box was checked. The radios are
			// then disabled and grayed, and the box stays unchecked until the dates match again.
			chkBoxIsHalfDay.setChecked(false);
			chkBoxIsHalfDay.setEnabled(false);
			rdBtnFirstHalf.setEnabled(false);
			rdBtnSecondHalf.setEnabled(false);
			rdGroupLeaveType.setEnabled(false);
			chkBoxIsHalfDay
			.setButtonDrawable(R.drawable.ic_uncheck_leave_request_gray);
			rdBtnFirstHalf
			.setButtonDrawable(R.drawable.ic_radio_check_leave_request_gray);
			rdBtnSecondHalf
			.setButtonDrawable(R.drawable.ic_radio_uncheck_leave_request_gray);
		}
	}
}
