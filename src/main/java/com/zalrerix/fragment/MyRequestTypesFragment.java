/*
 * Lets the user build and submit one of three request types (OD, OT and RR) from one form whose
 * visible fields change with the chosen type. The type comes first from the fragment arguments and
 * later from a type picker dialog. Each switch clears the form, reshows the fields for that type
 * and fetches a work flow path from the server into the name field. Date and time fields open
 * shared picker dialogs, and the selection field records which field asked, so the picker
 * callbacks know where to write. Submitting validates the current type's fields, reformats dates
 * and sends everything as URL parameters through a BackgroundTask, whose result comes back to
 * onComplete by operation code.
 */
package com.zalrerix.fragment;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zalrerix.HrOneApplication;
import com.zalrerix.R;
import com.zalrerix.common.BackgroundTask;
import com.zalrerix.interfaces.CompletionListener;
import com.zalrerix.interfaces.DatePickerListener;
import com.zalrerix.util.Util;
import com.zalrerix.util.WriteLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyRequestTypesFragment extends Fragment implements View.OnClickListener,
		CompletionListener, DatePickerListener, TimePickerDialog.OnTimeSetListener{

	private final String TAG = getClass().getSimpleName();
	/**
	 * Codes for the selection field, naming the field that opened the current date or time picker;
	 * dates use FROM_DATE, TO_DATE and REQUEST_DATE, times use FROM_TIME and TO_TIME.
	 */
	private final int FROM_DATE = 1;
	private final int TO_DATE = 2;
	private final int FROM_TIME = 3;
	private final int TO_TIME = 4;
	private final int REQUEST_DATE = 5;
	
	/**
	 * Set in onClick just before a picker opens and read by onDatePicked and onTimeSet. Its
	 * starting value 0 matches no code, so a picker result with no field chosen is dropped.
	 */
	private int selection = 0;
	// Util.OD_REQUEST, Util.OT_REQUEST or Util.RR_REQUEST (regularisation)
	private int requestType = 0;
	
	private View inflatedView;
	private TextView txtTypeOfRequest, txtName, txtRequestDate, txtReason, txtFromTime, txtToTime, txtFromDate, txtToDate;
	private EditText edComment;
	private View separator3, separator4, separator5, separator6;
	private LinearLayout liFromToDate, liFromToTime; 
	private Button btnSubmit;
	private Context context;

	private BackgroundTask backgroundTask;
	private HrOneApplication application;
	private SharedPreferences preferences;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inflatedView = inflater.inflate(R.layout.fragment_myrequest_types, container, false);

		initComponents();

		return inflatedView;
	}

	private void initComponents() {
		// The activity context, application and preferences are cached here because later network
		// calls read company, employee id and server address from these preferences.
		context = getActivity();
		application = (HrOneApplication) context.getApplicationContext();
		preferences = application.getPreferences();

		txtTypeOfRequest = (TextView) inflatedView
				.findViewById(R.id.fragment_myrequest_types_txt_type_of_request);
		txtName = (TextView) inflatedView
				.findViewById(R.id.fragment_myrequest_types_txt_name);
		txtRequestDate = (TextView) inflatedView
				.findViewById(R.id.fragment_myrequest_types_txt_request_date);
		txtReason = (TextView) inflatedView
				.findViewById(R.id.fragment_myrequest_types_txt_reason);
		txtFromTime = (TextView) inflatedView
				.findViewById(R.id.fragment_myrequest_types_txt_from_time);
		txtToTime = (TextView) inflatedView
				.findViewById(R.id.fragment_myrequest_types_txt_to_time);
		txtFromDate = (TextView) inflatedView
				.findViewById(R.id.fragment_myrequest_types_txt_from_date);
		txtToDate = (TextView) inflatedView
				.findViewById(R.id.fragment_myrequest_types_txt_to_date);
		edComment = (EditText) inflatedView
				.findViewById(R.id.fragment_myrequest_types_ed_comment);
		separator3 = inflatedView
				.findViewById(R.id.fragment_myrequest_types_separator3);
		separator4 = inflatedView
				.findViewById(R.id.fragment_myrequest_types_separator4);
		separator5 = inflatedView
				.findViewById(R.id.fragment_myrequest_types_separator5);
		separator6 = inflatedView
				.findViewById(R.id.fragment_myrequest_types_separator6);
		
		btnSubmit = (Button) inflatedView
				.findViewById(R.id.fragment_myrequest_types_btn_submit);
		
		liFromToDate = (LinearLayout) inflatedView
				.findViewById(R.id.fragment_myrequest_types_li_from_to_date);
		liFromToTime = (LinearLayout) inflatedView
				.findViewById(R.id.fragment_myrequest_types_li_from_to_time);

		txtTypeOfRequest.setOnClickListener(this);
		txtFromDate.setOnClickListener(this);
		txtToDate.setOnClickListener(this);
		txtFromTime.setOnClickListener(this);
		txtToTime.setOnClickListener(this);
		txtRequestDate.setOnClickListener(this);
		txtReason.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		
		// Clearing the transformation method shows the button label exactly as written in the
		// resource instead of in the button style's transformed form.
		btnSubmit.setTransformationMethod(null);
		
		// The fragment must be created with an arguments bundle holding the type under this key; a
		// null bundle from getArguments() would throw here.
		requestType = getArguments().getInt(getString(R.string.request_type));

		// Runs last so that every view field above is already bound, since the visibility method
		// writes to all of them and then starts the work flow request.
		manageRequestTypeVisibility();
	}

	private void getWorkFlow(){
		if (Util.isInternetAvailable(getActivity())) {
			// This operation code routes the result to the workflow branch of onComplete.
			backgroundTask = new BackgroundTask(
					MyRequestTypesFragment.this,
					Util.ACTION_GET_WORK_FLOW,
					getActivity().getApplicationContext());

			// Missing preferences fall back to empty strings, so the request is still sent, just
			// with empty parameters.
			String company = preferences.getString(getString(R.string.pref_company), "");
			String employeeId = preferences.getString(getString(R.string.pref_login_employee_id), "");
			String flowId = "";
			
			// Map the request type to the server's work flow id
			if (requestType == Util.RR_REQUEST) {
				// For example, an RR request asks for flow "2" and an OD request for flow "4". Any
				// other type leaves flowId empty.
				flowId = "2";
			} 
			else if (requestType == Util.OT_REQUEST) {
				flowId = "3";
			} 
			else if (requestType == Util.OD_REQUEST) {
				flowId = "4";
			}

			// The url resource is a format that takes the server address and the parameter string,
			// so the full request is built in two formatting steps.
			String params = getString(R.string.url_param_get_work_flow, company,
					employeeId, flowId);

			String url = getString(
					R.string.url,
					preferences.getString(
							getString(R.string.pref_server_ip), ""), params);
			WriteLog.i(TAG, "REQUEST URL : " + url);
			backgroundTask.execute(url);
		} else {
			// Without a connection only a dialog is shown, and the name field keeps whatever path
			// it showed before.
			Util.displayDialog(getActivity(), getString(R.string.internet_connection_not_found), false);
		}
	}
	/**
	 * Resets the form for the current requestType and then fetches its work flow. Every call
	 * clears all entered values, so switching type, even to the same one, discards what the user
	 * typed or picked.
	 */
	private void manageRequestTypeVisibility(){
		
		// Times are enabled and shown again first because the RR branch and the reason dialog may
		// have disabled or hidden them.
		txtFromTime.setEnabled(true);
		txtToTime.setEnabled(true);
		
		txtFromTime.setVisibility(View.VISIBLE);
		txtToTime.setVisibility(View.VISIBLE);
		
		txtRequestDate.setText("");
		txtReason.setText("");
		txtFromTime.setText("");
		txtToTime.setText("");
		txtFromDate.setText("");
		txtToDate.setText("");
		edComment.setText("");
		
		if(requestType == Util.OD_REQUEST){
			// All four separators are shown first and the unwanted ones hidden afterwards, which
			// undoes separators hidden by a type chosen earlier (OT hides three of them).
			separator3.setVisibility(View.VISIBLE);
			separator4.setVisibility(View.VISIBLE);
			separator5.setVisibility(View.VISIBLE);
			separator6.setVisibility(View.VISIBLE);
			
			Util.setHeader(getActivity(), getString(R.string.myrequest_od_request));
			txtTypeOfRequest.setText(getString(R.string.myrequest_od_request));
			
			txtReason.setVisibility(View.GONE);
			txtRequestDate.setVisibility(View.VISIBLE);
			liFromToDate.setVisibility(View.VISIBLE);
			liFromToTime.setVisibility(View.VISIBLE);
			separator3.setVisibility(View.GONE);
		}
		else if(requestType == Util.OT_REQUEST){
			separator3.setVisibility(View.VISIBLE);
			separator4.setVisibility(View.VISIBLE);
			separator5.setVisibility(View.VISIBLE);
			separator6.setVisibility(View.VISIBLE);
			
			Util.setHeader(getActivity(), getString(R.string.myrequest_ot_request));
			txtTypeOfRequest.setText(getString(R.string.myrequest_ot_request));
			
			txtReason.setVisibility(View.GONE);
			txtRequestDate.setVisibility(View.GONE);
			liFromToDate.setVisibility(View.VISIBLE);
			liFromToTime.setVisibility(View.GONE);
			separator3.setVisibility(View.GONE);
			separator4.setVisibility(View.GONE);
			separator5.setVisibility(View.GONE);
		}
		else if(requestType == Util.RR_REQUEST){
			
			// RR keeps both time fields disabled until a reason is picked; showReasonDialog then
			// enables the time field or fields that reason needs.
			txtFromTime.setEnabled(false);
			txtToTime.setEnabled(false);
			
			separator3.setVisibility(View.VISIBLE);
			separator4.setVisibility(View.VISIBLE);
			separator5.setVisibility(View.VISIBLE);
			separator6.setVisibility(View.VISIBLE);
			
			Util.setHeader(getActivity(), getString(R.string.myrequest_rr_request));
			txtTypeOfRequest.setText(getString(R.string.myrequest_rr_request));
			
			txtReason.setVisibility(View.VISIBLE);
			txtRequestDate.setVisibility(View.VISIBLE);
			liFromToDate.setVisibility(View.VISIBLE);
			liFromToTime.setVisibility(View.VISIBLE);
		}
		
		// Called even when requestType matches none of the three codes; then no header is set and
		// the flow id sent is empty.
		getWorkFlow();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The header is written again on each resume, not only when the type changes, and the
		// toolbar menus and back button are set for this screen.
		if(requestType == Util.OD_REQUEST){
			Util.setHeader(getActivity(), getString(R.string.myrequest_od_request));
		}
		else if(requestType == Util.OT_REQUEST){
			Util.setHeader(getActivity(), getString(R.string.myrequest_ot_request));
		}
		else if(requestType == Util.RR_REQUEST){
			Util.setHeader(getActivity(), getString(R.string.myrequest_rr_request));
		}
		
		Util.showHideDropDownMenu(getActivity(), View.GONE);
		Util.showHideMoreMenu(getActivity(), View.INVISIBLE);
		Util.hideShowBackButton(getActivity(), View.VISIBLE);
	}
	
	public void showRequestTypes() {
		// A dismissed dialog calls no listener, so requestType and the form stay as they were.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("My Request");
		String[] strings = new String[] {
				getString(R.string.myrequest_od_request),
				getString(R.string.myrequest_ot_request),
				getString(R.string.myrequest_rr_request) };
		builder.setItems(strings, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// List positions 0..2 map to the OD, OT and RR request types. The order must match
				// the strings array above.
				if(which == 0){
					requestType = Util.OD_REQUEST;
					manageRequestTypeVisibility();
				}
				else if(which == 1){
					requestType = Util.OT_REQUEST;
					manageRequestTypeVisibility();
				}
				else if(which == 2){
					requestType = Util.RR_REQUEST;
					manageRequestTypeVisibility();
				}
			}
		});
		builder.show();
	}

	/**
	 * Gathers the fields for the current type, validates them and, only if valid, sends them.
	 * Without a connection it returns with no message and no request.
	 */
	private void sendRequest() {
		if (Util.isInternetAvailable(context)) {
			// This operation code routes the result to the submit branch of onComplete. The task is
			// created even when validation later fails, but it is only executed when noError is
			// true.
			backgroundTask = new BackgroundTask(this,
					Util.ACTION_REGULARISATION_REQUEST,
					getActivity().getApplicationContext());

			String company = preferences.getString(getString(R.string.pref_company), "");
			String employeeId = preferences.getString(getString(R.string.pref_login_employee_id), "");

			String typeOfRequest = "", requestDateRequest = "", toDateReqest = "", fromTimeRequest = "",
					toTimeRequest = "", fromDate = "", toDate = "", reason = "", comment = "";
			boolean noError = false;

			if (requestType == Util.OD_REQUEST) {
				// For OD the request date fills both the start and end request date slots, and no
				// reason is sent.
				typeOfRequest = "OD";
				requestDateRequest = txtRequestDate.getText().toString().trim();
				toDateReqest = txtRequestDate.getText().toString().trim();
				fromTimeRequest = txtFromTime.getText().toString().trim();
				toTimeRequest = txtToTime.getText().toString().trim();
				fromDate = txtFromDate.getText().toString().trim();
				toDate = txtToDate.getText().toString().trim();
				reason = "";
				comment = edComment.getText().toString().trim();
				noError = isValidOdRequest();
			} else if (requestType == Util.OT_REQUEST) {
				typeOfRequest = "OT";
				// OT sends the from and to dates in the request date slots and leaves the time,
				// range and reason slots empty.
				requestDateRequest = txtFromDate.getText().toString().trim();
				toDateReqest = txtToDate.getText().toString().trim();
				fromTimeRequest = "";
				toTimeRequest = "";
				fromDate = "";
				toDate = "";
				reason = "";
				comment = edComment.getText().toString().trim();
				noError = isValidOtRequest();
			} 
			else if (requestType == Util.RR_REQUEST) {
				// The RR type is sent to the server as the code "AR".
				typeOfRequest = "AR";
				requestDateRequest = txtRequestDate.getText().toString().trim();
				toDateReqest = txtRequestDate.getText().toString().trim();
				fromTimeRequest = txtFromTime.getText().toString().trim();
				toTimeRequest = txtToTime.getText().toString().trim();
				fromDate = txtFromDate.getText().toString().trim();
				toDate = txtToDate.getText().toString().trim();
				comment = edComment.getText().toString().trim();
				reason = txtReason.getText().toString().trim();
				// Each validator shows a dialog for the first missing field and returns false, so
				// at most one message appears per submit.
				noError = isValidRrRequest();
			} 
			
			// Convert the displayed dates to the format expected by the server
			try {
				// The pickers write day-first text, which is reparsed here and rewritten
				// month-first, so day 7 of month 3 leaves as "03/07/" followed by the year; empty
				// fields are skipped.
				SimpleDateFormat incomingDateFormat = new SimpleDateFormat("dd/MM/yyyy",
				        Locale.getDefault());
				SimpleDateFormat outgoingDateFormat = new SimpleDateFormat("MM/dd/yyyy",
				        Locale.getDefault());
				
				Date date = null; 
				if(requestDateRequest.trim().length() > 0){
					date = incomingDateFormat.parse(requestDateRequest);
					requestDateRequest = outgoingDateFormat.format(date);
				}
				if(toDateReqest.trim().length() > 0){
					date = incomingDateFormat.parse(toDateReqest);
					toDateReqest = outgoingDateFormat.format(date);
				}
				if(fromDate.trim().length() > 0){
					date = incomingDateFormat.parse(fromDate);
					fromDate = outgoingDateFormat.format(date);
				}
				if(toDate.trim().length() > 0){
					date = incomingDateFormat.parse(toDate);
					toDate = outgoingDateFormat.format(date);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if (noError) {
				// Only the comment goes through Util.encodeUrlValue; the other values are placed
				// into the URL as they are.
				String params = getString(R.string.url_param_regularisation_request,
						company, typeOfRequest, requestDateRequest, toDateReqest, reason, fromTimeRequest, 
						toTimeRequest, Util.encodeUrlValue(comment), employeeId, fromDate, toDate);
				String url = getString(R.string.url, preferences.getString(getString(R.string.pref_server_ip), ""), params);
				WriteLog.i(TAG, "REQUEST URL : " + url);
				backgroundTask.execute(url);
			}
		}
	}

	private void showDatePickerDialog() {
		Util.showDatePickerDialog(context, this);
	}

	private void showTimePickerDialog() {
		Util.showTimePickerDialog(context, this);
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity. For picker fields, selection is set before the dialog
		// opens so the shared callback knows which field to fill.
		if (v == txtTypeOfRequest) {
			showRequestTypes();
			
		}else if (v == btnSubmit) {
			sendRequest();
		}else if (v == txtFromDate) {
			selection = FROM_DATE;
			showDatePickerDialog();
		}else if (v == txtToDate) {
			selection = TO_DATE;
			showDatePickerDialog();
		}else if (v == txtFromTime) {
			selection = FROM_TIME;
			showTimePickerDialog();
		}else if (v == txtToTime) {
			selection = TO_TIME;
			showTimePickerDialog();
		}else if (v == txtRequestDate) {
			selection = REQUEST_DATE;
			showDatePickerDialog();			
		}
		else if (v == txtReason) {
			showReasonDialog();
		}
	}

	/**
	 * The position of each reason matters: showReasonDialog picks the time fields by index, and
	 * isValidRrRequest compares the field text with these exact strings, ignoring case. Changing a
	 * string or its order means changing both.
	 */
	private String[] strArrReason = new String[] { "Forgot to Punch In Time",
			"Forgot to Punch Out Time", "Forgot to Punch" };

	private void showReasonDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Reason");

		builder.setItems(strArrReason,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Both times are cleared first so a time picked under an earlier reason is
						// not sent under the new one.
						txtFromTime.setText("");
						txtToTime.setText("");
						// Position 0 needs only the from time, position 1 only the to time, and
						// position 2 both.
						if (which == 0) {

							txtFromTime.setVisibility(View.VISIBLE);
							txtToTime.setVisibility(View.GONE);
							
							txtFromTime.setEnabled(true);
							txtToTime.setEnabled(false);
						}
						else if (which == 1) {

							txtFromTime.setVisibility(View.GONE);
							txtToTime.setVisibility(View.VISIBLE);
							
							txtFromTime.setEnabled(false);
							txtToTime.setEnabled(true);
						}
						else if (which == 2) {

							txtFromTime.setVisibility(View.VISIBLE);
							txtToTime.setVisibility(View.VISIBLE);
							
							txtFromTime.setEnabled(true);
							txtToTime.setEnabled(true);
						}
						txtReason.setText(strArrReason[which]);
					}
				});
		builder.show();
	}

	/**
	 * Checks fields in the order listed and stops at the first empty one; the comment must contain
	 * more than whitespace.
	 */
	private boolean isValidOdRequest() {
		boolean noError = false;

		if (txtRequestDate.getText().toString().trim().length() == 0) {
			Util.displayDialog(getActivity(), "Select Request Date", false);
		} else if (txtFromTime.getText().toString().trim().length() == 0) {
			Util.displayDialog(getActivity(), "Select From Time", false);
		} else if (txtToTime.getText().toString().trim().length() == 0) {
			Util.displayDialog(getActivity(), "Select To Time", false);
		} else if (txtFromDate.getText().toString().trim().length() == 0) {
			Util.displayDialog(getActivity(), "Select From Date", false);
		} else if (txtToDate.getText().toString().trim().length() == 0) {
			Util.displayDialog(getActivity(), "Select To Date", false);
		} else if (edComment.getText().toString().trim().length() == 0) {
			Util.displayDialog(getActivity(), "Enter Comment", false);
		} else {
			noError = true;
		}
		return noError;
	}
	/**
	 * OT needs only the date range and a comment, matching the fields its layout shows.
	 */
	private boolean isValidOtRequest() {
		boolean noError = false;
		if (txtFromDate.getText().toString().trim().length() == 0) {
			Util.displayDialog(getActivity(), "Select From Date", false);
		} else if (txtToDate.getText().toString().trim().length() == 0) {
			Util.displayDialog(getActivity(), "Select To Date", false);
		} else if (edComment.getText().toString().trim().length() == 0) {
			Util.displayDialog(getActivity(), "Enter Comment", false);
		} else {
			noError = true;
		}
		return noError;
	}
	
	/**
	 * The time checks depend on the reason text. "Forgot to Punch" does not equal the longer
	 * reasons, so each of its branches applies only to that third reason. If both times are empty
	 * one combined message is shown, otherwise the single missing time is named.
	 */
	private boolean isValidRrRequest() {
		boolean noError = false;

		if (txtRequestDate.getText().toString().trim().length() == 0) {
			Util.displayDialog(getActivity(), "Select Request Date", false);
		} else if (txtReason.getText().toString().trim().length() == 0) {
			Util.displayDialog(getActivity(), "Select Reason", false);
		} else if (txtReason.getText().toString().trim().equalsIgnoreCase("Forgot to Punch In Time") && 
				txtFromTime.getText().toString().trim().length() == 0) {
			Util.displayDialog(getActivity(), "Select From Time", false);
		} else if (txtReason.getText().toString().trim().equalsIgnoreCase("Forgot to Punch Out Time") && 
				txtToTime.getText().toString().trim().length() == 0) {
			Util.displayDialog(getActivity(), "Select To Time", false);
		} else if (txtReason.getText().toString().trim().equalsIgnoreCase("Forgot to Punch") 
				&& txtFromTime.getText().toString().trim().length() == 0 
				&& txtToTime.getText().toString().trim().length() == 0) {
			Util.displayDialog(getActivity(), "Select From Time and To Time", false);
		} else if (txtReason.getText().toString().trim().equalsIgnoreCase("Forgot to Punch") 
				&& txtFromTime.getText().toString().trim().length() == 0) {
			Util.displayDialog(getActivity(), "Select From Time", false);
		} else if (txtReason.getText().toString().trim().equalsIgnoreCase("Forgot to Punch") && 
				txtToTime.getText().toString().trim().length() == 0) {
			Util.displayDialog(getActivity(), "Select To Time", false);
		} else if (txtFromDate.getText().toString().trim().length() == 0) {
			Util.displayDialog(getActivity(), "Select From Date", false);
		} else if (txtToDate.getText().toString().trim().length() == 0) {
			Util.displayDialog(getActivity(), "Select To Date", false);
		} else if (edComment.getText().toString().trim().length() == 0) {
			Util.displayDialog(getActivity(), "Enter Comment", false);
		} else {
			noError = true;
		}
		return noError;
	}
	
	@Override
	public void onComplete(Object response, int operationCode) {
		if (operationCode == Util.ACTION_REGULARISATION_REQUEST) {
			// Only a status of "1" passes true to the dialog. Status and message are read from this
			// response, not from the backgroundTask field, which a later task may have replaced.
			JSONObject result = (JSONObject) response;
			if (result.optString(Util.PARAM_STATUS).equalsIgnoreCase("1")) {
				Util.displayDialog(getActivity(), result.optString(Util.PARAM_MESSAGE), true);
			} else {
				Util.displayDialog(getActivity(), result.optString(Util.PARAM_MESSAGE), false);
			}
		}else if(operationCode == Util.ACTION_GET_WORK_FLOW){
			try {
				JSONObject jsonObject = null;
				JSONArray jsonArray = (JSONArray) response;

				// Only the first element's flow path is shown; further elements are ignored. An
				// empty array clears the name field and shows the generic error message.
				if (jsonArray.length() > 0) {
					jsonObject = jsonArray.getJSONObject(0);
					String flowPath = jsonObject.getString(getString(R.string.param_flow_path));
					txtName.setText(flowPath.trim());
				} else {
					txtName.setText("");
					Util.displayDialog(getActivity(), getString(R.string.error_message), false);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDatePicked(Object response) {
		WriteLog.v(TAG, "onDatePicked(Response): "+response.toString());
		if (selection == FROM_DATE) {
			txtFromDate.setText(response.toString());
		} else if(selection == TO_DATE) {
			txtToDate.setText(response.toString());
		} else if(selection == REQUEST_DATE) {
			txtRequestDate.setText(response.toString());
		}
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Nothing is written unless the picker view is currently shown.
		if(view.isShown())
		{
			WriteLog.v(TAG, "onTimeSet: "+hourOfDay+" : "+minute);
			
			String hour, min;
			// Hours and minutes are zero-padded to two digits, so 9 and 5 become "09:05" while 14
			// and 30 become "14:30"; this text is sent as is in the request.
			if(hourOfDay<10)
				hour = "0"+hourOfDay;
			else
				hour = ""+hourOfDay;
			
			if(minute<10)
				min = "0"+minute;
			else
				min = ""+minute;
		
			String time = hour+":"+min;
			WriteLog.v(TAG, "onTimeSet(time): "+time);
			
			// Date codes in selection are ignored here, so a time only lands in the field that
			// opened the time picker.
			if (selection == FROM_TIME) {
				txtFromTime.setText(time);
			} else if(selection == TO_TIME) {
				txtToTime.setText(time);
			}
		}
	}

	
}
